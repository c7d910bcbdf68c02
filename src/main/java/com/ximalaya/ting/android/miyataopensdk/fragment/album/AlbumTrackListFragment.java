/*
 * Shows one album's tracks as a list paged 20 at a time. Pages are loaded through DataRequester
 * into two places: a CommonTrackList used for playback and an AlbumTrackAdapter used for display.
 * The loaded pages form a contiguous window from refreshStartPage to maxLoadedPage.
 * Pull-to-refresh prepends the page before the window and load-more appends the page after it,
 * while picking a page in the popup grid or toggling sort order replaces the whole window. The
 * first load jumps to the page holding this album's track from play history, and player callbacks
 * plus a 1500 ms repeating task keep the play button and playing row current.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.AlbumPagerAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.AlbumTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.AlbumTrackAdapterBase;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.LoginInfoListener;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.view.OnViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ResourceUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, list item clicks, popup dismissal, login events and
 * refresh/load-more. initUi must run before onResume, because onResume uses trackAdapter without a
 * null check.
 */
public class AlbumTrackListFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener,LoginInfoListener,IRefreshLoadMoreListener {
    /**
     * Tracks of the loaded window in display order. onItemClick and togglePlayAll hand this list
     * to the player, so it has to stay in the same order as the adapter's data.
     */
    public CommonTrackList trackList;
    /**
     * Set by a page pick in the popup so the next response replaces the list instead of being
     * appended. It is cleared once that response is handled.
     */
    public boolean pageSelectedByUser = false;
    /**
     * Replaced by the bundle argument in initTitleBar; this default instance only remains if the
     * fragment has no arguments.
     */
    private Album album = new Album();
    /**
     * Sort direction. It is read per album from shared preferences in initUi and sent to the
     * server as desc = !ascending.
     */
    private boolean ascending = true;
    private RefreshLoadMoreListView albumListView;
    /**
     * Recomputed on each pull-to-refresh. It is true when the window already starts at page 1, in
     * which case the refreshed page is not added again.
     */
    private boolean keepPosition = true;
    /**
     * Page the user is looking at. It is set from each response, moved by the scroll listener
     * within the loaded window, and used to preselect the popup grid.
     */
    private int loadedPage = 1;
    /**
     * Page number sent with the next request. After a response it is incremented when more pages
     * exist; onRefresh, onMore, sorting and the popup overwrite it before loading.
     */
    private int currentPage = 1;
    /**
     * Last page of the loaded window; onMore requests the page after it.
     */
    private int maxLoadedPage = 1;
    /**
     * First page of the loaded window; onRefresh requests the page before it, and the scroll
     * listener counts pages from it.
     */
    private int refreshStartPage = 1;
    private View footerView;
    private boolean isRefreshing = false;
    private PopupWindow pagerPopup;
    private View pagerSelectorView;
    private GridView pagerGrid;
    private AlbumTrackAdapter trackAdapter;
    private TextView pageSelectedView;
    private TextView playControlView;
    private View contentContainer;
    private View poweredByView;
    /**
     * True until the first response other than code 14 is handled. While it is true, a response
     * replaces the list and scrolls to lastTrack, and onResume skips its sync.
     */
    private boolean needLocate = true;
    /**
     * This album's track found in play history by locateFirstPage; the first load scrolls to it.
     */
    private Track lastTrack;
    private View playControlLayout;
    private AlbumPagerAdapter pagerAdapter;
    private int totalPage;
    private int totalCount;
    private int selectedPageIndex = 0;
    private boolean autoPlayEnabled;
    /**
     * Track the play button refers to. Null means no track of this album is known, so the button
     * offers to play all from the first loaded track.
     */
    private Track playingTrack;
    private ImageView sortIcon;
    private View loadingView2;
    /**
     * Page computed from play history, or -1 for none. loadData uses it once and then resets it,
     * so later loads honour currentPage.
     */
    private int firstPage = -1;
    private int businessType;//专辑的业务类型

    /**
     * 用于定时刷新当前播放的Item
     */
    public Handler uiHandler = new Handler(Looper.myLooper());


    public AlbumTrackListFragment() {
        super(false, 3, null);
    }


    /**
     * Repaints the playing row every 1500 ms by reposting itself. updatePlayControl restarts it,
     * and only onDestroyView stops the loop.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayingTrackItem();
            uiHandler.postDelayed(this, 1500);
        }
    };

    /**
     * Bound to the page host's top-click event while the fragment is resumed. It jumps the list to
     * its first row and records a click event for the album.
     */
    private OnViewActionListener topScrollListener = new OnViewActionListener() {
        @Override
        public void onViewAction(View view) {
            if (albumListView != null && albumListView.getRefreshableView() != null) {
                albumListView.getRefreshableView().setSelection(0);
            }

            new TraceBuilder().click(37431).put("currPage","album")
                    .put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle())
                    .put("albumType", AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        }
    };

    /**
     * With playingTrack set, it toggles play/pause if the player is already on this album.
     * Otherwise it restarts this album's list at playingTrack's index, and does nothing if that
     * track is not among the loaded tracks. With no playingTrack, it starts from index 0 of the
     * loaded list and remembers that track. The button is refreshed in every case.
     */
    private void togglePlayAll() {
        // 正在播吗? -> 切换播放暂停, 没有播放 -> 开始播放
        if (playingTrack != null) {
            if (PlayerTrackUtil.isCurrentAlbum(getActivity(), album.getId())) {
                PlayerTrackUtil.togglePlay(mContext);
            } else {
                // 不在本专辑的时候, 播放本专辑所有声音
                if (trackList != null) {
                    int index = trackList.getTracks().indexOf(playingTrack);
                    if (index >= 0) {
                        PlayerTrackUtil.playTrackList(mContext, trackList, index,false, null);
                    }
                }
            }
        } else {
            if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() > 0) {
                playingTrack = trackList.getTracks().get(0);
                PlayerTrackUtil.playTrackList(mContext, trackList, 0,false, null);
            }
        }
        updatePlayControl(); // 更新ui
    }

    private AlbumTrackAdapterBase.AlbumTrackItemListener trackItemListener = new AlbumTrackAdapterBase.AlbumTrackItemListener() {

    };

    /**
     * Adopts the player's current track only if it belongs to this album, then re-stamps ad and
     * business flags on all rows and redraws them.
     */
    private void syncPlayingTrack() {
        Track playingNow = PlayerTrackUtil.getCurrentTrack(mContext);
        if (playingNow != null && playingNow.getAlbum() != null && playingNow.getAlbum().getAlbumId() == album.getId()) {
            this.playingTrack = playingNow;
            clearAnimListeners(true);
        }
    }

    /**
     * Converts the adapter index to a ListView position by adding the header count, e.g. index 5
     * with one header selects row 6. Does nothing when the track is not loaded.
     */
    private void scrollToTrack(Track dstTrack, boolean animated) {
        if (dstTrack == null || albumListView == null) {
            return;
        }
        if (trackAdapter != null && trackAdapter.containItem(dstTrack)) {
            ListView listView = albumListView.getRefreshableView();
            int pos = trackAdapter.indexOf(dstTrack);
            pos += listView.getHeaderViewsCount();
            listView.setSelection(pos);
        }
    }

    /**
     * Merges one page response into trackList and the adapter. The list is replaced and scrolled
     * to the top on the first load, after a popup pick, or when page 1 arrives outside a refresh.
     * A refresh response is prepended unless the window already starts at page 1, and any other
     * response is appended. Afterwards the window bounds are updated, currentPage advances when
     * more pages remain, and the footer shows only once the last page is in.
     */
    private void onTrackPageLoaded(TrackList tl) {
        onPageLoadingCompleted(LoadState.OK);
        markTrackFlags(tl.getTracks());
        totalPage = tl.getTotalPage();
        loadedPage = tl.getCurrentPage();

        currentPage = tl.getCurrentPage();
        totalCount = tl.getTotalCount();

        // Example: after a sort toggle, loadData requests page 1 with isRefreshing false, so
        // loadedPage is 1 and the window is replaced.
        boolean scrollTop = needLocate || pageSelectedByUser || (loadedPage == 1 && !isRefreshing);
        if (scrollTop) {
            pageSelectedByUser = false;
            if (album != null) {
                this.trackList = tl;
            }

            if (trackAdapter != null) {
                trackAdapter.clear();
                trackAdapter.addListData(tl.getTracks());
            }

            // A replaced list is a one-page window, so both bounds equal the received page.
            refreshStartPage = maxLoadedPage = currentPage;

            if (albumListView != null) {
                albumListView.getRefreshableView().setSelection(0);
            }
        } else {
            if (isRefreshing) {/* 下拉刷新的时候*/
                isRefreshing = false;
                if (!keepPosition) {
                    if (this.trackList != null) {
                        // Index 0 makes appendTrackList insert before the existing tracks,
                        // matching the adapter insert below.
                        appendTrackList(0, tl);
                    } else {
                        this.trackList = tl;
                    }

                    if (trackAdapter != null) {
                        trackAdapter.addListData(0, tl.getTracks());
                    }
                }
                // Example: with window 3–4, pulling down requests page 2; it is prepended and the
                // window becomes 2–4.
                refreshStartPage = currentPage;
            } else {
                if (this.trackList != null) {
                    appendTrackList(-1, tl);
                } else {
                    this.trackList = tl;
                }
                if (trackAdapter != null) {
                    trackAdapter.addListData(tl.getTracks());
                }
                // Example: with window 3–4, load-more requests page 5; it is appended and the
                // window becomes 3–5.
                maxLoadedPage = currentPage;
            }
        }

        if (needLocate) {
            scrollToTrack(lastTrack, true);
        }

        updatePlayControl();
        updatePageSelectedValue();
        // More pages remain: hide the footer, close the refresh state with more available, and
        // step currentPage to the next page.
        if (tl.getTotalPage() > currentPage) {
            if (poweredByView != null) {
                poweredByView.setVisibility(View.GONE);
            }
            albumListView.onRefreshComplete(true);
            currentPage++;
        } else {
            // On a single-page album, the pull-to-refresh state still has to be closed here.
            if (currentPage == 1) {
                albumListView.onRefreshComplete(true);
            }
            // Last page reached: load-more is turned off and the powered-by footer is revealed.
            albumListView.setHasMoreNoFooterView(false);
            albumListView.setFootViewText("");

            if (poweredByView != null) {
                poweredByView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the response's params, total count and total page into trackList. Tracks are inserted
     * at the front for a non-negative whereToAdd, or at the end for a negative one. If trackList
     * holds no track list yet, the response's list is used as is; a null trackList is left
     * untouched.
     */
    private void appendTrackList(int whereToAdd, TrackList tl) {
        if (trackList == null) {
            return;
        }
        trackList.setParams(tl.getParams());
        trackList.setTotalCount(tl.getTotalCount());
        trackList.setTotalPage(tl.getTotalPage());
        if (trackList.getTracks() != null) {
            if (whereToAdd >= 0) {
                trackList.getTracks().addAll(0, tl.getTracks());
            } else {
                trackList.getTracks().addAll(tl.getTracks());
            }
        } else {
            trackList.setTracks(tl.getTracks());
        }
    }

    /**
     * Stamps each track with whether the ad manager requires an ad for it in this album, and with
     * the album's business type. The list must be non-null.
     */
    private void markTrackFlags(List<Track> tracks) {
        for (int i = 0; i < tracks.size(); i++) {
            boolean needWatchAd = AdManager.getInstance(mContext).needWatchAd(tracks.get(i), album);
            tracks.get(i).setNeedWatchAd(needWatchAd);
            tracks.get(i).setBusinessType(businessType);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_album_track_list;
    }

    @Override
    public View getLoadingView() {
        // Caches the base loading view so later calls return the same instance.
        if (loadingView2 == null) {
            loadingView2 = super.getLoadingView();
        }
        return loadingView2;
    }

    /**
     * The album is read first because everything else depends on it. ascending must be restored
     * before locateFirstPage, since the page holding the history track depends on the direction.
     * The footer starts hidden until onTrackPageLoaded reaches the last page, and the login
     * listener added at the end is removed in onDestroyView.
     */
    @Override
    public void initUi(Bundle savedInstanceState) {
        initTitleBar();
        if (album == null) {
            onBackPressed();
            return;
        }
        // The key is per album, e.g. album 123 uses "key_is_asc123"; the current value is the
        // default when nothing is stored.
        ascending = SharedPreferencesUtil.getInstance(mContext).getBoolean("key_is_asc" + album.getId(), ascending);
        locateFirstPage();
        contentContainer = findViewById(R.id.content_container);
        albumListView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        albumListView.setFooterTextViewColor(getResourcesSafe().getColor(R.color.framework_color_999999));
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by,
                null);
        poweredByView = footerView.findViewById(R.id.wrap_content_layout);
        albumListView.getRefreshableView().addFooterView(footerView);
        poweredByView.setVisibility(View.GONE);

        playControlView = (TextView) findViewById(R.id.framework_tv_play_control);
        playControlView.setOnClickListener(this);
        View skipToXimalaya = findViewById(R.id.framework_layout_jump_to_xmly);
        skipToXimalaya.setOnClickListener(this);
        // The jump button is shown, and its exposure recorded, only when the SDK config enables
        // it.
        if(XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInAlbumDetailPage){
            skipToXimalaya.setVisibility(View.VISIBLE);
            //详情页浮层曝光
            new TraceBuilder().setMetaId(37426).setServiceId("slipPage").put("exploreType","1")
                    .put("currPage","album").put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle()).put("albumType",AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        }

        View sortLl = findViewById(R.id.framework_sort_ll);
        sortLl.setOnClickListener(this);
        sortIcon = (ImageView) findViewById(R.id.framework_sort_iv);
        playControlLayout = findViewById(R.id.framework_layout_play_control);
        pageSelectedView = (TextView) findViewById(R.id.framework_tv_page_selected_value);
        pageSelectedView.setOnClickListener(this);

        updateSortIcon();

        trackAdapter = new AlbumTrackAdapter(mActivity);
        trackAdapter.setListView(albumListView.getRefreshableView());
        trackAdapter.setTrackItemListener(trackItemListener);
        albumListView.setAdapter(trackAdapter);
        albumListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        albumListView.setOnItemClickListener(this);
        albumListView.setOnRefreshLoadMoreListener(this);
        albumListView.setPaddingForStatusBar(false);
        // Besides toggling the back-to-top button from row 20 on, this tracks which loaded page is
        // on screen. It assumes every loaded page holds 20 rows.
        albumListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getPageHost() != null && getUserVisibleHint()) {
                    getPageHost().showBackTop(firstVisibleItem >= 20);
                }
                // Example: with one header, first visible 25 and 10 visible, lastItem is 33. With
                // refreshStartPage 3 that is offset 1, so page 4, which becomes loadedPage if page
                // 4 is inside the window.
                int lastItem = firstVisibleItem + visibleItemCount - 1 - albumListView.getRefreshableView().getHeaderViewsCount(); //该页最后一项
                int pageOffset = (lastItem / 20);
                // Indexes that are exact multiples of 20, including 0, leave loadedPage unchanged.
                if (lastItem % 20 > 0) {
                    int pageOfLast = refreshStartPage + pageOffset;
                    if (pageOfLast > totalPage) {
                        pageOfLast = totalPage;
                    }

                    if (loadedPage != pageOfLast && pageOfLast <= maxLoadedPage) {
                        loadedPage = pageOfLast;
                    }
                }
            }
        });

        LoginManager.peekInstance().addListener(this);
    }

    /**
     * Scans play history in order for the first track of this album with a positive order number
     * and derives the page holding it. Ascending: page = orderNum / 20 + 1, so order 45 gives page
     * 3. Descending counts from the end: 100 tracks and order 45 give index 55, so page 3. A
     * descending match with a non-positive index does not stop the scan, yet lastTrack and
     * playingTrack already point at it unless a later match overwrites them.
     */
    private void locateFirstPage() {
        List<Track> list = PlayerStateTracker.getInstance().getHistoryTracks();
        if(list.size() == 0 || album == null){
            return;
        }
        for (Track track: list) {
            if(track == null || track.getAlbum() == null){
                continue;
            }
            if(track.getAlbum().getAlbumId() == album.getId() && track.getOrderNum() > 0){
                lastTrack = track;
                playingTrack = track;
                if(ascending){
                    firstPage = (track.getOrderNum() / 20) + 1;
                    Logger.e("AlbumTrackList", track.getTrackTitle() + "   mFirstPage asc = " + firstPage);
                    break;
                }else {
                    int index = album.getTotalTrackCount() - track.getOrderNum();
                    if(index > 0){
                        firstPage = (index / 20) + 1;
                        Logger.e("AlbumTrackList", track.getTrackTitle() + "   mFirstPage desc = " + firstPage);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Pulls the album and its business type from the arguments. A bundle without an album leaves
     * album null, and initUi then leaves the page.
     */
    private void initTitleBar() {
        Bundle args = getArguments();
        if (args != null) {
            album = args.getParcelable("sdk_key_bundle_album");
            businessType = args.getInt("sdk_key_bundle_album_business_type");
        }
    }

    /**
     * Marks the page as loading, then requests currentPage with 20 tracks in the chosen direction.
     * Every caller sets currentPage beforehand. A response is handled only while the UI can be
     * updated.
     */
    @Override
    public void loadData() {

        //首次加载时定位到上次播放的声音所在的页
        if (firstPage > 0) {
            currentPage = firstPage;
            firstPage = -1;
        }

        onPageLoadingCompleted(LoadState.LOADING);

        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(album.getId()));
        params.put("desc",String.valueOf(!ascending));

        DataRequester.getTrackList(currentPage, 20, params, new IDataCallBack(){

            public void handleResponse(ResponseData<TrackList> responseData){
                    if(canUpdateUi() && responseData != null){
                        // Code 14 ends loading with the no-content state; the toast is shown only
                        // for pages other than 1.
                        if(responseData.getCode() == 14){
                            if(currentPage != 1){
                                ToastUtil2.showToast("该专辑暂时无法收听，先收听其他精彩内容吧");
                            }
                            isRefreshing = false;
                            albumListView.onRefreshComplete(false);
                            onPageLoadingCompleted(LoadState.NO_CONTENT);
                        }else {
                            TrackList dataList = responseData.getData();
                            // An empty page shows the no-content state only if nothing is listed
                            // yet; otherwise the existing rows stay and the state is OK.
                            if (dataList == null || dataList.getTracks() == null || dataList.getTracks().size() == 0){
                                isRefreshing = false;
                                if (trackAdapter != null && trackAdapter.getListData() != null && trackAdapter.getListData().size() == 0){
                                    albumListView.onRefreshComplete(false);
                                    onPageLoadingCompleted(LoadState.NO_CONTENT);
                                }else {
                                    albumListView.onRefreshComplete(false);
                                    onPageLoadingCompleted(LoadState.OK);
                                }
                            }else {
                                onTrackPageLoaded(dataList);
                                markPlayingItem();
                            }
                            // Cleared after any response other than code 14, so later responses
                            // are merged rather than replacing the list unless another rule asks
                            // for it.
                            needLocate = false;
                            // The player may already be on this album; adopting its track makes
                            // the button read pause or continue instead of play all.
                            Track playingNow = PlayerTrackUtil.getCurrentTrack(mContext);
                            if (playingNow != null && playingNow.getAlbum() != null && playingNow.getAlbum().getAlbumId() == album.getId()) {
                                playingTrack = playingNow;
                            }
                            updatePlayControl(); // 更新播放按钮
                        }
                    }
            }

            @Override
            public void onSuccess(Object object) {
                handleResponse((ResponseData<TrackList>) object);
            }

            @Override
            public void onError(int code, String message) {
                // Cleared even when the UI cannot be updated, so the next response is not treated
                // as a refresh.
                isRefreshing = false;
                if (canUpdateUi()){
                    onPageLoadingCompleted(LoadState.NET_ERROR);
                }

            }
        });
    }

    @Override
    public void onClick(View view){
        // Repeat clicks rejected by ClickFilter are dropped.
        if (!ClickFilter.getInstance().isValidClick(view)){
            return;
        }
        int id = view.getId();
        if (id == R.id.framework_tv_play_control) {
            togglePlayAll();
            new TraceBuilder().click(37429).put("currPage","album")
                    .put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle())
                    .put("albumType",AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        } else if (id == R.id.framework_space || id == R.id.framework_space1) {
            if (pagerPopup != null) {
                pagerPopup.dismiss();
            }
        } else if (id == R.id.framework_sort_ll) {
            // Flipping the order saves the new direction per album and rebuilds the popup's page
            // labels. It then resets to page 1; with loadedPage 1 and no refresh running, the
            // response replaces the whole list.
            ascending = !ascending;
            SharedPreferencesUtil.getInstance(mContext).saveBoolean("key_is_asc" + album.getId(),
                    ascending);
            currentPage = 1;
            loadedPage = 1;
            refreshPagerAdapter();
            loadData();
            updateSortIcon();

            new TraceBuilder().click(37427).put("item",ascending ? "正序" : "倒序").put("currPage","album").put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle()).put("albumType", AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        } else if (id == R.id.framework_tv_page_selected_value) {
            // Opens or closes the page picker anchored under the play-control bar.
            retryLoad(playControlLayout);
            new TraceBuilder().click(37428).put("currPage","album")
                    .put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle())
                    .put("albumType", AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        }else if (id == R.id.framework_layout_jump_to_xmly){
            JumpUtil.jumpToXmly(this);
            new TraceBuilder().click(37425).put("currPage","album")
                    .put("currAlbumId",""+album.getId())
                    .put("currAlbumName",album.getAlbumTitle()).put("albumType", AlbumBottomBarHelper.getAlbumType(album)).createTrace();
        }
    }

    /**
     * Rebuilds the popup's page items for the current total and direction; does nothing before the
     * popup exists.
     */
    private void refreshPagerAdapter() {
        if (pagerAdapter == null || album == null) {
            return;
        }
        List<AlbumPagerAdapter.PagerItem> list = AlbumPagerAdapter.buildPageItems(20, totalCount,
                album.isRecordDesc() ^ ascending);
        pagerAdapter.setListData(list);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the total track count once a response has reported a positive count; otherwise hides
     * the label.
     */
    private void updatePageSelectedValue() {
        if (album != null && totalCount > 0) {
            String pageSelectedValue = String.format("共%s集", String.valueOf(totalCount));
            pageSelectedView.setText(pageSelectedValue);
            pageSelectedView.setVisibility(View.VISIBLE);
        } else {
            pageSelectedView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pause icon while the player is playing this album. The text reads play all when no
     * track of this album is known. Each call removes and reposts refreshTask, so at most one copy
     * is pending and the repaint loop restarts 1500 ms later. Returns early for album id 0.
     */
    private void updatePlayControl() {
        if (playControlView == null ||
                album.getId() == 0) {
            return;
        }
        boolean isPlaying = PlayerTrackUtil.isPlayingAlbum(mContext, album.getId());
        Drawable icon = ResourceUtil.getDrawable(mContext, R.drawable.host_album_ic_play_control);
        if (isPlaying) {
            icon = ResourceUtil.getDrawable(mContext, R.drawable.host_album_ic_play_control_pause);
        }
        playControlView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);

        if (playingTrack != null) {
            playControlView.setText(isPlaying ? "暂停播放" : "继续播放");
        } else {
            playControlView.setText("播放全部");
        }
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 1500);
    }

    /**
     * Stops the repaint loop, which otherwise keeps reposting itself, and unregisters the login
     * listener added in initUi.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiHandler.removeCallbacks(refreshTask);
        LoginManager.peekInstance().removeListener(this);
    }

    /**
     * Builds the page-picker popup once per fragment. On each call it sizes the popup to reach
     * from below the anchor to the screen bottom, preselects loadedPage, highlights the page
     * holding the playing track, and toggles the popup. A null view falls back to the play-control
     * layout.
     */
    public void retryLoad(View view) {
        if (view == null) {
            view = playControlLayout;
        }
        if (pagerPopup == null && album != null) {
            pagerSelectorView = LayoutInflater.from(mContext).inflate(
                    R.layout.framework_layout_album_pager_selector, albumListView, false);
            pagerGrid = pagerSelectorView.findViewById(
                    R.id.framework_album_pager);
            pagerAdapter = new AlbumPagerAdapter(mContext,
                    AlbumPagerAdapter.buildPageItems(20, totalCount, album.isRecordDesc() ^ ascending));
            pagerGrid.setAdapter(pagerAdapter);
            // Math.max keeps a negative page number from being passed.
            pagerAdapter.setSelectedPage(Math.max(loadedPage, 0));

            pagerSelectorView.findViewById(R.id.framework_space1).setOnClickListener(this);
            pagerSelectorView.findViewById(R.id.framework_space).setOnClickListener(this);
            pagerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick replaces the list: the flag makes onTrackPageLoaded clear and refill
                    // it, and the adapter is emptied at once so old rows are not shown while
                    // loading.
                    pageSelectedByUser = true;
                    AlbumPagerAdapter.PagerItem item = (AlbumPagerAdapter.PagerItem) pagerAdapter.getItem(position);
                    currentPage = item.getPage();
                    loadedPage = currentPage;
                    selectedPageIndex = currentPage - 1;
                    pagerAdapter.setSelectedPage(currentPage);
                    if (trackAdapter != null) {
                        trackAdapter.clear();
                    }
                    if (albumListView != null) {
                        albumListView.onRefreshComplete();
                    }
                    loadData();
                    pagerPopup.dismiss();

                    new TraceBuilder().click(37433).put("item",item.title).put("currPage","album")
                            .put("currAlbumId",""+album.getId())
                            .put("currAlbumName",album.getAlbumTitle())
                            .put("albumType",AlbumBottomBarHelper.getAlbumType(album)).createTrace();
                }
            });

            pagerPopup = new PopupWindow(mContext);
            pagerPopup.setContentView(pagerSelectorView);
            pagerPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            pagerPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            pagerPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
            pagerPopup.setOutsideTouchable(true);
            pagerPopup.setOnDismissListener(this);
            pagerPopup.setFocusable(true);
            pagerPopup.update();
        }

        if (pagerPopup != null) {
            int[] position = new int[2];
            view.getLocationInWindow(position);

            // Example: a 1920 px screen with the anchor's top at 300 and a height of 100 gives
            // 1920 − 300 − 100 + 40 = 1560 px.
            pagerPopup.setHeight(DensityUtil2.getScreenHeight(mContext) - position[1] - view.getMeasuredHeight() + 40);
            if (pagerAdapter != null) {
                if (loadedPage > 0) {
                    pagerAdapter.setSelectedPage(loadedPage);
                } else {
                    pagerAdapter.setSelectedPage(0);
                }

                // Only a current track belonging to this album counts for the playing-page
                // highlight.
                Track currentTrack = PlayerTrackUtil.getCurrentTrack(mContext);
                if (currentTrack != null && (currentTrack.getAlbum() == null || currentTrack.getAlbum().getAlbumId() != album.getId())) {
                    currentTrack = null;
                }

                int currentTrackNum = -1;
                if (currentTrack != null) {
                    // Prefers the player track's own order number. Otherwise it looks for the same
                    // data id among the loaded rows and borrows that row's number.
                    if (currentTrack.getOrderNum() > 0) {
                        currentTrackNum = currentTrack.getOrderNum();
                    } else if (currentTrack.getDataId() > 0 && trackAdapter != null) {
                        if(!ListUtils2.isEmpty(trackAdapter.getListData())){
                            List<Track> list = trackAdapter.getListData();
                            for (int i = 0; i < list.size(); i++) {
                                Track track = list.get(i);
                                if (track != null && track.getDataId() == currentTrack.getDataId() && track.getOrderNum() > 0) {
                                    currentTrackNum = track.getOrderNum();
                                    break;
                                }
                            }
                        }
                    }
                }

                // No order number found means no page is highlighted.
                if (currentTrackNum > 0) {
                    pagerAdapter.setPlayingPage(AlbumPagerAdapter.getPageOfTrack(20, totalCount,
                            album.isRecordDesc() ^ ascending, currentTrackNum));
                } else {
                    pagerAdapter.setPlayingPage(-1);
                }
            }

            // A second tap on the anchor closes the open popup.
            if (pagerPopup.isShowing()) {
                pagerPopup.dismiss();
            } else {
                // The popup's top sits 5 dp below the anchor's bottom edge, in window coordinates.
                int offset = DensityUtil2.dp2px(mContext, 5) + position[1];
                showPopupSafely(pagerPopup, getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, offset
                        + view.getMeasuredHeight());
                updateSortIcon();
            }
            // Syncs the arrow icon and the controls' enabled state with whether the popup is now
            // showing.
            showLoading();
        }
    }

    /**
     * While the popup is showing, the label's arrow points up, and the play button and sort icon
     * are dimmed to half alpha and disabled. Otherwise they are restored. Nothing happens before
     * the popup exists.
     */
    private void showLoading() {
        if (pagerPopup != null) {
            if (pagerPopup.isShowing()) {
                pageSelectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.framework_pop_up, 0);
                playControlView.setAlpha(0.5f);
                playControlView.setEnabled(false);
                sortIcon.setAlpha(0.5f);
                sortIcon.setEnabled(false);
            } else {
                pageSelectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.framework_pop_down, 0);
                playControlView.setAlpha(1.0f);
                playControlView.setEnabled(true);
                sortIcon.setAlpha(1.0f);
                sortIcon.setEnabled(true);
            }
        }
    }

    /**
     * The descending icon is shown when album.isRecordDesc() equals ascending, e.g. an album
     * recorded descending and viewed ascending. Skipped when the UI cannot be updated.
     */
    private void updateSortIcon() {
        if(!canUpdateUi()){
            return;
        }
        if (album.isRecordDesc() == ascending) {
            sortIcon.setImageResource(R.drawable.framework_album_sort_desc);
        } else {
            sortIcon.setImageResource(R.drawable.framework_album_sort_asc);
        }
    }


    /**
     * Requests the page before the window. When the window starts at page 1 it requests page 1
     * again, and keepPosition makes onTrackPageLoaded skip adding it. Example: a window starting
     * at page 4 requests page 3.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        keepPosition = refreshStartPage <= 1;
        currentPage = refreshStartPage > 1 ? refreshStartPage - 1 : refreshStartPage;
        loadData();
    }

    /**
     * Requests the page after the window. The response is always appended, because that page is
     * above 1 and isRefreshing is false.
     */
    @Override
    public void onMore() {
        currentPage = maxLoadedPage + 1;
        loadData();

    }

    /**
     * Rows are offset by list headers, so the header count is subtracted before indexing
     * trackList. Header and footer taps fall outside the range and are ignored. Plays the loaded
     * list from the tapped track and records the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickFilter.getInstance() == null || !ClickFilter.getInstance().isValidClick(view)){
            return;
        }
        if (albumListView == null || albumListView.getRefreshableView() == null || album == null) {
            return;
        }

        position = position - albumListView.getRefreshableView().getHeaderViewsCount();
        if (position < 0
                || trackList == null
                || trackList.getTracks() == null
                || position >= trackList.getTracks().size()) {
            return;
        }

        Track info = trackList.getTracks().get(position);
        if (info == null) {
            return;
        }


        PlayerTrackUtil.playTrackList(getActivity(), trackList, position,true, view);

        new TraceBuilder().click(37430).put("trackId",""+info.getDataId()).put("currPage","album")
                .put("currAlbumId",""+album.getId())
                .put("currAlbumName",album.getAlbumTitle())
                .put("albumType",AlbumBottomBarHelper.getAlbumType(album)).createTrace();
    }


    /**
     * Keeps the sort icon and controls in step whenever the popup closes, whether by outside touch
     * or by code.
     */
    @Override
    public void onDismiss() {
        if(!canUpdateUi()){
            return;
        }
        updateSortIcon();
        showLoading();
    }

    /**
     * Window-token and null-pointer failures leave the popup unshown without propagating; any
     * other failure is only printed.
     */
    private void showPopupSafely(PopupWindow popup, View parent, int gravity, int x, int y) {
        try {
            popup.showAtLocation(parent, gravity, x, y);
        } catch (WindowManager.BadTokenException e) {
        } catch (NullPointerException e) {
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * After the first load, re-reads the player's track 200 ms later, picking up a change made
     * while the page was hidden. Registers the player listener on both the adapter and the player,
     * plus the top-click listener; onPause removes all three, so they fire only while the fragment
     * is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.needLocate) {
            postDelayed(new Runnable() {
                @Override

                public void run() {
                    syncPlayingTrack();
                }
            }, 200);
        }
        if (getPageHost() != null) {
            getPageHost().addOnTopClickListener(topScrollListener);
        }
        trackAdapter.setPlayerStatusListener(playerStatusListener);
        trackAdapter.notifyDataSetChanged();

        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(playerStatusListener);
    }

    /**
     * Undoes each registration made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(playerStatusListener);
        trackAdapter.setPlayerStatusListener((IXmPlayerStatusListener) null);

        if (getPageHost() != null) {
            getPageHost().removeOnTopClickListener(topScrollListener);
        }
    }

    /**
     * 刷新当前播放的Item
     */
    private void refreshPlayingTrackItem() {
        Track current = PlayerTrackUtil.getCurrentTrack(mContext);
        // Redraws only the playing row, and only when it is among the loaded rows; refreshTask
        // calls this every 1500 ms.
        if (current == null || albumListView == null || trackAdapter == null || !trackAdapter.containItem(current)) {
            return;
        }
        ListView listView = albumListView.getRefreshableView();
        trackAdapter.updateSingleItem(listView, current);
    }

    /**
     * 刷新列表的播放状态
     *
     * @param moveCurrentTrackToFirstIndex 是否重新设置列表中声音的广告和业务类型标记
     */
    private void clearAnimListeners(boolean moveCurrentTrackToFirstIndex) {
        // Albums hidden offline are left untouched.
        if (album != null && album.isOfflineHidden()) {
            return;
        }
        // Clears the adapter's playing marker and redraws all rows. With true, it first re-stamps
        // ad and business flags on every loaded track; the button is refreshed afterwards.
        if (trackAdapter != null) {
            if (moveCurrentTrackToFirstIndex) {
                markTrackFlags(trackAdapter.getListData());
            }
            trackAdapter.setPlayingState(false, 0);
            trackAdapter.notifyDataSetChanged();
        }

        updatePlayControl();
    }

    /**
     * 标记当前的音轨的Item
     */
    private void markPlayingItem() {

        // Marks playingTrack's row only when the player is not on this album and autoPlayEnabled
        // is set.
        if (album == null || album.isOfflineHidden()) {
            return;
        }


        if (!PlayerTrackUtil.isPlayingAlbum(mContext, album.getId())) {
            PlayableModel current = playingTrack;

            if (autoPlayEnabled && current != null && trackAdapter != null) {
                trackAdapter.setPlayingState(true, current.getDataId());
                trackAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registered only between onResume and onPause. Each handled callback first checks that the UI
     * can be updated; buffering, progress, completion and stop callbacks do nothing.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            if (!canUpdateUi()) {
                return;
            }
            clearAnimListeners(false);
        }

        @Override
        public void onPlayPause() {
            if (!canUpdateUi()) {
                return;
            }
            clearAnimListeners(false);
            updatePlayControl();
        }

        // Ignores non-track items. A track of this album becomes playingTrack; a track of another
        // album changes nothing here. A null item, or a null album, just redraws the rows and
        // refreshes the button.
        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            if (!canUpdateUi()) {
                return;
            }
            if (curModel != null && !"track".equals(curModel.getKind())) {
                return;
            }
            if (album != null && curModel instanceof Track){
                Track track = (Track) curModel;
                SubordinatedAlbum subordinatedAlbum = track.getAlbum();
                if (subordinatedAlbum != null && subordinatedAlbum.getAlbumId() == album.getId()){
                    playingTrack = track;
                    clearAnimListeners(false);
                }
            }else {
                clearAnimListeners(false);
                updatePlayControl(); // 切歌后,更新播放按钮
            }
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
        public boolean onError(XmPlayerException exception) {

            return false;
        }

        @Override
        public void onBufferProgress(int position) {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onPlayStop() {
        }
    };

    @Override
    public void onLoginStateChanged(LoginInfoModelNew loginInfoModelNew) {

    }

    /**
     * Reloads currentPage through the view's message queue after a login; nothing happens if the
     * view is gone.
     */
    @Override
    public void onLoginSucceeded(LoginInfoModelNew loginInfoModelNew) {
        if (getView() != null){
            getView().post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    @Override
    public String getPageLogicName() {
        return "albumNewList";
    }

    /**
     * Hides the content for the no-content and network-error states and shows it otherwise. A
     * fixed top margin of 250 is applied before the base class handles the state.
     */
    @Override
    public void onPageLoadingCompleted(LoadState state) {
        if(state == LoadState.NO_CONTENT || state == LoadState.NET_ERROR){
            contentContainer.setVisibility(View.GONE);
        }else {
            contentContainer.setVisibility(View.VISIBLE);
        }
        setContentTopMargin(250);
        super.onPageLoadingCompleted(state);
    }
}
