/*
 * Renders a month grid of CalenderData cells and tracks a single selected day. checkedId holds the
 * index of the last chosen cell. getView chooses today's cell as the default on the first pass
 * that finds it, then styles each cell for selection, course marker, weekend and out-of-month
 * state. changeselected moves the selection and triggers a redraw. The data list is shared with
 * callers through getDatas, so cell flags set here are visible to them.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.model.CalenderData;
import com.valrira.student.util.DateUtils;

import java.util.List;

public class CalenderGridAdapter extends BaseAdapter {
    private List<CalenderData> datas;
    private Context mContext;
    /**
     * Index of the last chosen cell, or -1 before any choice. It is set either by changeselected
     * or by getView when it meets today's cell.
     */
    private int checkedId=-1;
    private int currentDayPos=-1;
    /**
     * Only stored and returned for callers; nothing in this adapter reads it.
     */
    private int gridPosition=-1;

    public CalenderGridAdapter(Context context, List<CalenderData> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    /**
     * Example: with cell 10 chosen, tapping in-month cell 12 selects 12, clears 10 and sets
     * checkedId to 12. Tapping cell 12 again while it is still selected changes nothing and skips
     * the redraw.
     */
    public void changeselected(int position) {
        CalenderData calenderData = datas.get(position);
        if(checkedId!=position){
            // An out-of-month cell still becomes checkedId and the previous cell is cleared, but
            // it is not marked selected, so no cell shows as selected afterwards.
            if(!calenderData.isOutOfMonth()){
                calenderData.setSelected(true);
            }
            if(checkedId != -1){
                datas.get(checkedId).setSelected(false);
            }
            checkedId = position;
            notifyDataSetChanged();
        } else if(!calenderData.isSelected()){
            calenderData.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public List<CalenderData> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calender_date_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CalenderData calenderData = datas.get(position);

        //标识默认选中
        if(checkedId==-1&&!calenderData.isCached() && calenderData.getYear()==DateUtils.getYear()&&calenderData.getMonth()==DateUtils.getMonth()&&position==DateUtils.getDay()+calenderData.getPreMonOffset()-1){
            // Today's index is its day number plus the count of leading previous-month cells,
            // minus one; for example day 1 with an offset of 3 gives index 3. Cached cells and any
            // cell drawn after a choice exists never become the default.
            checkedId = position;
            calenderData.setSelected(true);
        }
        // Every visible state is set explicitly in both branches, because a recycled convertView
        // still carries the previous cell's state.
        if(calenderData.isSelected()) {
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelected.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvDate.setText(calenderData.getDay());
        // The course marker appears only when the count string differs from "0" and the cell is
        // unselected, so the selection mark and the marker never show together. getCourseNum must
        // not be null here.
        if(!calenderData.getCourseNum().equals("0")&&!calenderData.isSelected()){
            viewHolder.ivCourse.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCourse.setVisibility(View.INVISIBLE);
        }

        int dayOfWeek = calenderData.getDayOfWeek();
        // Unselected cells are colored by two checks: values 6 and 7 are the weekend days, and
        // out-of-month cells get lighter shades than in-month ones.
        if(!calenderData.isSelected()){
            if(calenderData.isOutOfMonth()){
                if(dayOfWeek == 6 || dayOfWeek == 7){
                    viewHolder.tvDate.setTextColor(Color.parseColor("#ffd1cd"));  //星期六日颜色
                } else {
                    viewHolder.tvDate.setTextColor(Color.parseColor("#c9c9c9"));
                }
            } else {
                if(dayOfWeek == 6 || dayOfWeek == 7){
                    viewHolder.tvDate.setTextColor(Color.parseColor("#fb5960"));
                } else {
                    viewHolder.tvDate.setTextColor(Color.parseColor("#323232"));
                }
            }
        } else{
            // Selected cells use white text whatever their day or month.
            viewHolder.tvDate.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.iv_selected)
        public ImageView ivSelected;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.fl_date)
        public RelativeLayout flDate;
        @BindView(R.id.iv_course)
        public ImageView ivCourse;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores a caller-supplied position for later retrieval by getGridPosition.
     */
    public void setGridPosition(int position) {
        gridPosition = position;
    }
    public int getGridPosition(){
        return gridPosition;
    }
}
