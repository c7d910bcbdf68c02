/*
 * Binds safety-education videos to rows showing cover, title and duration; a tap starts
 * VideoFullActivity for that video. The extras match those of RvFreeVideoAdapter plus a canShare
 * flag set to false. That flag is the only difference in how the player is launched.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.SafeEduBean;

import java.util.List;

/**
 * 安全教育页横向视频列表：封面、标题、时长，点击全屏播放该视频（不提供分享）。
 */
public class RvSafeEduVideoAdapter extends BaseRvAdapter<SafeEduBean.VideosBean, RvSafeEduVideoAdapter.ViewHolder> {

    public RvSafeEduVideoAdapter(Context context, List<SafeEduBean.VideosBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_safe_edu_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener can capture this item.
        final SafeEduBean.VideosBean bean = mList.get(position);
        mImageManager.loadUrlImage(bean.getImg(), holder.ivCover);
        holder.tvTitle.setText(bean.getTitle());
        // The duration is displayed as it is given, with no formatting.
        holder.tvDuration.setText(bean.getDuration());
        // Replaced on every bind so that a recycled row plays its own video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", bean.getPl_id());
                bundle.putString("title", bean.getTitle());
                // The same cover URL shown in the row is passed under picUrl.
                bundle.putString("picUrl", bean.getImg());
                // canShare is always false when the player is started from this list.
                bundle.putBoolean("canShare", false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }
}
