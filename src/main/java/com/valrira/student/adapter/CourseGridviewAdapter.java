/*
 * Fills a grid with the courses of a package, one cell per CoursesBean showing its image, title,
 * video count and exercise count. getView reuses recycled cells through a ViewHolder kept in the
 * view's tag and then rewrites every field from the course at that index.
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
import com.obvimex.libhttp.model.PackageDetailBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class CourseGridviewAdapter extends BaseAdapter {
    private List<PackageDetailBean.CoursesBean> courseList;
    private Context mContext;

    public CourseGridviewAdapter(Context context, List<PackageDetailBean.CoursesBean> courseList) {
        this.courseList = courseList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null course list counts as zero cells, so the grid can be set up before the package
        // details load.
        return courseList!=null?courseList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return courseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView == null){
            // The holder is created and stored as the tag only for a fresh view, so a recycled
            // view's lookups are reused through getTag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.package_course_gridview_item_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PackageDetailBean.CoursesBean coursesBean = courseList.get(i);
        // The image URL goes to the shared ImageManager instance together with the target view,
        // and it is loaded for every bind so a recycled cell does not keep the previous course's
        // picture.
        ImageManager.getInstance().loadUrlImage(coursesBean.getImg(),viewHolder.ivCoursePic);
        // The %s placeholders accept whatever type getVideos and getQ_num return, so a video count
        // of 12 is placed between the fixed label and suffix as "12".
        viewHolder.tvVideoNum.setText(String.format( "视频 : %s集",coursesBean.getVideos()));
        viewHolder.tvExerciseNum.setText(String.format("习题 : %s题",coursesBean.getQ_num()));
        viewHolder.tvCourseDesc.setText(coursesBean.getTitle());

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_course_desc)
        public TextView tvCourseDesc;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
