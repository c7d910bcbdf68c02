/*
 * Shows a scrollable dialog listing tracks for the scene and channel of whatever the player is
 * currently playing, fetched one page at a time. initUi takes the current track from the player,
 * loadData builds a request from it plus a cursor, and handleResponse appends the page and
 * advances that cursor. Further pages come through the list's onMore callback. A player status
 * listener, attached in onResume and detached in onPause, redraws or reloads the list when
 * playback starts, completes or switches track.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.PlayListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyPlayListDialogFragment extends BaseScrollDialogFragment implements View.OnClickListener, IRefreshLoadMoreListener {

    private RefreshLoadMoreListView listView;
    private PlayListAdapter adapter;
    private View topBar;
    /**
     * Read from the player in initUi and replaced on each track switch; loadData dereferences it
     * without a null check, so initUi must run first and the player must hold a Track.
     */
    private Track currentTrack;
    /**
     * Paging cursor: null until the first non-empty page, then the data id of the last row in the
     * adapter; sent as pre_track_id.
     */
    private String preTrackId;

    public static OneKeyPlayListDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        OneKeyPlayListDialogFragment dialogFragment = new OneKeyPlayListDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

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
        return listView;
    }

    @Override
    public void initUi() {
        listView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        topBar = findViewById1(R.id.framework_playlist_topbar);
        topBar.setVisibility(View.GONE);
        findViewById1(R.id.framework_play_close).setOnClickListener(this);
        adapter = new PlayListAdapter(getActivity(), null);
        // Pulling is disabled, so onRefresh stays empty and onMore is the way further requests
        // start.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshLoadMoreListener(this);
        listView.setAdapter(adapter);
        // getCurrSound returns a PlayableModel; the cast assumes it is a Track.
        currentTrack = (Track) XmPlayerManager.getInstance(getActivity()).getCurrSound();
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("scene_id", currentTrack.getSceneId());
        params.put("channel_id", String.valueOf(currentTrack.getChannelId()));
        params.put("page_size", "20");
        // The first request has no cursor, so pre_track_id is sent only once a page has loaded.
        if (!TextUtils.isEmpty(preTrackId)) {
            params.put("pre_track_id", preTrackId);
        }
        DataRequester.getOneKeyTrackList(params, new IDataCallBack<ResponseData<List<Track>>>() {

            @Override
            public void onSuccess(@Nullable ResponseData<List<Track>> object) {
                handleResponse(object);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the loading state ends and the list is marked as having no more
                // pages, which stops further load-more calls.
                listView.onRefreshComplete();
                listView.setHasMoreNoFooterView(false);
            }
        });
    }

    private void handleResponse(@Nullable ResponseData<List<Track>> r) {
        // The callback may arrive after the dialog's UI has gone, so the response is dropped then.
        if (!canUpdateUi()) {
            return;
        }
        // A null or empty page ends paging the same way an error does.
        if (r == null || r.getData() == null || r.getData().size() == 0) {
            listView.onRefreshComplete();
            listView.setHasMoreNoFooterView(false);
        } else {
            // The current track's channel and scene are copied onto each fetched track only when
            // both are set. If playback later switches to one of these tracks, it becomes
            // currentTrack and loadData reads these fields from it.
            if (currentTrack.getChannelId() != 0 && !TextUtils.isEmpty(currentTrack.getSceneId())) {
                for (Track track : r.getData()) {
                    track.setChannelId(currentTrack.getChannelId());
                    track.setChannelName(currentTrack.getChannelName());
                    track.setSceneId(currentTrack.getSceneId());
                    track.setSceneName(currentTrack.getSceneName());
                }
            }
            adapter.addListData(r.getData());
            if (adapter.getListData() != null) {
                // The cursor comes from the whole adapter list, not just this page: after two
                // pages of 20 it is the 40th row's id.
                preTrackId = String.valueOf(adapter.getListData().get(adapter.getListData().size() - 1).getDataId());
            }
            listView.onRefreshComplete();
            listView.setHasMoreNoFooterView(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.framework_play_close) {
            // ClickFilter throttles repeated taps so dismiss runs once.
            if (ClickFilter.getInstance().isClickAllowed(v)) {
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {
        // Each load-more request continues after preTrackId.
        loadData();
    }

    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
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
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            if (canUpdateUi()) {
                if (curModel instanceof Track) {
                    // If the new track is already listed, only a redraw is needed. Otherwise a
                    // page is fetched with the new track's scene and channel, but preTrackId is
                    // kept and the rows are appended to the existing list.
                    currentTrack = (Track) curModel;
                    if (adapter.containItem(currentTrack)) {
                        adapter.notifyDataSetChanged();
                    } else {
                        loadData();
                    }
                }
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

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed while the dialog is paused, so track switches during that time
        // cause no reload.
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on each resume, pairing with the removal in onPause so only one registration is
        // active.
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(playerStatusListener);
    }
}
