/*
 * Shows the signed-in user's collected albums as a pull-to-refresh list, fetched 20 per page.
 * `loadData` requests page `pageNo`. `onRefresh` resets that page to 1 and `onMore` advances it,
 * and the success callback either replaces the list (page 1) or appends to it. An empty result, a
 * failed first page, or a type-3 login without a bind flag switches to the inflated no-content
 * panel and reports 0 to the parent `MineFragment` tab. Collect changes and player events
 * registered in `initUi` trigger a reload or a redraw until `onDestroy` unregisters them.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class SubscribeFragment extends com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2
        implements View.OnClickListener, IRefreshLoadMoreListener
        , IXmPlayerStatusListener {


    /**
     * One-based page index sent as `page_no`. `onMore` increments it before loading, `onRefresh`
     * resets it to 1, and a failed later page steps it back.
     */
    private int pageNo = 1;

    /**
     * Footer appended once to the list in `initUi`. It stays attached, and only its inner content
     * view is shown or hidden.
     */
    private View footerView;
    /**
     * Hidden while more pages remain and shown once the last page has loaded.
     */
    private View footerContentView;
    private com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter albumAdapter;
    private com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView refreshListView;

    /**
     * Stub for the empty-state panel. It is inflated at most once, by `clearAnimListeners`, into
     * `noContentView`.
     */
    private android.view.ViewStub noContentStub;
    /**
     * Stays null until the first empty or failed first-page result inflates the stub.
     */
    private View noContentView;


    /**
     * Ensures the LOADING state is shown only on the first `loadData` call, so later refreshes and
     * page loads do not flash it again.
     */
    private boolean loadingShown;

    /**
     * Jumps the list back to its first row when the page host asks for scroll-to-top.
     */
    private com.ximalaya.ting.android.miyataopensdk.framework.listener.scroll.ScrollToTopListener scrollToTopListener = new com.ximalaya.ting.android.miyataopensdk.framework.listener.scroll.ScrollToTopListener() {
        @Override
        public void onScrollToTop(View childView) {
            if (refreshListView != null && refreshListView.getRefreshableView() != null) {
                refreshListView.getRefreshableView().setSelection(0);
            }
        }
    };

    /**
     * Any collect or uncollect of any album reloads the whole list from page 1. The reload is
     * skipped when the UI cannot be updated or before `initUi` has built the adapter.
     */
    private final com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper.CollectListener collectListener = new com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper.CollectListener() {
        @Override
        public void onCollectChanged(boolean collect, long albumId) {
            if (canUpdateUi() && albumAdapter != null) {
                onRefresh();
            }
        }
    };

    /**
     * Inflates the empty-state panel on first use and wires its two policy links to `onClick`. It
     * then shows the panel in place of the list. The flag only decides whether the panel's top
     * notice row is visible. The padding is converted from dp so it scales with screen density.
     */
    private void clearAnimListeners(boolean needPrivacyAndProtocol) {
        if (noContentStub != null && noContentView == null) {
            noContentView = noContentStub.inflate();
            noContentView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
            noContentView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            noContentView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            noContentView.setPadding(0, com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2.dp2px(mContext, 18.0F), 0, com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2.dp2px(mContext, 10.0F));
        }
        // True for the empty-result and unbound-login cases, false for a first-page request error.
        if (needPrivacyAndProtocol) {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.VISIBLE);
            ((TextView) noContentView.findViewById(R.id.main_power_tv_top)).setText("没有更多内容了");
        } else {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.INVISIBLE);
        }


        // The list is made INVISIBLE rather than GONE. A later successful load sets it VISIBLE and
        // hides this panel again.
        noContentView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.INVISIBLE);

    }

    /**
     * Fills the base class's no-content view with a title, button text, button colour and
     * background. Returning true asks for the button to be shown; its tap lands in
     * `onNoContentClick`.
     */
    @Override
    public boolean showNoContentButton() {
        setNoContentTitle("暂时还没有收藏任何内容哦~");
        setNoContentButtonText("收听精彩内容");
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setNoContentIconRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);
        return true;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_subscribe;
    }

    /**
     * Registers the collect, player and scroll-to-top listeners that `onDestroy` later removes. It
     * also builds the list with its footer and adapter. Everything here must exist before
     * `loadData` runs, because the callbacks use `albumAdapter`, `refreshListView` and
     * `footerContentView` without null checks in several places.
     */
    @Override
    public void initUi(Bundle savedInstanceState) {
        com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper.addCollectListener(collectListener);
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);

        if (getPageHost() != null) {
            getPageHost().addScrollToTopListener(scrollToTopListener);
        }
        refreshListView = (com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        // Inflated with a null parent, so its own root layout params are not applied from a
        // container.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        footerContentView = footerView.findViewById(R.id.wrap_content_layout);
        footerContentView.setVisibility(View.GONE);
        refreshListView.getRefreshableView().addFooterView(footerView);
        noContentStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);
        footerView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
        footerView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
        // Starts with no data; `loadData` fills it page by page.
        albumAdapter = new com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter(mActivity, null);
        refreshListView.setAdapter(albumAdapter);
        // Only pull-from-start is enabled. Loading more pages goes through the load-more
        // listener's `onMore`.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshLoadMoreListener(this);
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getPageHost() != null) {
                    // The scroll-to-top control appears once the first visible row index reaches
                    // 20. At row 19 it is hidden; at row 20 it is shown.
                    getPageHost().setScrollToTopVisible(!(firstVisibleItem < 20));
                }

            }
        });
        refreshListView.setOnItemClickListener((parent, view, position, id) -> {
            onAlbumItemClick(parent, view, position, id);

        });

    }


    /**
     * A type-3 login that has not been bound short-circuits to the empty state without any
     * request. Otherwise it requests the current `pageNo` with a page size of 20. That early
     * return does not undo the increment made by `onMore`.
     */
    @Override
    public void loadData() {
        boolean isBind = SharedPreferencesUtil.getInstance(mContext).getBoolean("isThirdLoginBind");
        if (ThirdPartyLoginManager.getInstance().loginType == 3 && !isBind) {
            albumAdapter.clear();
            onPageLoadingCompleted(com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState.NO_CONTENT);
            clearAnimListeners(true);
            notifyMineTabCount(0);
            return;
        }
        if (!loadingShown) {
            onPageLoadingCompleted(com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState.LOADING);
            loadingShown = true;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "20");
        map.put("page_no", pageNo + "");

        // Results arrive asynchronously. Both callbacks read `pageNo` at the time they run, not at
        // the time of the request.
        com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester.getCollectedAlbums(map, new IDataCallBack<com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData<AlbumList>>() {
            @Override
            public void onSuccess(@Nullable com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData<AlbumList> object) {
                // A null response, null data, null album list or an empty album list are all
                // treated the same as "no collections", whichever page was requested.
                if (object == null || object.getData() == null || object.getData().getAlbums() == null || object.getData().getAlbums().size() == 0) {
                    albumAdapter.clear();
                    onPageLoadingCompleted(com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState.NO_CONTENT);
                    clearAnimListeners(true);
                    notifyMineTabCount(0);
                    return;
                }

                if (noContentView != null) noContentView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);

                onPageLoadingCompleted(com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState.OK);
                // The parent tab shows the server's total album count, not the number loaded so
                // far.
                notifyMineTabCount(object.getData().getTotalCount());

                // Page 1 replaces the existing rows. Later pages are appended after them.
                if (pageNo == 1) {
                    albumAdapter.clear();
                }
                albumAdapter.addListData(object.getData().getAlbums());

                // With `pageNo` 2 and a total of 3 pages, there is a next page and loading more
                // stays enabled. At `pageNo` 3 it is the last page: load-more is turned off and
                // the footer content is shown.
                boolean hasNextPage = pageNo < object.getData().getTotalPage();
                if (hasNextPage) {
                    if (footerContentView != null) footerContentView.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete(true);
                } else {
                    refreshListView.onRefreshComplete(false);
                    refreshListView.setHasMoreNoFooterView(false);
                    refreshListView.setFootViewText("");
                    if (footerContentView != null) footerContentView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(int i, String s) {
                // A later page that fails keeps what is shown and steps pageNo back so it can be
                // requested again.
                if (pageNo > 1) {
                    pageNo--;
                    refreshListView.onRefreshComplete(true);
                    return;
                }
                // On a first-page request error the list and the tab count are cleared, and the
                // empty panel is shown without its top notice.
                albumAdapter.clear();
                notifyMineTabCount(0);
                clearAnimListeners(false);

                onPageLoadingCompleted(com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment.LoadState.NET_ERROR);
            }
        });


    }

    /**
     * Serves the policy links in both the list footer and the empty panel. Clicks rejected by
     * `ClickFilter` are ignored. Each link opens a `NativeHybridFragment` on a fixed address.
     */
    @Override
    public void onClick(View v) {
        if (!com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter.getInstance().isValidClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.main_tv_privacy_policy) {
            startFragment(NativeHybridFragment.newInstance("https://open.platform.example/doc/detailQuickStart?categoryId=18&articleId=78"));
        } else if (id == R.id.main_tv_user_service_agreement) {
            startFragment(NativeHybridFragment.newInstance("https://passport.platform.example/page/register_rule"));
        }
    }

    /**
     * Undoes each registration made in `initUi`. Without this, the static collect helper and the
     * player manager would keep calling back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectHelper.removeCollectListener(collectListener);
        if (getPageHost() != null) {
            getPageHost().removeScrollToTopListener(scrollToTopListener);
        }
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    /**
     * Advances the page before loading. The error path in `loadData` decrements it again if the
     * request fails.
     */
    @Override
    public void onMore() {
        pageNo++;
        loadData();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * Pause, stop and start events each redraw the visible rows against the new player state.
     * Progress, buffering and switch events are ignored.
     */
    @Override
    public void onPlayPause() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayStart() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning false leaves the player error for other handling; this fragment does not consume
     * it.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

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


    /**
     * Scrolls to the top and reloads page 1. The success callback then clears the old rows before
     * adding the new ones.
     */
    @Override
    public void onRefresh() {
        PullToRefreshBase listView = refreshListView;
        if (listView != null) {
            ListView lv = (ListView) listView.getRefreshableView();
            lv.setSelection(0);
        }

        pageNo = 1;
        loadData();
    }

    /**
     * The empty-state button opens the recommend page and then sends a tracking event.
     */
    @Override
    public void onNoContentClick(View btn) {
        goToRecommendPage();
        new com.ximalaya.ting.android.xmtrace.a_2()
                .c(37492)
                .a("currPage", "mySpace")
                .a();
    }

    /**
     * List rows are offset by one header position. Position 1 maps to album index 0, and a
     * position beyond the album count is ignored. An album that is already playing is not
     * restarted; the bottom bar is told of the click in either case.
     */
    private void onAlbumItemClick(AdapterView parent, View view, int position, long id) {
        if (albumAdapter.getListData() == null || albumAdapter.getListData().size() <= 0) return;
        // position 0 is the list header, so album indices start at 1
        if (position <= 0 || position > albumAdapter.getListData().size()) return;

        Album album = albumAdapter.getListData().get(position - 1);
        if (!com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil.isPlayingAlbum(mContext, album.getId())) {
            com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil.playAlbum(mContext, album, false);
        }

        com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper.onAlbumClick(album.getId());
        new com.ximalaya.ting.android.xmtrace.a_2()
                .c(37491)
                .a("tabName", "收藏")
                .a("albumId", album.getId() + "")
                .a("albumTitle", album.getAlbumTitle())
                .a("currPage", "mySpace")
                .a();
    }

    /**
     * The count goes into tab slot 0 of the parent. Nothing is reported when the parent is not a
     * `MineFragment`.
     */
    private void notifyMineTabCount(int num) {
        if (getParentFragment() instanceof MineFragment) {
            ((MineFragment) getParentFragment()).updateTabCount(0, num);
        }
    }


    /**
     * Name this page reports for itself through the base class.
     */
    @Override
    @Nullable
    public String getPageLogicName() {
        return "SubscribeFragment";
    }
}
