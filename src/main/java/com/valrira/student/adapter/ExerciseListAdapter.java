/*
 * Supplies a list widget with one row per homework video. Each row shows a numbered exercise
 * label, the video title, the answered-over-total question count and a circular percentage. Rows
 * are recycled through a tagged ViewHolder, and setData replaces the list and asks for a redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.view.CircleProgressView;
import com.obvimex.libhttp.model.HomeworkDetailData;

import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount returns zero.
     */
    private List<HomeworkDetailData.VideosBean> videosBeanList;
    private Context mContext;

    public ExerciseListAdapter(Context mContext, List<HomeworkDetailData.VideosBean> videosBeanList) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exercise_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeworkDetailData.VideosBean bean = videosBeanList.get(position);
        // The label number is the position plus one, so the first row is numbered 1.
        viewHolder.tvExerciseName.setText("习题" + (position + 1));
        viewHolder.tvVideoTitle.setText(bean.getTitle());
        // Text form of the progress, so 3 answered of 8 shows as 3/8.
        viewHolder.tvProgress.setText(bean.getQuestion_tested() + "/" + bean.getQuestions());

        int progress = bean.getQuestion_tested();
        // Integer division truncates the percentage, so 3 of 8 gives 300 / 8 = 37 and 8 of 8 gives
        // 100.
        int total = bean.getQuestions();
        // Avoid dividing by zero when the video has no questions
        viewHolder.cpvExerciseProgress.setProgress(total == 0 ? 0 : bean.getQuestion_tested() * 100 / bean.getQuestions());

        return convertView;
    }

    /**
     * Replaces the list and redraws, and passing null leaves the list with no rows.
     */
    public void setData(List<HomeworkDetailData.VideosBean> videosBeanList) {
        this.videosBeanList = videosBeanList;
        notifyDataSetChanged();
    }

    /**
     * Holder fields are filled by ButterKnife in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.cpv_exercise_progress)
        public CircleProgressView cpvExerciseProgress;
        @BindView(R.id.tv_exercise_name)
        public TextView tvExerciseName;
        @BindView(R.id.tv_video_title)
        public TextView tvVideoTitle;
        @BindView(R.id.tv_progress)
        public TextView tvProgress;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
