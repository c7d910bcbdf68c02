/*
 * Wires the play page's play-mode, speed and play-list buttons to the player and keeps their
 * labels and icons in step with it. The constructor finds the views and attaches one shared click
 * listener, which opens the play-list dialog, opens the speed dialog, or advances the play mode.
 * The play mode is both set on XmPlayerManager and saved under the "play_mode" preference. Speed
 * changes arrive through a TempoManager listener that resume registers and release removes. Each
 * action with a current track also sends a TraceBuilder event carrying the track and album
 * details.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.TempoManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

/**
 * 播放模式、倍速、播放列表
 */
public class PlayPageControls {

    /**
     * Found in initViews from the fragment's layout; every method that writes to them assumes
     * initViews has already run.
     */
    private ImageView playModeIcon;
    private TextView playModeText;
    private TextView speedText;
    private PlayFragment fragment;
    private Context context;

    /**
     * Field initializers run before this body, so clickListener and tempoListener already exist
     * when initViews attaches them.
     */
    public PlayPageControls(PlayFragment playFragment, Context context) {
        fragment = playFragment;
        this.context = context;
        initViews();
    }

    public void initViews() {
        playModeIcon = (ImageView) fragment.findViewById(R.id.framework_iv_play_sort_btn);
        playModeText = (TextView) fragment.findViewById(R.id.framework_tv_play_sort_btn);
        speedText = (TextView) fragment.findViewById(R.id.framework_tv_play_speed_btn);

        // All three button groups share one listener, which branches on the clicked view's id.
        fragment.findViewById(R.id.framework_vg_play_sort).setOnClickListener(clickListener);
        fragment.findViewById(R.id.framework_vg_play_speed).setOnClickListener(clickListener);
        fragment.findViewById(R.id.framework_vg_play_list_btn).setOnClickListener(clickListener);

        // Shows the player's current mode at once rather than waiting for the first resume.
        refreshPlayModeView();
    }

    /**
     * Called by TempoManager when the user picks a speed; it is active only between resume and
     * release.
     */
    private final TempoManager.TempoListener tempoListener = (tempo, label) -> {
        applyTempo(tempo, label);
        // A label of "正常倍速" gets a fixed message; any other label is put into the format string as
        // it is.
        ToastUtil2.showTip(label.equals("正常倍速") ? "已切换为正常倍速播放" : String.format("已切换为%s倍速播放", label));
        Track curTrack = PlayerTrackUtil.getCurrentTrack(context);
        if (curTrack != null) {
            // The event's "item" is read from speedText, which applyTempo has just set, so it
            // carries the displayed label rather than the raw one. "整条试听" is reported as "免费" for
            // albumType, and the album fields become empty strings when the track has no album.
            new TraceBuilder().setMetaId(37456).setServiceId("dialogClick").put("item", speedText.getText().toString())
                    .put("currPage", "soundPlayPage").put("currTrackName", curTrack.getTrackTitle())
                    .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                    .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                    .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                    .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                    .createTrace();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Clicks that ClickFilter rejects end here, so no dialog, mode change or trace
            // follows.
            if (!ClickFilter.getInstance().isValidClick(v)) {
                return;
            }
            if (v.getId() == R.id.framework_vg_play_list_btn) {
                PlayListDialogFragment fragment1 = PlayListDialogFragment.newInstance();
                // The dialog is shown through the play fragment's child fragment manager, so it is
                // tied to that fragment.
                fragment1.show(fragment.getChildFragmentManager(), "PlayPage");
                Track curTrack = PlayerTrackUtil.getCurrentTrack(context);
                if (curTrack != null) {
                    new TraceBuilder().setMetaId(37458).setServiceId("dialogView")
                            .put("currPage", "soundPlayPage").put("currTrackName", curTrack.getTrackTitle())
                            .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                            .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                            .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                            .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                            .createTrace();
                    // Two events are sent for one click: a dialog view (37458) and a button click
                    // (37443).
                    new TraceBuilder().click(37443).put("currPage", "soundPlayPage")
                            .put("currTrackName", curTrack.getTrackTitle())
                            .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                            .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                            .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                            .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                            .createTrace();
                }
            } else if (v.getId() == R.id.framework_vg_play_speed) {
                // Only opens the dialog; the chosen speed comes back later through tempoListener.
                TempoManager.getInstance().showTempoDialog(context);
                Track curTrack = PlayerTrackUtil.getCurrentTrack(context);
                if (curTrack != null) {
                    new TraceBuilder().setMetaId(37455).setServiceId("dialogView")
                            .put("currPage", "soundPlayPage").put("currTrackName", curTrack.getTrackTitle())
                            .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                            .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                            .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                            .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                            .createTrace();
                    new TraceBuilder().click(37440).put("currPage", "soundPlayPage")
                            .put("currTrackName", curTrack.getTrackTitle())
                            .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                            .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                            .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                            .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                            .createTrace();
                }
            } else if (v.getId() == R.id.framework_vg_play_sort) {
                // Play-mode clicks send their trace from inside cyclePlayMode, after the new mode
                // is known.
                cyclePlayMode();
            }
        }
    };

    /**
     * The next mode is computed from the value saved in preferences, not from XmPlayerManager's
     * current mode.
     */
    private void cyclePlayMode() {
        // With nothing saved yet, the stored mode is treated as PLAY_MODEL_LIST, so the first
        // click moves to single loop.
        int playMode = SharedPreferencesUtil.getInstance(context).getInt(
                "play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
        // These defaults are what a PLAY_MODEL_LIST_LOOP value gets, since no case matches it,
        // which closes the cycle back to list play.
        XmPlayListControl.PlayMode mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
        XmPlayListControl.PlayMode curMode = XmPlayListControl.PlayMode.getIndex(playMode);
        int strId = R.string.framework_play_model_list;
        // 列表播放 -> 单曲循环 -> 随机播放 -> 列表循环 -> 列表播放
        switch (curMode) {
            case PLAY_MODEL_LIST:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
                strId = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
                strId = R.string.framework_play_model_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
                strId = R.string.framework_play_model_random;
                break;
        }
        // The player is updated and the new ordinal saved before any UI work, so the change takes
        // effect even when the UI cannot be updated.
        XmPlayerManager.getInstance(context).setPlayMode(mode);
        playMode = mode.ordinal();
        SharedPreferencesUtil.getInstance(context).saveInt("play_mode", playMode);
        // The label, icon and toast change only while the fragment can update its UI.
        if (fragment.canUpdateUi()) {
            playModeText.setText(strId);
            playModeIcon.setImageResource(getPlayModeIcon(playMode));
            ToastUtil2.showToast(fragment.getString(R.string.framework_str_play_mode_toast,
                    fragment.getStringSafe(strId)));
        }
        Track curTrack = PlayerTrackUtil.getCurrentTrack(context);
        if (curTrack != null) {
            // "status" is read from playModeText, so it matches whatever label the view shows at
            // this point.
            new TraceBuilder().click(37439).put("status", playModeText.getText().toString())
                    .put("currPage", "soundPlayPage").put("currTrackName", curTrack.getTrackTitle())
                    .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                    .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                    .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                    .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                    .createTrace();
        }
    }

    /**
     * Pair with resume: each resume adds the listener again, and this removes it so speed changes
     * stop reaching this page.
     */
    public void release() {
        TempoManager.getInstance().removeListener(tempoListener);
    }

    /**
     * Turns a saved ordinal into an icon; PLAY_MODEL_LIST and any mode without a case fall back to
     * the list icon.
     */
    private int getPlayModeIcon(int curPlayMode) {
        XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.getIndex(curPlayMode);
        int id = R.drawable.framework_ic_play_list_entry_play_mode_list;
        switch (playMode) {
            case PLAY_MODEL_LIST_LOOP:
                id = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            case PLAY_MODEL_RANDOM:
                id = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                id = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
        }
        return id;
    }

    /**
     * The label is changed and the tempo applied on the player only when the UI can update and the
     * label is non-null; otherwise the call does nothing at all.
     */
    private void applyTempo(float tempo, String label) {
        if (fragment.canUpdateUi() && label != null) {
            // For example, "1.5x" becomes "1.5" and is shown as "1.5X", while "正常倍速" shows "倍速播放".
            label = label.replace("x", "");
            speedText.setText(label.equals("正常倍速") ? "倍速播放" : label + "X");
            XmPlayerManager.getInstance(context).setTempo(tempo);
        }
    }

    /**
     * Refreshes the mode view, registers for speed changes and reapplies TempoManager's current
     * tempo, so the page matches the player after returning to it.
     */
    public void resume() {
        refreshPlayModeView();
        TempoManager.getInstance().addListener(tempoListener);
        applyTempo(TempoManager.getInstance().getTempo(), TempoManager.getInstance().getTempoLabel());
    }

    /**
     * Reads the mode from the player itself, unlike cyclePlayMode, which reads the saved
     * preference.
     */
    public void refreshPlayModeView() {
        // These defaults cover PLAY_MODEL_LIST and any mode the switch does not name.
        String playModeTip = "顺序播放";
        int id = R.drawable.framework_ic_play_list_entry_play_mode_list;
        XmPlayListControl.PlayMode playMode = XmPlayerManager.getInstance(context).getPlayMode();
        switch (playMode) {
            case PLAY_MODEL_LIST_LOOP:
                playModeTip = "列表循环";
                id = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            case PLAY_MODEL_RANDOM:
                playModeTip = "随机播放";
                id = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                playModeTip = "单曲循环";
                id = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
        }
        playModeIcon.setImageResource(id);
        playModeText.setText(playModeTip);
    }
}
