/*
 * Feeds free-course entries of the home data to a RecyclerView, with one shared row layout per
 * entry. getItemViewType splits entries by their flag. onBindViewHolder reads that type back from
 * the holder to choose whether the info label shows a duration or a lesson count. Every row
 * inflates the same layout, so the view type steers only the text. The first row gets a left
 * margin, and the margin is reset on every other row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.view.RoundImageView;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

/**
 * 首页的公开课Adpter
 */
public class RecycleFreeCourseAdapter extends BaseRvAdapter<IndexHomeBean.FreeBean.ChapterVideoBean,RecycleFreeCourseAdapter.ViewHolder> {

    /**
     * getItemViewType returns this only for entries whose flag is exactly 1; any other flag maps
     * to CHAPTER_FLAG.
     */
    public static final int VIDEO_FLAG=1;
    public static final int CHAPTER_FLAG=2;
    public RecycleFreeCourseAdapter(Context mContext, List<IndexHomeBean.FreeBean.ChapterVideoBean> mList) {
        super(mContext, mList);
    }


    @Override
    public int getItemViewType(int position) {
        if(mList.get(position).getFlag()==1){
            return VIDEO_FLAG;
        }else {
            return CHAPTER_FLAG;
        }
    }

    /**
     * Holders are recycled, so the margin is set on both branches; without the reset, a holder
     * first bound at position 0 would keep its 16dp left margin when reused at a later position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //首个item需要左边缘距离
        if(position==0){
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(DensityUtil.dip2px(mContext,16),0,0,0);
        }else {
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0,0,0,0);
        }


        // The entry is read again by position, after the margin step.
        IndexHomeBean.FreeBean.ChapterVideoBean chapterVideoBean = mList.get(position);

        // The learning count is joined with a fixed text suffix.
        holder.tvWatchNum.setText(chapterVideoBean.getIslearning()+"\u6b21\u5b66\u4e60");
        ImageManager.getInstance().loadUrlImage(chapterVideoBean.getImg(), holder.ivCoursePic);

        // The holder's view type is the value getItemViewType gave when this holder was created,
        // so it matches the entry's flag at that time.
        if(holder.getItemViewType()==VIDEO_FLAG){
            holder.tvRbInfo.setText(chapterVideoBean.getDuration());
        }else {
            // Both counts arrive as strings, and parseInt throws NumberFormatException on null,
            // empty or non-numeric input, which fails the whole bind. The larger count wins:
            // videos 12 and total 15 show 15, and equal values show that value.
            int videos = Integer.parseInt(chapterVideoBean.getVideos());
            int total_videos = Integer.parseInt(chapterVideoBean.getTotal_videos());
            int real_videos=total_videos>videos?total_videos:videos;
            holder.tvRbInfo.setText(real_videos+"\u8282\u8bfe");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView supplies the item's layout params. The cast in
        // onBindViewHolder succeeds only while ll_container is the root of this layout, so that
        // its params come from the RecyclerView.
        View view= LayoutInflater.from(mContext).inflate(R.layout.free_course_item_layout,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_course_pic)
        public RoundImageView ivCoursePic;
        @BindView(R.id.tv_watch_num)
        public TextView tvWatchNum;
        @BindView(R.id.tv_rb_info)
        public TextView tvRbInfo;
        @BindView(R.id.ll_container)
        public LinearLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
