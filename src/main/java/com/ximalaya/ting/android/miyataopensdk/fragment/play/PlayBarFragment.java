/*
 * Shows a bottom play bar that mirrors the player's current sound and turns taps into player
 * actions. The fragment registers itself as the player's connect listener and as its status
 * listener. onResume adds the status listener and calls loadData, which either refreshes at once
 * through showLoading or waits for the connection; onConnected then refreshes. showLoading is the
 * central refresh: it hides the bar when there is no sound, sets up the progress ring and binds
 * the cover and text. Status callbacks go through clearAnimListeners, which sets the play icon's
 * drawable level and spins the cover only under set conditions. onClick dispatches on the view id
 * and, for tracks, sends a trace event after each action.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.OneKeyListenFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.OneKeyPlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.bar.RoundProgressBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.auth.utils.StringUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

public class PlayBarFragment extends BaseFragment2 implements View.OnClickListener, XmPlayerManager.IConnectListener, IXmPlayerStatusListener {

    private FrameLayout progressLayout;
    private RoundProgressBar progressBar;
    private ImageView playIcon;
    private RoundImageView coverImage;
    private TextView titleText;
    private TextView durationText;
    /**
     * Loaded once in initUi. clearAnimListeners starts it on the cover and clears it again on each
     * status change.
     */
    private Animation rotateAnimation;
    /**
     * showLoading sets this to true only for sounds whose kind is "track". While it is false,
     * onPlayProgress ignores progress updates.
     */
    private boolean progressEnabled;
    /**
     * startPlayWhenReady clears this flag. onConnected calls startPlayWhenReady only while the
     * flag is set.
     */
    private boolean pendingPlayStart = false;
    private View playbarContainer;

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_play_bar;
    }

    @Override
    public void initUi(Bundle bundle) {

        progressLayout = (FrameLayout) findViewById(R.id.main_fl_play_progress);
        ImageView closeView = (ImageView) findViewById(R.id.main_iv_play_bar_close);
        progressBar = (RoundProgressBar) findViewById(R.id.host_round_progressbar_play_progress);
        playIcon = (ImageView) findViewById(R.id.main_play_icon_img);
        coverImage = (RoundImageView) findViewById(R.id.main_riv_bottom_cover);
        titleText = (TextView) findViewById(R.id.main_tv_track_title);
        playbarContainer = findViewById(R.id.playbar_container);
        playbarContainer.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.main_tv_duration_and_album_title);
        ImageView tabulationImage = (ImageView) findViewById(R.id.main_iv_play_tabulation);
        tabulationImage.setOnClickListener(this);

        // Level 0 is used before any sound is known. clearAnimListeners later sets level 1 for
        // paused and level 2 for playing.
        setPlayIconLevel(0);

        progressLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);

        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.host_play_rotate);
    }

    @Override
    public void loadData() {
        XmPlayerManager manager = XmPlayerManager.getInstance(mContext);
        // When already connected, the bar is refreshed immediately. Otherwise the fragment
        // registers itself before calling init, and its onConnected performs the refresh once the
        // connection is made.
        if (manager.isConnected()) {
            showLoading();
        } else {
            manager.addOnConnectedListerner(this);
            manager.init(true);
        }
    }

    @Override
    public void onNoContentClick(View view) {

    }

    @Override
    public void onClick(View v) {

        // Taps that ClickFilter rejects are dropped before anything else runs.
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }

        final PlayableModel currSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();


        // With no current sound, none of the four clickable views does anything, including the
        // close button.
        if (currSound == null) {
            return;
        }

        final XmPlayerManager manager = XmPlayerManager.getInstance(getActivity());

        // The progress ring toggles play and pause. If the player is not connected yet, the toggle
        // is put off to a one-shot connect listener.
        if (v.getId() == R.id.main_fl_play_progress) {
            if (manager.isConnected()) {
                if (manager.getCurrSound() != null) {
                    PlayerTrackUtil.playOrPause(mContext);
                    // Sounds that are not a Track, such as a Radio, still toggle but send no trace
                    // event.
                    if (!(currSound instanceof Track)) {
                        return;
                    }
                    Track track = (Track) currSound;
                    BaseFragment2  fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
                    // albumId comes from the track's own albumId unless that is 0. In that case it
                    // falls back to the album object's id, or to "-1" when there is no album
                    // object. For example, albumId 0 with a null album is sent as "-1".
                    new TraceBuilder().click(37392)
                            .put("trackId", track.getDataId()+"")
                            .put("albumId", track.getAlbumId() == 0 ? ( track.getAlbum() ==null ? "-1" : (track.getAlbum().getAlbumId()+""))   : track.getAlbumId() + "")
                            .put("currPage", fragment2 == null ? "homePage" : fragment2.getPageName())
                            .put("status",XmPlayerManager.getInstance(mContext).isPlaying() ? "播放" : "暂停")
                            .send();
                }

            } else {

                // The listener removes itself first so that it runs only once. It uses currSound
                // as it was captured before the connection was made.
                manager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        manager.removeOnConnectedListerner(this);
                        if (manager.getCurrSound() != null) {
                            PlayerTrackUtil.playOrPause(mContext);
                            if (!(currSound instanceof Track)) {
                                return;
                            }
                            Track track = (Track) currSound;
                            BaseFragment2 fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
                            new TraceBuilder().click(37392)
                                    .put("trackId", track.getDataId()+"")
                                    .put("albumId", track.getAlbumId() == 0 ? ( track.getAlbum() ==null ? "-1" : (track.getAlbum().getAlbumId()+""))   : track.getAlbumId() + "")
                                    .put("currPage", fragment2 == null ? "homePage" : fragment2.getPageName())
                                    .put("status",XmPlayerManager.getInstance(mContext).isPlaying() ? "播放" : "暂停")
                                    .send();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.main_iv_play_tabulation) {
            // A scene track opens the one-key play list dialog. Any other sound opens the regular
            // play list dialog.
            if (hasSceneTrack()) {
                OneKeyPlayListDialogFragment.newInstance().show(getChildFragmentManager(), "OneKeyPlayListDialogFragment");
            } else {
                PlayListDialogFragment.newInstance().show(getChildFragmentManager(), "PlayBar");
            }
            if (!(currSound instanceof Track)) {
                return;
            }
            Track track = (Track) currSound;
            BaseFragment2 fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37393)
                    .put("trackId", track.getDataId()+"")
                    .put("albumId", track.getAlbumId() == 0 ? ( track.getAlbum() ==null ? "-1" : (track.getAlbum().getAlbumId()+""))   : track.getAlbumId() + "")
                    .put("currPage", fragment2 == null ? "homePage" : fragment2.getPageName())
                    .send();
        } else if (v.getId() == R.id.main_iv_play_bar_close) {
            hideMainNavigation();
            if (!(currSound instanceof Track)) {
                return;
            }
            Track track = (Track) currSound;
            BaseFragment2 fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37394)
                    .put("trackId", track.getDataId()+"")
                    .put("albumId", track.getAlbumId() == 0 ? ( track.getAlbum() ==null ? "-1" : (track.getAlbum().getAlbumId()+""))   : track.getAlbumId() + "")
                    .put("currPage", fragment2 == null ? "homePage" : fragment2.getPageName())
                    .send();
        } else {
            // Only playbarContainer reaches this branch, because it is the one remaining view that
            // initUi gives this click listener.
            openPlayPage();
            if (!(currSound instanceof Track)) {
                return;
            }
            Track track = (Track) currSound;
            BaseFragment2 fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37390)
                    .put("trackId", track.getDataId()+"")
                    .put("albumId", track.getAlbumId() == 0 ? ( track.getAlbum() ==null ? "-1" : (track.getAlbum().getAlbumId()+""))   : track.getAlbumId() + "")
                    .put("currPage", fragment2 == null ? "homePage" : fragment2.getPageName())
                    .send();
        }
    }

    /**
     * 有场景电台播放
     */
    private boolean hasSceneTrack() {
        // True only when the current sound is a Track with a channel id above 0 and a non-empty
        // scene id.
        PlayableModel currSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
        if (currSound instanceof Track && ((Track) currSound).getChannelId() > 0 && !TextUtils.isEmpty(((Track) currSound).getSceneId())) {
            return true;
        } else {
            return false;
        }
    }

    public void openPlayPage() {
        // 当前播放的是场景电台
        if (hasSceneTrack()) {
            // Any exception thrown while building or starting the scene fragment is printed and
            // then swallowed, so the tap simply does nothing.
            try {
                PlayableModel currSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
                // Fetches the sound again and repeats the check, because hasSceneTrack returns
                // only a boolean and this branch needs the Track to read the scene id and name.
                if (currSound instanceof Track && ((Track) currSound).getChannelId() > 0 && !TextUtils.isEmpty(((Track) currSound).getSceneId())) {
                    startFragment(OneKeyListenFragment.newInstance(((Track) currSound).getSceneId(),((Track) currSound).getSceneName()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            startPlayWhenReady();
        }
    }

    private void startPlayWhenReady() {
        pendingPlayStart = false;
        final XmPlayerManager manager = XmPlayerManager.getInstance(getActivity());
        if (manager.isConnected()) {
            // With an empty play list there is nothing to play, and onMainViewAction is skipped as
            // well.
            if (manager.getPlayListSize() == 0) {
                return;
            }
            playIfPaused(manager);
            onMainViewAction(getContainerView(), 1, 4);
        } else {
            // When not connected, the same play-list check and action run after the connection is
            // made. The listener removes itself so it fires once, and init starts the connection
            // after the listener is registered.
            manager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                @Override
                public void onConnected() {
                    manager.removeOnConnectedListerner(this);

                    if (manager.getPlayListSize() == 0) {
                        return;
                    }
                    startPlaybackWhenConnected(PlayBarFragment.this, manager);
                    onMainViewAction(getContainerView(), 1, 4);
                }
            });
            manager.init(true);
        }
    }

    /**
     * Static helper that only forwards to playIfPaused on the given fragment.
     */
    private static void startPlaybackWhenConnected(PlayBarFragment playBarFragment, XmPlayerManager manager) {
        playBarFragment.playIfPaused(manager);
    }

    private void playIfPaused(XmPlayerManager manager) {
        // Checking isPlaying first keeps play from being called on a sound that is already
        // playing.
        if (!manager.isPlaying()) {
            manager.play();
        }
    }


    @Override
    public void onConnected() {
        // If the UI can no longer be updated, the connection event is ignored, including any
        // pending playback start.
        if (!canUpdateUi()) {
            return;
        }

        if (pendingPlayStart) {
            startPlayWhenReady();
        }

        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (coverImage != null) {
            coverImage.clearAnimation();
        }

        // Removes the connect listener that loadData registers when the player was not yet
        // connected.
        XmPlayerManager.getInstance(getActivity()).removeOnConnectedListerner(this);
    }

    @Override
    public boolean onError(XmPlayerException e) {
        showLoading();
        return false;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The status listener is removed here and added again in onResume, so status callbacks
        // reach this bar only while it is resumed.
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(this);

        if (coverImage != null) {
            coverImage.clearAnimation();
        }
    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onPlayPause() {
        clearAnimListeners(false);
    }

    @Override
    public void onPlayProgress(int curPos, int duration) {
        // Progress is applied only while progressEnabled is set, which is not the case for
        // non-track sounds.
        if (progressBar != null && progressEnabled) {
            updateProgress(curPos, duration);
        }
    }

    @Override
    public void onPlayStart() {
        // showLoading already applies the current playing state. The explicit call with true then
        // forces the playing icon and restarts the rotation.
        showLoading();
        clearAnimListeners(true);
    }

    @Override
    public void onPlayStop() {
        clearAnimListeners(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(this);
        // Brings the icon and rotation in line with the real playing state before loadData
        // refreshes the bar's content.
        clearAnimListeners(XmPlayerManager.getInstance(getActivity()).isPlaying());
        loadData();
    }

    @Override
    public void onSoundPlayComplete() {
        clearAnimListeners(false);
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel oldModle) {
        showLoading();
    }

    @Override
    public boolean showNoContentButton() {
        return false;
    }


    @Override
    public boolean isMainNavVisible() {
        return false;
    }

    @Override
    public boolean isTouchLocked() {
        return true;
    }

    @Override
    public String getPageLogicName() {
        return "播放条";
    }

    @Override
    @Nullable
    public View getLoadingView() {
        return null;
    }

    @Override
    @Nullable
    public View getNoContentView() {
        return null;
    }

    @Override
    @Nullable
    public View getNetworkErrorView() {
        return null;
    }

    public void clearAnimListeners(boolean isPlaying) {
        if (!canUpdateUi()) {
            return;
        }
        boolean isPlayBarShown = false;
        boolean isPlayFragmentShown = false;

        // Outside MainActivity both flags stay false, so the cover never rotates there.
        if (getActivity() instanceof MainActivity) {
            isPlayBarShown = ((MainActivity) getActivity()).isPlayBarShown();
            isPlayFragmentShown = ((MainActivity) getActivity()).isPlayFragmentShown();
        }

        if (coverImage != null) {
            // The animation is always cleared first, so restarting it never overlaps a running
            // one. It starts again only when a sound is playing, the play bar is shown and the
            // full play page is not.
            coverImage.clearAnimation();
            if (isPlaying && isPlayBarShown && !isPlayFragmentShown) {
                if (rotateAnimation != null) {
                    coverImage.startAnimation(rotateAnimation);
                }
                // This trace event is sent every time the rotation starts.
                reportSlipPageStat();
            }
        }

        setPlayIconLevel(isPlaying ? 2 : 1);
    }

    public void updateCoverVisibility(boolean show) {
        if (progressLayout == null) {

        }
    }

    private void updateProgress(int pos, int max) {
        // A negative position or a non-positive maximum is ignored. For example, updateProgress(0,
        // 100) sets the ring to empty, while updateProgress(5, 0) changes nothing.
        if (progressBar != null && pos >= 0 && max > 0) {
            progressBar.setMax(max);
            progressBar.setProgress(pos);
        }
    }

    public void reportSlipPageStat() {
        PlayableModel sound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
        Track currSound = sound instanceof Track ? (Track) sound : null;
        if (currSound != null) {
            BaseFragment2 fragment2 = (BaseFragment2) getManageFragment().getCurrentFragment();
            // Sent only when the current sound is a Track. Other kinds of sound send nothing.
            new TraceBuilder().setMetaId(37391)
                    .setServiceId("slipPage")
                    .put("trackId",currSound.getDataId()+"")
                    .put("albumId",currSound.getAlbumId() == 0 ? ( currSound.getAlbum() ==null ? "-1" : (currSound.getAlbum().getAlbumId()+""))   : currSound.getAlbumId() + "")
                    .put("currPage",fragment2 == null ? "homePage" : fragment2.getPageName())
                    .put("exploreType","1")
                    .send();
        }

    }

    public void setPlayIconLevel(int level) {
        if (playIcon != null) {
            // Loads the level-list drawable on first use if the ImageView has none. setLevel then
            // picks the item whose level range contains the given value.
            if (playIcon.getDrawable() == null)
                playIcon.setImageResource(R.drawable.host_theme_global_play_level_list);
            if (playIcon.getDrawable() != null) {
                playIcon.getDrawable().setLevel(level);
            }
        }
    }

    public void initTitleBar() {
        // Resets the icon to level 0 only when the player has no current sound.
        if (XmPlayerManager.getInstance(mContext).getCurrSound() == null) {
            setPlayIconLevel(0);
        }
    }


    public void showLoading() {
        if (!canUpdateUi()) {
            return;
        }

        XmPlayerManager playerManager = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext());
        clearAnimListeners(playerManager.isPlaying());

        final PlayableModel currSound = playerManager.getCurrSound();

        // With no sound, the bar is hidden, progress updates are switched off and the ring is
        // reset to empty.
        if (currSound == null) {
            playbarContainer.setVisibility(View.GONE);
            progressEnabled = false;
            updateProgress(0, 100);
            return;
        } else if (playbarContainer.getVisibility() != View.VISIBLE) {
            playbarContainer.setVisibility(View.VISIBLE);
        }

        if ("track".equals(currSound.getKind())) {
            progressEnabled = true;
            int currProgress = playerManager.getPlayCurrPositon();
            // A current position of 0 falls back to the saved history position for that sound. A
            // track that has not started yet therefore shows where it was left off.
            if (currProgress == 0) {
                currProgress = playerManager.getHistoryPos(currSound.getDataId());
            }
            updateProgress(currProgress, playerManager.getDuration());
        } else {
            progressEnabled = false;
            updateProgress(0, 100);
        }

        // A Radio only updates the cover, so the title and duration text keep their earlier
        // values.
        if (currSound instanceof Track) {
            bindTrackInfo((Track) currSound);
        } else if (currSound instanceof Radio) {
            loadRadioCover((Radio) currSound);
        } else {
            ToastUtil2.showToast("还未处理的歌曲类型");
        }
    }

    private void bindTrackInfo(Track currSound) {
        if (currSound == null) {
            return;
        }
        // Uses the small cover URL and falls back to the middle one when the small URL is blank.
        ImageLoader2.from(mContext).displayImage(coverImage, StringUtil.isBlank(currSound.getCoverUrlSmall()) ? currSound.getCoverUrlMiddle() : currSound.getCoverUrlSmall(), R.drawable.host_default_album);
        titleText.setText(!TextUtils.isEmpty(currSound.getTrackTitle()) ? currSound.getTrackTitle() : "抱歉，该声音暂无版权");

        String str1 = StringUtil.formatTimeLength(currSound.getDuration());
        String str2 = "";
        str1 = "" + str1;

        // A zero-length duration is shown as empty text rather than as a time.
        if (str1.equals("00:00")) {
            str1 = "";
        }

        // 处理电台播放
        if (hasSceneTrack()) {
            str2 = currSound.getChannelName();
        } else {
            if (currSound.getAlbum() != null && !TextUtils.isEmpty(currSound.getAlbum().getAlbumTitle())) {
                str2 = currSound.getAlbum().getAlbumTitle();
            }
        }

        // The two parts are joined by two spaces. With a zero duration the text is two spaces
        // followed by the album title.
        durationText.setText(str1 + "  " + str2);
    }

    private void loadRadioCover(Radio radio) {
        if (radio == null) {
            return;
        }
        // Uses the small cover URL and falls back to the large one when the small URL is blank.
        ImageLoader2.from(mContext).displayImage(coverImage, StringUtil.isBlank(radio.getCoverUrlSmall()) ? radio.getCoverUrlLarge() : radio.getCoverUrlSmall(), R.drawable.host_default_album);
    }
}
