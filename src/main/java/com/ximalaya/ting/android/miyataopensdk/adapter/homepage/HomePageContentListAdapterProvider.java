/*
 * Renders one home-page module: a header with title, subtitle, icon and channel image, above a
 * nested list of album rows and feed ads. bindViewHolder takes a HomePageModel and may merge
 * promoted albums into the album list at a configured spacing. It then cuts the list to the
 * configured row count and inserts native feed ads at a fixed interval. The combined list goes to
 * the inner WindowItemAdapter, which picks an album row or an ad row for each entry by whether it
 * carries an ad. The most recent combined list is kept in displayItems, so that reportDuration can
 * record browse time per album. reportDuration measures from the time taken in markStartTime, so
 * markStartTime has to run first.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseExposureRecorder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageContentListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ActivityTracker;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CountFormatter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the no-op player listener without overriding any of its callbacks, and acts as the
 * ItemBinder for modules whose data is a HomePageModel.
 */
public class HomePageContentListAdapterProvider extends EmptyPlayerStatusListener implements ItemBinder<HolderAdapter.ViewHolder, HomePageModel> {
    /**
     * Written by markStartTime and read by reportDuration. While it is still 0, the elapsed time
     * since the epoch is far above the one-hour cap, so reportDuration records nothing.
     */
    public long startTimeMillis;

    /**
     * Holds the list built by the most recent bindViewHolder call, ad entries included. One
     * provider instance binds every module of this type, so a later bind replaces it and
     * reportDuration covers only the last bound module.
     */
    private List<HomePageContentListItem> displayItems;

    /**
     * Holds the module header views and the nested RecyclerView. All of them are looked up by id
     * once, when the holder is created.
     */
    public static class ModuleViewHolder extends HolderAdapter.ViewHolder {

        public RecyclerViewCanDisallowIntercept itemList;
        public TextView titleView;
        public TextView moreView;
        public TextView subtitleView;
        public ImageView iconView;
        public ImageView channelIcon;

        public ModuleViewHolder(View view) {
            itemList = view.findViewById(R.id.main_rv_items);
            titleView = view.findViewById(R.id.main_tv_title);
            moreView = view.findViewById(R.id.main_tv_more);
            subtitleView = view.findViewById(R.id.main_tv_subtitle);
            iconView = view.findViewById(R.id.main_iv_icon);
            channelIcon = view.findViewById(R.id.iv_channel);
        }
    }

    /**
     * 首页模块里专辑的信息容器
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView coverImage;
        public TextView finishedText;
        public TextView extensionTag;
        public TextView albumTag;
        public TextView titleText;
        public TextView descriptionText;
        public TextView playCountText;
        public TextView soundCountText;
        public ImageView playStateIcon;
        public View divider;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.main_iv_album_cover);
            finishedText = itemView.findViewById(R.id.main_finish_tv);
            extensionTag = itemView.findViewById(R.id.tv_extension_tg);
            albumTag = itemView.findViewById(R.id.main_item_album_tag);
            titleText = itemView.findViewById(R.id.main_tv_album_title);
            descriptionText = itemView.findViewById(R.id.main_tv_album_description);
            playCountText = itemView.findViewById(R.id.main_tv_album_play_num);
            soundCountText = itemView.findViewById(R.id.main_tv_album_sound_num);
            playStateIcon = itemView.findViewById(R.id.main_iv_play_state);
            divider = itemView.findViewById(R.id.main_v_divider);
        }
    }

    /**
     * 广告 holder
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public ImageView image;
        public TextView title;
        public ViewGroup videoContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView;
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            videoContainer = itemView.findViewById(R.id.main_video_view);
        }
    }

    /**
     * An inner, non-static class, so the play-button handler can reach the outer provider's
     * fragment.
     */
    public class WindowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomePageContentListItem> items;
        private final Context context;
        private final String moduleName;

        public WindowItemAdapter(List<HomePageContentListItem> items, String moduleName, Context context) {
            this.items = items;
            this.context = context;
            this.moduleName = moduleName;
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both report zero rows.
            if (ListUtils2.isEmpty(items)) {
                return 0;
            }
            return items.size();


        }

        @Override
        public int getItemViewType(int position) {
            // Entries that carry an INativeAd are the ad entries built in bindViewHolder and get
            // type 2. Every other entry gets type 1. onCreateViewHolder maps these types to the ad
            // layout and the album layout.
            if (items.get(position).iNativeAd != null) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int p) {
            if (ListUtils2.isEmpty(items)) {
                return;
            }
            // The bind-time position is captured for the click handlers below. Trace events report
            // it as 1-based, so position 0 is sent as "1".
            final int position = p;
            HomePageContentListItem item = items.get(position);
            if (item == null) {
                return;
            }
            // Album rows get an AlbumViewHolder. Any other holder is cast to AdViewHolder, which
            // matches because type 2 is the only type that creates one.
            if (recyclerHolder instanceof AlbumViewHolder) {
                AlbumViewHolder viewHolder = (AlbumViewHolder) recyclerHolder;
                viewHolder.titleText.setText(item.title);
                // A missing intro sets empty text, so that a recycled holder does not keep the
                // previous album's description.
                if (!TextUtils.isEmpty(item.inShortIntro)) {
                    viewHolder.descriptionText.setText(item.inShortIntro);
                } else {
                    viewHolder.descriptionText.setText("");
                }
                viewHolder.finishedText.setVisibility(item.isFinished ? View.VISIBLE : View.GONE);
                viewHolder.playCountText.setText(CountFormatter.format(item.playCount));
                // A zero count hides the label with INVISIBLE, so its space stays in the layout. A
                // count of 12 shows "12集".
                if (item.totalTrackCount != 0) {
                    viewHolder.soundCountText.setVisibility(View.VISIBLE);
                    viewHolder.soundCountText.setText(String.format("%s集", item.totalTrackCount));
                } else {
                    viewHolder.soundCountText.setVisibility(View.INVISIBLE);
                }
                ImageLoader2 loader = ImageLoader2.getInstance(context);
                loader.displayImage(viewHolder.coverImage, item.coverUrlMiddle, R.drawable.host_default_album_145);
                viewHolder.divider.setVisibility(item.isShowDivider ? View.VISIBLE : View.GONE);
                //给专辑标上tag
                AlbumBottomBarHelper.setAlbumTag(viewHolder.albumTag, item.toAlbum());
                viewHolder.extensionTag.setVisibility(item.isExtension ? View.VISIBLE : View.GONE);
                // The pause icon is shown only when this album is the one loaded in the player and
                // the player is playing. In every other case the play icon is shown.
                if (PlayerTrackUtil.isPlayingAlbum(context, item.albumId)) {
                    if (XmPlayerManager.getInstance(context).isPlaying()) {
                        viewHolder.playStateIcon.setImageResource(R.drawable.main_ic_play_pause);
                    } else {
                        viewHolder.playStateIcon.setImageResource(R.drawable.main_ic_play_playing);
                    }
                } else {
                    viewHolder.playStateIcon.setImageResource(R.drawable.main_ic_play_playing);
                }
                viewHolder.playStateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickFilter drops clicks it treats as invalid, and then nothing below
                        // runs.
                        if (!ClickFilter.getInstance().isValidClick(v)) {
                            return;
                        }
                        HomePageContentListAdapterProvider.this.fragment.showMainNavigation();
                        // If this album is already loaded, the click toggles play and pause. The
                        // status field in the trace is read after the toggle, so it reports the
                        // new state.
                        if (PlayerTrackUtil.isPlayingAlbum(context, item.albumId)) {
                            PlayerTrackUtil.togglePlay(context);
                            Track playingTrack = PlayerTrackUtil.getCurrentTrack(context);
                            new TraceBuilder()
                                    .click(37386)
                                    .put("moduleName", moduleName)
                                    .put("albumId", item.albumId + "")
                                    .put("trackId", playingTrack != null ? playingTrack.getDataId() + "" : "-1")
                                    .put("albumTitle", item.title)
                                    .put("trackTitle", playingTrack != null ? playingTrack.getTrackTitle() : "-1")
                                    .put("contentType", "album")
                                    .put("position", position + 1 + "")
                                    .put("currPage", "homePage")
                                    .put("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                    .send();
                        } else {
                            // If another album is loaded, playback of this album starts instead.
                            // The current track is then read again for the trace.
                            PlayerTrackUtil.playAlbum(context, item.toAlbum(), true);
                            Track playingTrack = PlayerTrackUtil.getCurrentTrack(context);
                            new TraceBuilder()
                                    .click(37386)
                                    .put("moduleName", moduleName)
                                    .put("albumId", item.albumId + "")
                                    .put("trackId", playingTrack != null ? playingTrack.getDataId() + "" : "-1")
                                    .put("albumTitle", item.title)
                                    .put("trackTitle", playingTrack != null ? playingTrack.getTrackTitle() : "-1")
                                    .put("contentType", "album")
                                    .put("position", position + 1 + "")
                                    .put("currPage", "homePage")
                                    .put("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                    .send();
                        }
                    }
                });
                // Tapping anywhere else on the row opens the album through onItemClick.
                viewHolder.rootView.setOnClickListener(v -> onItemClick(item, position, v));
                // The promoted-album exposure event is sent on every bind, so scrolling a row out
                // of view and back sends it again.
                if (item.isExtension) {
                    new TraceBuilder()
                            .exposure(37511)
                            .serviceId("slipPage")
                            .put("albumId", item.albumId + "")
                            .put("currPage", "homePage")
                            .put("exploreType", "1")
                            .put("type", "首页-专辑列表声播")
                            .put("isAd", "true")
                            .send();
                }
            } else {
                // The ad fields are filled only when the entry has an INativeAd. The exposure
                // event after this block is sent either way.
                AdViewHolder viewHolder = (AdViewHolder) recyclerHolder;
                INativeAd nativeAd = item.iNativeAd;
                if (nativeAd != null) {
                    viewHolder.title.setText(nativeAd.getTitle());
                    ImageLoader2.getInstance(context).displayImage(viewHolder.image, nativeAd.getCover(), -1);
                    // An image mode of 3 is the only value treated as a video ad.
                    boolean isVideoAd = nativeAd.getImageMode() == 3;
//设置视频广告
                    viewHolder.videoContainer.removeAllViews();
                    // The container was cleared just above, so a recycled holder never shows the
                    // previous ad's video. For a video ad, a muted, non-looping player view that
                    // shows its end state fills the container.
                    if (isVideoAd) {
                        XmVideoOption videoOption = XmVideoOption.VideoOptionBuilder.newBuilder().playMute(true).playLooper(false).showEnd(true).build();
                        View videoView = nativeAd.getAdView(context, videoOption);
                        if (videoView != null) {
                            viewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                    // These 100 by 40 layout params, anchored at the top-right of the container,
                    // are handed to bindAdToView together with the view list.
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(100, 40);
                    adLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    // The container is passed both as the ad root and as the only entry in the
                    // view list given to the SDK.
                    nativeAd.bindAdToView(viewHolder.container, new ArrayList<View>() {
                        {
                            add(viewHolder.container);
                        }
                    }, adLayoutParams, new INativeAd.IAdInteractionListener() {
                        @Override
                        public void onAdShow(INativeAd iNativeAd) {

                        }

                        @Override
                        public void onAdClicked(@Nullable View view, INativeAd iNativeAd, boolean isVideoAd) {
                            new TraceBuilder()
                                    .click(37512)
                                    .put("currPage", "homePage")
                                    .put("type", "首页-列表信息流广告")
                                    .put("isAd", "true")
                                    .send();
                        }

                        @Override
                        public void onADStatusChanged(INativeAd iNativeAd) {

                        }
                    });

                }
                // The feed-ad exposure event is sent on every bind of an ad row.
                new TraceBuilder()
                        .exposure(37513)
                        .serviceId("slipPage")
                        .put("currPage", "homePage")
                        .put("exploreType", "1")
                        .put("type", "首页-列表信息流广告")
                        .put("isAd", "true")
                        .send();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 2 inflates the feed-ad layout. Every other type inflates the album row layout.
            if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_ad_item, parent, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_home_page_content_list_item, parent, false);
                return new AlbumViewHolder(v);
            }

        }

        /**
         * Replaces the list reference and refreshes every row; nothing is diffed.
         */
        public void setItems(List<HomePageContentListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Opens the album detail, passing along the promotion flag and responseId. It then sends
         * the promoted-album click event for promoted entries, and the regular album click event,
         * with -1 placeholders for the track fields, for all others.
         */
        private void onItemClick(HomePageContentListItem item, int position, View v) {
            if (!ClickFilter.getInstance().isValidClick(v)) {
                return;
            }
            AlbumBottomBarHelper.openAlbum(item.albumId, item.isExtension, item.responseId);

            if (item.isExtension) {
                new TraceBuilder()
                        .click(37510)
                        .put("albumId", item.albumId + "")
                        .put("currPage", "homePage")
                        .put("type", "首页-专辑列表声播")
                        .put("isAd", "true")
                        .send();
            } else {
                new TraceBuilder()
                        .click(37385)
                        .put("moduleName", moduleName)
                        .put("albumId", item.albumId + "")
                        .put("trackId", "-1")
                        .put("albumTitle", item.title)
                        .put("trackTitle", "-1")
                        .put("contentType", "album")
                        .put("position", position + 1 + "")
                        .put("currPage", "homePage")
                        .send();
            }
        }
    }

    /**
     * May be null. The play button's click handler calls showMainNavigation on it, and
     * navigateToContent starts fragments through it.
     */
    private final BaseFragment2 fragment;
    public Context context;

    /**
     * The context comes from the fragment's activity. When the fragment is null or not attached,
     * it falls back to the context held by ActivityTracker.
     */
    public HomePageContentListAdapterProvider(BaseFragment2 fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            context = fragment.getActivity();
        }
        if (context == null) {
            context = ActivityTracker.ActivityHolder.getContext();
        }
    }

    @Override
    public HolderAdapter.ViewHolder createViewHolder(View view) {
        return new ModuleViewHolder(view);
    }

    @Override
    public View inflateItemView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        // The module layout is inflated without attaching it to the parent, so that the
        // RecyclerView can attach it.
        return inflater.inflate(R.layout.main_layout_home_page_content_list, parent, false);
    }

    @Override
    public void bindViewHolder(HolderAdapter.ViewHolder holder, ItemData<HomePageModel> dataItem, View view, int position) {
        // Missing holder, item or model data leaves the views exactly as they were.
        if (holder == null || dataItem == null || dataItem.getData() == null) {
            return;
        }
        HomePageSubItemConfig itemConfig = dataItem.getData().getConfig();
        // A raw cast, so the model's items are assumed to be HomePageContentListItem instances. A
        // missing config or an empty list also stops the bind.
        List<HomePageContentListItem> dataItems = (List) dataItem.getData().getItem();
        if (itemConfig == null || ListUtils2.isEmpty(dataItems)) {
            return;
        }
        // A raw list of HomePageContentListItem entries. It holds the merged, deduplicated and
        // truncated album rows.
        List itemList = new ArrayList();
        List<Album> extensionAlbumList = new ArrayList<>();
        int adShowIndex = 0;
        int adShowCount = 0;
        // 合并专辑列表和推广专辑
        if (dataItem.getData().getAudioAdData() != null
                && dataItem.getData().getAudioAdData().exAlbums != null
                && dataItem.getData().getAudioAdData().effectTypes != null
                && dataItem.getData().getAudioAdData().effectTypes.size() > 0
                && (itemConfig.contentType == 3 && dataItem.getData().getAudioAdData().effectTypes.contains(1)
                || itemConfig.contentType == 10 && dataItem.getData().getAudioAdData().effectTypes.contains(2))) {
            // showIndex and showCount stay 0 when the condition fails. Both are also passed on to
            // the "more" page.
            extensionAlbumList.addAll(dataItem.getData().getAudioAdData().exAlbums);
            adShowIndex = dataItem.getData().getAudioAdData().showIndex;
            adShowCount = dataItem.getData().getAudioAdData().showCount;
        }
        // Example: albums A, B, C, D with showIndex 2 and promotions X, Y give A, B, X, C, D, Y.
        // The counter also advances for duplicate regular albums, even though they are skipped.
        if (extensionAlbumList.size() > 0) {
            int count = 0;
            // 记录专辑在列表中的位置，用于去重
            HashMap<Long, Integer> linkMap = new HashMap<>();
            for (int i = 0; i < dataItems.size(); i++) {
                if (!linkMap.containsKey(dataItems.get(i).albumId)) {
                    itemList.add(dataItems.get(i));
                    linkMap.put(dataItems.get(i).albumId, itemList.size() - 1);
                }
                count = count + 1;
                // 每隔 showIndex 个专辑插入一个推广专辑
                if (adShowIndex != 0 && count % adShowIndex == 0) {
                    if (extensionAlbumList.size() > 0) {
                        // A new promotion is flagged and appended. The flag is set on the Album
                        // object from the audio ad data itself, before it is converted.
                        if (!linkMap.containsKey(extensionAlbumList.get(0).getId())) {
                            extensionAlbumList.get(0).setExtension(true);
                            itemList.add(HomePageContentListItem.toItem(extensionAlbumList.get(0)));
                            linkMap.put(extensionAlbumList.get(0).getId(), itemList.size() - 1);
                        } else {
                            ((HomePageContentListItem) itemList.get(linkMap.get(extensionAlbumList.get(0).getId()))).isExtension = true;
                        }
                        extensionAlbumList.remove(0);
                    }
                }
            }
            // The cut to displayRowNum happens after merging, so promoted albums count toward the
            // row limit. With displayRowNum 5, the example above keeps A, B, X, C, D.
            itemList = itemList.subList(0, Math.min(itemConfig.displayRowNum, itemList.size()));
        } else {
            // With no promotions, the first displayRowNum items are taken as they are, and no
            // deduplication is done.
            itemList.addAll(dataItems.subList(0, Math.min(itemConfig.displayRowNum, dataItems.size())));
        }
        // 插入广告
        List itemListAll = new ArrayList();
        List adList = new ArrayList<HomePageContentListItem>();
        // The ad interval and the loaded native ads come from AdManager. Each ad is wrapped in an
        // entry whose only set field is iNativeAd.
        int adInterval = AdManager.getInstance(context).feedAdInterval;
        List<INativeAd> nativeAdList = AdManager.getInstance(context).feedAdList;
        if (nativeAdList != null && nativeAdList.size() > 0) {
            for (int i = 0; i < nativeAdList.size(); i++) {
                HomePageContentListItem adItem = new HomePageContentListItem();
                adItem.iNativeAd = nativeAdList.get(i);
                adList.add(adItem);
            }
        }
        // Index of the next unused ad. Example: with interval 3, items i0 to i6 and ads a1, a2,
        // the result is i0 i1 i2 a1 i3 i4 i5 a2 i6.
        int adStartIndex = 0;
        for (int i = 0; i < itemList.size(); i++) {
            // No ad goes before the first item or after the last one. An interval of 0 turns ads
            // off, and once every ad is used no more are inserted.
            if (i != 0 && adInterval != 0 && i % adInterval == 0 && adList.size() > adStartIndex) {
                itemListAll.add(adList.get(adStartIndex));
                adStartIndex++;
            }
            itemListAll.add(itemList.get(i));
        }

        displayItems = itemListAll;

        final String title = itemConfig.title;
        final String subTitle = itemConfig.subTitle;
        final String iconUrl = itemConfig.titleIcon;
        ModuleViewHolder mHolder = (ModuleViewHolder) holder;
        // The inner list does not take part in nested scrolling. A new LinearLayoutManager is set
        // on every bind.
        mHolder.itemList.setNestedScrollingEnabled(false);
        mHolder.itemList.setLayoutManager(new LinearLayoutManager(context));
        // A recycled module holder keeps its adapter, which only gets the new list. The cast
        // assumes that WindowItemAdapter is the only adapter ever set on this list.
        if (mHolder.itemList.getAdapter() != null) {
            ((WindowItemAdapter) mHolder.itemList.getAdapter()).setItems(itemListAll);
        } else {
            mHolder.itemList.setAdapter(new WindowItemAdapter(itemListAll, title, context));
        }
        // The icon, subtitle and title are each hidden when their config value is empty, so a
        // recycled holder does not show another module's header.
        if (TextUtils.isEmpty(iconUrl)) {
            mHolder.iconView.setVisibility(View.GONE);
        } else {
            mHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader2 loader = ImageLoader2.getInstance(context);
            loader.displayImage(mHolder.iconView, iconUrl, -1);
        }
        if (TextUtils.isEmpty(subTitle)) {
            mHolder.subtitleView.setVisibility(View.GONE);
        } else {
            mHolder.subtitleView.setVisibility(View.VISIBLE);
            mHolder.subtitleView.setText(subTitle);
        }
        if (TextUtils.isEmpty(title)) {
            mHolder.titleView.setVisibility(View.GONE);
        } else {
            mHolder.titleView.setVisibility(View.VISIBLE);
            mHolder.titleView.setText(title);
        }
        DirectCustomerAd.ChannelUseName channelAd = itemConfig.channelAd;
        // The channel image appears only when a picture URL is present. Each time it is shown, the
        // direct-customer exposure event is sent.
        if (channelAd != null && !TextUtils.isEmpty(channelAd.getPicUrl())) {
            ImageLoader2.getInstance(context)
                    .displayImage(mHolder.channelIcon, itemConfig.channelAd.getPicUrl(), -1);
            mHolder.channelIcon.setVisibility(View.VISIBLE);
            new TraceBuilder()
                    .exposure(37507)
                    .serviceId("slipPage")
                    .put("currPage", "homePage")
                    .put("exploreType", "1")
                    .put("type", "直客")
                    .put("isAd", "true")
                    .send();
        } else {
            mHolder.channelIcon.setVisibility(View.GONE);
        }
        // Effectively final copies of the promotion spacing, so the lambda can capture them.
        int finalAdShowIndex = adShowIndex;
        int finalAdShowCount = adShowCount;
        mHolder.moreView.setOnClickListener(v -> {
            navigateToContent(itemConfig, finalAdShowIndex, finalAdShowCount, title, v);
        });
        // The module exposure event is sent on every bind of this module.
        new TraceBuilder()
                .exposure(37383)
                .serviceId("slipPage")
                .put("moduleName", title)
                .put("currPage", "homePage")
                .put("exploreType", "1")
                .send();
    }

    /**
     * contentType 10 opens the category page in mode 3 keyed by sourceId. contentType 3 opens it
     * keyed by columnId. Both pass on the promotion spacing. Any other type opens nothing, but the
     * click event is still sent.
     */
    private void navigateToContent(HomePageSubItemConfig itemConfig, int adShowIndex, int adShowCount, String title, View v) {
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }
        if (itemConfig.contentType == 10) {
            fragment.startFragment(CategoryOrColumnFragment.newInstanceWithType(3, "", itemConfig.title, itemConfig.sourceId, adShowIndex, adShowCount));
        } else if (itemConfig.contentType == 3) {
            fragment.startFragment(CategoryOrColumnFragment.newInstance(String.valueOf(itemConfig.columnId), itemConfig.title, itemConfig.sourceId, adShowIndex, adShowCount));
        }
        new TraceBuilder()
                .click(37384)
                .put("moduleName", title)
                .put("currPage", "homePage")
                .send();
    }

    /**
     * Sets the start point for reportDuration. Later reports measure from here until this method
     * is called again.
     */
    public void markStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Records only when the elapsed time is over one second and under one hour. Each displayed
     * entry with a non-zero albumId gets the whole elapsed time in whole seconds, so 45,500 ms is
     * recorded as 45 for each album. The ad entries built in bindViewHolder never set an albumId.
     */
    public void reportDuration() {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - startTimeMillis > 1000 && timeMillis - startTimeMillis < 3600 * 1000) {
            if (displayItems != null && displayItems.size() > 0) {
                for (int i = 0; i < displayItems.size(); i++) {
                    HomePageContentListItem item = displayItems.get(i);
                    if (item.albumId != 0) {
                        long duration = timeMillis - startTimeMillis;
                        BrowseExposureRecorder.getInstance()
                                .recordBrowse(String.valueOf(item.albumId), "", (int) (duration / 1000),  // 单位：秒
                                        3, item.toAlbum());
                    }
                }
            }
        }
    }

    /**
     * Not a lifecycle override, because this class is not a fragment. Whatever owns the provider
     * has to call it, and each call reports the time since the same markStartTime.
     */
    public void onPause() {
        reportDuration();
    }
}
