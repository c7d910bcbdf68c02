/*
 * Shows the player's current play queue in a scrolling dialog, with controls to reverse the order,
 * cycle the play mode and close. The XmPlayerManager singleton stays the source of truth: sorting,
 * paging and mode changes are sent to it, and the list is then reloaded or patched from what it
 * reports back. Two listeners tie the view to the player: a status listener registered in onResume
 * and removed in onPause, and a playlist-change callback set in initUi and cleared in onDestroy.
 * Page results from that callback are moved to the UI thread before being merged into the adapter.
 * The play mode is also kept in the "play_mode" preference, which is synced to the player's mode
 * before it is first read.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.TrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListScrollUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class PlayListDialogFragment extends BaseScrollDialogFragment implements IRefreshLoadMoreListener {

    private RefreshLoadMoreListView playListView;
    private TextView sortText;
    private ImageView sortIcon;
    private TextView playModeText;
    private ImageView playModeIcon;
    private View topBar;
    private TextView titleText;

    /**
     * True when the list is shown in reverse order. It starts as the negation of the player's
     * order flag and is flipped by each tap on the sort controls. While it is true, updateSortUi
     * disables pull-to-refresh.
     */
    private boolean sortDescending;
    /**
     * Last sound seen in onResume. The list is cleared and reloaded only when the playing track
     * differs from it, and loadPlayList scrolls to its row.
     */
    private Track currentTrack;
    /**
     * Holds the rows shown. It is replaced, appended to or prepended to by the methods below and
     * by the playlist callback.
     */
    private TrackAdapter listAdapter;

    @Override
    public float contentRatio() {
        return super.contentRatio();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_dialog_frag_play_list;
    }

    @Override
    public View getInnerScrollView() {
        return playListView;
    }

    /**
     * Nothing is loaded here; the list is filled in initUi and refreshed in onResume.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initUi() {
        playListView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        // Routes the list's refresh and load-more requests to onRefresh and onMore, which ask the
        // player for the previous and next page.
        playListView.setOnRefreshLoadMoreListener(this);

        sortText = (TextView) findViewById1(R.id.framework_sort);
        sortIcon = (ImageView) findViewById1(R.id.framework_play_sort_iv);
        // One listener is shared by the label and the icon, so either of them toggles the order.
        View.OnClickListener sortOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayListOrder();
            }
        };
        sortText.setOnClickListener(sortOnClickListener);
        sortIcon.setOnClickListener(sortOnClickListener);

        playModeText = (TextView) findViewById1(R.id.framework_play_mode);
        playModeIcon = (ImageView) findViewById1(R.id.framework_play_mode_iv);
        topBar = findViewById1(R.id.framework_playlist_topbar);
        titleText = (TextView) findViewById1(R.id.framework_tv_title);
        findViewById1(R.id.framework_play_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickFilter are ignored.
                if (ClickFilter.getInstance().canClick(v)) {
                    dismiss();
                }
            }
        });

        // Initial rows come from the player's CommonTrackList. With no list, the adapter starts on
        // an empty list, and onResume loads the play list later.
        CommonTrackList trackList = XmPlayerManager.getInstance(getActivity()).getCommonTrackList();
        List<Track> tracks = new ArrayList<>();
        if (trackList != null) {
            tracks = trackList.getTracks();
        }

        listAdapter = new TrackAdapter(getActivity(), tracks);
        playListView.setAdapter(listAdapter);

        // The player's order flag is inverted, so a true flag shows as ascending order with
        // pull-to-refresh enabled.
        boolean playListOrder = XmPlayerManager.getInstance(getActivity()).getPlayListOrder();
        sortDescending = !playListOrder;
        updateSortUi();

        // getPlayModeTextRes must run first. It rewrites the saved "play_mode" value to match the
        // player, so the icon read on the next line agrees with the text.
        playModeText.setText(getPlayModeTextRes(getActivity()));
        int playMode = SharedPreferencesUtil.getInstance(getActivity()).getInt(
                "play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        playModeIcon.setImageResource(getPlayModeIconRes(playMode));

        // The label and the icon both cycle the play mode, after the same ClickFilter check.
        playModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().canClick(v))
                    return;
                switchPlayMode(getActivity());
            }
        });
        playModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().canClick(v))
                    return;
                switchPlayMode(getActivity());
            }
        });
        showControls();
        // Receives the pages requested by onMore and onRefresh. It is set to null in onDestroy, so
        // the player stops calling into a destroyed fragment.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(mPlayListChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the dialog becomes visible again, the rows are replaced with the player's current
        // list. The old rows are kept if the player reports none, and the list then scrolls to the
        // playing track.
        if (!hidden) {
            List<Track> datas = XmPlayerManager.getInstance(getActivity()).getPlayList();
            if (datas != null && datas.size() > 0) {
                listAdapter.setListData(datas);
            }
            scrollToCurrent();
        }
    }

    @Override
    public void onMore() {
        // This call is asynchronous; the next page arrives later through
        // mPlayListChangeListener.onDataReady.
        XmPlayerManager.getInstance(getActivity()).getNextPlayList();
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(mPlayerStatusListener);
    }

    @Override
    public void onRefresh() {
        // This call is asynchronous, like onMore; the previous page comes back through the same
        // callback.
        XmPlayerManager.getInstance(getActivity()).getPrePlayList();
    }


    @Override
    public void onResume() {
        super.onResume();
        XmPlayerManager playerManager = XmPlayerManager.getInstance(getActivity());
        // Paired with the removal in onPause, so status events reach the fragment only while it is
        // resumed.
        playerManager.addPlayerStatusListener(mPlayerStatusListener);
        // Posted so that the scroll runs after the list has laid out its rows.
        playListView.post(new Runnable() {
            @Override
            public void run() {
                scrollToCurrent();
            }
        });
        PlayableModel currSound = playerManager.getCurrSound();
        // A new Track means the queue may have changed, so the rows are cleared and rebuilt. The
        // same track, or a sound that is not a Track, only redraws the existing rows.
        if (currSound instanceof Track && !currSound.equals(currentTrack)) {
            currentTrack = (Track) currSound;
            listAdapter.clear();
            loadPlayList();
        } else {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示播放列表所有控制UI
     */
    private void showControls() {
        topBar.setVisibility(View.VISIBLE);
        playModeIcon.setVisibility(View.VISIBLE);
        playModeText.setVisibility(View.VISIBLE);
        // The title is INVISIBLE rather than GONE, so it keeps its space in the top bar.
        titleText.setVisibility(View.INVISIBLE);
        sortText.setVisibility(View.VISIBLE);
        sortIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 返回当前播放节目在列表中的位置，找不到时返回0
     */
    private int findCurrentIndex() {
        // Matching is by data id rather than by object identity, so a track object from another
        // page load still matches.
        PlayableModel playingTrack = XmPlayerManager.getInstance(getActivity()).getCurrSoundIgnoreKind(true);

        // 0 is the fallback when there is no sound, no data or no match, which scrolls the list to
        // the top.
        if (playingTrack == null) {
            return 0;
        }

        List<Track> datas = listAdapter.getListData();

        if (datas == null)
            return 0;

        for (int i = 0; i < datas.size(); i++) {
            Track track = datas.get(i);
            if (track == null)
                continue;
            if (playingTrack.getDataId() == track.getDataId())
                return i;
        }
        return 0;
    }

    private void loadPlayList() {
        XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(getActivity());

        List<Track> playList = mXmPlayerManager.getPlayList();

        // A null or empty player list leaves the adapter untouched, so rows that onResume cleared
        // stay empty.
        if (playList != null && !playList.isEmpty()) {
            listAdapter.clear();
            listAdapter.addListData(playList);
            // Ends any refresh in progress and re-enables pulling from the start to fetch earlier
            // pages.
            playListView.onRefreshComplete(true);
            playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // When the player has no next page, load-more is turned off without a footer.
            if (!XmPlayerManager.getInstance(getContext()).hasNextPlayList()) {
                playListView.setHasMoreNoFooterView(false);
            }
            if (currentTrack != null) {
                // The row position comes from the adapter's own indexOf and is passed straight to
                // the scroll helper.
                int currIndex = listAdapter.indexOf(currentTrack);
                ListScrollUtil.scrollToPosition(playListView.getRefreshableView(), currIndex);
            }
        }
    }

    private void sendUpdateBroadcast() {
        Intent intent = new Intent();
        // Sent on the local broadcast manager of the SDK's app context, so delivery does not
        // depend on this fragment still having an activity.
        String intentAction = "framework_broadcast_update_btn_status";
        intent.setAction(intentAction);
        LocalBroadcastManager.getInstance(XmUISdk.getInstance().getAppContext()).sendBroadcast(intent);
    }

    private void updateSortUi() {
        // Ascending order shows "current forward order" and allows pulling from the start.
        // Descending order shows "current reverse order" and disables pulling.
        if (!sortDescending) {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_desc);
            sortText.setText("当前正序");
            playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_asc);
            playListView.setMode(PullToRefreshBase.Mode.DISABLED);
            sortText.setText("当前倒序");
        }
    }

    private void togglePlayListOrder() {
        // The order of steps matters. The UI flag flips first, then the player reorders its queue,
        // then the list is rebuilt from the reordered queue.
        sortDescending = !sortDescending;
        updateSortUi();
        XmPlayerManager.getInstance(getActivity()).permutePlayList();
        loadPlayList();
    }

    private void scrollToCurrent() {
        int currPos = findCurrentIndex();
        ListScrollUtil.scrollToPosition(playListView.getRefreshableView(), currPos);
    }

    private int getPlayModeTextRes(Context context) {
        // The player's mode wins: if the saved ordinal differs, it is overwritten. For example, a
        // saved LIST while the player is in RANDOM saves RANDOM's ordinal and returns the random
        // text.
        PlayMode modle = XmPlayerManager.getInstance(context).getPlayMode();
        int modeIndex = SharedPreferencesUtil.getInstance(context).getInt("play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        if (modeIndex != modle.ordinal()) {
            modeIndex = modle.ordinal();
            SharedPreferencesUtil.getInstance(context).saveInt("play_mode", modle.ordinal());
        }
        // The list-loop text is the fallback when no case matches.
        int text = R.string.framework_play_model_list_loop;
        switch (PlayMode.getIndex(modeIndex)) {
            case PLAY_MODEL_LIST:
                text = R.string.framework_play_model_list;
                break;
            case PLAY_MODEL_RANDOM:
                text = R.string.framework_play_model_random;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                text = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_LIST_LOOP:
                text = R.string.framework_play_model_list_loop;
                break;
        }
        return text;
    }

    private int getPlayModeIconRes(int mode) {
        // The list icon is the fallback when no case matches.
        int res = R.drawable.framework_ic_play_list_entry_play_mode_list;
        switch (PlayMode.getIndex(mode)) {
            case PLAY_MODEL_LIST:
                res = R.drawable.framework_ic_play_list_entry_play_mode_list;
                break;
            case PLAY_MODEL_RANDOM:
                res = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                res = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
            case PLAY_MODEL_LIST_LOOP:
                res = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
        }
        return res;
    }

    private void switchPlayMode(Context context) {
        // The modes cycle by the saved ordinal: LIST to SINGLE_LOOP to RANDOM to LIST_LOOP and
        // back to LIST. toggleText is the name of the new mode.
        PlayMode currModel = PlayMode.PLAY_MODEL_LIST;
        int modeIndex = SharedPreferencesUtil.getInstance(context).getInt("play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        int toggleText = R.string.framework_play_model_list;

        switch (PlayMode.getIndex(modeIndex)) {
            case PLAY_MODEL_LIST:
                toggleText = R.string.framework_play_model_single_loop;
                currModel = PlayMode.PLAY_MODEL_SINGLE_LOOP;
                break;
            case PLAY_MODEL_RANDOM:
                toggleText = R.string.framework_play_model_list_loop;
                currModel = PlayMode.PLAY_MODEL_LIST_LOOP;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                toggleText = R.string.framework_play_model_random;
                currModel = PlayMode.PLAY_MODEL_RANDOM;
                break;
            case PLAY_MODEL_LIST_LOOP:
                toggleText = R.string.framework_play_model_list;
                currModel = PlayMode.PLAY_MODEL_LIST;
                break;
        }
        // Both the player and the preference are updated, so getPlayModeTextRes finds them equal
        // next time.
        XmPlayerManager.getInstance(getActivity()).setPlayMode(currModel);
        int playMode = currModel.ordinal();
        SharedPreferencesUtil.getInstance(context).saveInt("play_mode", playMode);
        // Views and the toast are touched only while the UI can be updated, but the player change
        // and the broadcast happen regardless. For example, from LIST the player is set to
        // SINGLE_LOOP, its ordinal is saved, and the icon and toast show single loop.
        if (canUpdateUi()) {
            playModeText.setText(toggleText);
            playModeIcon.setImageResource(getPlayModeIconRes(playMode));
            ToastUtil2.showToast(getString(R.string.framework_str_play_mode_toast, getStringSafe(toggleText)));
        }
        sendUpdateBroadcast();
    }

    private final IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            // Redraws so the rows reflect the newly started playback.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

            // Events after the view is gone, and sounds that are not a Track, are ignored.
            if (!canUpdateUi() || !(curModel instanceof Track)) {
                return;
            }
            Track track = (Track) curModel;

            // A track already in the rows only needs a redraw. A track outside them means the
            // queue changed, so the whole list is reloaded from the player.
            if (listAdapter.containItem(track)) {
                listAdapter.notifyDataSetChanged();
            } else {
                loadPlayList();
            }
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int position) {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPrepared() {
        }
    };


    private final IXmDataCallback mPlayListChangeListener = new IXmDataCallback() {
        @Override
        public void onDataReady(final List<Track> data, final boolean hasError, final boolean hasMore) throws RemoteException {
            // The work is moved to the UI thread. Nothing is done once the activity is gone or
            // finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postDataToUi(data, hasMore, hasError);
                }
            });
        }

        @Override
        public void onError(int code, String message, boolean isInitDataComplete) throws RemoteException {
            // An error only stops the refresh indicator; the rows are left as they are.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRefreshDone();
                }
            });
        }

        // Posting to the list view runs the merge after pending layout. The merge is skipped when
        // the view was never created.
        private void postDataToUi(final List<Track> data, final boolean hasMore, final boolean hasError) {
            if (getPlayListView() == null)
                return;
            getPlayListView().post(new Runnable() {
                @Override
                public void run() {
                    appendData(data, hasMore, hasError);
                }
            });
        }

        private void onRefreshDone() {
            if (!canUpdateUi()) {
                return;
            }
            getPlayListView().onRefreshComplete(true);
        }

        private void appendData(List<Track> datas, boolean hasMore, boolean error) {
            // Index used for the final smooth scroll. It stays 0 unless a page is prepended.
            int scrollToIndex = 0;

            if (!canUpdateUi())
                return;

            // An empty page closes the refresh indicator at once; the branches below still run.
            if (datas == null || datas.isEmpty()) {
                getPlayListView().onRefreshComplete();
            }
            // When there are more pages, the data is appended at the end and the refresh state is
            // closed with the error flag.
            if (hasMore) {
                if (datas != null) {
                    listAdapter.addListData(datas);
                }
                getPlayListView().onRefreshComplete(error);
            } else {
                // When there are no more pages, the data goes in front of the existing rows, or
                // fills an empty adapter, with a single notify afterwards.
                if (datas != null && !datas.isEmpty()) {
                    if (listAdapter.getCount() > 0) {
                        // Prepending shifts the old first row down by the page size. For example,
                        // 20 new tracks move that row to index 20.
                        scrollToIndex = datas.size();
                        if (listAdapter.getListData() != null) {
                            listAdapter.getListData().addAll(0, datas);
                        }
                    } else {
                        listAdapter.addListDataWithoutNotify(datas);
                    }
                    listAdapter.notifyDataSetChanged();
                }
                getPlayListView().onRefreshComplete();

                if (datas != null && datas.size() > 0) {
                    // The selection skips the header views plus the new rows, which keeps the
                    // previously visible first row on screen.
                    getPlayListView().getRefreshableView().setSelection(getPlayListView().getRefreshableView().getHeaderViewsCount()
                            + datas.size());
                }
                // On error, pulling stays enabled so the request can be retried; otherwise pulling
                // is disabled.
                getPlayListView().setMode(error ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
            }

            if (!hasMore) {
                // This is the span of visible rows. For example, rows 3 to 11 give 8, and with
                // scrollToIndex 20 the list smooth-scrolls to 20 - 8 + 2 = 14.
                int current = getPlayListView().getRefreshableView().getLastVisiblePosition()
                        - getPlayListView().getRefreshableView().getFirstVisiblePosition();
                getPlayListView().getRefreshableView().smoothScrollToPosition(scrollToIndex - current + 2);
            }
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Accessor the inner callback uses to reach the list view field.
     */
    private RefreshLoadMoreListView getPlayListView() {
        return playListView;
    }
}
