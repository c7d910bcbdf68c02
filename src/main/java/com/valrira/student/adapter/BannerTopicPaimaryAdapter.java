/*
 * Feeds topic course entries into a banner. onCreateHolder inflates item_topic_paimary and wraps
 * it in a ViewHolder whose views ButterKnife binds. onBindView then fills that holder from the
 * list held in mDatas, loading the image with Picasso and setting the title.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import com.obvimex.libutil.DensityUtil;

import com.squareup.picasso.Picasso;

public class BannerTopicPaimaryAdapter extends BannerAdapter<IndexHomeBean.TopicCoursesBean, BannerTopicPaimaryAdapter.ViewHolder> {
    public final Context context;
    public BannerTopicPaimaryAdapter(Context context, List<IndexHomeBean.TopicCoursesBean> data){
        super(data);
        this.context=context;
    }
    @Override
    public void onBindView(ViewHolder holder, IndexHomeBean.TopicCoursesBean data, int position, int size) {
        // The entry is read from mDatas at position rather than from the data argument.
        IndexHomeBean.TopicCoursesBean info = mDatas.get(position);
        Picasso.with(context)
                .load(info.getImg2())
                .into(holder.img);
        holder.tvTitle.setText(info.getTitle());
        // With a single banner entry the title gets 12dp side and bottom margins and a 10dp top
        // margin. The cast expects tvTitle to sit in a LinearLayout.
        if(mDatas.size()==1){
            LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) holder.tvTitle.getLayoutParams();
            int px12= DensityUtil.dip2px(context,12.0F);
            lp.setMargins(px12,DensityUtil.dip2px(context,10.0F),px12,px12);
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_paimary,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img)
        public ImageView img;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
