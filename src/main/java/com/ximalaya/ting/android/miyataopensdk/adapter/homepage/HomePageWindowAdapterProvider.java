/*
 * Builds a home-page module made of a header and a grid of album cards. The header holds a title,
 * subtitle, icon, an optional channel ad image and an optional native feed ad. bindData builds the
 * list to show: when the module's audio ad data matches its content type, ad albums are spliced in
 * every showIndex source items, with album ids de-duplicated. The list is then capped at rows ×
 * per-row count, the cells are sized from the screen width, and the result goes to the inner
 * WindowItemAdapter, which binds each card. bindData sets rowCount, itemWidth, itemHeight and
 * displayItems; the inner adapter and reportExposure read them, and markStartTime sets the start
 * time that reportExposure measures from.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multi.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multi.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageWindowItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ContextProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 橱窗模块ui适配器
 */
public class HomePageWindowAdapterProvider extends EmptyPlayerStatusListener implements
        ItemBinder<HolderAdapter.ViewHolder, HomePageModel> {
    /**
     * Comes from the fragment's activity, or from ContextProvider when there is no fragment or it
     * has no activity, so the dp conversions below always have a context.
     */
    private Context context;
    /**
     * Pixel sizes are converted from dp once here. The inner adapter uses bigGap, midGap, rowGap,
     * iconGap and tinyGap only to enlarge the tag, mask, play icon and play-count spacing when the
     * grid has two columns or fewer. midGap and sideGap are also subtracted when itemHeight is
     * computed.
     */
    private final int bigGap;
    private final int midGap;
    private final int sideGap;
    private final int rowGap;
    private final int iconGap;
    private final int tinyGap;
    /**
     * The number of grid columns, recomputed in bindData and clamped to 1..3; it also drives the
     * per-column padding in the inner adapter.
     */
    private int rowCount = 3;
    /**
     * Padding applied only to the outer edge of the first and last column, so the grid lines up
     * with the page margins.
     */
    private final int edgePadding;
    /**
     * Captured once at construction; itemHeight is derived from this value, while itemWidth
     * re-reads the screen width on every bind.
     */
    private final int screenWidth;
    private int itemWidth;
    /**
     * Despite the name, this value is used as the width of the content area and as the side of the
     * square cover. For example, with a screen 1080 px wide, 3 columns and midGap at 72 px, it is
     * 360 − 72 = 288.
     */
    private int itemHeight;
    private final BaseFragment2 fragment;
    /**
     * The list from the latest bind, which reportExposure walks when recording browse time.
     */
    private List<HomePageWindowItem> displayItems;
    /**
     * Set by markStartTime; reportExposure measures the elapsed browse time from here.
     */
    public long lastExposureTime;

    public HomePageWindowAdapterProvider(BaseFragment2 fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            context = fragment.getActivity();
        }
        // Covers both a null fragment and a fragment that is not attached to an activity.
        if (context == null) {
            context = ContextProvider.getContext();
        }
        edgePadding = DensityUtil2.dp2px(context, 17.0F);
        screenWidth = DensityUtil2.getScreenWidth(context);
        bigGap = DensityUtil2.dp2px(context, 46.0F);
        midGap = DensityUtil2.dp2px(context, 24.0F);
        sideGap = DensityUtil2.dp2px(context, 27.0F);
        rowGap = DensityUtil2.dp2px(context, 42.0F);
        iconGap = DensityUtil2.dp2px(context, 35.0F);
        tinyGap = DensityUtil2.dp2px(context, 5.0F);
    }

    /**
     * Rebuilds the visible list and the header on every bind. The holder passed in must be a
     * HeaderHolder made by createViewHolder, because it is cast without a check.
     */
    @Override
    public void bindData(HolderAdapter.ViewHolder viewHolder, ItemData<HomePageModel> itemData, View view, int i) {
        // Returning early leaves whatever the recycled views showed last time.
        if (viewHolder == null || itemData == null || itemData.getObject() == null) {
            return;
        }
        HomePageSubItemConfig homePageSubItemConfig = itemData.getObject().getConfig();
        // The model's generic item is treated as the list of window entries for this module.
        List<HomePageWindowItem> windowList = (List<HomePageWindowItem>) itemData.getObject().getItem();
        // With no config or no entries, neither displayItems nor any view is updated.
        if (homePageSubItemConfig == null || ListUtils2.isEmpty(windowList)) {
            return;
        }
        List<HomePageWindowItem> windowItemList = new ArrayList<>();
        List<Album> exAlbums = new ArrayList<>();
        int exShowIndex = 0;
        int exShowCount = 0;
        // Ad albums are used only when effectTypes contains 1 for content type 3, or contains 2
        // for content type 10; && binds tighter than ||, so each content type is paired with its
        // own effect type.
        if (itemData.getObject().getAudioAdData() != null
                && itemData.getObject().getAudioAdData().exAlbums != null
                && itemData.getObject().getAudioAdData().effectTypes != null
                && itemData.getObject().getAudioAdData().effectTypes.size() > 0
                && (homePageSubItemConfig.contentType == 3
                && itemData.getObject().getAudioAdData().effectTypes.contains(1)
                || homePageSubItemConfig.contentType == 10
                && itemData.getObject().getAudioAdData().effectTypes.contains(2))) {
            exAlbums.addAll(itemData.getObject().getAudioAdData().exAlbums);
            exShowIndex = itemData.getObject().getAudioAdData().showIndex;
            exShowCount = itemData.getObject().getAudioAdData().showCount;
        }

        // Ad insertion path. The final list combines de-duplicated window entries with ad albums
        // placed at a fixed interval.
        if (exAlbums.size() > 0) {
            // 有插卡ad
            Map<Long, Integer> positionMap = new HashMap<>();
            // positionMap maps each album id to its index in windowItemList. It lets a later
            // duplicate or an ad that is already present be found without a search.
            for (int index = 0; index < windowList.size(); index++) {
                // 去重
                if (!positionMap.containsKey(windowList.get(index).albumId)) {
                    windowItemList.add(windowList.get(index));
                    positionMap.put(windowList.get(index).albumId, windowItemList.size() - 1);
                }
                // This branch counts source entries, not output entries. For example, with
                // showIndex 2, source A,B,C,D and ads X,Y, the result is A,B,X,C,D,Y. A showIndex
                // of 0 disables insertion, which avoids a modulo by zero.
                if (itemData.getObject().getAudioAdData().showIndex != 0
                        && (index + 1) % itemData.getObject().getAudioAdData().showIndex == 0 && exAlbums.size() > 0) {
                    // If the ad album is already in the list, the existing card is flagged as an
                    // ad instead of adding a second copy.
                    if (!positionMap.containsKey(exAlbums.get(0).getId())) {
                        exAlbums.get(0).setExtension(true);
                        windowItemList.add(HomePageWindowItem.toItem(exAlbums.get(0)));
                        positionMap.put(exAlbums.get(0).getId(), windowItemList.size() - 1);
                    } else {
                        // 原有橱窗列表位置更新为广告
                        HomePageWindowItem exItem = windowItemList.get(positionMap.get(exAlbums.get(0).getId()));
                        exItem.isExtension = true;
                    }
                    // Each ad album is used at most once, in order. Once they run out, the
                    // exAlbums.size() check stops any further insertion.
                    exAlbums.remove(0);
                }
            }
            // The cap is applied after insertion, so ads take up slots in the rows × per-row
            // limit, and any entries pushed past the limit are dropped.
            windowItemList = windowItemList.subList(0, Math.min(homePageSubItemConfig.displayRowNum * homePageSubItemConfig.perRowDisplayNum,
                    windowItemList.size()));
        } else {

            // Without ads the source is copied as-is, with no de-duplication, up to rows × per-row
            // entries.
            windowItemList.addAll(windowList.subList(0, Math.min(homePageSubItemConfig.displayRowNum * homePageSubItemConfig.perRowDisplayNum,
                    windowList.size())));
        }
        // Shares the bound list with reportExposure, so exposure covers exactly what this bind
        // displays.
        displayItems = windowItemList;
        String title = homePageSubItemConfig.title;
        String subTitle = homePageSubItemConfig.subTitle;
        String titleIcon = homePageSubItemConfig.titleIcon;
        HeaderHolder holder = (HeaderHolder) viewHolder;
        // For example, a per-row count of 4 becomes 3, a count of 0 or less falls back to 3, and 2
        // stays 2.
        rowCount = homePageSubItemConfig.perRowDisplayNum > 0 ? Math.min(homePageSubItemConfig.perRowDisplayNum, 3) : 3;
        // Each cell takes an equal share of the full screen width. For example, 1080 px over 3
        // columns gives 360 px per cell.
        itemWidth = DensityUtil2.getScreenWidth(context) / rowCount;
        // Two-column cards subtract the larger sideGap, so their covers leave more room inside the
        // cell than a plain half-width would.
        itemHeight = screenWidth / rowCount - (rowCount == 2 ? sideGap : midGap);
        // With nested scrolling off, the inner grid does not take part in the page's scrolling;
        // the enclosing list does the scrolling.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // A new layout manager is created on every bind so the span count follows a changed
        // rowCount.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, rowCount));
        // The adapter is created once per holder. Later binds only swap its list, so the title
        // captured by the first adapter stays in its click traces.
        if (holder.recyclerView.getAdapter() == null) {
            holder.recyclerView.setAdapter(new WindowItemAdapter(windowItemList, title, context));
        } else {
            ((WindowItemAdapter) holder.recyclerView.getAdapter()).updateItems(windowItemList);
        }
        // Each header view's visibility is set in both branches because holders are recycled, and
        // an earlier module's state would otherwise remain.
        if (TextUtils.isEmpty(titleIcon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(context).displayImage(holder.icon, titleIcon, -1);
        }
        if (TextUtils.isEmpty(subTitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(subTitle);
        }
        if (TextUtils.isEmpty(title)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
        // 频道广告
        DirectCustomerAd.ChannelUseName channelAd = homePageSubItemConfig.channelAd;
        // The channel ad image is shown only when it has a picture URL. Its exposure trace is sent
        // on every bind that shows it.
        if (channelAd != null && !TextUtils.isEmpty(channelAd.getPicUrl())) {
            ImageLoader2.getInstance(context).displayImage(holder.channelIcon, homePageSubItemConfig.channelAd.getPicUrl(), -1);
            holder.channelIcon.setVisibility(View.VISIBLE);

            new TraceBuilder().exposure(37507).serviceId("slipPage").put("currPage", "homePage").put("exploreType", "1").
                    put("type", "直客").put("isAd", "true").send();
        } else {
            holder.channelIcon.setVisibility(View.GONE);
        }

        // These copies are effectively final so the click lambda can capture them; they are
        // forwarded to the column page.
        int finalExShowIndex = exShowIndex;
        int finalExShowCount = exShowCount;
        holder.moreText.setOnClickListener(view1 -> openColumnPage(homePageSubItemConfig, finalExShowIndex, finalExShowCount, title, view1));

        // The module's main native ad is wrapped in a throwaway item only because bindNativeAd
        // takes an item; without it, the feed area is hidden.
        if (homePageSubItemConfig.winMainAd != null) {
            HomePageWindowItem item = new HomePageWindowItem();
            item.iNativeAd = homePageSubItemConfig.winMainAd;
            bindNativeAd(holder, item);
        } else {
            holder.feedLayout.setVisibility(View.GONE);
        }

        // The module exposure trace is sent on every bind, not just once per page visit.
        new TraceBuilder().exposure(37379).serviceId("slipPage").
                put("moduleName", title).put("currPage", "homePage").put("exploreType", "1").
                send();
    }

    /**
     * Records browse time for the displayed albums. The elapsed time must be over 1 s and under 1
     * h. For example, 65,400 ms is reported as 65 s. If markStartTime was never called,
     * lastExposureTime is 0, so the huge elapsed value is skipped.
     */
    public void reportExposure() {
        long currTime = System.currentTimeMillis();
        // lastExposureTime is not reset here, so a second call without markStartTime reports the
        // total time again from the same start.
        long dur = currTime - lastExposureTime;
        if (dur > 1000 && dur < 1000 * 60 * 60) {
            if (displayItems != null && displayItems.size() > 0) {
                for (int index = 0; index < displayItems.size(); index++) {
                    HomePageWindowItem item = displayItems.get(index);
                    // Entries without an album id are not recorded.
                    if (item.albumId != 0) {
                        BrowseExposureRecorder.getInstance().record(String.valueOf(item.albumId), "",
                                (int) (dur / 1000), 3, item.toAlbum());
                    }
                }
            }
        }
    }

    @Override
    public HolderAdapter.ViewHolder createViewHolder(View view) {
        return new HeaderHolder(view);
    }

    /**
     * The view is inflated without attaching it, and the caller places it in the parent.
     */
    @Override
    public View createView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.main_layout_home_page_window, viewGroup, false);
    }

    /**
     * Call this when the module becomes visible so the next reportExposure measures from now.
     */
    public void markStartTime() {
        lastExposureTime = System.currentTimeMillis();
    }

    /**
     * Only reports; the caller must call markStartTime again when the module resumes, or the next
     * report will include the paused time.
     */
    public void onPause() {
        reportExposure();
    }

    /**
     * Holds the header and feed-ad view references, looked up once per inflated module view and
     * reused across binds.
     */
    public static class HeaderHolder extends HolderAdapter.ViewHolder {
        public RecyclerViewCanDisallowIntercept recyclerView;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public TextView moreText;
        public ImageView channelIcon;
        public FrameLayout feedLayout;
        public ImageView image;
        public TextView adTitle;
        public ViewGroup videoView;

        public HeaderHolder(View itemView) {
            recyclerView = itemView.findViewById(R.id.main_rv_items);
            title = itemView.findViewById(R.id.main_tv_title);
            subtitle = itemView.findViewById(R.id.main_tv_subtitle);
            icon = itemView.findViewById(R.id.main_iv_icon);
            moreText = itemView.findViewById(R.id.main_tv_more);
            channelIcon = itemView.findViewById(R.id.iv_channel);
            feedLayout = itemView.findViewById(R.id.main_feed_lay);
            image = itemView.findViewById(R.id.image);
            adTitle = itemView.findViewById(R.id.title);
            videoView = itemView.findViewById(R.id.main_video_view);

        }
    }

    /**
     * Fills the feed-ad area from a native ad. A null ad leaves the area as it was, since the
     * caller already hid it when there is no ad.
     */
    private void bindNativeAd(HeaderHolder holder, HomePageWindowItem item) {
        INativeAd ad = item.iNativeAd;
        if (null != ad) {
            holder.feedLayout.setVisibility(View.VISIBLE);
            holder.adTitle.setText(ad.getTitle());
            ImageLoader2.getInstance(context).displayImage(holder.image, ad.getCover(), -1);
            // Image mode 3 is the video case; other modes show only the cover image and the title.
            boolean isVideo = ad.getImageMode() == 3 /* 视频广告 */;
            // The video container is cleared on every bind, so rebinding a recycled holder does
            // not stack ad views.
            holder.videoView.removeAllViews();
            if (isVideo) {
                XmVideoOption videoOption = XmVideoOption.VideoOptionBuilder.newBuilder()
                        // 静音播放
                        .playMute(true)
                        // 不循环播放
                        .playLooper(false)
                        // 播放完成后显示结束页
                        .showEnd(true)
                        .build();
                // The SDK builds the video view. A null result leaves the container empty and the
                // cover still shows.
                View xmView = ad.getAdView(context,
                        videoOption
                );
                if (null != xmView) {
                    // 视频广告的视图
                    holder.videoView.addView(xmView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            // These sizes are raw pixels, not dp, and are handed to the ad SDK together with the
            // top-right gravity.
            FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(100, 40);
            vLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // Only the feed layout is registered as clickable. The listener callbacks are empty,
            // so clicks and shows are not traced from this class.
            ad.bindAdToView(holder.feedLayout, new ArrayList<View>() {
                {
                    // 此处添加可点击区域
                    add(holder.feedLayout);
                }
            }, vLayoutParams, new INativeAd.IAdInteractionListener() {
                @Override
                public void onAdShow(INativeAd iNativeAd) {
                }
                @Override
                public void onAdClicked(@Nullable View view, INativeAd iNativeAd, boolean isInteraction) {
                }
                @Override
                public void onADStatusChanged(INativeAd iNativeAd) {
                }
            });
        }
    }

    /**
     * This is an inner class so it can read the provider's rowCount, item sizes, gaps and
     * fragment. Those values must be set by bindData before cards bind.
     */
    public class WindowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomePageWindowItem> items;
        private final Context context;
        private final String title;

        /**
         * The title is stored only to fill the module name in the click traces.
         */
        public WindowItemAdapter(List<HomePageWindowItem> items, String title, Context context) {
            this.items = items;
            this.context = context;
            this.title = title;
        }

        /**
         * A null or empty list yields no cards.
         */
        @Override
        public int getItemCount() {
            if (ListUtils2.isEmpty(items)) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (ListUtils2.isEmpty(items)) {
                return;
            }
            // A null entry returns before any view is touched, so a recycled card keeps its
            // previous content.
            HomePageWindowItem item = items.get(position);
            if (item == null) {
                return;
            }
            AlbumItemHolder albumItemHolder = (AlbumItemHolder) holder;
            // Sizing and column alignment are applied only when the card root is a LinearLayout.
            if (albumItemHolder.itemView instanceof LinearLayout) {
                // The column index comes from position % rowCount. With 3 columns, positions 0, 3,
                // … hug the left edge, positions 2, 5, … align right with edge padding, and the
                // middle column is centered. With one column, every card takes the first branch.
                if (position % rowCount == 0) {
                    albumItemHolder.itemView.setPadding(edgePadding, 0, 0, 0);
                    ((LinearLayout) albumItemHolder.itemView).setGravity(Gravity.NO_GRAVITY);
                } else if (position % rowCount == (rowCount - 1)) {
                    albumItemHolder.itemView.setPadding(0, 0, edgePadding, 0);
                    ((LinearLayout) albumItemHolder.itemView).setGravity(Gravity.RIGHT);
                } else {
                    albumItemHolder.itemView.setPadding(0, 0, 0, 0);
                    ((LinearLayout) albumItemHolder.itemView).setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // The cell takes itemWidth, while the content area and the square cover take
                // itemHeight, which is smaller, so gravity decides where the cover sits in the
                // cell.
                ViewGroup.LayoutParams rootParams = albumItemHolder.itemView.getLayoutParams();
                rootParams.width = itemWidth;
                albumItemHolder.itemView.setLayoutParams(rootParams);
                RelativeLayout contentLayout = albumItemHolder.itemView.findViewById(R.id.main_rl_content);
                ViewGroup.LayoutParams containerParams = contentLayout.getLayoutParams();
                containerParams.width = itemHeight;
                contentLayout.setLayoutParams(containerParams);
                RoundImageView cover = albumItemHolder.itemView.findViewById(R.id.main_iv_album_cover);
                ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
                coverParams.width = itemHeight;
                coverParams.height = itemHeight;
                cover.setLayoutParams(coverParams);
            }
            // Larger text and icon sizes are applied only for layouts with two columns or fewer;
            // nothing here sets them back for three columns.
            if (rowCount <= 2) {
                albumItemHolder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                ViewGroup.LayoutParams tagParams = albumItemHolder.tagText.getLayoutParams();
                tagParams.width = bigGap;
                tagParams.height = midGap;
                albumItemHolder.tagText.setLayoutParams(tagParams);
                ViewGroup.LayoutParams maskParams = albumItemHolder.mask.getLayoutParams();
                maskParams.height = rowGap;
                albumItemHolder.mask.setLayoutParams(maskParams);
                albumItemHolder.playNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                albumItemHolder.playNum.setCompoundDrawablePadding(tinyGap);
                ViewGroup.LayoutParams playIconParams = albumItemHolder.playState.getLayoutParams();
                playIconParams.width = iconGap;
                playIconParams.height = iconGap;
                albumItemHolder.playState.setLayoutParams(playIconParams);
            }
            // The default album drawable is used when the cover URL is missing or still loading.
            ImageLoader2.getInstance(context).displayImage(albumItemHolder.cover, item.coverUrlLarge, R.drawable.framework_default_album);
            albumItemHolder.playNum.setText(CountFormatter.formatCount(item.playCount));
            AlbumBottomBarHelper.setAlbumTag(albumItemHolder.tagText, item.toAlbum());
            // The pause icon shows only when this card's album is the current one and is playing;
            // every other state shows the play icon.
            if (PlayerTrackUtil.isCurrentAlbum(context, item.albumId)) {
                if (XmPlayerManager.getInstance(context).isPlaying()) {
                    albumItemHolder.playState.setImageResource(R.drawable.main_ic_play_pause_window);
                } else {
                    albumItemHolder.playState.setImageResource(R.drawable.main_ic_play_playing_window);
                }
            } else {
                albumItemHolder.playState.setImageResource(R.drawable.main_ic_play_playing_window);
            }
            // choice ad
            albumItemHolder.extensionText.setVisibility(item.isExtension ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and captures this bind's item and position,
            // so the trace position is 1-based from that bind.
            albumItemHolder.playState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 处理点击播放按钮操作
                    if (!ClickFilter.getInstance().isValidClick(view)) {
                        return;
                    }
                    // The main navigation is shown before playback changes.
                    fragment.showMainNavigation();
                    // Tapping the current album toggles play or pause; any other album starts
                    // playing it. Both traces read the playing state after the action, so status
                    // reflects the new state.
                    if (PlayerTrackUtil.isCurrentAlbum(context, item.albumId)) {
                        // 当前专辑：切换播放/暂停
                        PlayerTrackUtil.togglePlay(context);
                        // 上报
                        Track track = PlayerTrackUtil.getCurrentTrack(context);
                        new TraceBuilder().click(37382).put("moduleName", title).put("albumId", "" + item.albumId)
                                .put("trackId", track != null ? "" + track.getDataId() : "-1").put("albumTitle", item.title)
                                .put("trackTitle", track != null ? track.getTrackTitle() : "-1").put("contentType", "album").
                                put("position", "" + (position + 1)).put("currPage", "homePage")
                                .put("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                .send();
                    } else {
                        // 切换新播放列表
                        PlayerTrackUtil.playAlbum(context, item.toAlbum(), true);
                        // 上报
                        Track track = PlayerTrackUtil.getCurrentTrack(context);
                        new TraceBuilder().click(37382).put("moduleName", title).put("albumId", "" + item.albumId)
                                .put("trackId", track != null ? "" + track.getDataId() : "-1").put("albumTitle", item.title)
                                .put("trackTitle", track != null ? track.getTrackTitle() : "-1").put("contentType", "album").
                                put("position", "" + (position + 1)).put("currPage", "homePage")
                                .put("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                .send();
                    }
                }
            });
            // Opening the album passes the ad flag and the response id. Ad cards use a separate
            // click trace without the module fields.
            albumItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickFilter.getInstance().isValidClick(view)) {
                        return;
                    } else {
                        // 跳转到专辑页
                        AlbumBottomBarHelper.openAlbum(item.albumId, item.isExtension, item.responseId);
                        if (item.isExtension) {
                            new TraceBuilder().click(37508).put("albumId", "" + item.albumId).put("currPage", "homePage").
                                    put("type", "首页-专辑橱窗声播").put("isAd", "true").send();
                        } else {
                            new TraceBuilder().click(37381).put("moduleName", title).put("albumId", "" + item.albumId)
                                    .put("trackId", "-1").put("albumTitle", item.title)
                                    .put("trackTitle", "-1").put("contentType", "album").
                                    put("position", "" + (position + 1)).put("currPage", "homePage").send();
                        }
                    }
                }
            });
            // The ad exposure trace fires on every bind of an ad card, so rebinding sends it
            // again.
            if (item.isExtension) {
                new TraceBuilder().exposure(37509).serviceId("slipPage").put("albumId", "" + item.albumId).put("currPage", "homePage").
                        put("exploreType", "1").put("type", "首页-专辑橱窗声播").put("isAd", "true").send();
            }
            // Finished albums show the finished label. The title is built by string concatenation,
            // which yields a plain String prefixed with eight spaces.
            if (item.isFinished) {
                SpannableString spannableString = new SpannableString(item.title);
                LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(
                        DensityUtil2.dp2px(HomePageWindowAdapterProvider.this.context, 25.0F), 0);
                spannableString.setSpan(leadingMarginSpan, 0,
                        spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                albumItemHolder.finishedText.setVisibility(View.VISIBLE);
                albumItemHolder.albumTitle.setText("        " + spannableString);
            } else {
                albumItemHolder.finishedText.setVisibility(View.GONE);
                albumItemHolder.albumTitle.setText(item.title);
            }
        }

        /**
         * There is only one view type, so every card inflates the same item layout.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_home_page_window_item,
                    parent, false);
            return new AlbumItemHolder(itemView);
        }

        /**
         * This replaces the list reference and redraws everything; there are no per-item change
         * notifications.
         */
        public void updateItems(List<HomePageWindowItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * The More action runs only on a valid click. Content type 10 opens the type-based page by
     * source id, and type 3 opens the column page by column id. Any other type opens nothing but
     * still sends the More click trace. The ad interval and count from bindData are forwarded to
     * the page.
     */
    private void openColumnPage(HomePageSubItemConfig homePageSubItemConfig, int exShowIndex, int exShowCount, String title, View view) {
        if (ClickFilter.getInstance().isValidClick(view)) {
            // 跳转到标签页或者栏目页
            if (homePageSubItemConfig.contentType == 10) {
                fragment.startFragment(CategoryOrColumnFragment.newInstanceWithType(3,
                        "", homePageSubItemConfig.title, homePageSubItemConfig.sourceId,
                        exShowIndex, exShowCount));
            } else if (homePageSubItemConfig.contentType == 3) {
                fragment.startFragment(CategoryOrColumnFragment.newInstance(String.valueOf(homePageSubItemConfig.columnId),
                        homePageSubItemConfig.title, homePageSubItemConfig.sourceId, exShowIndex, exShowCount));
            }
            // 更多点击
            new TraceBuilder().click(37380).put("moduleName", title).
                    put("currPage", "homePage").send();
        }
    }

    /**
     * Holds one album card's views, looked up once when the card is inflated.
     */
    public static class AlbumItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public RelativeLayout coverLayout;
        public TextView albumTitle;
        public TextView finishedText;
        public TextView playNum;
        public ImageView cover;
        public TextView tagText;
        public TextView extensionText;
        public ImageView playState;
        public View mask;

        public AlbumItemHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.main_rl_content);
            coverLayout = itemView.findViewById(R.id.mai_rl_cover);
            albumTitle = itemView.findViewById(R.id.main_tv_album_title);
            finishedText = itemView.findViewById(R.id.main_finish_tv);
            playNum = itemView.findViewById(R.id.main_tv_album_play_num);
            cover = itemView.findViewById(R.id.main_iv_album_cover);
            tagText = itemView.findViewById(R.id.main_item_album_tag);
            extensionText = itemView.findViewById(R.id.tv_extension_tg);
            playState = itemView.findViewById(R.id.main_iv_play_state);
            mask = itemView.findViewById(R.id.main_v_mask);
        }
    }
}
