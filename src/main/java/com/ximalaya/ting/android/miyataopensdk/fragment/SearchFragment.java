/*
 * Album search screen: the user types a keyword or taps a saved history tag, and doSearch moves it
 * to the front of the history and calls clearAnimListeners, which requests one page of albums into
 * the AlbumAdapter. onMore and onRefresh page through that same request via pageNo. The history
 * list is loaded from SharedPreferences in initTitleBar, drawn as tappable tags by
 * refreshHistoryViews, and saved back in onPause when historyChanged is set. An optional direct ad
 * banner comes from AdManager's config, album exposure is timed from lastActiveTime and recorded
 * on scroll and pause, and player callbacks rebind the list rows.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.callback.OnViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.SoftInputUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.miyataopensdk.view.FlowLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment2 implements View.OnClickListener, IRefreshLoadMoreListener, IXmPlayerStatusListener {
    /**
     * 1-based page index sent as page_no; doSearch and onRefresh reset it to 1, onMore raises it
     * before each further request, and it is compared with the total page count to decide whether
     * more pages exist.
     */
    private int pageNo = 1;
    /**
     * Last submitted search text, read from the edit box in doSearch and reused for every later
     * page and refresh request.
     */
    private String keyword;
    private EditText searchEditText;


    private RefreshLoadMoreListView listView;
    private AlbumAdapter adapter;
    /**
     * Most recent entry first, with no duplicates because each search removes the keyword before
     * inserting it at index 0; trimmed to 10 entries only when saved in onPause.
     */
    private LinkedList<String> searchHistory = new LinkedList<>();
    private View historyLayout;
    private FlowLayout historyFlowLayout;
    private RoundImageView adImageView;

    /**
     * Set whenever the history list is edited, so onPause writes it only when something changed.
     */
    private boolean historyChanged = false;
    /**
     * Makes the results page-view event go out only once per fragment instance.
     */
    private boolean searchReported;
    /**
     * Start of the current on-screen period measured by reportAlbumExposure; set on resume and
     * whenever scrolling comes to rest.
     */
    private long lastActiveTime;

    private String moduleId;

    /**
     * Scrolls the result list back to its first row; registered with the page host in onMyResume
     * and removed in onPause, so it only acts while this page is in the foreground.
     */
    private final OnViewActionListener scrollToTopListener = new OnViewActionListener() {
        @Override
        public void onViewAction(View view) {
            if (listView!=null && listView.getRefreshableView()!=null) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    };

    /**
     * The module id travels in the arguments bundle, is read back in initUi and is sent with every
     * search request.
     */
    public static SearchFragment newInstance(String moduleId) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_id", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    /**
     * Loads the saved history JSON; Gson returns null for a missing string, so with nothing saved
     * the list stays empty and refreshHistoryViews just clears the tag area. It must run after
     * initUi has found historyFlowLayout, or no tags are drawn.
     */
    private void initTitleBar() {
        String jsonStr = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext())
                .getString("search_history_list_key");
        List<String> tagNames = new Gson().fromJson(jsonStr, new TypeToken<List<String>>() {}.getType());
        if (tagNames != null) {
            searchHistory.addAll(tagNames);
        }
        refreshHistoryViews();
    }

    /**
     * Shows the search banner only when the ad config has one: the image is made visible and an
     * exposure trace is sent. The click handler is attached only when the banner has a non-empty
     * direct URL.
     */
    private void showLoading() {
        adImageView = (RoundImageView) findViewById(R.id.iv_ad);
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd();
        if (directCustomerAd != null) {
            final DirectCustomerAd.SearchBanner searchBanner = directCustomerAd.getSearchBanner();
            if (searchBanner != null) {
                adImageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance(mContext).displayImage(adImageView,
                        searchBanner.getPicUrl(), -1);
                if (!TextUtils.isEmpty(searchBanner.getDirectUrl())) {
                    adImageView.setOnClickListener(v -> onBannerClick(searchBanner, v));
                }
                new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                        .exposure(37541).category("slipPage")
                        .put("currPage", "searchPage")
                        .put("exploreType", "1")
                        .put("type", "直客")
                        .put("isAd", "true")
                        .send();
            }
        }

    }

    private void onBannerClick(DirectCustomerAd.SearchBanner searchBanner, View v) {
        if (searchBanner.getDirectUrl().contains("open_ui_sdk_scheme")) {
            JumpUtil.handleScheme(mContext, searchBanner.getDirectUrl().split("open_ui_sdk_scheme=")[1]);
        } else if (searchBanner.getDirectUrl().startsWith("//")) {
            startFragment(NativeHybridFragment.newInstance("http:" + searchBanner.getDirectUrl()));
        } else {
            startFragment(NativeHybridFragment.newInstance(searchBanner.getDirectUrl()));
        }
        new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                .click(37540)
                .put("currPage", "searchPage")
                .put("type", "直客")
                .put("isAd", "true")
                .send();
    }

    /**
     * An empty box shows a toast and leaves all state untouched. Otherwise the page resets to 1
     * and the keyword moves to the front of the history (for example, [a, b, c] searching b gives
     * [b, a, c]). The history area is then hidden, and the first page is requested with the
     * loading state shown.
     */
    private void doSearch() {
        keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.showToast("关键词不能为空!");
            return;
        }
        SoftInputUtil.hideSoftInput(this);
        pageNo = 1;
        historyChanged = true;
        searchHistory.remove(keyword);
        searchHistory.add(0, keyword);
        // Hiding the history area also tells onDestroyView which page-exit event to send.
        historyLayout.setVisibility(View.GONE);
        clearAnimListeners(true);
        if (!searchReported) {
            new com.ximalaya.ting.android.xmtrace.TraceBuilder().pageView(37481, "searchFloatPage").send();
            searchReported = true;
        }
    }

    /**
     * Consumes only the keyboard's search action. The click trace is sent after doSearch even when
     * the keyword was empty and no request was made.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                    .click(37484)
                    .put("searchWord", keyword)
                    .put("currPage", "searchFloatPage")
                    .send();
            return true;
        }
        return false;
    }

    /**
     * Sets the title for the empty-results state and returns false for the no-content button.
     */
    @Override
    public boolean showNoContentButton() {
        setNoContentTitle("暂无相关内容");
        return false;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_search;
    }

    /**
     * Order matters here: views are looked up before initTitleBar and showLoading use them, and
     * the player listener added here is removed in onDestroyView.
     */
    @Override
    public void initUi(Bundle savedInstanceState) {
        setTitleText("内容搜索");
        if (getArguments() != null) {
            moduleId = getArguments().getString("module_id", "");
        }
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);

        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);

        historyLayout = findViewById(R.id.search_history_layout);
        historyFlowLayout = (FlowLayout) findViewById(R.id.search_history_recycler);

        findViewById(R.id.search_delete_iv).setOnClickListener(this);
        findViewById(R.id.search_cancel_btn).setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.search_et);

        adapter = new AlbumAdapter(mActivity, null);
        listView.setAdapter(adapter);
        // The list pulls to refresh from the start only; further pages arrive through onMore from
        // the load-more listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);

        showSoftInput(mContext);

        searchEditText.setOnEditorActionListener(this::onSearchAction);
        // Exposure timing: scrolling coming to rest starts a new period, and the start of a finger
        // drag closes the current period by reporting what was visible.
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    lastActiveTime = System.currentTimeMillis();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    reportAlbumExposure();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getPageHost() != null) {
                    // The back-to-top button appears once the first visible row index reaches 20,
                    // the size of one requested page.
                    getPageHost().setBackToTopVisible(firstVisibleItem >= 20);
                }
            }
        });

        searchEditText.requestFocus();
        initTitleBar();
        showLoading();
        new com.ximalaya.ting.android.xmtrace.TraceBuilder().pageView(37477, "searchPage").send();
    }

    /**
     * Records the visible albums as exposed when they stayed on screen for more than a second and less than an hour.
     */
    public void reportAlbumExposure() {
        long currTime = System.currentTimeMillis();
        long delayTime = currTime - lastActiveTime;
        int visiableCount = listView.getRefreshableView().getLastVisiblePosition() - listView.getRefreshableView().getFirstVisiblePosition();
        // Duration is counted from lastActiveTime; for example, 4500 ms records 4 seconds per
        // album after integer division. The size check keeps get(i) inside the list, since i stops
        // below the last visible position.
        if (delayTime > 1000 && delayTime < 3600000 && visiableCount > 0 && adapter.getListData() != null && adapter.getListData().size() >= listView
                .getRefreshableView().getLastVisiblePosition()) {
            for (int i = listView.getRefreshableView().getFirstVisiblePosition(); i < listView.getRefreshableView().getLastVisiblePosition(); i++) {
                Album album = adapter.getListData().get(i);
                if (album.getId() != 0) {
                    BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(album.getId()), ""
                            , (int) (delayTime / 1000)
                            , 4
                            , album);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated clicks rejected by ClickFilter are ignored.
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }
        int vId = v.getId();
        // Clearing only empties the tags on screen; the empty list is persisted in onPause because
        // historyChanged is set.
        if (vId == R.id.search_delete_iv) {
            searchHistory.clear();
            historyChanged = true;
            refreshHistoryViews();
            new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                    .click(37480)
                    .put("currPage", "searchPage")
                    .send();
        } else if (vId == R.id.search_cancel_btn) {
            onNoContentClick();
            new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                    .click(37483)
                    .put("currPage", "searchFloatPage")
                    .send();
        } else if (vId == R.id.main_tag_default_id) {//tag
            if (v.getTag() instanceof String) {
                String tagName = (String) v.getTag();
                searchEditText.setText(tagName);
                searchHistory.remove(tagName);
                searchEditText.setSelection(searchEditText.getText().toString().length());
                doSearch();
                new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                        .click(37479)
                        .put("item", tagName)
                        .put("currPage", "searchPage")
                        .send();
            }
        }
    }


    /**
     * Rebuilds every tag from scratch. With an empty list the old tags are removed, but the
     * history area's visibility is left as it is.
     */
    public void refreshHistoryViews() {
        if (historyFlowLayout == null || mContext == null) {
            return;
        }
        if (searchHistory == null || searchHistory.size() == 0) {
            historyFlowLayout.removeAllViews();
            return;
        }
        historyFlowLayout.removeAllViews();
        historyLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setId(R.id.main_tag_default_id);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setMaxEms(10);
            textView.setTextColor(mContext.getResources().getColor(R.color.host_color_5e5e5e));
            textView.setBackgroundResource(R.drawable.search_history_grid_item_bg);
            String tagName = searchHistory.get(i);
            textView.setText(tagName);
            int paddingH = DensityUtil2.dp2px(mContext, 14);
            int paddingV = DensityUtil2.dp2px(mContext, 5);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil2.dp2px(mContext, 12);
            // Left and top margins only, which spaces each tag from the previous one in the flow
            // and from the row above.
            params.setMargins(margin, margin, 0, 0);
            textView.setTag(tagName);
            textView.setOnClickListener(this);
            historyFlowLayout.addView(textView, params);
        }
    }


    /**
     * The history area stays visible only until a search has run, so its visibility picks between
     * the search-page and results-page exit events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        if (historyLayout.getVisibility() == View.VISIBLE) {
            new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                    .pageExit(37478, "searchPage")
                    .send();
        } else {
            new com.ximalaya.ting.android.xmtrace.TraceBuilder()
                    .pageExit(37482, "searchFloatPage")
                    .send();
        }
    }

    /**
     * pageNo is raised before the request, so the next page is fetched with the current keyword.
     */
    @Override
    public void onMore() {
        pageNo += 1;
        clearAnimListeners(false);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        if (getPageHost() != null) {
            getPageHost().addOnViewActionListener(scrollToTopListener);
        }
        // Restarts the exposure period so that time spent in the background is not counted.
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageHost() != null) {
            getPageHost().removeOnViewActionListener(scrollToTopListener);
        }
        // History is trimmed to the newest 10 entries (the tail holds the oldest) and serialized
        // through AsyncGson, whose result arrives in postResult. The JSON is stored under the same
        // key initTitleBar reads; a failed serialization leaves the stored history unchanged.
        if (historyChanged) {
            historyChanged = false;
            // keep at most 10 history entries
            while (searchHistory.size() > 10) {
                searchHistory.removeLast();
            }
            new AsyncGson<LinkedList<String>>().toJson(searchHistory, new AsyncGson.IResult<String>() {
                @Override
                public void postResult(String s) {
                    saveHistory(s);
                }

                @Override
                public void postException(Exception e) {

                }

                public void saveHistory(String s) {
                    SharedPreferencesUtil.getInstance(mContext)
                            .saveString("search_history_list_key", s);
                }
            });
        }
        SoftInputUtil.hideSoftInput(this);
        // Closes the current exposure period when the page leaves the foreground.
        reportAlbumExposure();
    }

    /**
     * Playback state changes rebind every list row through the adapter; buffering, progress and
     * completion events leave the list alone.
     */
    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel2) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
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

    /**
     * Returns false, leaving the error unhandled here.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    /**
     * A refresh scrolls to the top and refetches page 1, which replaces the list contents in
     * handleResponse.
     */
    @Override
    public void onRefresh() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        pageNo = 1;
        clearAnimListeners(false);
    }

    /**
     * Issues the album search for the current keyword and pageNo. Only a new search (firstLoading
     * true) shows the full loading state; paging and refreshing rely on the list's own indicators.
     */
    private void clearAnimListeners(boolean firstLoading) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.showToast("关键词不能为空!");
            return;
        }
        if (firstLoading) {
            onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
        }
        Map<String, String> map = new HashMap<>();
        // Fixed 20 results per page and content type 1; module_id is null when the fragment was
        // created without arguments.
        map.put("page_size", "20");
        map.put("page_no", pageNo + "");
        map.put("content_type", "1");
        map.put("module_id", moduleId);
        map.put("keyword", keyword);
        DataRequester.searchAlbums(map, new IDataCallBack<ResponseData<AlbumList>>() {
            @Override
            public void onSuccess(
                    @Nullable ResponseData<AlbumList> response) {
                handleResponse(response);
            }

            @Override
            public void onError(int code, String message) {
                // Any failure clears the whole list, including rows from earlier pages, and shows
                // the network error state.
                adapter.clear();
                listView.onRefreshComplete(false);
                onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);
            }

            public void handleResponse(
                    @Nullable ResponseData<AlbumList> response) {
                // An empty or missing page just ends loading. Only on page 1 does it clear the
                // list and show the no-content state, so an empty later page keeps the rows
                // already loaded.
                if (response == null || response.getData() == null || response.getData().getAlbums() == null || response.getData().getAlbums()
                        .size() == 0) {
                    listView.onRefreshComplete(false);
                    if (pageNo == 1) {
                        adapter.clear();
                        onPageLoadingCompleted(BaseFragment.LoadState.NO_CONTENT);
                    }
                } else {
                    onPageLoadingCompleted(BaseFragment.LoadState.OK);
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNo == 1) {
                        adapter.clear();
                    }
                    adapter.addListData(response.getData().getAlbums());
                    // For example, with totalPage 3, page 2 keeps loading more enabled, while page
                    // 3 disables it and shows the end-of-list footer text.
                    boolean hasMore = pageNo < response.getData().getTotalPage();
                    listView.setHasMoreNoFooterView(true);
                    if (hasMore) {
                        listView.onRefreshComplete(true);
                    } else {
                        listView.onRefreshComplete(false);
                        listView.setFootViewText("没有更多内容了哦~");
                    }
                }
            }
        });
    }

    /**
     * Asks the input method to show the keyboard implicitly for the focused edit box.
     */
    public void showSoftInput(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public String getPageLogicName() {
        return "searchPage";
    }
}
