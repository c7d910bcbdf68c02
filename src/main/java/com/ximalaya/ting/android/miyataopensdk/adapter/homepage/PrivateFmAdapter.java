/*
 * Binds a home-page scene card. bindView reads a HomePagePrivateFMItem from the model, shows its
 * scene name and intro, and sends an exposure trace. It also sets a click that opens
 * OneKeyListenFragment for that scene and sends a click trace. The item goes into currentItem and
 * is copied to a local that the listener captures, so each row's tap keeps its own scene after
 * later binds replace the field.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.OneKeyListenFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePagePrivateFMItem;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

public class PrivateFmAdapter implements ItemBinder {
    private final BaseFragment2 fragment;
    /**
     * Holds the item from the most recent bind. The click listener uses the item captured when
     * its row was bound.
     */
    private HomePagePrivateFMItem currentItem;

    public PrivateFmAdapter(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        // Each guard returns early, so a recycled holder keeps the texts and listener of its
        // earlier bind.
        if (viewHolder == null || itemData == null || itemData.getData() == null) {
            return;
        }
        if (!(viewHolder instanceof PrivateFmViewHolder)) {
            return;
        }
        if (!(itemData.getData() instanceof HomePageModel)) {
            return;
        }
        final PrivateFmViewHolder holder = (PrivateFmViewHolder) viewHolder;
        HomePageModel model = (HomePageModel) itemData.getData();
        try {
            // An item of another type throws ClassCastException, which is caught and logged; a
            // null item also ends the bind. In both cases the row keeps what it showed before.
            currentItem = (HomePagePrivateFMItem) model.getItem();
            if (currentItem == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        holder.titleView.setText(currentItem.sceneName);
        holder.descriptionView.setText(currentItem.sceneIntro);
        // Without this local, the listener would read currentItem at tap time and could open
        // whichever scene was bound last.
        final HomePagePrivateFMItem boundItem = currentItem;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickFilter neither open the scene nor send the click trace.
                if (!ClickFilter.getInstance().isAllowed(v)) {
                    return;
                }
                // The sceneId is turned into a String by concatenation whatever its type, so a
                // numeric 12 is passed as "12".
                fragment.startFragment(OneKeyListenFragment.newInstance(boundItem.sceneId + "", boundItem.sceneName));
                new TraceBuilder().click(37395).put("sceneId", boundItem.sceneId + "").put("sceneName", boundItem.sceneName).put("currPage", "homePage").send();
            }
        });
        // The exposure trace is sent on every bind; currentItem here is still the same item as
        // boundItem.
        new TraceBuilder().exposure(37396).setEventType("slipPage").put("sceneId", currentItem.sceneId + "").put("sceneName", currentItem.sceneName).put("currPage", "homePage").put("exploreType", "1").send();
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_layout_home_page_fm, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        PrivateFmViewHolder viewHolder = createHolder(view);
        return viewHolder;
    }

    public PrivateFmViewHolder createHolder(View view) {
        return new PrivateFmViewHolder(view);
    }

    public static class PrivateFmViewHolder extends ViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView descriptionView;

        public PrivateFmViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.main_tv_fm_title);
            descriptionView = itemView.findViewById(R.id.main_tv_fm_description);
        }
    }
}
