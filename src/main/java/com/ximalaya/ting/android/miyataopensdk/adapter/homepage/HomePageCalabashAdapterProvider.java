/*
 * Binds a home-page model whose item is a HomePageCategoryInfo into a vertical grid of
 * icon-and-title entries, and opens a web page or a category/column list when an entry is tapped.
 * createView inflates the block, createViewHolder wraps its inner RecyclerView, and bindView works
 * out the column count and cell width and installs a fresh CalabashItemAdapter. That inner adapter
 * reads the provider's columnCount, itemWidth, pagePadding and audioAdData, so bindView must run
 * before its cells are created or bound. The stored audio-ad data decides the extra numbers passed
 * to the list screens, and binds and valid taps each send a trace event.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageCategoryInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageCategoryItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListUtils2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader2;
import com.ximalaya.ting.android.miyataopensdk.view.GridHorizontalItemDecorationNew;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.List;

public class HomePageCalabashAdapterProvider extends EmptyPlayerStatusListener implements ItemBinder<HolderAdapter.ViewHolder, HomePageModel> {

    private final BaseFragment2 fragment;
    private final Context context;
    private final ViewGroup parentView;
    /**
     * Cell width in pixels, set by bindView and applied to every cell created afterwards.
     */
    private int itemWidth;
    /**
     * Starts at 5 and is overwritten on each bindView; every inner adapter of this provider reads
     * the latest value.
     */
    private int columnCount = 5;
    /**
     * Kept from the last bound model and read at tap time to fill the list screen's extra
     * arguments.
     */
    private HomePageModel.AudioAdData audioAdData;
    /**
     * 10dp of padding put on the outer edge of the first and last cell in each row.
     */
    private final int pagePadding;

    public HomePageCalabashAdapterProvider(BaseFragment2 fragment, ViewGroup parentView) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.parentView = parentView;
        pagePadding = DensityUtil2.dp2px(context, 10f);
    }

    @Override
    public void bindView(HolderAdapter.ViewHolder viewHolder, ItemData<HomePageModel> data, View convertView, int position) {
        // A null holder or data, missing category info or an empty item list returns early and
        // leaves the view as an earlier bind set it.
        if(viewHolder != null) {
            if(data != null) {
                HomePageCategoryInfo homePageCategoryInfo = (HomePageCategoryInfo) data.getModel().getItem();
                if(homePageCategoryInfo == null){
                    return;
                }
                List<HomePageCategoryItem> items = homePageCategoryInfo.items;
                if(ListUtils2.isEmpty(items)){
                    return;
                }
                ItemsViewHolder holder = (ItemsViewHolder)viewHolder;
                // Positive values are capped at 5, anything else falls back to 5: 4 gives 4
                // columns, 7 gives 5, 0 or -1 gives 5.
                columnCount = homePageCategoryInfo.perRowDisplayNum > 0 ? Math.min(homePageCategoryInfo.perRowDisplayNum,5) : 5;
                int verticalSpacing = DensityUtil2.dp2px(context, 22f);
                int outWidth = DensityUtil2.getScreenWidth(context) ;
                // Integer division of the full screen width: a 1080px screen with 5 columns gives
                // 216px cells, and any remainder is dropped.
                itemWidth = outWidth/ columnCount;
                GridHorizontalItemDecorationNew gridHorizontalItemDecorationNew = new GridHorizontalItemDecorationNew(columnCount, 0, 0, verticalSpacing);
                // A new layout manager and adapter on each bind make the grid follow this model's
                // column count and items.
                holder.recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false));
                holder.recyclerView.setAdapter(new CalabashItemAdapter(items, context));

                // Set after the adapter is installed, but only read when a cell is tapped, so taps
                // see the current value.
                audioAdData = data.getModel().getAudioAdData();
            }
        }
    }

    @Override
    public HolderAdapter.ViewHolder createViewHolder(View view) {
        return new ItemsViewHolder(view);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, int type, ViewGroup parent) {
        View holderView = layoutInflater.inflate(R.layout.main_layout_home_page_calabash, parent, false);
        View view = holderView.findViewById(R.id.main_rv_items);
        // Lets the inner list tell parentView to stop intercepting its touches; skipped if the
        // view is not that subclass or no parent was given.
        if ((view instanceof RecyclerViewCanDisallowIntercept) && parentView != null) {
            ((RecyclerViewCanDisallowIntercept) view).setDisallowInterceptTouchEventView(parentView);
        }
        return holderView;
    }

    public static class CalabashViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        public CalabashViewHolder(@NonNull View viewItem) {
            super(viewItem);
            title = viewItem.findViewById(R.id.main_tv_calabash_title);
            image = viewItem.findViewById(R.id.main_iv_calabash_pic);
        }
    }

    public static class ItemsViewHolder extends HolderAdapter.ViewHolder {

        public RecyclerViewCanDisallowIntercept recyclerView;

        public ItemsViewHolder(View itemView) {
            super();
            recyclerView = itemView.findViewById(R.id.main_rv_items);
        }
    }

    /**
     * Non-static so cells can read the provider's width, column count, padding, ad data and host
     * fragment.
     */
    public class CalabashItemAdapter extends RecyclerView.Adapter {
        private List<HomePageCategoryItem> items;
        private Context context;

        public CalabashItemAdapter(List<HomePageCategoryItem> items, Context context) {
            this.items = items;
            this.context = context;
        }


        @NonNull
        public CalabashViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_home_page_calabash_item, parent, false);
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            // Forces each cell to the width computed in bindView; the params exist because inflate
            // was given the parent.
            layoutParams.width = itemWidth;
            item.setLayoutParams(layoutParams);
            return new CalabashViewHolder(item);
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero cells.
            return ListUtils2.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((CalabashViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void bindItem(@NonNull CalabashViewHolder holder, int position) {
            if(ListUtils2.isEmpty(items)){
                return;
            }
            HomePageCategoryItem categoryItem = items.get(position);
            if(categoryItem == null){
                return;
            }
            if (holder.itemView instanceof LinearLayout) {
                // Column is position modulo columnCount: with 5 columns, positions 0 and 5 get
                // left padding, positions 4 and 9 get right padding and right gravity, and the
                // rest are centred; with 1 column every cell takes the first branch.
                if (position % columnCount == 0) {
                    holder.itemView.setPadding(pagePadding, 0, 0, 0);
                    ((LinearLayout) holder.itemView).setGravity(Gravity.NO_GRAVITY);
                } else if (position % columnCount == (columnCount - 1)) {
                    holder.itemView.setPadding(0, 0, pagePadding, 0);
                    ((LinearLayout) holder.itemView).setGravity(Gravity.RIGHT);
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                    ((LinearLayout) holder.itemView).setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            ImageLoader2.from(context).displayImage(holder.image, categoryItem.icon, -1);
            holder.title.setText(categoryItem.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.getInstance().isValidClick(v)) {
                        // 11 opens the link in a hybrid page, 3, 10 and 6 open list screens, and
                        // any other value navigates nowhere but still sends the click trace.
                        int jumpType = categoryItem.jumpType;
                        if(jumpType == 11){
                            //原生跳H5
                            fragment.startFragment(NativeHybridFragment.newInstance(categoryItem.link));
                        }else if(jumpType == 3){
                            // Both stay 0 unless the ad data lists effect type 1; then slipNum
                            // takes showIndex and orderWay takes showCount.
                            int orderWay = 0;
                            int slipNum = 0;
                            if(audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(1)){
                                slipNum = audioAdData.showIndex;
                                orderWay = audioAdData.showCount;
                            }
                            fragment.startFragment(CategoryOrColumnFragment.newInstance(String.valueOf(categoryItem.columnId), categoryItem.name,categoryItem.sourceId,slipNum,orderWay));
                        }else if(jumpType == 10){
                            int orderWay = 0;
                            int slipNum = 0;
                            // Same as above, but keyed on effect type 2 and opening the list with
                            // type 3 and no column id.
                            if(audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(2)){
                                slipNum = audioAdData.showIndex;
                                orderWay = audioAdData.showCount;
                            }
                            fragment.startFragment(CategoryOrColumnFragment.newInstanceWithType(3,"", categoryItem.name, categoryItem.sourceId,slipNum,orderWay));
                        }else if(jumpType == 6){
                            // 分类
                            int orderWay = 0;
                            int slipNum = 0;
                            // Needs effect type 3, and the category filter passes when
                            // effectCategoryIds is null or empty (applies to all) or contains this
                            // item's sourceId.
                            if(audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(3)
                                    && (((audioAdData.effectCategoryIds != null && audioAdData.effectCategoryIds.contains(categoryItem.sourceId)) || audioAdData.effectCategoryIds == null || audioAdData.effectCategoryIds.size() == 0))){
                                slipNum = audioAdData.showIndex;
                                orderWay = audioAdData.showCount;
                            }
                            fragment.startFragment(CategoryOrColumnFragment.newInstanceWithType(0,String.valueOf(categoryItem.categoryId), categoryItem.name,categoryItem.sourceId,slipNum,orderWay));
                        }
                        // Trace positions are 1-based, so the first cell reports "1".
                        new TraceBuilder().click(37377).put("item", categoryItem.name).put("position", (position+1)+"").put("currPage", "homePage").send();
                    }
                }
            });
            // Sent on every bind, so a cell scrolled back into view or rebound reports its
            // exposure again.
            new TraceBuilder().exposure(37378).setServiceId("slipPage").put("item", categoryItem.name).put("position", (position+1)+"").put("currPage", "homePage").put("exploreType","1").send();
        }
    }

}
