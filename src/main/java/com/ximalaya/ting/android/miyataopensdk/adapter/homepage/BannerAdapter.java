/*
 * Binds the home-page focus banner row. createView inflates a container and adds a
 * HomePageFocusBannerView as its first child, and createHolder wraps that child and keeps a weak
 * reference to it. bindBanner gives the banner a copy of the model's banner items, with a
 * direct-customer ad slotted in when one is configured. regainSwap and omitSwap start and stop
 * auto-swapping on the banner held by that reference, so they reach only the holder created last.
 * Taps on a slide come back through onBannerClick, which chooses an album, a track, a scheme or a
 * web page from the item's content type and redirect URL.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageBannerItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.view.HomePageFocusBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerAdapter implements ItemBinder {
    private final BaseFragment2 fragment;
    private final Context context;
    /**
     * Replaced in createHolder by each new holder; the referent can be garbage-collected, after
     * which get() returns null and both swap methods do nothing.
     */
    private WeakReference<HomePageFocusBannerView> bannerViewRef;

    public BannerAdapter(BaseFragment2 fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
    }

    /**
     * Restarts auto-swap only while the banner still exists and is VISIBLE, so a hidden or gone
     * banner stays stopped.
     */
    public void regainSwap() {
        if (bannerViewRef != null && bannerViewRef.get() != null && bannerViewRef.get().getVisibility() == View.VISIBLE) {
            WeakReference<HomePageFocusBannerView> bannerViewRef1 = bannerViewRef;
            bannerViewRef1.get().startAutoSwapFocusImage();
        }
    }

    /**
     * Stops auto-swap whatever the visibility; does nothing before any holder exists or after the
     * view has been collected.
     */
    public void omitSwap() {
        if (bannerViewRef != null && bannerViewRef.get() != null) {
            bannerViewRef.get().stopAutoSwapFocusImage();
        }
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        // The cast needs a holder made by createViewHolder of this binder; any other holder type
        // throws ClassCastException.
        bindBanner((BannerViewHolder) viewHolder, itemData, view, position);
    }

    /**
     * Each early return leaves the banner untouched, so a hidden row or one without config or
     * items keeps the data it last showed.
     */
    public void bindBanner(BannerViewHolder holder, ItemData<HomePageModel> itemData, View view, int position) {
        if (holder == null || itemData == null || itemData.getData() == null) {
            return;
        }
        if (itemData.hidden) {
            return;
        }
        HomePageSubItemConfig config = itemData.getData().getConfig();
        List<HomePageBannerItem> item = (List<HomePageBannerItem>) itemData.getData().getItem();
        if (config == null || ListUtils2.isEmpty(item)) {
            return;
        }
        // The copy takes the ad insertion below; adding to the model's own list would put one more
        // ad slide into it on every rebind.
        item = new ArrayList<>(item);
        // The click handler is replaced on each bind and routes every slide tap to onBannerClick.
        holder.bannerView.setOnItemClick(item2 -> this.onBannerClick(item2));

        // Insert the direct-customer ad at its configured 1-based frame, or append it when the frame is past the end
        DirectCustomerAd directCustomerAd = AdManager.getInstance(context).getDirectCustomerAd();
        if (directCustomerAd != null && directCustomerAd.getMainBanner() != null) {
            DirectCustomerAd.MainBanner mainBanner = directCustomerAd.getMainBanner();
            // A frame of 0 or an empty picture means no ad slide is added.
            if (mainBanner.getFrame() != 0 && !TextUtils.isEmpty(mainBanner.getPicture())) {
                HomePageBannerItem homePageBannerItem = new HomePageBannerItem();
                homePageBannerItem.bannerUrl = mainBanner.getPicture();
                homePageBannerItem.redirectUrl = mainBanner.getUrl();
                // Content type 11 is neither 2 nor 3, so a tap on the ad slide takes the redirect
                // URL branch of onBannerClick.
                homePageBannerItem.contentType = 11;
                homePageBannerItem.isAd = true;
                // Example with 3 items: frame 5 is past the end and goes to index 3, the last
                // slide; frame 2 goes to index 1, the second slide.
                if (mainBanner.getFrame() > item.size()) {
                    item.add(item.size(), homePageBannerItem);
                } else {
                    item.add(mainBanner.getFrame() - 1, homePageBannerItem);
                }
            }
        }

        // A displayStyle of 1 turns the 3D style on; any other value, 0 included, turns it off.
        holder.bannerView.setIs3D(config.displayStyle == 1);
        holder.bannerView.setData(item);
    }

    /**
     * Checks run in order: type 2 opens the album, type 3 plays the track, and only after that
     * does a non-empty redirect URL count. A URL holding open_ui_sdk_scheme passes the text after
     * open_ui_sdk_scheme= to JumpUtil.openScheme. A URL starting with // is given an http: prefix
     * before it opens in NativeHybridFragment.
     */
    private void onBannerClick(HomePageBannerItem item) {
        if (item.contentType == 2) {
            AlbumBottomBarHelper.openAlbum(item.contentId);
        } else if (item.contentType == 3) {
            PlayerTrackUtil.playTrack(context, item.contentId, true);
        } else if (!TextUtils.isEmpty(item.redirectUrl)) {
            if (item.redirectUrl.contains("open_ui_sdk_scheme")) {
                JumpUtil.openScheme(context, item.redirectUrl.split("open_ui_sdk_scheme=")[1]);
            } else {
                if (item.redirectUrl.startsWith("//")) {
                    String url = "http:" + item.redirectUrl;
                    fragment.startFragment(NativeHybridFragment.newInstance(url));
                } else {
                    fragment.startFragment(NativeHybridFragment.newInstance(item.redirectUrl));
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        // The layout root is cast to RelativeLayout below, and the banner added to it becomes
        // child 0, which BannerViewHolder reads.
        View view = inflater.inflate(R.layout.main_layout_home_page_banner, parent, false);
        RelativeLayout bannerLayout = new HomePageFocusBannerView(context);
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout bannerContainer = (RelativeLayout) view;
        bannerContainer.addView(bannerLayout);
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public BannerViewHolder createHolder(View view) {
        BannerViewHolder viewHolder = new BannerViewHolder(view, context);
        // With several banner holders, only the newest one is reached by regainSwap and omitSwap.
        bannerViewRef = new WeakReference<>(viewHolder.bannerView);
        return viewHolder;
    }

    public static class BannerViewHolder extends ViewHolder {
        public View itemView;
        public HomePageFocusBannerView bannerView;

        /**
         * The first child of itemView must be the HomePageFocusBannerView that createView added,
         * or the cast fails.
         */
        private BannerViewHolder(View itemView, Context context) {
            this.itemView = itemView;
            ViewGroup viewGroup = (ViewGroup) itemView;
            bannerView = (HomePageFocusBannerView) viewGroup.getChildAt(0);
        }
    }
}
