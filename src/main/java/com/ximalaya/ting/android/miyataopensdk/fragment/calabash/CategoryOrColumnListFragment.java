/*
 * Shows a paged list of albums, or of tracks when the server answers with tracks, for a category,
 * column or collection page, 20 items per page, fetched through DataRequester. loadData may first
 * fetch promoted albums. It then waits for AdManager to be ready and for a 200 ms delay before
 * initTitleBar requests the page. Album pages are merged with promoted albums every adIndex items
 * and with native ad placeholders every nativeAdCount items into the shared albums list.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it. firstLoad routes results to
 * full-page loading states until finishRefresh clears it, while player callbacks and scroll or
 * pause events drive row redraws, traces and browse exposure records.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.calabash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.TrackListAdapter2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.event.listener.OnViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类或者栏目专辑列表
 */
public class CategoryOrColumnListFragment extends BaseFragment2 implements IRefreshLoadMoreListener, IXmPlayerStatusListener {

    /**
     * Created lazily on the first successful response, as AlbumListAdapter over albums or as
     * TrackListAdapter2, and never replaced afterwards; it stays null until then, which is why
     * callers check it.
     */
    private HolderAdapter adapter;
    private RefreshLoadMoreListView refreshListView;

    /**
     * One-based page number sent as page_no; it also places each album in the whole feed when
     * spacing native ads.
     */
    private int pageNo = 1;

    /**
     * True until the first finishRefresh call; while true, load outcomes are shown as full-page
     * states (loading, OK, no content, network error) through onPageLoadingCompleted.
     */
    private boolean firstLoad = true;

    /**
     * Inner view of the powered-by footer; it is hidden while more pages remain and shown once the
     * last page has loaded.
     */
    private View footerLayout;

    /**
     * Read from the arguments, then rewritten by responses: a TrackList sets 1, and an AlbumList
     * sets 2 unless the value is 0 or 3. 0 sends category_id, 3 sends no id, and any other value
     * sends column_id. 3 also selects the collection album opener, listType 3 and exposure source
     * 2.
     */
    private int pageType = 2;//1:track;2:album,3合辑页面;

    /**
     * Sent as sortBy and used to pick tabName for traces.
     */
    private String sortType = "week_score_plus";

    /**
     * Id sent as category_id or column_id depending on pageType.
     */
    private String pageParamId = "";

    /**
     * Rows handed to AlbumListAdapter; this fragment mutates the list and then notifies the
     * adapter. It can hold loaded albums, promoted albums and native ad wrappers.
     */
    private final List<Album> albums = new ArrayList<>();
    //广告单元集合
    private final List<Album> nativeAds = new ArrayList<>();
    /**
     * Promoted albums from the last successful promoted-album request. Items are removed from the
     * front as they are merged, so leftovers carry over to later pages until the list is used up
     * or refetched on a first-page load.
     */
    private final List<Album> extensionAlbums = new ArrayList<>();

    /**
     * adIndex: one promoted album is merged after every adIndex loaded albums. adCount: page size
     * of the promoted-album request; 0 skips that request.
     */
    private int adIndex, adCount;

    //广告单元移动得到索引
    private int adCursor = 0;
    //间隔多少条列表显示一个广告
    private int nativeAdCount = 0;
    /**
     * Sent as categoryId in the promoted-album request, but only when it is not -1.
     */
    private int sourceId = -1;
    /**
     * Start of the current dwell period, set when scrolling stops and on resume; reportExposure
     * measures stay time from here.
     */
    private long lastScrollTime;
    /**
     * Set only for the three known sortType values; any other sort leaves it null in traces.
     */
    private String tabName;


    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_album_list;
    }

    /**
     * Reads the arguments, wires the list view and its footer, wraps the native ads, and installs
     * the row click handler that plays, opens and traces items.
     */
    @Override
    public void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 2);
            pageParamId = getArguments().getString("pageParamId", "");
            sortType = getArguments().getString("sortType", "week_score_plus");
            adIndex = getArguments().getInt("showAudioAdIndex", 0);
            adCount = getArguments().getInt("showAudioAdCount", 0);
            sourceId = getArguments().getInt("sourceId", -1);
        }


        refreshListView = (RefreshLoadMoreListView) findViewById(R.id.refreshLoadMoreListView);

        // Inflated without a parent and added once as a list footer; it starts hidden and is
        // revealed only when no pages remain.
        View footerViewLayout = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        footerLayout = footerViewLayout.findViewById(R.id.wrap_content_layout);

        refreshListView.getRefreshableView().addFooterView(footerViewLayout);
        footerLayout.setVisibility(View.GONE);
        // Only the pull-from-start gesture is enabled; paging goes through the onMore callback.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshLoadMoreListener(this);
        refreshListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle marks the start of a dwell. A new touch scroll first reports the rows that
                // were visible during the still period that just ended.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    lastScrollTime = System.currentTimeMillis();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    reportExposure();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getPageHost() != null) {
                    // The back-to-top control appears once the first visible row index reaches 20,
                    // about one page of data.
                    getPageHost().setBackToTopVisible(firstVisibleItem >= 20);
                }
            }
        });


        //广告单元集合
        nativeAdCount = AdManager.getInstance(mContext).nativeAdInterval;
        // Each native ad is wrapped in an Album so it can sit in the same row list; the wrappers
        // are built once here.
        List<INativeAd> tempNativeAds = AdManager.getInstance(mContext).nativeAdList;
        if(tempNativeAds != null && tempNativeAds.size() > 0){
            for(int i = 0;i < tempNativeAds.size(); i ++){
                Album nativeAdsAlbum = new Album();
                nativeAdsAlbum.iNativeAd = tempNativeAds.get(i);
                nativeAds.add(nativeAdsAlbum);
            }
        }


        // Maps the sort key to the Chinese tab label sent with traces.
        switch (sortType) {
            case "week_score_plus":
                tabName = "综合排序";
                break;
            case "updated_at":
                tabName = "最近更新";
                break;
            case "play_count":
                tabName = "播放最多";
                break;
            default:
                break;
        }


        refreshListView.setOnItemClickListener((parent, view, position, id) -> {
            // List positions run one ahead of adapter data, so position 0 is ignored and position
            // - 1 is the data index; for example, tapping position 3 acts on data item 2.
            if (adapter.getListData() != null && adapter.getListData().size() > 0 && position > 0 && position <= adapter.getListData().size()) {
                position = position - 1;
                if (adapter.getListData().get(position) instanceof Album) {
                    Album album = (Album) adapter.getListData().get(position);
                    // Album playback starts only when the album is not already the current one, so
                    // tapping the playing album does not restart it.
                    if (!PlayerTrackUtil.isCurrentAlbum(mContext, album.getId())) {
                        PlayerTrackUtil.playAlbum(mContext, album, false);
                    }

                    // Collection pages open the album with type 4; other pages use the plain
                    // opener. Both pass the extension flag and response id.
                    if(pageType == 3){
                        AlbumBottomBarHelper.openAlbumWithType(album.getId(), 4,album.isExtension,album.responseId);
                    }else{
                        AlbumBottomBarHelper.openAlbum(album.getId(), album.isExtension,album.responseId);
                    }

                } else {
                    // Non-album rows start the whole loaded list playing from the tapped index.
                    PlayerTrackUtil.playTrackList(mContext, adapter.getListData(), position, true, null);
                }
                Album album = null;
                Track track = null;
                if (adapter.getListData().get(position) instanceof Album) {
                    album = (Album) adapter.getListData().get(position);
                } else if (adapter.getListData().get(position) instanceof Track) {
                    track = (Track) adapter.getListData().get(position);
                }
                // Promoted albums are traced with a separate meta id and an ad flag. Other rows
                // send the tab, album and track ids and titles, using "-1" for track fields on
                // album rows, and the one-based position.
                if(album != null && album.isExtension){
                    new TraceBuilder().setMetaId(37521)
                            .put("albumId", album.getId()+"")
                            .put("currPage", "contentList")
                            .put("type", "二级列表页-声播")
                            .put("isAd", "true")
                            .createTrace();
                }else{
                    new TraceBuilder().setMetaId(37418)
                            .put("tabName", tabName)
                            .put("albumId", album != null ? ((album.getId()) + "") : track != null && track.getAlbum() != null ? (track.getAlbum().getAlbumId() + "") : "")
                            .put("trackId", track != null ? (track.getDataId() + "") : "-1")
                            .put("albumTitle", album != null ? ((album.getAlbumTitle()) + "") : track != null && track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .put("trackTitle", track != null ? (track.getTrackTitle() + "") : "-1")
                            .put("position", (position + 1) + "")
                            .put("currPage", "contentList")
                            .createTrace();
                }

            }
        });
    }

    @Override
    public void loadData() {
        if (firstLoad) {
            onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
        }
        //悬浮广告只有第一页显示，处理悬浮广告，推广返回结果之后再执行请求,不需要显示悬浮广告的直接执行数据请求
        if ((firstLoad || pageNo == 1) && adCount > 0) {
            //悬浮广告请求
            List<Map<String, Object>> list = new ArrayList<>();
            // The body is a one-element JSON array. For example, sourceId 5 and adCount 2 give an
            // object with categoryId 5 and pageSize 2.
            Map<String, Object> map = new HashMap<>();
            if (sourceId != -1) {
                map.put("categoryId", sourceId);
            }
            map.put("pageSize", adCount);
            list.add(map);
            String configJson = new Gson().toJson(list);
            DataRequester.requestExtensionAlbums(configJson, new IDataCallBack() {

                public void handleSuccess(@Nullable ResponseData<List<AudioAlbumResp>> data) {
                    // Only the first response group's albums are used. A null or empty answer
                    // keeps the previous promoted list, and the page load continues either way.
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        extensionAlbums.clear();
                        extensionAlbums.addAll(data.getData().get(0).getAlbums());
                    }
                    AdManager.getInstance(mContext).runWhenReady(() -> continueLoad());
                }

                @Override
                public void onError(int code, String message) {
                    // On failure the list is still requested, just without fresh promoted albums.
                    AdManager.getInstance(mContext).runWhenReady(() -> retryLoad());
                }

                @Override
                public void onSuccess(@Nullable Object object) {
                    // The raw callback object is cast to ResponseData and passed to handleSuccess.
                    handleSuccess((ResponseData) object);
                }
            });
        } else {

            // No promoted-album fetch is needed, so the list request only waits for AdManager.
            AdManager.getInstance(mContext).runWhenReady(() -> postFetchAlbums());


        }

    }

    /**
     * Runs after the promoted-album request succeeds; it makes the same list request as the error
     * path.
     */
    private void continueLoad() {
        postFetchAlbums();
    }

    private void retryLoad() {
        postFetchAlbums();
    }

    private void postFetchAlbums() {
        // The page request is posted 200 ms later through postDelayedSafe, not run inline.
        postDelayedSafe(200, this::initTitleBar);
    }

    // Requests the current page of albums or tracks and fills the list
    private void initTitleBar() {
        // For example, pageNo 3 with the default sort sends page_size 20, page_no 3, desc true and
        // sortBy week_score_plus.
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "20");
        map.put("page_no", pageNo + "");
        map.put("desc", "true");
        map.put("sortBy", sortType);
        if (pageType == 0) {
            //分类
            map.put("category_id", pageParamId);
        } else if (pageType != 3) {
            //合辑传null
            map.put("column_id", pageParamId);
        }
        // pageType tells the requester which list to fetch; the answer's data type decides whether
        // the album or the track branch runs.
        DataRequester.requestPageData(pageType, map, new IDataCallBack() {
            public void handleSuccess(@Nullable ResponseData<XimalayaResponse> xiDataResp) {
                boolean hasMore = false;
                if (xiDataResp != null && xiDataResp.getData() != null) {
                    if (xiDataResp.getData() instanceof AlbumList) {
                        if (pageType != 0 && pageType != 3) {
                            pageType = 2;
                        }
                        // The adapter type is fixed by the first response that creates it.
                        if (adapter == null) {
                            adapter = new AlbumListAdapter(mActivity, albums);
                            refreshListView.setAdapter(adapter);
                        }

                        if (pageType == 3) {
                            ((AlbumListAdapter) adapter).listType = 3;
                        }
                        AlbumList albumList = (AlbumList) xiDataResp.getData();
                        // An empty album page clears every row, even on a later page, shows no
                        // content only on the first load, and ends paging.
                        if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
                            if (albums != null) {
                                albums.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (firstLoad) {
                                onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                            }
                            finishRefresh(false);
                            return;
                        }
                        if (firstLoad) {
                            onPageLoadingCompleted(BaseFragment.LoadState.OK);
                        }
                        // Page 1 restarts the native ad cursor and the row list, so a refresh
                        // rebuilds the feed from scratch.
                        if (pageNo == 1) {
                            adCursor = 0;
                            albums.clear();
                        }

                        //处理悬浮广告
                        List<Album> tempAlbums = new ArrayList<>();
                        List<Album> loadAlbums = albumList.getAlbums();
                        // Albums repeated by id within the page are dropped, using a map of id to
                        // index in tempAlbums. After every adIndex-th loaded album, the head
                        // promoted album is appended flagged as an extension. If that id is
                        // already present, the existing row is flagged instead. Either way the
                        // head is removed. Example with adIndex 3, loaded A to G and promoted P,
                        // Q: A B C P D E F Q G.
                        if (extensionAlbums != null && extensionAlbums.size() > 0) {
                            Map<Long,Integer> map = new HashMap<>();
                            for(int i = 0; i < loadAlbums.size(); i ++){
                                if(i >= loadAlbums.size()){
                                    break;
                                }
                                if(!map.containsKey(loadAlbums.get(i).getId())){
                                    tempAlbums.add(loadAlbums.get(i));
                                    map.put(loadAlbums.get(i).getId(),tempAlbums.size() - 1);
                                }
                                if((i + 1) % adIndex == 0 && extensionAlbums.size() > 0){
                                    if(!map.containsKey(extensionAlbums.get(0).getId())){
                                        extensionAlbums.get(0).setExtension(true);
                                        tempAlbums.add(extensionAlbums.get(0));
                                        map.put(extensionAlbums.get(0).getId(),tempAlbums.size() - 1);
                                    }else{
                                        tempAlbums.get(map.get(extensionAlbums.get(0).getId())).setExtension(true);
                                    }
                                    extensionAlbums.remove(0);
                                }
                            }
                        } else {
                            tempAlbums.addAll(loadAlbums);
                        }


                        //处理广告单元
                        if (nativeAds != null && nativeAds.size() > 0) {
                            // index is the album's place in the whole feed, (pageNo - 1) * 20 + i.
                            // An ad goes before the album when index is a nonzero multiple of
                            // nativeAdCount and ads remain. With nativeAdCount 5, page 1 gets ads
                            // before i = 5, 10, 15, and page 2 gets one before its first album
                            // (index 20).
                            for(int i = 0;i < tempAlbums.size(); i++){
                                int index = i + (pageNo - 1) * 20;
                                if(nativeAdCount != 0 && index != 0 && index % nativeAdCount == 0 && nativeAds.size() > adCursor){
                                    albums.add(nativeAds.get(adCursor));
                                    adCursor ++;
                                }
                                albums.add(tempAlbums.get(i));
                            }
                        }else{
                            albums.addAll(tempAlbums);
                        }

                        adapter.notifyDataSetChanged();

                        // More pages remain only while pageNo is below the server's total page
                        // count.
                        if (pageNo >= albumList.getTotalPage()) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else if (xiDataResp.getData() instanceof TrackList) {
                        // Track responses switch pageType to 1, which later requests and exposure
                        // records then use.
                        pageType = 1;
                        if (adapter == null) {
                            // The track adapter starts with no data; rows arrive through
                            // addListData, not through albums.
                            adapter = new TrackListAdapter2(mActivity, null);
                            refreshListView.setAdapter(adapter);
                        }
                        CommonTrackList trackList = (TrackList) xiDataResp.getData();
                        // An empty track page clears all rows and ends paging, just like the album
                        // branch.
                        if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                            if (adapter != null) {
                                adapter.clear();
                            }
                            if (firstLoad) {
                                onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                            }
                            finishRefresh(false);
                            return;
                        }
                        if (firstLoad) {
                            onPageLoadingCompleted(LoadState.OK);
                        }
                        if (pageNo == 1) {
                            // Page 1 replaces the rows, and later pages append.
                            adapter.clear();
                        }
                        adapter.addListData(trackList.getTracks());
                        if (pageNo >= trackList.getTotalPage()) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else {
                        // Any other data type clears the rows and ends paging, but still falls
                        // through to the footer handling below.
                        if (adapter != null) {
                            adapter.clear();
                        }
                        if (firstLoad) {
                            onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                        }
                        hasMore = false;
                    }
                } else {
                    // A null response clears rows only on page 1, so a failed load-more keeps what
                    // is already shown.
                    if (pageNo == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        if (firstLoad) {
                            onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                        }
                    }
                    finishRefresh(false);
                    return;
                }

                // With more pages, the powered-by footer stays hidden and load-more stays active.
                // On the last page, load-more is turned off with blank footer text and the
                // powered-by footer is shown.
                if (hasMore) {
                    if (footerLayout != null) {
                        footerLayout.setVisibility(View.GONE);
                    }
                    refreshListView.onRefreshComplete(true);
                } else {
                    refreshListView.onRefreshComplete(false);
                    refreshListView.setHasMoreNoFooterView(false);
                    refreshListView.setFootViewText("");
                    if (footerLayout != null) {
                        footerLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Calls onRefreshComplete again and clears firstLoad.
                finishRefresh(hasMore);
            }

            @Override
            public void onError(int code, String message) {
                // A failed first page clears the rows, and a failed later page keeps them. Only
                // the first load shows the network error state.
                if (adapter != null && pageNo == 1) {
                    adapter.clear();
                }
                if (firstLoad) {
                    onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
                }
                finishRefresh(false);
            }

            @Override
            public void onSuccess(@Nullable Object object) {
                handleSuccess((ResponseData) object);
            }
        });
    }

    @Override
    public void onMore() {
        pageNo++;
        loadData();
    }

    @Override
    public void onRefresh() {
        if (refreshListView != null) {
            refreshListView.getRefreshableView().setSelection(0);
        }
        pageNo = 1;
        loadData();
    }

    /**
     * Stops the pull or load-more indicator and ends the first-load phase, so later loads no
     * longer touch the full-page state.
     */
    private void finishRefresh(boolean hasMore) {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(hasMore);
        }
        firstLoad = false;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getPageHost() != null) {
            getPageHost().addTopClickListener(topClickListener);
        }
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageHost() != null) {
            getPageHost().removeTopClickListener(topClickListener);
        }
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        reportExposure();
    }

    /**
     * Tapping the host's top bar scrolls the list to the first row and sends a trace.
     */
    private OnViewActionListener topClickListener = new OnViewActionListener() {

        @Override
        public void onViewAction(View view) {
            if (refreshListView != null && refreshListView.getRefreshableView() != null) {
                refreshListView.getRefreshableView().setSelection(0);
            }
            new TraceBuilder().setMetaId(37420)
                    .put("currPage", "contentList")
                    .createTrace();
        }
    };

    @Override
    public void onPlayStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            //埋点
            Track track = PlayerTrackUtil.getCurrentTrack(mContext);
            if (track == null || track.getAlbum() == null) {
                return;
            }
            SubordinatedAlbum album = track.getAlbum();
            int position = 0;
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getId() == album.getAlbumId()) {
                    position = i;
                }
            }
            new TraceBuilder().setMetaId(37419)
                    .put("tabName", tabName)
                    .put("albumId", album.getAlbumId() + "")
                    .put("trackId", track.getDataId() + "")
                    .put("albumTitle", album.getAlbumTitle())
                    .put("trackTitle", track.getTrackTitle())
                    .put("position", (position + 1) + "")
                    .put("currPage", "contentList")
                    //暂停，播放
                    .put("status", "播放")
                    .createTrace();
        }
    }

    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            //埋点
            Track track = PlayerTrackUtil.getCurrentTrack(mContext);
            if (track == null || track.getAlbum() == null) {
                return;
            }
            SubordinatedAlbum album = track.getAlbum();
            int position = 0;
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getId() == album.getAlbumId()) {
                    position = i;
                }
            }
            new TraceBuilder().setMetaId(37419)
                    .put("tabName", tabName)
                    .put("albumId", album.getAlbumId() + "")
                    .put("trackId", track.getDataId() + "")
                    .put("albumTitle", album.getAlbumTitle())
                    .put("trackTitle", track.getTrackTitle())
                    .put("position", (position + 1) + "")
                    .put("currPage", "contentList")
                    //暂停，播放
                    .put("status", "暂停")
                    .createTrace();
        }
    }

    @Override
    public void onPlayStop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The remaining player callbacks do nothing here.
     */
    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel curModel) {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public void onBufferProgress(int position) {
    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    public void reportExposure() {
        // Stay time runs from the last dwell start. Records are added only when it lies between 1
        // s and 1 hour and the last visible position exceeds the first. Visible positions from
        // first up to, but not including, last are used directly as data indices. Seconds are
        // truncated, so 2500 ms gives 2. Albums and tracks with id 0 are skipped. The source is 2
        // on collection pages and 3 otherwise.
        long stayTime = System.currentTimeMillis() - lastScrollTime;
        int visibleItemCount = refreshListView.getRefreshableView().getLastVisiblePosition() - refreshListView.getRefreshableView().getFirstVisiblePosition();
        if (stayTime > 1000 && stayTime < 1000 * 60 * 60 * 1 && visibleItemCount > 0 && adapter != null && adapter.getListData() != null && adapter.getListData().size() >= refreshListView.getRefreshableView().getLastVisiblePosition()) {
            for (int i = refreshListView.getRefreshableView().getFirstVisiblePosition(); i < refreshListView.getRefreshableView().getLastVisiblePosition(); i++) {
                if (adapter.getListData().get(i) instanceof Album) {
                    Album album = (Album) adapter.getListData().get(i);
                    if (album.getId() != 0) {
                        BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(album.getId()), "", ((int) (stayTime / 1000)), pageType == 3 ? 2 : 3,album);
                    }
                } else if (adapter.getListData().get(i) instanceof Track) {
                    Track track = (Track) adapter.getListData().get(i);
                    if (track.getDataId() != 0) {
                        BrowseExposureRecorder.getInstance().addExposureRecord("", String.valueOf(track.getDataId()), ((int) (stayTime / 1000)), pageType == 3 ? 2 : 3,null);
                    }
                }
            }
        }
    }

    @Override
    public int getContainerId() {
        return super.getContainerId();
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        // Fixed page name reported to the base fragment.
        return "CategoryOrColumnListFragment";
    }
}
