/*
 * Binds free-zone course entries to rows showing cover, title, lesson count and learner count, and
 * starts VideoDetailActivity with the course id and title on tap. It inflates the same row layout
 * as RvFreeVideoAdapter, so the two differ only in the info text and in where a tap leads.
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
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.FreeZoneBean;

import java.util.List;

/**
 * 免费专区的课程（chapter）列表：封面、标题、课时数和学习人数，点击打开课程视频详情。
 */
public class RvFreeCourseAdapter extends BaseRvAdapter<FreeZoneBean, RvFreeCourseAdapter.ViewHolder> {

    public RvFreeCourseAdapter(Context context, List<FreeZoneBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_free_zone, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener can capture the item at this position.
        final FreeZoneBean bean = mList.get(position);
        mImageManager.loadUrlImage(bean.getImg(), holder.ivCover);
        holder.tvTitle.setText(bean.getTitle());
        // A total_videos value of 24 shows "24节课".
        holder.tvInfo.setText(bean.getTotal_videos() + "节课");
        // islearning is shown as a count, so 150 becomes "150次学习".
        holder.tvWatchNum.setText(bean.getIslearning() + "次学习");
        // Reset on every bind so that a recycled row opens its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is stored as a string extra under cid, and the title under cname.
                bundle.putString("cid", String.valueOf(bean.getId()));
                bundle.putString("cname", bean.getTitle());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvInfo;
        public TextView tvWatchNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvWatchNum = (TextView) itemView.findViewById(R.id.tv_watch_num);
        }
    }
}
