/*
 * Shows an album's rich introduction by serializing its RichAlbum fields to JSON and injecting
 * them into a local HTML template shown in a LocalTemplateWebView. Link clicks in that page go
 * through UrlClickHandler to handleUrl, which treats "webnotify" URLs as commands for scrolling
 * and for stopping the enclosing pager from taking touches. The Album arrives through
 * newInstance's Bundle, is read in initUi and is rendered in loadData. Later lifecycle callbacks
 * resume, pause and finally destroy the web view and register the scroll-to-top listener.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AlbumTempleteModel;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.callback.ViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AssetUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.AlbumScrollView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview.LocalTemplateWebView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview.RichWebView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RichAlbum;
import com.ximalaya.ting.android.opensdk.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 专辑详情
 */
public class WholeAlbumIntroFragment extends BaseFragment2 {
    private long albumId;
    private Album album;
    private LocalTemplateWebView webView;
    private AlbumScrollView scrollView;
    /**
     * A target offset in dp, taken from a scrollTo command; 0 means no position has been received
     * yet.
     */
    private int scrollY;
    /**
     * Set when scrollToTrackingCamp arrives before any offset is known; the next scrollTo then
     * scrolls immediately.
     */
    private boolean pendingScroll;

    /**
     * Registered with the page host only between onResume and onPause.
     */
    private ViewActionListener scrollToTopListener = new ViewActionListener() {
        @Override
        public void onViewAction(View view) {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    };
    private ViewGroup scrollContainer = null;
    /**
     * Ensures the ancestor search runs at most once, even when it finds nothing.
     */
    private boolean parentSearched = false;

    private void renderRichAlbum(RichAlbum richAlbum) {
        if (richAlbum != null && webView != null) {
            AlbumTempleteModel model = new AlbumTempleteModel();
            // Null text fields become empty strings, and serializeNulls keeps any remaining null,
            // such as the outline, as an explicit JSON key.
            model.setIntroRich(richAlbum.getRichIntro() == null ? "" : richAlbum.getRichIntro());
            model.setPersonalDescription(richAlbum.getPersonalDescription() == null ? "" : richAlbum.getPersonalDescription());
            model.setOutline(richAlbum.getOutline());
            model.useDefaultSupportService(getResourcesSafe(), album);
            model.setBuyNotes(richAlbum.getBuyNotes() != null ? richAlbum.getBuyNotes() : "");
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            Gson gson = builder.create();
            String data = gson.toJson(model);
            String htmlStr = AssetUtil.readAsset(mContext, "albumTemplate/index.html");
            // The template declares "var data"; every occurrence becomes "var data =
            // {...json...}", so the page script starts with the album data. Without the marker the
            // template is loaded unchanged.
            if (htmlStr.contains("var data")) {
                htmlStr = htmlStr.replace("var data", "var data = " + data);
            }

            webView.setData(htmlStr);
            webView.setVisibility(View.VISIBLE);
        }
    }

    public static WholeAlbumIntroFragment newInstance(long albumId,Album album) {
        WholeAlbumIntroFragment fragment = new WholeAlbumIntroFragment();
        //将参数写入Bundle中， 供后面调用
        Bundle bundle = new Bundle();
        // These keys must match those read in loadArguments.
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putParcelable("sdk_key_bundle_album", album);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments(){
        Bundle arguments = getArguments();
        if(arguments != null){
            albumId = arguments.getLong("sdk_key_bundle_album_id");
            album = arguments.getParcelable("sdk_key_bundle_album");
        }
    }

    /**
     * Renders only when the web view exists and the album carries a RichAlbum; otherwise the page
     * shows the no-content state.
     */
    private void initTitleBar() {
        if (webView != null) {
            if( album != null && album.getRichAlbum() != null ){
                renderRichAlbum(album.getRichAlbum());
                onPageLoadingCompleted(LoadState.OK);
                return;
            }
        }
        onPageLoadingCompleted(LoadState.NO_CONTENT);
    }

    /**
     * Called from onResume to resume the web view, which onStop pauses.
     */
    private void showLoading() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 禁用父容器的滚动事件
     */
    private void lockParentScroll(){
        // Walks up the ancestors to the first ViewPager or SlideView and caches it. Disallowing
        // interception lets the web page handle drags that the pager would otherwise take; onStop
        // releases the lock.
        if (scrollContainer == null) {
            if (!parentSearched) {
                View parent = null;
                if (mContainerView.getParent() instanceof View) {
                    parent = (View)mContainerView.getParent();
                }

                while (parent != null) {
                    if (parent instanceof ViewPager) {
                        scrollContainer = (ViewGroup) parent;
                        break;
                    } else if (parent instanceof SlideView) {
                        scrollContainer = (ViewGroup) parent;
                        break;
                    } else if (parent.getParent() instanceof View) {
                        parent = (View) parent.getParent();
                    } else {
                        parent = null;
                    }
                }

                if (scrollContainer != null) {
                    scrollContainer.requestDisallowInterceptTouchEvent(true);
                }
                parentSearched = true;
            }
        } else {
            scrollContainer.requestDisallowInterceptTouchEvent(true);
        }
    }

    public static class UrlClickHandler implements RichWebView.URLClickListener {
        /**
         * A weak reference, so the web view's listener does not keep a detached fragment alive.
         */
        public WeakReference<WholeAlbumIntroFragment> fragmentRef;

        public UrlClickHandler(WholeAlbumIntroFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean urlClick(String urlString) {
            // Returns true in every branch, including when the fragment has already been
            // collected.
            if (fragmentRef == null){
                return true;
            }
            WholeAlbumIntroFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.handleUrl(urlString);
            }
            return true;
        }
    }

    /**
     * 处理网页中的链接点击
     */
    public boolean handleUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        String url = uri.getScheme()==null?null: uri.getScheme().trim();
        String action = uri.getHost()==null?null:uri.getHost().trim();
        // Only the "webnotify" scheme is handled; any other link shows a toast and is consumed.
        if (TextUtils.isEmpty(url) || !"webnotify".equals(url)) {
            ToastUtil2.show("功能暂未开放，敬请期待");
            return true;
        }

        if ("scrollTo".equals(action)){
            try {
                String param = uri.getQueryParameter("param");
                if (!TextUtils.isEmpty(param)) {
                    JSONObject paramJson = new JSONObject(param);
                    // A missing "y" gives NaN from optDouble, which casts to 0 and so counts as
                    // "no position". Example: {"y":120.7} stores 120, and the value is converted
                    // to pixels when scrolling.
                    scrollY = (int) paramJson.optDouble("y");
                    if (pendingScroll) {
                        scrollView.scrollTo(0, DensityUtil2.dpToPx(getContext(), scrollY));
                        pendingScroll = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("scrollToTrackingCamp".equals(action)) {
            // The two commands can arrive in either order: if no offset is known yet, the scroll
            // is deferred to the next scrollTo.
            if (scrollY == 0) {
                pendingScroll = true;
            } else {
                scrollView.scrollTo(0, DensityUtil2.dpToPx(getContext(), scrollY));
            }
        } else if ("click_follow".equals(action)) {

        } else if ("lock_scroll".equals(action)) {
            lockParentScroll();
        } else if ("unlock_scroll".equals(action)) {
            unlockScroll();
        }
        return true;
    }

    private void unlockScroll(){
    }

// ------------------生命周期------------------------------

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_whole_album_intro;
    }

    @Override
    public String getPageLogicName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        loadArguments();
        webView = (LocalTemplateWebView) findViewById(R.id.main_wv_rich_content);
        if (webView == null) {
            return;
        }
        UrlClickHandler clickHandler = new UrlClickHandler(this);
        scrollView = (AlbumScrollView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        webView.setURLClickListener(clickHandler);
        webView.enableSelectCopy();
    }

    @Override
    public void loadData() {
        onPageLoadingCompleted(LoadState.LOADING);
        // Rendering happens only while canUpdateUi allows it; otherwise the page stays in the
        // loading state.
        if (canUpdateUi()) {
            initTitleBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        try {
            // An exception during the base class's view creation is logged, and a null view is
            // returned instead of crashing.
            root = super.onCreateView(inflater, container, savedInstanceState);
        } catch (Exception e) {
            Logger.e(e);
        }
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (webView != null) {
            // The web view is removed from its parent before destroy and the field is nulled, so
            // later calls that check webView skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageHost() != null) {
            getPageHost().removeScrollToTopListener(scrollToTopListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        if (getPageHost() != null) {
            getPageHost().addScrollToTopListener(scrollToTopListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onPause();
        }
        if (scrollContainer != null) {
            // Releases the touch lock taken by lockParentScroll so the pager can scroll again
            // after the page stops.
            scrollContainer.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the fragment's visibility on to the page host whenever the hint changes.
        if (getPageHost() != null) {
            getPageHost().setChildVisibleHint(isVisibleToUser);
        }
    }
}
