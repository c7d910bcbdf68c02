/*
 * Shows live-course entries as image cards whose size is computed once from the screen width, and
 * labels each card with its live status. The constructor fixes itemWidth and itemHeight. Every
 * bind writes that size into the image's layout params and requests the image at the same size. An
 * entry shows as live when the request time held by the shared TokenStore falls within its start
 * time plus duration. Otherwise the start time is formatted as a clock time marked as today, or as
 * a month-day stamp.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.model.LiveCourseListBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RecycleLiveCourseAdapter extends BaseRvAdapter<LiveCourseListBean,RecycleLiveCourseAdapter.ViewHolder> {

    /**
     * Read on every bind through getRequestTime, so each row is compared against the value it
     * holds at that moment.
     */
    private TokenStore tokenStore;
    private int itemWidth;
    private int itemHeight;
    public RecycleLiveCourseAdapter(Context mContext, List<LiveCourseListBean> infoList) {
        super(mContext,infoList);
        tokenStore = TokenStore.getTokenStore();
        // The screen width less 32dp, halved, gives the card width. If dp2px turns 32 into 96 px
        // on a 1080 px screen, 984 remains and each card is 492 px wide.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        screenWidth=screenWidth-DensityUtil.dp2px(mContext,32);
        itemWidth=screenWidth/2;
        // The float cast on the first operand makes this a float division, and the height is the
        // width divided by the ratio. At a factor of 3 that is 513/345, about 1.487, so 492 px
        // gives about 330.88, truncated to 330.
        float beiliFatir= (float) DensityUtil.dip2px(mContext,171)/ DensityUtil.dip2px(mContext,115);
        itemHeight= (int) (itemWidth/beiliFatir);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LiveCourseListBean liveCourseItemBean = mList.get(position);
        // The params object is changed in place before the load, so the view and the loader use
        // the same width and height.
        ViewGroup.LayoutParams layoutParams = holder.ivCoursePic.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        ImageManager.getInstance().loadUrlImage(liveCourseItemBean.getPic_url(),holder.ivCoursePic,itemWidth,itemHeight);
        holder.tvCourseName.setText(liveCourseItemBean.getChapter_name());
        holder.tvWhichEp.setText("\u7b2c"+liveCourseItemBean.getDisorder()+"\u96c6");


        // Both fields are strings, and parseLong throws on null or non-numeric values, which fails
        // the bind.
        long liveTime = Long.parseLong(liveCourseItemBean.getLive_time());
        long videoTimelen = Long.parseLong((liveCourseItemBean.getVideo_timelen()));
        //当前请求时间在直播有效期内，显示正在直播
        if(tokenStore.getRequestTime()>=liveTime
                &&tokenStore.getRequestTime()<=liveTime+videoTimelen  ){
            // Reached only for a request time in the closed range from liveTime to liveTime plus
            // videoTimelen: start 1000 and length 60 cover 1000 through 1060.
            holder.itvLiving.setVisibility(View.VISIBLE);
            holder.tvLiveTime.setText("\u6b63\u5728\u76f4\u64ad");
        }else {
            holder.itvLiving.setVisibility(View.GONE);//如果被复用，之前可能设置了visible，所以这里需要重置一下
            //直播时间
            if(DateUtils.isToday(liveTime)){
                holder.tvLiveTime.setText("\u4eca\u5929 "+DateUtils.getFormatTimeStr(liveTime,"HH:mm"));
            }else {
                holder.tvLiveTime.setText(DateUtils.getFormatTimeStr(liveTime,"MM-dd HH:mm"));
            }
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card inflates the same layout, since viewType is not used here.
        View view= LayoutInflater.from(mContext).inflate(R.layout.live_course_item_layout,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.itv_living)
        public IconTextView itvLiving;
        @BindView(R.id.tv_which_ep)
        public TextView tvWhichEp;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.tv_live_time)
        public TextView tvLiveTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
