/*
 * Lays out a grid of time strings and marks the one equal to the current selection. The selection
 * starts as the string passed to the constructor and is replaced through setSelectTime, which
 * redraws the grid. getView compares each entry with it by string equality to pick the highlighted
 * or normal style.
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

import com.valrira.student.R;

//时间选择
public class GridViewTimeChooseAdapter extends BaseAdapter {
    private String[] timeArr;
    private Context mContext;
    /**
     * Must stay non-null, since getView calls equals on it for every cell.
     */
    private String selectTime;

    public GridViewTimeChooseAdapter(Context context, String[] timeArr, String currentdate) {
        this.timeArr = timeArr;
        this.mContext = context;
        this.selectTime = currentdate;
    }

    @Override
    public int getCount() {
        return timeArr.length;
    }

    @Override
    public Object getItem(int position) {
        return timeArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.gird_time_choose_item, null);
            holder.timeText = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.timeText.setText(timeArr[position]);
        // Both branches set colour and background, so a recycled cell never keeps the style of its
        // previous position.
        if (selectTime.equals(timeArr[position])) {
            holder.timeText.setTextColor(Color.WHITE);
            holder.timeText.setBackgroundResource(R.drawable.bg_time_choose_current);
        } else {
            holder.timeText.setTextColor(ContextCompat.getColor(mContext, R.color.font_a2));
            holder.timeText.setBackgroundResource(R.drawable.bg_time_choose_blue);
        }
        return view;
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
        // Forces every visible cell to rebind, so the old highlight clears and the new one
        // appears.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView timeText;
    }
}
