/*
 * Lists live course episodes with cover, chapter name, episode number and a time label. An episode
 * counts as live when TokenStore's request time falls inside its broadcast window, not by the
 * device clock. getView reuses rows through a ButterKnife ViewHolder, and upData swaps the list
 * and redraws.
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
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.model.LiveCourseListBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class LiveCourseListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveCourseListBean> mList;
    /**
     * Fetched once in the constructor; getView reads its request time for every row.
     */
    private TokenStore mTokenStore;

    public LiveCourseListAdapter(Context mContext, List<LiveCourseListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mTokenStore = TokenStore.getTokenStore();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.live_course_list_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LiveCourseListBean entity = mList.get(i);
        ImageManager.getInstance().loadUrlImage(entity.getPic_url(), holder.ivCoursePic, 140, 95);
        holder.tvCourseName.setText(entity.getChapter_name());
        holder.tvWhichEp.setText("第" + entity.getDisorder() + "集");
        // Both fields are numeric text, and a non-numeric value throws NumberFormatException.
        long startTime = Long.parseLong(entity.getLive_time());
        long timeLen = Long.parseLong(entity.getVideo_timelen());
        // Inclusive window: with start 1000 and length 3600, request times from 1000 to 4600 show
        // the live marker. Both values must share the request time's unit.
        if (mTokenStore.getRequestTime() >= startTime && mTokenStore.getRequestTime() <= (startTime + timeLen)) {
            //播放中
            holder.itvLiving.setVisibility(View.VISIBLE);
            holder.tvLiveTime.setText("免费直播中");

        } else {
            // Outside the window the marker is hidden again, which a recycled row needs. The start
            // time shows as hour and minute on today's date, otherwise with month and day.
            holder.itvLiving.setVisibility(View.GONE);
            if (DateUtils.isToday(startTime)) {
                holder.tvLiveTime.setText("今天 " + DateUtils.getFormatTimeStr(startTime, "HH:mm"));
            } else {
                holder.tvLiveTime.setText(DateUtils.getFormatTimeStr(startTime, "MM-dd HH:mm"));
            }
        }
        return view;
    }

    public void upData(List<LiveCourseListBean> list) {
        // Keeps the new list by reference; a null list shows as empty through getCount.
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.tv_course_desc)
        public TextView tvCourseDesc;
        @BindView(R.id.tv_which_ep)
        public TextView tvWhichEp;
        @BindView(R.id.tv_live_time)
        public TextView tvLiveTime;
        @BindView(R.id.itv_living)
        public IconTextView itvLiving;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
