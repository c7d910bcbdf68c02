/*
 * Shows a splash ad either as a vertical pager of ordered frames or, when the frames are not
 * ready, as one bitmap with an optional hint. On the pager path, bindData sorts the frames and
 * builds a LongAdPagerAdapter whose callback sends clicks and touches to the controller. It also
 * adds a page-change listener that uses the shared isLastPage, isScrolling and firstPagePending
 * flags to decide when a drag on the final page fires a jump click. adState is filled and reported
 * through notifyBound: on the pager path only when the adapter first reports shown, on the bitmap
 * path right away. The static helpers map frames to report show-type codes and gather frame URLs
 * into a LongAdResourceInfo.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IVerticalViewPager;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.callback.ReportBuilderCallback;
import com.ximalaya.ting.android.adsdk.model.longad.HintConfig;
import com.ximalaya.ting.android.adsdk.model.longad.LongAdFrame;
import com.ximalaya.ting.android.adsdk.report.page.PageStayReporter;
import com.ximalaya.ting.android.adsdk.resource.model.LongAdResourceInfo;
import com.ximalaya.ting.android.adsdk.splash.longaditem.LongAdItemCallback;
import com.ximalaya.ting.android.adsdk.splash.longaditem.LongAdPagerAdapter;
import com.ximalaya.ting.android.adsdk.strategy.AdStrategy;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 开屏长图
 */
public final class SplashLongAdPresenter extends SplashComponent {

    /**
     * Set in onPageSelected when the selected index is the final frame; onPageScrolled reads it
     * together with isScrolling.
     */
    public boolean isLastPage = false;
    /**
     * True only while the pager reports scroll state 1, which is dragging.
     */
    public boolean isScrolling = false;
    /**
     * Cleared the first time a drag on the last page reports zero pixel offset; the shown code
     * never sets it back to true.
     */
    public boolean firstPagePending = true;
    /**
     * The same object is returned from every bindData call; status holds a show-type code and
     * position a frame index.
     */
    public AdPlaybackState adState = new AdPlaybackState();

    public SplashLongAdPresenter(@NonNull SplashAdController controller) {
        super(controller);
    }

    @Override
    public final SplashViewHolder createHolder(View v) {
        return new LongAdViewHolder(v);
    }

    @Override
    public final View createView(ViewGroup parent) {
        Context context = parent.getContext();
        return LayoutInflaterHelper.wrap(LayoutInflater.from(context))
                .inflate(ResourceUtil.getLayoutId(AdSdk.AdSdkInstance.getInstance().context, "xm_ad_host_splash_long_ad_layout"), parent, false);
    }

    @Override
    public final AdPlaybackState bindData(SplashViewHolder vh, final AdModel adModel, final AdLoadData loadData) {
        final LongAdViewHolder holder = (LongAdViewHolder) vh;
        // The pager path needs both longAdReady and a non-null manager context. Otherwise the
        // bitmap path runs, and with no bitmap either nothing is bound.
        if (loadData.longAdReady && SplashAdManager.getContext() != null) {
            if (adModel != null && !DisplayUtil.isEmpty(adModel.longAdFrames)) {
                // Sorts ascending by order, so orders 3, 1, 2 become 1, 2, 3 and pager index
                // follows order; any comparison involving a null frame returns 0.
                Collections.sort(adModel.longAdFrames, new Comparator<LongAdFrame>() {
                    @Override
                    public int compare(LongAdFrame o1, LongAdFrame o2) {
                        if (null != o1 && null != o2) {
                            return o1.order - o2.order;
                        }
                        return 0;
                    }
                });
            }
            // Starts by keeping one neighbour page alive; onPageScrolled widens this to every
            // frame after the first real scroll.
            holder.viewPager.setOffscreenPageLimit(1);
            LongAdPagerAdapter adapter = new LongAdPagerAdapter(SplashAdManager.getContext(), adModel, new LongAdItemCallback() {
                // Makes onShown call notifyBound only once, even if the adapter reports shown
                // again.
                private boolean handled = false;

                @Override
                public void onItemClick(final int index, AdDownUpPositionModel positionModel) {
                    // index is the tapped frame's position, and the report gets that frame's show
                    // type plus the index as bootUpOrder.
                    controller.handleClick(positionModel, false, new ReportBuilderCallback() {
                        @Override
                        public void onBuild(SDKAdReportModel.Builder builder) {
                            builder.showType(getShowType(adModel, index));
                            builder.bootUpOrder(index);
                        }
                    });
                }

                @Override
                public void onCurrentItemClick() {
                    // With no position model, the report reads the pager's current item when the
                    // builder runs, not when the click happens.
                    controller.handleClick(null, true, new ReportBuilderCallback() {
                        @Override
                        public void onBuild(SDKAdReportModel.Builder builder) {
                            builder.showType(getShowType(adModel, holder.viewPager.getCurrentItem()));
                            builder.bootUpOrder(holder.viewPager.getCurrentItem());
                        }
                    });
                }

                @Override
                public void onUserTouch() {
                    controller.onUserInteraction();
                }

                @Override
                public void onShown() {
                    if (!handled) {
                        handled = true;
                        notifyBound(adModel, adState);
                    }
                }

                @Override
                public Drawable getDrawable(String imgUrl) {
                    // Images come only from the preloaded cache; a cache miss or a missing cache
                    // gives null.
                    if (null != loadData.drawableCache) {
                        return loadData.drawableCache.get(imgUrl);
                    }
                    return null;
                }
            });
            holder.viewPager.setAdapter(adapter);

            holder.viewPager.addOnPageChangeListenerDelegate(new IViewPager.OnPageChangeListener() {
                private boolean hasScrolled = false;

                @Override
                public void onPageScrolled(final int index, float positionOffset, int positionOffsetPixels) {
                    // Offsets of 0.1 or less are ignored. The first larger one counts as user
                    // interaction and raises the offscreen limit to the frame count, so 4 frames
                    // give a limit of 4.
                    if (!hasScrolled && positionOffset > 0.1f) {
                        hasScrolled = true;
                        controller.onUserInteraction();
                        holder.viewPager.setOffscreenPageLimit(adModel.longAdFrames.size());
                    }
                    // Each such scroll marks the controller not idle and disables the first-page
                    // trigger until onPageScrollStateChanged settles on item 0.
                    if (positionOffset > 0.1f) {
                        controller.setScrollIdle(false);
                        controller.setFirstPageTriggerEnabled(false);
                    }
                    // Fires during a drag while resting on the last page with a zero pixel offset,
                    // which happens when pulling past the final frame; index is the page the
                    // scroll callback reports.
                    if (isLastPage && isScrolling && positionOffsetPixels == 0 && firstPagePending) {
                        firstPagePending = false;
                        // The flag is cleared before this check, so when the strategy disallows
                        // the jump the click is not retried either.
                        if (AdStrategy.isSlideToJumpEnabled(adModel)) {
                            controller.handleClick(null, true, new ReportBuilderCallback() {
                                @Override
                                public void onBuild(SDKAdReportModel.Builder builder) {
                                    builder.showType(getShowType(adModel, index));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 1: dragging, 0: idle
                    isScrolling = (state == 1);
                    // Only the idle state (0) resets scroll idleness, and the first-page trigger
                    // comes back only if the pager settled on item 0.
                    if (state == 0) {
                        controller.setScrollIdle(true);
                        if (holder.viewPager.getCurrentItem() == 0) {
                            // 如果有停留在第一页的操作，则重新开启第一页的触发
                            controller.setFirstPageTriggerEnabled(true);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // With 3 frames, position 2 sets isLastPage; the size check keeps the stay
                    // report from using a position beyond the list.
                    isLastPage = (position == adModel.longAdFrames.size() - 1);
                    if (adModel.longAdFrames.size() > position) {
                        PageStayReporter.getInstance().onPageShow(adModel, position);
                    }
                }
            });
            holder.viewPager.setVisibility(View.VISIBLE);
            // These values go on the same adState that onShown passes to notifyBound. The status
            // comes from frame 0 of the sorted list.
            adState.status = getShowTypeOf(adModel.longAdFrames.get(0));
            adState.position = 0;
            adState.completed = true;
        } else if (loadData.bitmap != null) {
            // Bitmap fallback; status 3 sets it apart from the pager codes 0 and 2.
            showImage(loadData.bitmap, adModel, holder.imageView);
            adState.status = 3;
            // The hint overlay is built only when hintMode is zero or negative.
            if (adModel.hintMode <= 0) {
                // 初始化adContainer
                if (holder.adContainer == null) {
                    // A ViewStub can be inflated only once, so later binds reuse the container
                    // that is stored here.
                    holder.adContainer = (ViewGroup) holder.hintStub.inflate();
                }
                holder.hintView = holder.adContainer.findViewById(ResourceUtil.getId(AdSdk.AdSdkInstance.getInstance().context, "host_ad_img_hint"));

                // 开屏长图提示语距离底部的距离调整
                HintConfig imgHint = adModel.hintConfig;
                if (imgHint != null) {
                    int margin = imgHint.margin;
                    if (margin > 0) {
                        // The same dp margin goes on top and bottom; a margin of 20 becomes dp2px
                        // of 20 on each side, and a non-positive margin leaves padding as it was.
                        holder.adContainer.setPadding(0, DisplayUtil.dp2px(AdSdk.AdSdkInstance.getInstance().context, margin), 0, DisplayUtil.dp2px(AdSdk.AdSdkInstance.getInstance().context, margin));
                    }
                    ViewGroup.LayoutParams params = holder.adContainer.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) params).bottomMargin -= margin;
                        holder.adContainer.setLayoutParams(params);
                    }
                }
                // A hint tap triggers a controller click with no position model and no report
                // builder.
                SplashHintHelper.bindHint(holder.adContainer, holder.hintView, adModel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.handleClick(null, true, null);
                    }
                }, adModel.hintText);
            }
            // Unlike the pager path, which waits for the adapter's onShown, the bitmap path
            // reports right away.
            notifyBound(splashAd, adState);
        }
        return adState;
    }

    /**
     * 展示长广告的holder
     */
    public static final class LongAdViewHolder extends SplashViewHolder {

        public ImageView imageView;
        public IVerticalViewPager viewPager;
        public ViewStub hintStub;
        public ViewGroup adContainer;
        public TextView hintView;

        public LongAdViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "host_ad_img"));
            viewPager = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "xm_ad_host_vertical_viewpager"));
            hintStub = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "host_ad_img_hint_stub"));
        }
    }

    /**
     * A position at or beyond the list size gives 0; with 3 frames, position 5 gives 0.
     */
    public static int getShowType(AdModel adModel, int position) {
        int showType = 0;
        if (adModel.longAdFrames.size() > position) {
            LongAdFrame frame = adModel.longAdFrames.get(position);
            showType = getShowTypeOf(frame);
        }
        return showType;
    }

    private static int getShowTypeOf(LongAdFrame frame) {
        if (null != frame) {
            // Frame types 0 and 1 map to 2; any other type, and a null frame, map to 0.
            return (frame.type == 0 || frame.type == 1) ? 2 : 0;
        }
        return 0;
    }

    public static LongAdResourceInfo buildReportInfo(AdModel adModel) {
        // Only a non-null model with showStyle 29 produces info; all others give null.
        if (null == adModel || adModel.showStyle != 29) {
            return null;
        }
        LongAdResourceInfo info = new LongAdResourceInfo();
        info.adId = adModel.getAdid();
        info.positionId = adModel.positionId;
        info.responseId = adModel.responseId;
        List<LongAdFrame> frames = adModel.longAdFrames;
        // With a null or empty frame list, urls and extraUrls stay unset. Otherwise null frames
        // are skipped and duplicates are kept: a frame with url A, urls B and C, and extraUrl D
        // adds A, B, C to requested and D to clicked.
        if (!DisplayUtil.isEmpty(frames)) {
            List<String> requested = new ArrayList<>();
            List<String> clicked = new ArrayList<>();
            for (LongAdFrame it : frames) {
                if (null == it) {
                    continue;
                }
                if (!TextUtils.isEmpty(it.url)) {
                    requested.add(it.url);
                }
                if (!DisplayUtil.isEmpty(it.urls)) {
                    requested.addAll(it.urls);
                }
                if (!TextUtils.isEmpty(it.extraUrl)) {
                    clicked.add(it.extraUrl);
                }
            }
            info.urls = requested;
            info.extraUrls = clicked;
        }
        return info;
    }
}
