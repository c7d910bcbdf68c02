/*
 * Shows the channels of one private FM scene as swipeable tabs and plays the selected channel's
 * tracks in the shared player. initUi reads the scene from the arguments and wires the pager, tab
 * strip and caches. loadData fetches the channel list, builds one detail page per channel and
 * opens the channel that is already playing, if any. selectChannel and loadCurrentChannelTracks
 * then replay a cached track list, resume playback, or fetch and cache 20 tracks. The player
 * status listener, registered in onResume and removed in onPause, pushes the play state into the
 * visible detail page and remembers each channel's play index.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.OneKeyChannelModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 私人fm
 */
public class OneKeyListenFragment extends BaseFragment2 implements IXmPlayerStatusListener {

    /**
     * Scene id and name come from the arguments, defaulting to "" when a key is absent. Both are
     * sent with every request and trace record and stamped onto fetched tracks.
     */
    private String sceneId;
    private String sceneName;
    private MyViewPager viewPager;
    private ImageView backgroundView;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Channel of the selected page, null until a selection passes the bounds check. The track
     * callback compares against it by identity to drop stale responses.
     */
    private OneKeyChannelModel currentChannel;
    /**
     * Last page index passed to selectChannel, stored even when out of range. Player callbacks use
     * it to find the visible detail fragment.
     */
    private int currentPosition;
    private List<OneKeyChannelModel> channelList;
    /**
     * The adapter shares this list, so holders added in loadData appear after
     * notifyDataSetChanged.
     */
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TabCommonAdapter pagerAdapter;

    /**
     * Fetched track lists with their request params, keyed by channel id. There are at most 16
     * entries, and an evicted channel is fetched again.
     */
    private LruCache<Long, CommonTrackList> trackListCache;
    /**
     * Player index last seen at play start for each channel, used to resume a cached list at that
     * position.
     */
    private LruCache<Long, Integer> trackIndexCache;

    /**
     * The argument keys written here must match the ones initUi reads back.
     */
    public static OneKeyListenFragment newInstance(String sceneId,String sceneName) {
        OneKeyListenFragment fragment = new OneKeyListenFragment();
        Bundle args = new Bundle();
        args.putString("key_scene_id", sceneId);
        args.putString("key_scene_name", sceneName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_one_key_listen;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        setTitleText("私人FM");
        // Puts the shared player into list mode before any channel list is handed to it.
        XmPlayerManager.getInstance(mContext).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        if (getArguments() != null) {
            sceneId = getArguments().getString("key_scene_id","");
            sceneName = getArguments().getString("key_scene_name","");
        }
        // The caches are created here, before the page listener can call selectChannel.
        trackListCache = new LruCache<>(16);
        trackIndexCache = new LruCache<>(16);

        viewPager = (MyViewPager) findViewById(R.id.onekey_viewpager);
        backgroundView = (ImageView) findViewById(R.id.onekey_bg_iv);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.onekey_indicator);
        fragmentHolders = new ArrayList<>();
        pagerAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Swiping between pages drives channel selection and playback through selectChannel.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectChannel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        // Shows the loading state until the channel callback reports OK, NO_CONTENT or NET_ERROR.
        onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("scene_id", sceneId);
        DataRequester.getOneKeyChannels(params, new IDataCallBack<ResponseData<List<OneKeyChannelModel>>>() {
            // A null or empty channel list ends in NO_CONTENT, and no tabs are built.
            public void handleChannels(@Nullable ResponseData<List<OneKeyChannelModel>> responseData) {
                if (responseData == null || responseData.getData() == null || responseData.getData().size() == 0) {
                    onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                    return;
                }
                channelList = new ArrayList<>(responseData.getData().size());
                channelList.addAll(responseData.getData());
                onPageLoadingCompleted(BaseFragment.LoadState.OK);

                // The id is 0 when nothing is playing. Tracks fetched here carry the channel id
                // set in handleTracks, so matching against it finds the channel already in
                // progress.
                Track currTrack = XmPlayerManager.getInstance(mContext).getCurrSoundIgnoreKind(true);
                long playingChannelId = currTrack == null ? 0 : currTrack.getChannelId();
                int position = 0;
                // The loop does not break, so with duplicates the last match wins. For channel ids
                // [5, 8, 5] with 5 playing, position becomes 2.
                for (int i = 0; i < responseData.getData().size(); i++) {
                    if (playingChannelId == responseData.getData().get(i).getChannelId()) {
                        position = i;
                    }
                    fragmentHolders.add(new TabCommonAdapter.FragmentHolder(
                            OneKeyListenDetailFragment.class, responseData.getData().get(i).getChannelName(), null));
                }
                pagerAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
                // A nonzero position moves the pager without animation, and its onPageSelected
                // then selects the channel. The pager already sits on page 0, so that case calls
                // selectChannel directly.
                if (position != 0) {
                    tabStrip.setCurrentItem(position);
                    viewPager.setCurrentItem(position, false);
                } else {
                    selectChannel(0);
                }
            }

            @Override
            public void onSuccess(@Nullable ResponseData<List<OneKeyChannelModel>> responseData) {
                handleChannels(responseData);
            }

            @Override
            public void onError(int code, String message) {
                onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
            }
        });
    }

    private void selectChannel(int position) {
        currentPosition = position;
        // Rejects a missing list or an out-of-range index, after currentPosition has already been
        // updated.
        if (channelList == null || channelList.size() <= position || channelList.size() <= 0 || position < 0) {
            return;
        }
        currentChannel = channelList.get(position);
        // Falls back to the default background drawable while the channel cover loads or if it is
        // missing.
        ImageLoader2.getInstance(mContext).displayImage(backgroundView, currentChannel.getRectCoverUrl(), R.drawable.one_key_default_bg);
        loadCurrentChannelTracks();
        // Each selection sends a page view record and an event record, both carrying the channel
        // id and name.
        new TraceBuilder()
                .pageView(37397, "privateFM")
                .put("sceneId", sceneId)
                .put("sceneName", sceneName)
                .put("channelId", "" + currentChannel.getChannelId())
                .put("channelName", currentChannel.getChannelName())
                .put("currPage", "privateFM")
                .send();
        new TraceBuilder()
                .event(37399)
                .put("channelId", "" + currentChannel.getChannelId())
                .put("channelName", currentChannel.getChannelName())
                .put("currPage", "privateFM")
                .send();
    }

    /**
     * Chooses one of three paths: replay the cached list, resume the player when it is already on
     * this uncached channel, or fetch the first page of tracks.
     */
    private void loadCurrentChannelTracks() {
        if (currentChannel == null) {
            return;
        }
        Track currTrack = PlayerTrackUtil.getCurrentTrack(mContext);
        boolean isPlayingCurrentChannel = currTrack != null && currTrack.getChannelId() == currentChannel.getChannelId();
        if (trackListCache.get(currentChannel.getChannelId()) != null) {
            // Resume the cached list at the last played index of this channel
            CommonTrackList<Track> trackList = trackListCache.get(currentChannel.getChannelId());
            int lastIndex = trackIndexCache.get(currentChannel.getChannelId()) != null ?
                    trackIndexCache.get(currentChannel.getChannelId()) : 0;
            // Clamps the remembered index into the cached list. With 20 cached tracks, an index of
            // 25 or -1 becomes 0.
            lastIndex = lastIndex < 0 || lastIndex > trackList.getTracks().size() - 1 ?
                    0 : lastIndex;
            PlayerTrackUtil.playList(mContext, trackList, lastIndex, false, null);
        } else {
            // With no cached list but the player already on this channel, playback just resumes
            // and nothing is fetched.
            if (isPlayingCurrentChannel) {
                PlayerTrackUtil.play(mContext);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("scene_id", sceneId);
            params.put("channel_id", "" + currentChannel.getChannelId());
            params.put("page_size", "20");
            // Captures the channel at request time, so the callback caches under the right id even
            // after the user has swiped away.
            final OneKeyChannelModel requestChannel = currentChannel;
            DataRequester.getOneKeyTracks(params, new IDataCallBack<ResponseData<List<Track>>>() {
                public void handleTracks(@Nullable ResponseData<List<Track>> responseData) {
                    // An empty track response switches the whole page to NO_CONTENT.
                    if (responseData == null || responseData.getData() == null || responseData.getData().size() == 0) {
                        onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                        return;
                    }
                    // The request map gains extra entries here and is then stored inside the track
                    // list, so the player list carries the channel name and paging context.
                    params.put("track_base_url", "https://open.platform.example/h5-site/one_click_listen/tracks");
                    params.put("channel_name", requestChannel.getChannelName());
                    // Tagging each track with channel and scene lets later channel-id checks in
                    // loadData and loadCurrentChannelTracks recognise them as this channel's
                    // tracks.
                    for (Track track : responseData.getData()) {
                        track.setChannelId(requestChannel.getChannelId());
                        track.setChannelName(requestChannel.getChannelName());
                        track.setSceneId(sceneId);
                        track.setSceneName(sceneName);
                    }
                    if (responseData.getData() != null && responseData.getData().size() > 0) {
                        // Records the data id of the last track as a string. For tracks with ids
                        // 11, 12, 13 it stores "13".
                        params.put("pre_track_id", "" + responseData.getData().get(responseData.getData().size() - 1).getDataId());
                    }
                    CommonTrackList trackList = new CommonTrackList<>();
                    trackList.setTracks(responseData.getData());
                    trackList.setParams(params);
                    // Caches the list even when stale, so returning to that channel replays it
                    // without a request.
                    trackListCache.put(requestChannel.getChannelId(), trackList);
                    // If the user selected another channel while the request was in flight, the
                    // list is only cached and not played.
                    if (requestChannel != currentChannel) {
                        return;
                    }
                    PlayerTrackUtil.playList(mContext, trackList, 0, false, null);
                }

                @Override
                public void onSuccess(@Nullable ResponseData<List<Track>> responseData) {
                    handleTracks(responseData);
                }

                @Override
                public void onError(int code, String message) {
                    // Uses a generic network failure text when the server gives no message.
                    if (TextUtils.isEmpty(message)) {
                        message = "网络加载失败！";
                    }
                    ToastUtil2.showToast(message);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the main navigation that isMainNavVisible hid, and detaches the page listener.
        // A page exit record is sent only if a channel was ever selected.
        showMainNavigation();
        viewPager.setOnPageChangeListener(null);
        if (currentChannel != null) {
            new TraceBuilder()
                    .pageExit(37398, "privateFM")
                    .put("sceneId", sceneId)
                    .put("sceneName", sceneName)
                    .put("channelId", "" + currentChannel.getChannelId())
                    .put("channelName", currentChannel.getChannelName())
                    .send();
        }
    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Shows a failure toast for any player error and returns false.
        ToastUtil2.showToast("播放失败！");
        return false;
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * The listener is removed on pause and added again in onResume, so player callbacks arrive
     * only while this page is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onPlayPause() {
        // If the detail page at the current position is not yet available, a retry is posted
        // through initTitleBar.
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.setPlayState(false);
        } else {
            postInFragment(this::initTitleBar);
        }
    }

    @Override
    public void onPlayStart() {
        // Hands the visible detail page its play state, channel and scene, or posts showLoading to
        // retry once the page may exist.
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.refreshState();
            detailFragment.setPlayState(true);
            detailFragment.channelModel = currentChannel;
            detailFragment.sceneId = sceneId;
        } else {
            postInFragment(this::showLoading);
        }
        // Stores where this channel is playing now, which the cached-replay path resumes from
        // later.
        if (currentChannel != null) {
            trackIndexCache.put(currentChannel.getChannelId(), XmPlayerManager.getInstance(mContext).getCurrentIndex());
        }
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
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        // Resyncs the visible detail page with the player state after returning to this page.
        boolean isPlaying = XmPlayerManager.getInstance(mContext).isPlaying();
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.refreshState();
            detailFragment.setPlayState(isPlaying);
            detailFragment.channelModel = currentChannel;
            detailFragment.sceneId = sceneId;
        } else {
            // Defers the same sync through clearAnimListeners when the detail fragment is not
            // available yet.
            postInFragment(() -> clearAnimListeners(isPlaying));
        }
    }

    /**
     * Posted retry from onPlayPause. It marks the detail page paused and does nothing if the page
     * is still absent.
     */
    private void initTitleBar() {
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.setPlayState(false);
        }
    }

    /**
     * Posted retry from onResume, applying the isPlaying value captured there.
     */
    private void clearAnimListeners(boolean isPlaying) {
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.refreshState();
            detailFragment.setPlayState(isPlaying);
            detailFragment.channelModel = currentChannel;
            detailFragment.sceneId = sceneId;
        }
    }

    /**
     * Posted retry from onPlayStart. It marks the detail page playing and passes the channel and
     * scene.
     */
    private void showLoading() {
        if (pagerAdapter.getFragmentAtPosition(currentPosition) instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = (OneKeyListenDetailFragment) pagerAdapter.getFragmentAtPosition(currentPosition);
            detailFragment.refreshState();
            detailFragment.setPlayState(true);
            detailFragment.channelModel = currentChannel;
            detailFragment.sceneId = sceneId;
        }
    }

    /**
     * Hides the main navigation while this page is shown, and onDestroy shows it again.
     */
    @Override
    public boolean isMainNavVisible() {
        return false;
    }

    /**
     * Same page name used in the trace records sent by this fragment.
     */
    @Override
    public String getPageLogicName() {
        return "privateFM";
    }
}
