/*
 * Binds each VideoHistoryData item to a cover image and a title. The base class provides mList,
 * mInflater and mImageManager. This class only creates holders from item_rv_video_history and
 * fills them by position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.VideoHistoryData;

import java.util.List;

/**
 * 观看历史列表：视频封面和标题，分页数据通过 addAllAndUpdata 追加。点击由页面处理。
 */
public class RvVideoHistoryAdapter extends BaseRvAdapter<VideoHistoryData, RvVideoHistoryAdapter.ViewHolder> {

    public RvVideoHistoryAdapter(Context context, List<VideoHistoryData> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_video_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoHistoryData data = mList.get(position);
        // Image loading is handed to mImageManager with the view as target. Because rows are
        // recycled, every bind sets the image again instead of relying on what the view already
        // shows.
        mImageManager.loadUrlImage(data.getImg(), holder.ivCover);
        holder.tvTitle.setText(data.getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // iv_cover and tv_title must exist in item_rv_video_history, or the fields stay null
            // and binding fails.
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
