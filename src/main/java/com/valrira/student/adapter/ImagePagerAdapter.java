/*
 * Supplies image views for a pager from a list of drawable resource ids, optionally as an endless
 * loop. When infiniteLoop is on, getCount reports Integer.MAX_VALUE and getRealPosition folds each
 * pager position back into the list with a modulo; otherwise positions map one to one.
 * setInfiniteLoop returns the adapter so it can be chained after the constructor.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrira.student.util.ListUtils;

import java.util.List;

//图片适配器
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<Integer> imageIds;
    /**
     * Captured once in the constructor, so getRealPosition uses the list size at construction time
     * even if the list later changes.
     */
    private int size;
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
        this.context = context;
        this.imageIds = imageIdList;
        this.size = ListUtils.getSize(imageIdList);
        this.infiniteLoop = false;
    }

    private int getRealPosition(int position) {
        System.out.println("size=" + size);
        // For example, with 3 images, pager position 7 maps to 7 % 3 = 1, the second image.
        return infiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return infiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIds);
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            holder.image = new ImageView(context);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = "position " + position;
                }
            });
            view = holder.image;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.image.setImageResource(imageIds.get(getRealPosition(position)));
        return view;
    }

    /**
     * @return the infiniteLoop
     */
    public boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    /**
     * @param infiniteLoop the infiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView image;
    }
}
