/*
 * Lists the videos of a live course as numbered rows whose colours and time label follow each
 * video's status. getView reuses rows through a ButterKnife-bound ViewHolder and reads the current
 * list; upData swaps in a new list and redraws. A null list counts as empty.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.obvimex.libhttp.model.LiveCourseCenterBean;

import java.util.List;

public class LiveCourseCenterListAdapter extends BaseAdapter {
    private List<LiveCourseCenterBean.VideoBean> mList;
    private Context mContext;

    public LiveCourseCenterListAdapter(Context mContext, List<LiveCourseCenterBean.VideoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Null-safe so the adapter can be built or updated before data arrives; getItem and
        // getView are only called for positions below this count.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.live_course_center_list_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LiveCourseCenterBean.VideoBean bean = mList.get(i);
        // Two-digit numbering from 1: position 0 shows "01", position 8 shows "09", position 9
        // shows "10".
        if (i < 9) {
            holder.tvVideoName.setText("0" + (i + 1) + " " + bean.getTitle());
        } else {
            holder.tvVideoName.setText((i + 1) + " " + bean.getTitle());
        }
        /**
         * 视频状态，0表示已结束，1表示未开始，2表示直播中
         */
        int status = bean.getStatus();
        // Each handled status sets both label colours, since a recycled row keeps the previous
        // video's colours.
        switch (status) {
            case 0:
                // 已结束
                holder.tvVideoName.setTextColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                holder.tvLiveTime.setTextColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                holder.tvLiveTime.setText("已结束");

                break;
            case 1:
                // 未开始
                holder.tvVideoName.setTextColor(Color.BLACK);
                holder.tvLiveTime.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                // live_time is numeric text and a non-numeric value throws NumberFormatException
                // here. Sessions on today's date show only hour and minute, while others add month
                // and day.
                long time = Long.parseLong(bean.getLive_time());
                if (DateUtils.isToday(time)) {
                    holder.tvLiveTime.setText("今天 " + DateUtils.getFormatTimeStr(time, "HH:mm"));
                } else {
                    holder.tvLiveTime.setText(DateUtils.getFormatTimeStr(time, "MM-dd HH:mm"));
                }
                break;
            case 2:
                // 直播中
                holder.tvVideoName.setTextColor(Color.BLACK);
                holder.tvLiveTime.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                holder.tvLiveTime.setText("免费直播中");

                break;

        }
        return view;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies the view so visible rows
     * are rebound.
     */
    public void upData(List<LiveCourseCenterBean.VideoBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @BindView(R.id.tv_video_name)
        public TextView tvVideoName;
        @BindView(R.id.tv_live_time)
        public TextView tvLiveTime;

        public ViewHolder(View view) {
            // Fills the @BindView fields through the matching ViewHolder_ViewBinding class;
            // binding throws if the row layout lacks either id.
            ButterKnife.bind(this, view);
        }
    }
}
