/*
 * Builds the home list: it gets a page description made of ordered modules, asks for album lists
 * for window and content-list modules, and maps each module onto a view binder inside one
 * multi-type adapter. Work starts in loadData. It either reuses a cached page or requests a new
 * one, then waits for the ad manager before showLoading runs. showLoading sorts the modules and
 * sends a batched album request, and renderModules then fills the adapter and attaches ad data to
 * each module. The fragment also redraws the list on player events, and it passes resume, pause
 * and scroll-state changes to the binders it keeps.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.BannerAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.GameAdAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageCalabashAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageContentListAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageWindowAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.ModuleAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.NoNetworkAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.PolicyFooterAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.PrivateFmAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.SearchBarAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.SkeletonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.MultiTypeAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.TuiAAd;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.miyataopensdk.view.AdsorbAdView;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a player status listener in initUi and unregisters in onDestroyView, so the
 * list can redraw whenever playback changes.
 */
public class HomePageFragment extends BaseFragment2 implements IXmPlayerStatusListener {

    // 整页的Adapter
    private ModuleAdapter moduleAdapter;
    /**
     * Set in initUi; renderModules does nothing to the list while this is still null.
     */
    private RefreshLoadMoreListView listView;
    /**
     * Looked up again on every bindAdView call; scroll-state changes are forwarded to it once it
     * exists.
     */
    private AdsorbAdView adView;
    /**
     * Set to true by pull-to-refresh. While true, loadData skips the full-page loading state and
     * the cached page and goes straight to the network.
     */
    private boolean refreshing;

    /**
     * Kept from the factory so that onMyResume and onPause can resume and pause the banner.
     */
    private BannerAdapter sectionAdapterProvider;
    /**
     * Kept from the factory so the scroll listener and lifecycle callbacks can drive its exposure
     * timing; if the factory builds this binder again, the newest instance replaces it.
     */
    private HomePageWindowAdapterProvider windowAdapterProvider;
    private HomePageContentListAdapterProvider contentListAdapterProvider;
    /**
     * The page being shown. It comes either from the cache or from the latest network response,
     * and it can be null when the response carried no body.
     */
    private HomePageData homePageData;
    /**
     * These three ad configs are refreshed from the SDK audio ad only when that object and
     * homePageData both exist; otherwise they keep their earlier values.
     */
    private SdkAudioAd.MainList mainList;
    private SdkAudioAd.MainBanner mainBanner;
    private SdkAudioAd.PicDic picDic;

    /**
     * Sorts modules by ascending order number: 3 against 5 gives -2, so the module with 3 comes
     * first. When either side is null it returns 1, which puts the first argument after the
     * second.
     */
    private static int compareByOrderNum(final HomePageModel prev, final HomePageModel next ) {
        if( prev != null && next != null ) {
            // Subtracting is enough here as long as order numbers are small; very large values of
            // opposite sign could overflow the int.
            return prev.getOrderNum() - next.getOrderNum();
        }
        return 1;
    }

    /**
     * Maps an adapter view type to a new binder instance, and returns null for any type it does
     * not list. The banner, window and content-list binders are also stored in fields, because the
     * lifecycle and scroll code talks to them directly.
     */
    private ItemBinder createAdapterProvider( int adapterType ) {
        if( adapterType == ModuleAdapter.TYPE_SKELETON ) {
            return new SkeletonAdapter();
        }
        else if( adapterType == ModuleAdapter.TYPE_NO_NETWORK ) {
            return new NoNetworkAdapter(this);
        }
        else if( adapterType == ModuleAdapter.TYPE_SEARCH_BAR ) {
            return new SearchBarAdapter(this);
        }
        else if( adapterType == ModuleAdapter.TYPE_BANNER ) {
            sectionAdapterProvider = new BannerAdapter(this);
            return sectionAdapterProvider;
        }
        else if( adapterType == ModuleAdapter.TYPE_PRIVATE_FM ) {
            return new PrivateFmAdapter(this);
        }
        else if( adapterType == ModuleAdapter.TYPE_CALABASH ) {
            return new HomePageCalabashAdapterProvider(this, null);
        }
        else if( adapterType == ModuleAdapter.TYPE_WINDOW ) {
            windowAdapterProvider = new HomePageWindowAdapterProvider(this);
            return windowAdapterProvider;
        }
        else if( adapterType == ModuleAdapter.TYPE_CONTENT_LIST ) {
            contentListAdapterProvider = new HomePageContentListAdapterProvider(this);
            return contentListAdapterProvider;
        }
        else if( adapterType == ModuleAdapter.TYPE_POLICY_FOOTER ) {
            return new PolicyFooterAdapter(this);
        }
        else if( adapterType == ModuleAdapter.TYPE_GAME_AD ) {
            return new GameAdAdapter(this);
        }
        return null;
    }

    // 整页Adapter工厂
    @NonNull
    private MultiTypeAdapter.ProviderFactory createAdapterFactory() {
        // The adapter calls this lambda lazily, once per view type it needs, so the binder fields
        // stay null until a module of that type is added.
        return type -> createAdapterProvider(type);
    }

    /**
     * Gathers the highlight and floating ad URLs and passes them to the sticky ad view. Any ad
     * source that is missing leaves its URLs as empty strings instead of null.
     */
    private void bindAdView() {
        adView = (AdsorbAdView) findViewById(R.id.ad_view);
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd();
        TuiAAd tuiAAd = AdManager.getInstance(getActivity()).getTuiAd();
        String bottomBarUrl = "";
        String logoUrl = "";
        String clickUrl = "";
        String siteUrl = "";
        // All three highlight URLs come from the direct-customer ad, but only when it carries a
        // main highlight.
        if( directCustomerAd != null && directCustomerAd.getMainHighLight() != null ) {
            DirectCustomerAd.MainHighLight highLight = directCustomerAd.getMainHighLight();
            bottomBarUrl = highLight.getHighLightUrl();
            logoUrl = highLight.getFloatPicUrl();
            clickUrl = highLight.getDirectUrl();
        }
        if( tuiAAd != null ) {
            siteUrl = tuiAAd.getMainFloat();
        }
        adView.setMainHighLight( this, bottomBarUrl, logoUrl, clickUrl, siteUrl );
    }

    /**
     * Creates the module adapter only once; later calls return early. The adapter gets the
     * inflater it needs to build rows and is attached to the list if the list already exists.
     */
    private void initTitleBar() {
        if (moduleAdapter != null) {
            return;
        }
        // The view-type count is passed as TYPE_COUNT - 1, and the factory above provides a binder
        // for each type.
        moduleAdapter = new ModuleAdapter(mActivity, ModuleAdapter.TYPE_COUNT - 1, createAdapterFactory());
        LayoutInflater inflater = resolveInflater();
        moduleAdapter.setInflater(inflater);

        if (listView != null) {
            listView.setAdapter(moduleAdapter);
        }
    }

    /**
     * Prefers the host activity's inflater and falls back to the fragment's own when the fragment
     * is not attached.
     */
    private LayoutInflater resolveInflater() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getLayoutInflater();
        } else {
            return super.getLayoutInflater();
        }
    }

    /**
     * Despite its name, this is the step that gets album lists for ad slots before rendering.
     * Without SDK audio ad config or page data it renders at once. Otherwise it builds one request
     * entry per qualifying window or content-list module, and renders whether the request succeeds
     * or fails.
     */
    private void showLoading() {
        if (AdManager.getInstance(mContext).getSdkAudioAd() != null && homePageData != null) {
            if (!refreshing) {
                // A refresh keeps the list visible, so the full-page loading state is shown only
                // for a normal load.
                onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
            }

            mainList = AdManager.getInstance(mContext).getSdkAudioAd().getMainList();
            mainBanner = AdManager.getInstance(mContext).getSdkAudioAd().getMainBanner();
            picDic = AdManager.getInstance(mContext).getSdkAudioAd().getPicDic();


            List<Map<String, Object>> requestAlbumList = new ArrayList<>();
            if (homePageData.getModules() != null && homePageData.getModules().size() > 0) {
                // The modules are sorted here, before the requests are built, so that request
                // order matches the order renderModules uses when it reads albumLists by
                // albumIndex.
                Collections.sort(homePageData.getModules(), (p, q) -> compareByOrderNum(p, q));
                for (final HomePageModel module : homePageData.getModules()) {
                    // Modules whose item is null or an empty list are skipped both here and in
                    // renderModules, so the two passes count the same modules.
                    if( module.getItem() == null || (module.getItem() instanceof List && ((List<?>)module.getItem()).size() == 0)) { continue; }
                    // A window module adds a request only when the banner config exists, which
                    // matches the condition under which renderModules moves albumIndex forward for
                    // it.
                    if (module.getModuleType() == 23 && mainBanner != null) {
                        Map<String, Object> requestParam = new HashMap<>();
                        // A missing config or a sourceId of -1 leaves categoryId out of the request entirely.
                        if (module.getConfig() != null && module.getConfig().sourceId != -1) {
                            requestParam.put("categoryId", module.getConfig().sourceId);
                        }
                        // Each entry asks for as many albums as the ad slot will show, for example
                        // a show count of 4 gives pageSize 4.
                        requestParam.put("pageSize", mainBanner.getShowCount());
                        requestAlbumList.add(requestParam);
                    }

                    if (module.getModuleType() == 24 && mainList != null) {
                        Map<String, Object> requestParam = new HashMap<>();
                        if (module.getConfig() != null && module.getConfig().sourceId != -1) {
                            requestParam.put("categoryId", module.getConfig().sourceId);
                        }
                        requestParam.put("pageSize", mainList.getShowCount());
                        requestAlbumList.add(requestParam);
                    }
                }
                // All entries go out as one JSON array, one object per module, such as a
                // categoryId and a pageSize of 4.
                String requestJson = new Gson().toJson(requestAlbumList);
                DataRequester.requestAlbums(requestJson, new IDataCallBack<ResponseData<List<AudioAlbumResp>>>() {

                    @Override
                    public void onSuccess(@Nullable ResponseData<List<AudioAlbumResp>> data) {

                        // The album lists are replaced only when the response has at least one
                        // entry. On error or an empty response, the lists from an earlier load
                        // stay and are used again.
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            albumLists.clear();
                            for (AudioAlbumResp audioAlbumResp : data.getData()) {
                                // Each response entry adds one album list, so index i lines up
                                // with the i-th request entry as long as the server keeps request
                                // order.
                                albumLists.add(audioAlbumResp.getAlbums());
                            }
                        }
                        renderModules();
                    }

                    @Override
                    public void onError(int code, String message) {
                        renderModules();
                    }
                });

            } else {
                renderModules();
            }
        } else {
            renderModules();
        }
    }

    /**
     * Rebuilds the whole adapter from homePageData. It publishes title tracking data, picks the
     * login type from the page config, binds the sticky ad, then adds each non-empty module under
     * its view type along with its ad data. It always clears the old modules first, so calling it
     * again replaces the content instead of appending to it.
     */
    private void renderModules() {
        // The loading state is marked done before the UI check, so a detached fragment does not
        // stay in the loading state.
        onPageLoadingCompleted(BaseFragment.LoadState.OK);
        if (!canUpdateUi() || listView == null) {
            return;
        }
        if (moduleAdapter == null) {
            // The adapter may not exist yet if rendering happens before anything else has created
            // it.
            initTitleBar();
        }

        moduleAdapter.clearModules();
        moduleAdapter.setLoadingState(false);

        if (homePageData != null) {
            if (!TextUtils.isEmpty(homePageData.getSiteName())) {
                XmUISdk.getInstance().getTrackCommonExt().put("pageTitle", homePageData.getSiteName());
            }
            if (!TextUtils.isEmpty(homePageData.getAppName())) {
                XmUISdk.getInstance().getTrackCommonExt().put("appTitle", homePageData.getAppName());
            }

            if (homePageData.getHomePageConfigModel() != null) {
                // Login type is chosen in this order: no dock tab gives 1, then account type 0
                // gives 4, otherwise bound gives 3 and unbound gives 2. The last branch also
                // starts either a bind sync or a third-party login, depending on whether the
                // current token is a third-party token.
                if (!homePageData.getHomePageConfigModel().dockTab) {
                    ThirdPartyLoginManager.getInstance().loginType = 1;

                } else if (homePageData.getHomePageConfigModel().accountType == 0) {
                    ThirdPartyLoginManager.getInstance().loginType = 4;

                } else {
                    if (homePageData.getHomePageConfigModel().isBinding) {//绑定
                        ThirdPartyLoginManager.getInstance().loginType = 3;
                    } else {//未绑定
                        ThirdPartyLoginManager.getInstance().loginType = 2;
                    }
                    if (AccessTokenManager.isThirdToken()) {//三方登录
                        ThirdPartyLoginManager.getInstance().syncThirdPartyBind();
                    } else {//非三方登录
                        ThirdPartyLoginManager.getInstance().loginByThirdParty();
                    }
                }
                // The page config is stored globally only when it is present; a page without one
                // leaves the earlier global config in place.
                XmUISdk.setConfigModel(homePageData.getHomePageConfigModel());
            }
        }

        bindAdView();

        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd();
        DirectCustomerAd.ChannelUseName channelUseName = null;
        if (directCustomerAd != null) {
            channelUseName = directCustomerAd.getChannelUseName();
        }

        // 渲染每个模块
        if (homePageData != null && !ListUtils2.isEmpty(homePageData.getModules())) {
            // The modules are sorted again, because this method also runs on paths that never went
            // through showLoading's sort.
            Collections.sort(homePageData.getModules(), (p, q) -> compareByOrderNum(p, q));
            // A window module at position p, counting every window module from 0, gets a native
            // window ad when p % (winAdInterval + 1) == 0. With interval 2, positions 0, 3 and 6
            // get ads until winMainAds runs out.
            int winAdInterval = AdManager.getInstance(mContext).winAdInterval;
            int count = 0;
            int listCount = 0;
            int winCount = 0;
            List<INativeAd> winMainAds = AdManager.getInstance(mContext).winMainAds;

            int byPosCount = 0;
            // 窗口模块与内容列表模块共用的专辑列表下标
            int albumIndex = 0;
            for (final HomePageModel module1 : homePageData.getModules()) {
                if( module1.getItem() == null || (module1.getItem() instanceof List && ((List<?>)module1.getItem()).size() == 0)) { continue; }
                if (module1.getModuleType() == 20) {
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_SEARCH_BAR);
                } else if (module1.getModuleType() == 21) {
                    if (picDic != null) {
                        // Calabash modules receive the picture ad settings but no album list; only
                        // window and content-list modules use fetched albums.
                        module1.setAudioAdData(new HomePageModel.AudioAdData(picDic.getShowIndex(), picDic.getShowCount(), picDic.getEffectTypes(), picDic.getEffectCategoryIds(), null));
                    }
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_CALABASH);
                } else if (module1.getModuleType() == 22) {
                    // A banner module is added only when its item is a non-empty ArrayList; a
                    // non-empty item of any other type gets no row.
                    if (module1.getItem() != null && module1.getItem() instanceof ArrayList && ((ArrayList) module1.getItem()).size() > 0) {
                        moduleAdapter.addModule(module1, ModuleAdapter.TYPE_BANNER);
                    }
                } else if (module1.getModuleType() == 23) { // 模块id=23，窗口模块
                    // count numbers the window modules only when the channel ad is set to show
                    // type 1. With a show index of 2, the second window module gets the channel
                    // ad.
                    if( channelUseName != null && channelUseName.getShowType() == 1 ) {
                        count++;
                    }
                    // count can only be non-zero after channelUseName was found non-null, so the
                    // dereference here depends on that guard above.
                    if (count != 0 && count == channelUseName.getShowIndex() && module1.getConfig() != null) {
                        module1.getConfig().channelAd = channelUseName;
                    }

                    // winCount steps through winMainAds in order, so each native ad goes to at
                    // most one window module.
                    if (byPosCount % (winAdInterval + 1) == 0 && winMainAds != null && winCount < winMainAds.size() && module1.getConfig() != null) {
                        module1.getConfig().winMainAd = winMainAds.get(winCount);
                        winCount++;
                    }
                    byPosCount++;

                    if (mainBanner != null) {
                        HomePageModel.AudioAdData audioAdData = new HomePageModel.AudioAdData(mainBanner.getShowIndex(), mainBanner.getShowCount(), mainBanner.getEffectTypes(), null,
                                (albumLists.size() > 0 && albumLists.size() > albumIndex) ? albumLists.get(albumIndex) : null);
                        module1.setAudioAdData(audioAdData);
                        albumIndex++;
                    }
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_WINDOW);
                } else if (module1.getModuleType() == 24) {  // 模块id=24，内容列表模块
                    // This is the same channel-ad placement as for windows, but it counts
                    // content-list modules and uses show type 2.
                    if( channelUseName != null && channelUseName.getShowType() == 2 ) {
                        listCount++;
                    }
                    if (listCount != 0 && listCount == channelUseName.getShowIndex() && module1.getConfig() != null) {
                        module1.getConfig().channelAd = channelUseName;
                    }
                    if (mainList != null) {
                        HomePageModel.AudioAdData audioAdData = new HomePageModel.AudioAdData(mainList.getShowIndex(), mainList.getShowCount(), mainList.getEffectTypes(), null,
                                (albumLists.size() > 0 && albumLists.size() > albumIndex) ? albumLists.get(albumIndex) : null);
                        module1.setAudioAdData(audioAdData);
                        albumIndex++;
                    }
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_CONTENT_LIST);
                } else if (module1.getModuleType() == 25) {
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_PRIVATE_FM);
                } else if (module1.getModuleType() == 26) {
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_POLICY_FOOTER);
                }else if (module1.getModuleType() == 27) {
                    moduleAdapter.addModule(module1, ModuleAdapter.TYPE_GAME_AD);
                }
            }
        }
        // The adapter is refreshed once after all modules are added, rather than once per module.
        moduleAdapter.notifyDataSetChanged();

        if(listView != null)
        listView.onRefreshComplete(true);
    }

    @Override
    public int getContainerId() {
        return R.id.main_rl_title_bar;
    }

    /**
     * Album lists from the last successful album request, in request order; showLoading fills them
     * and renderModules reads them.
     */
    private final List<List<Album>> albumLists = new ArrayList<>();

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_home_page;
    }

    /**
     * Sets up the list once per view. The footer is hidden and the list cannot take focus. Fling
     * friction is tripled, and pull-to-refresh is wired to a reload that skips the cache.
     */
    @Override
    public void initUi(@Nullable Bundle savedInstanceState) {
        setTitleText("首页");

        listView = (RefreshLoadMoreListView) findViewById(R.id.main_listview);

        listView.getFooterView().setVisibility(View.GONE);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.getRefreshableView().setFocusable(false);
        listView.getRefreshableView().setFocusableInTouchMode(false);
        // Dividers are removed by setting their height to zero pixels.
        listView.getRefreshableView().setDividerHeight(DensityUtil2.dip2px(mContext, 0));

        // Three times the platform scroll friction makes flings stop sooner.
        listView.getRefreshableView().setFriction(ViewConfiguration.getScrollFriction() * 3);
        listView.setOnRefreshLoadMoreListener(new IRefreshLoadMoreListener() {
            @Override
            public void onMore() {
            }

            @Override
            public void onRefresh() {
                refreshing = true;
                loadData();
            }

        });
        // Exposure timing follows scroll state: becoming idle restarts the timers of the window
        // and content-list binders, and starting a touch scroll reports what was seen during the
        // still period before it.
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView view, int scrollState) {
                                             if (adView != null) {
                                                 adView.onScrollStateChanged(scrollState);
                                             }

                                             if (scrollState == SCROLL_STATE_IDLE) {
                                                 if( windowAdapterProvider != null ) {
                                                     windowAdapterProvider.exposureStartMs = System.currentTimeMillis();
                                                 }
                                                 if( contentListAdapterProvider != null ) {
                                                     contentListAdapterProvider.exposureStartMs = System.currentTimeMillis();
                                                 }
                                             } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                                 if( windowAdapterProvider != null ) {
                                                     windowAdapterProvider.reportExposure();
                                                 }
                                                 if( contentListAdapterProvider != null ) {
                                                     contentListAdapterProvider.reportDuration();
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                         }
                                     }
        );

        // Paired with the removal in onDestroyView; without that removal the player manager would
        // keep calling back into a dead view.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
    }

    @Override
    public void loadData() {
        if (!refreshing) {
            onPageLoadingCompleted(BaseFragment.LoadState.LOADING);
        }

        if (!refreshing && DataRequester.getCachedHomePage() != null) {
            homePageData = DataRequester.getCachedHomePage();
            // Rendering waits for the ad manager because showLoading and renderModules read its ad
            // config and ad lists.
            AdManager.getInstance(mContext).runWhenReady(() -> {
                showLoading();
            });
            Map<String, String> param = new HashMap<>();
            // Asks the server to include each module's data in the page response.
            param.put("with_data","true");
            DataRequester.requestHomePage(param, new IDataCallBack<HomePageData>() {
                @Override
                public void onSuccess(@Nullable HomePageData data) {
                    onCachedData(data);
                }

                @Override
                public void onError(int code, String message) {
                }

                public void onCachedData(@Nullable HomePageData data) {
                }
            });

        } else {

            Map<String, String> param = new HashMap<>();
            param.put("with_data","true");
            DataRequester.requestHomePage(param, new IDataCallBack<HomePageData>() {

                @Override
                public void onSuccess(@Nullable HomePageData data) {
                    onHomePageLoaded(data);
                }

                @Override
                public void onError(int code, String message) {
                    // Errors that arrive after the view is gone are dropped, so no state change or
                    // toast happens.
                    if (!canUpdateUi()) {
                        return;
                    }
                    onPageLoadingCompleted(BaseFragment.LoadState.NET_ERROR);

                    // Shows the server's message when there is one, and a generic network-error
                    // string when there is none.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showToast(R.string.main_net_error);
                    } else {
                        ToastUtil2.showToast(message);
                    }
                }

                private void renderAfterLoad() {
                    showLoading();
                }

                // The page is stored before the UI check, so a later render can still use it even
                // if this response arrived while the view was gone.
                public void onHomePageLoaded(@Nullable HomePageData data) {
                    homePageData = data;
                    if (!canUpdateUi()) {
                        return;
                    }

                    AdManager.getInstance(mContext).runWhenReady(() -> {
                        renderAfterLoad();
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        new TraceBuilder().pageExit(37356, "homePage").createTrace();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        new TraceBuilder().pageView(37355, "homePage").createTrace();

        if (sectionAdapterProvider != null) {
            sectionAdapterProvider.resume();
        }
        if( windowAdapterProvider != null ) {
            windowAdapterProvider.markStartTime();
        }
        if( contentListAdapterProvider != null ) {
            contentListAdapterProvider.markStartTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sectionAdapterProvider != null) {
            sectionAdapterProvider.pause();
        }
        if( windowAdapterProvider != null ) {
            windowAdapterProvider.onPause();
        }
        if( contentListAdapterProvider != null ) {
            contentListAdapterProvider.onPause();
        }
    }

    /**
     * Each of the playback-change callbacks redraws every row, so items can show the current
     * playing state. Progress and buffering events are ignored.
     */
    @Override
    public void onPlayPause() {
        if (canUpdateUi() && moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStart() {
        if (canUpdateUi() && moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (canUpdateUi() && moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (canUpdateUi() && moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {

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
    public void onPlayProgress(int i, int i1) {

    }

    /**
     * Returns false, so this listener does not claim to have handled the player error.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Returns the same page name that the trace events use.
     */
    @Override
    public String getPageLogicName() {
        return "homePage";
    }
}
