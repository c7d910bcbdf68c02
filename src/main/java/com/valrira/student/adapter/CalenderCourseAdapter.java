/*
 * Backs a list or grid of calendar course rows, one per CalenderCourseBean. It reports the list's
 * size and hands each row the course item layout.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrira.student.R;
import com.obvimex.libhttp.model.CalenderCourseBean;

import java.util.List;

public class CalenderCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<CalenderCourseBean> courseList;

    public CalenderCourseAdapter(Context context, List<CalenderCourseBean> courseList){
        this.mContext = context;
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        // A null course list counts as zero rows, so the view can be shown before data arrives
        // without a NullPointerException here.
        return courseList==null?0:courseList.size();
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
        if(convertView==null){
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calender_course_item_layout,null);
        }
        return convertView;
    }
}
