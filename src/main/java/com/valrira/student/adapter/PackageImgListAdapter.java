/*
 * Shows a long image as a stack of bitmap slices, one ImageView per row, each sized to its slice's
 * own width and height and stretched with FIT_XY. The adapter keeps its own list of ImageData, and
 * upData replaces it. recycleBitmap frees every slice bitmap and empties the list, after which no
 * row remains to draw a recycled bitmap.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrira.student.activity.PackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情长图：原图被切成若干段，每段是一行 ImageView，按 ImageData 给出的宽高显示。
 * closeHardware 为 true（纹理上限未知）的段关闭硬件加速绘制。
 */
public class PackageImgListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PackageDetailActivity.ImageData> imageDataList = new ArrayList<>();

    public PackageImgListAdapter(Context context, List<PackageDetailActivity.ImageData> list) {
        mContext = context;
        if (list != null) {
            imageDataList.addAll(list);
        }
    }

    /**
     * 用新数据替换全部旧数据并刷新
     */
    public void upData(List<PackageDetailActivity.ImageData> list) {
        imageDataList.clear();
        if (list != null) {
            imageDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 页面销毁时回收全部切片位图
     */
    public void recycleBitmap() {
        for (PackageDetailActivity.ImageData imageData : imageDataList) {
            Bitmap bitmap = imageData.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        imageDataList.clear();
        // Refreshing after clearing makes the list drop all rows, so getView is never asked to
        // show the bitmaps just recycled.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // The scale type is set only when the view is first made; recycled views keep it.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }
        PackageDetailActivity.ImageData imageData = imageDataList.get(position);
        // New layout params are set on every bind because slices differ in size and a recycled
        // view still has the previous slice's size.
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageData.getImageWidth(), imageData.getImageHeight()));
        // The layer type is set in both branches, so a recycled view drops software rendering when
        // the next slice does not need it.
        if (imageData.isCloseHardware()) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        imageView.setImageBitmap(imageData.getBitmap());
        return imageView;
    }
}
