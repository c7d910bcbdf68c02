/*
 * Shows the player's current playlist in a scrollable dialog and keeps it in step with playback.
 * The list starts from the player's common track list in initUi, is rebuilt from the player's
 * playlist by loadPlayList, and grows by pages when the user pulls at either end. Pulls ask the
 * player manager for the previous or next page, and the results come back through
 * playListChangeListener, which hops to the main thread and then onto the list view's queue before
 * touching the adapter. The playlist change listener is registered in initUi and cleared in
 * onDestroy. The status listener is added in onResume and removed in onPause, so track switches
 * only redraw or reload the list while the dialog is resumed.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.content.DialogInterface;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.PlayListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListScrollUtil;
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
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh and load-more listener, so pulling from the start calls onRefresh and
 * pulling from the end calls onMore.
 */
public class OneKeyPlayListDialogFragment extends BaseScrollDialogFragment implements IRefreshLoadMoreListener {

    /**
     * Created in initUi; accessed before that it is null.
     */
    private RefreshLoadMoreListView playListView;
    private PlayListAdapter playListAdapter;
    /**
     * The track that was playing at the last resume that triggered a reload; onResume compares
     * against it to decide between a full reload and a plain redraw.
     */
    private Track currentTrack;

    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        // Redraws the rows so the adapter can mark the track that has started playing.
        @Override
        public void onPlayStart() {
            if (playListAdapter != null) {
                playListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel preModel, PlayableModel curModel) {
            // Skips the update when the fragment can no longer update its UI or the new item is
            // not a track.
            if (!canUpdateUi() || !(curModel instanceof Track)) {
                return;
            }
            Track track = (Track) curModel;
            // If the new track is already among the loaded rows, a redraw is enough; otherwise
            // playback has moved outside the loaded range and the whole list is reloaded from the
            // player.
            if (playListAdapter.containItem(track)) {
                playListAdapter.notifyDataSetChanged();
            } else {
                loadPlayList();
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

    };

    private final IXmDataCallback playListChangeListener = new IXmDataCallback() {

        @Override
        public void onDataReady(List<Track> list, boolean hasMore, boolean isNextPage) throws RemoteException {
            // A finishing activity has no UI left to update, so the data is dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The update is moved onto the main thread first, because the adapter and list view
            // may only be changed there.
            getActivity().runOnUiThread(() -> postPlayListUpdate(list, isNextPage, hasMore));
        }

        /**
         * Stop the refresh indicator when loading the playlist failed.
         */
        private void finishRefresh() {
            if (canUpdateUi()) {
                getPlayListView(OneKeyPlayListDialogFragment.this).onRefreshComplete(true);
            }
        }

        /**
         * Post the playlist update to the playlist view's message queue.
         *
         * @param list        Loaded or refreshed playlist data.
         * @param isNextPage  Whether the data is appended after the current list.
         * @param hasMore     Whether more playlist data is still available.
         */
        private void postPlayListUpdate(final List<Track> list,
                                         final boolean isNextPage,
                                         final boolean hasMore) {
            if (getPlayListView(OneKeyPlayListDialogFragment.this) == null) {
                return;
            }
            // Posting to the view queues the change behind any pending layout of the list.
            getPlayListView(OneKeyPlayListDialogFragment.this)
                    .post(() -> applyPlayListUpdate(list, isNextPage, hasMore));
        }

        /**
         * Update the playlist adapter and list controls based on the loaded playlist data.
         *
         * @param list        Loaded or refreshed playlist data.
         * @param isNextPage  Whether the data is appended after the current list.
         * @param hasMore     Whether more playlist data is still available.
         */
        private void applyPlayListUpdate(final List<Track> list,
                                          final boolean isNextPage,
                                          final boolean hasMore) {
            if (!canUpdateUi()) {
                return;
            }
            RefreshLoadMoreListView listView = getPlayListView(OneKeyPlayListDialogFragment.this);
            // An empty or null page still ends the refresh indicator, so a pull with no results
            // does not stay spinning.
            if (list == null || list.isEmpty()) {
                listView.onRefreshComplete();
            }

            int addIndex = 0;
            // A next page is appended at the end, and hasMore decides whether the load-more footer
            // stays active.
            if (isNextPage) {
                if (list != null) {
                    playListAdapter.addListData(list);
                }
                listView.onRefreshComplete(hasMore);
            } else {
                if (list != null && !list.isEmpty()) {
                    // A previous page goes in front: with rows present it is inserted at index 0
                    // of the adapter's own list, and addIndex remembers how many rows were added;
                    // with no rows it simply becomes the list.
                    if (playListAdapter.getCount() > 0) {
                        addIndex = list.size();
                        if (playListAdapter.getListData() != null) {
                            playListAdapter.getListData().addAll(0, list);
                        }
                    } else {
                        playListAdapter.addListDataWithoutNotify(list);
                    }
                    playListAdapter.notifyDataSetChanged();
                }
                listView.onRefreshComplete();
                // Moves the selection past the headers and the new rows so the row that was first
                // before the insert stays in view; with 1 header and 20 new tracks the selection
                // is position 21.
                if (list != null && list.size() > 0) {
                    listView.getRefreshableView()
                            .setSelection(listView.getRefreshableView()
                                    .getHeaderViewsCount() + list.size());
                }
                // After a previous-page load only pulling from the end stays enabled, and only
                // when hasMore is true.
                listView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            }

            if (!isNextPage) {
                // The visible span is the count of rows on screen minus one; with 20 rows added
                // and a span of 6 the target is 20 - 6 + 2 = 16.
                int visibality = listView.getRefreshableView()
                        .getLastVisiblePosition() - listView.getRefreshableView()
                        .getFirstVisiblePosition();
                listView.getRefreshableView()
                        .smoothScrollToPosition(addIndex - visibality + 2);
            }
        }

        @Override
        public void onError(int code, String message, boolean isLoadFinish) throws RemoteException {

            // Errors are handled like data: ignored once the activity is finishing, otherwise the
            // refresh indicator is stopped on the main thread.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() -> finishRefresh());
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    };

    /**
     * Locate the currently playing track in the adapter list so the list can be scrolled to the
     * correct position.
     *
     * @return Index of the current track, or 0 when no current track is available or it is not listed.
     */
    private int findCurrentTrackIndex() {
        // Tracks are matched by data id, not by object identity, and the first match wins.
        PlayableModel currSound = XmPlayerManager.getInstance(getActivity()).getCurrSoundIgnoreKind(true);
        if (currSound == null) {
            return 0;
        } else {
            List<Track> list = playListAdapter.getListData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Track t = list.get(i);
                    if (t != null && currSound.getDataId() == t.getDataId()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the playlist view of the given dialog.
     *
     * @param dialog The playlist dialog instance.
     * @return The underlying playlist view, or {@code null} when it has not been created.
     */
    public static RefreshLoadMoreListView getPlayListView(OneKeyPlayListDialogFragment dialog) {
        return dialog.playListView;
    }

    /**
     * Returns the playlist adapter of the given dialog.
     *
     * @param dialog The playlist dialog instance.
     * @return The playlist adapter, or {@code null} when it has not been created.
     */
    public static PlayListAdapter getPlayListAdapter(OneKeyPlayListDialogFragment dialog) {
        return dialog.playListAdapter;
    }

    /**
     * Reloads the player's playlist into the given dialog.
     *
     * @param dialog The playlist dialog instance.
     */
    public static void reloadPlayList(OneKeyPlayListDialogFragment dialog) {
        dialog.loadPlayList();
    }

    /**
     * Keeps the base class content ratio unchanged.
     */
    @Override
    public float contentRatio() {
        return super.contentRatio();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_dialog_onekey_play_list;
    }

    /**
     * Hands the list to the base scroll dialog as its inner scrolling view.
     */
    @Override
    public View getInnerScrollView() {
        return playListView;
    }

    @Override
    public void initUi() {
        playListView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        playListView.setOnRefreshLoadMoreListener(this);
        // Starts with only the pull from the end enabled.
        playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        findViewById1(R.id.framework_play_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ClickFilter drops clicks it does not treat as valid before the dialog is
                // dismissed.
                if (!ClickFilter.getInstance().isValidClick(v)) {
                    return;
                }
                dismiss();
            }
        });

        // If the player has no common track list, the adapter starts with an empty list.
        CommonTrackList commonTracks = XmPlayerManager.getInstance(getActivity()).getCommonTrackList();
        List<Track> tracks = new ArrayList<>();
        if (commonTracks != null) {
            tracks = commonTracks.getTracks();
        }
        playListAdapter = new PlayListAdapter(getActivity(), tracks);
        playListView.setAdapter(playListAdapter);

        // From here on, page loads requested by onRefresh and onMore report back through
        // playListChangeListener.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(playListChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration made in initUi.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again, the rows are replaced with the player's playlist only when
        // that playlist is non-empty, and the list then scrolls to the playing track.
        if (!hidden) {
            List<Track> list = XmPlayerManager.getInstance(getActivity()).getPlayList();
            if (list != null && list.size() > 0) {
                playListAdapter.setListData(list);
            }
            scrollToCurrentTrack();
        }
    }

    @Override
    public void onMore() {
        // Results arrive in onDataReady with isNextPage set, and are appended.
        XmPlayerManager.getInstance(getActivity()).getNextPlayList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the add in onResume, so status callbacks stop while the dialog is paused.
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onRefresh() {
        // Results arrive in onDataReady as a previous page, and are inserted in front.
        XmPlayerManager.getInstance(getActivity()).getPrePlayList();
    }

    @Override
    public void onResume() {
        super.onResume();
        XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(getActivity());
        mPlayerManager.addPlayerStatusListener(playerStatusListener);
        // Posted so the scroll runs after the list has laid out its rows.
        getPlayListView(this).post(() -> scrollToCurrentTrack());
        PlayableModel currentSound = mPlayerManager.getCurrSound();

        // A different playing track, or the first resume while currentTrack is still null, clears
        // the rows and reloads them from the player; otherwise the rows are only redrawn.
        if (currentSound instanceof Track && !currentSound.equals(currentTrack)) {
            currentTrack = (Track) currentSound;
            playListAdapter.clear();
            loadPlayList();
        } else if (playListAdapter != null) {
            playListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Load the player's playlist into the adapter, then update the loading footer, refresh state
     * and scrolling position.
     */
    private void loadPlayList() {
        XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(getActivity());
        List<Track> playList = mPlayerManager.getPlayList();

        // An empty or missing playlist leaves the adapter and list controls as they are.
        if (playList != null && !playList.isEmpty()) {
            playListAdapter.clear();
            playListAdapter.addListData(playList);
            playListView.onRefreshComplete(true);
            playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // When the player has no next page, the list is told that there is no more data to
            // load.
            if (!XmPlayerManager.getInstance(getContext()).hasNextPlayList()) {
                playListView.setHasMoreNoFooterView(false);
            }
            // Scrolls to the remembered track, located with the adapter's indexOf.
            if (currentTrack != null) {
                int position = playListAdapter.indexOf(currentTrack);
                ListScrollUtil.scrollToPosition(playListView.getRefreshableView(), position);
            }
        }

    }

    @Override
    public void loadData() {
    }

    /**
     * Scroll the playlist so that the currently playing track is visible whenever possible.
     */
    private void scrollToCurrentTrack() {
        // findCurrentTrackIndex returns 0 when the track is not found, so the list then scrolls to
        // the top.
        int pos = findCurrentTrackIndex();
        ListScrollUtil.scrollToPosition(playListView.getRefreshableView(), pos);
    }

}
