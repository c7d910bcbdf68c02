package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

import com.valrira.student.model.HomeWork;

/**
 * 作业记录的平铺列表，只展示作业信息（名称、老师、起止日期、完成状态）。
 * 开始作业需要 VIP 信息，由按日期分组的 HomeworkGroupAdapter 负责。
 */
public class HomeworkListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes need notifyDataSetChanged. A null list gives zero rows.
     */
    private List<HomeWork> items;

    public HomeworkListAdapter(Context context, List<HomeWork> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homework, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_teachername);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_is_complete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeWork item = items.get(position);
        holder.nameText.setText(item.name);
        // Example: subject "数学" and teacher_name "T" give "来自数学老师  T".
        holder.teacherText.setText("来自" + item.subject + "老师" + "  " + item.teacher_name);
        // 只显示日期部分，例如 "2020年01月02日 08:00" 显示为 "2020年01月02日"
        holder.timeText.setText(item.starttime.split(" ")[0] + "-" + item.endtime.split(" ")[0]);
        // Completion wins over expiry. An item with completed 1 and expire 1 shows the complete
        // icon; only an unfinished, expired item gets the not-complete icon, and anything else
        // shows as in progress.
        if (item.completed == 1) {
            holder.statusIcon.setImageResource(R.mipmap.icon_complete);
        } else if (item.expire == 1) {
            holder.statusIcon.setImageResource(R.mipmap.icon_not_complete);
        } else {
            holder.statusIcon.setImageResource(R.mipmap.icon_working);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText, teacherText, timeText;
        public ImageView statusIcon;
    }
}
