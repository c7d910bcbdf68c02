/*
 * Supplies hot-course rows to an AdapterView through the BaseAdapter contract and reuses row views
 * through a holder stored in each view's tag. getView maps one IndexItemBean onto a row: buyer
 * count, image, title, exercise count, the larger of two video counts, current and original price,
 * and a grade label and subject name chosen by the sid field. Subject names come from a string
 * array that is read once in the constructor and indexed directly by sid. upData swaps in a new
 * list and triggers a redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class RecycleHotCourseAdapter extends BaseAdapter {

    private List<IndexItemBean> mList;
    private Context mContext;
    /**
     * Indexed by the parsed sid in getView, so it needs an entry for every sid the data can carry;
     * a sid at or beyond its length throws ArrayIndexOutOfBoundsException.
     */
    private String[] subjectStrArr;
    public RecycleHotCourseAdapter(Context mContext, List<IndexItemBean> mList) {
        this.mContext=mContext;
        this.mList=mList;
        subjectStrArr=mContext.getResources().getStringArray(R.array.arrSubjectInSort);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot and not a course once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A row is inflated only when no recycled view is passed in. The holder rides on the
        // view's tag, so a recycled row skips the id lookups.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.hot_course_item_layout,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        IndexItemBean indexItem = mList.get(position);

        holder.tvWathchedNum.setText(String.valueOf(indexItem.getBuyers()));
        //加载网络图片
        ImageManager.getInstance().loadUrlImage(indexItem.getPic_url(),holder.ivCoursePic,138,93);
        holder.tvCourseName.setText(indexItem.getTitle());
        holder.tvExerciseNum.setText(indexItem.getQ_num());
        // 这里依据商品对课程的描述，取最大值
        int videos = Integer.parseInt(indexItem.getVideos());
        int total_videos = Integer.parseInt(indexItem.getTotal_videos());
        int real_videos=total_videos>videos? total_videos:videos;
        holder.tvVideoNum.setText(String.valueOf(real_videos));
        holder.tvNowPrice.setText(indexItem.getPrice());
        holder.tvOldPrice.setText(indexItem.getYprice());
        //设置原价textview长度，使中间横线居中
        holder.tvOldPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvOldPrice)+2);
        // Also throws on a non-numeric sid. The value picks the grade branch below and indexes
        // subjectStrArr.
        int sid = Integer.parseInt(indexItem.getSid());

        // sid 1 and 3 hide the grade label, 7 and 9 each set their own fixed label, and any other
        // sid sets a third label. The visible branches set VISIBLE explicitly because a recycled
        // row may have been hidden.
        if(sid==1||sid==3){
            holder.tvGrade.setVisibility(View.GONE);
        }else if(sid==7){
            holder.tvGrade.setText("\u9ad8\u4e2d");
            holder.tvGrade.setVisibility(View.VISIBLE);
        }else if(sid==9){
            holder.tvGrade.setText("\u5c0f\u5b66");
            holder.tvGrade.setVisibility(View.VISIBLE);
        }else{
            holder.tvGrade.setText("\u521d\u4e2d");
            holder.tvGrade.setVisibility(View.VISIBLE);
        }
        // Runs for every sid, including those that hide the grade label, so sid 3 still reads
        // subjectStrArr[3].
        holder.tvSubject.setText(subjectStrArr[sid]);


        return convertView;
    }

    public void upData(List<IndexItemBean> beanList){
        // The adapter keeps the caller's list object, and getCount and getView read from it after
        // the change notice.
        this.mList=beanList;
        notifyDataSetChanged();
    }

    /**
     * Static, since it needs no adapter state. Its fields are bound by id once for each inflated
     * row.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_wathched_num)
        public TextView tvWathchedNum;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;
        @BindView(R.id.tv_old_price_line)
        public TextView tvOldPriceLine;
        @BindView(R.id.tv_grade)
        public TextView tvGrade;
        @BindView(R.id.tv_subject)
        public TextView tvSubject;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
