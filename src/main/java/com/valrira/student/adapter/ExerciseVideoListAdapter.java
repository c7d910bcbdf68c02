/*
 * Supplies a list widget with one row per homework video, showing the title and a
 * watched-over-total time. Both durations arrive on the bean as strings and are parsed to
 * integers. The watched time is clamped, and both values are formatted through
 * DateUtils.generateTime. Rows are recycled through a tagged ViewHolder, and setData swaps the
 * list and redraws.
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
import com.obvimex.libhttp.model.HomeworkDetailData;

import java.util.List;

public class ExerciseVideoListAdapter extends BaseAdapter {
    private List<HomeworkDetailData.VideosBean> videosBeanList;
    private Context mContext;

    public ExerciseVideoListAdapter(Context mContext, List<HomeworkDetailData.VideosBean> videosBeanList) {
        this.mContext = mContext;
        this.videosBeanList = videosBeanList;
    }

    @Override
    public int getCount() {
        return videosBeanList == null ? 0 : videosBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return videosBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exercise_video_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeworkDetailData.VideosBean bean = videosBeanList.get(position);

        // Integer.parseInt throws NumberFormatException for text that is not a plain integer, so
        // both duration strings must hold integer text.
        int progress = Integer.parseInt(bean.getLearn_timelen());
        int total = Integer.parseInt(bean.getVideo_timelen());
        // Clamps the watched time to the range 0 to total, so 700 watched of 600 shows as 600 and
        // -5 shows as 0.
        if (progress > total) {
            progress = total;
        } else if (progress < 0) {
            progress = 0;
        }
        // Both halves go through the same formatter, so the watched and total times read in the
        // same format.
        viewHolder.tvVideoTime.setText(DateUtils.generateTime(progress) + "/" + DateUtils.generateTime(total));
        viewHolder.tvVideoTitle.setText(bean.getTitle());
        return convertView;
    }

    /**
     * Replaces the list and redraws, and a null list shows no rows.
     */
    public void setData(List<HomeworkDetailData.VideosBean> videosBeanList) {
        this.videosBeanList = videosBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @BindView(R.id.iv_video_pic)
        public ImageView ivVideoPic;
        @BindView(R.id.tv_video_title)
        public TextView tvVideoTitle;
        @BindView(R.id.tv_video_time)
        public TextView tvVideoTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
