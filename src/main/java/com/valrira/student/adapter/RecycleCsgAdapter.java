/*
 * Binds each course in the list to a card with its cover and title, and starts VideoDetailActivity
 * for that course on tap. The data list, inflater, image loader and context all come from
 * BaseRvAdapter.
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
import com.obvimex.libhttp.model.IndexHomeBean;

import java.util.List;

/**
 * 首页“初升高”两列课程卡片：封面和标题，点击打开该课程的视频详情。
 */
public class RecycleCsgAdapter extends BaseRvAdapter<IndexHomeBean.Hs1Bean, RecycleCsgAdapter.ViewHolder> {

    public RecycleCsgAdapter(Context context, List<IndexHomeBean.Hs1Bean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to parent itself; parent is
        // passed only for its layout params.
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_csg_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener created below can capture this item.
        final IndexHomeBean.Hs1Bean bean = mList.get(position);
        mImageManager.loadUrlImage(bean.getImg(), holder.ivCoursePic);
        holder.tvCourseName.setText(bean.getTitle());
        // A new listener is set on every bind, so a recycled card never keeps the previous item's
        // target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The numeric id is stored as a string extra under cid, and the title goes under
                // cname.
                bundle.putString("cid", String.valueOf(bean.getId()));
                bundle.putString("cname", bean.getTitle());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCoursePic;
        public TextView tvCourseName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCoursePic = (ImageView) itemView.findViewById(R.id.iv_course_pic);
            tvCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
        }
    }
}
