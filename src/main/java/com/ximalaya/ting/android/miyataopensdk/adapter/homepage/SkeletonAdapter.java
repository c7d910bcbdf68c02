/*
 * Binds a loading-placeholder row whose whole view is an ImageView. The item data is a drawable
 * resource id boxed as an Integer, and bindView sets it as the image.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;

public class SkeletonAdapter implements ItemBinder {

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        // Null or non-Integer data leaves the image as it was.
        if (itemData == null || !(itemData.getData() instanceof Integer)) {
            return;
        }
        if (!(viewHolder instanceof SkeletonViewHolder)) {
            return;
        }
        SkeletonViewHolder holder = (SkeletonViewHolder) viewHolder;
        // Any exception while setting the image is logged, and the bind ends normally.
        try {
            holder.imageView.setImageResource((Integer) itemData.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        // The layout root must be an ImageView, because SkeletonViewHolder casts the row view
        // itself.
        View view = inflater.inflate(R.layout.host_item_skeleton_loading, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        SkeletonViewHolder viewHolder = new SkeletonViewHolder(view);
        return viewHolder;
    }

    public static class SkeletonViewHolder extends ViewHolder {
        public ImageView imageView;

        public SkeletonViewHolder(View view) {
            this.imageView = (ImageView) view;
        }
    }
}
