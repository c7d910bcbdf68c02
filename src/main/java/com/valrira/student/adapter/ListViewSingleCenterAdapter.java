/*
 * Lists schools by name with one highlighted choice, using the same row layout and colors as the
 * place list. changeselected moves the highlight and refreshes only when the id differs. Matching
 * is on School.id, so the highlight follows the school even if the list order changes.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.model.School;

import java.util.List;

/**
 * 居中显示的单选列表，每行显示 School.name；School.id 等于选中值的行高亮。
 * 初始没有选中行。
 */
public class ListViewSingleCenterAdapter extends BaseAdapter {
    private Context context;
    private List<School> schools;
    /**
     * -1 is the starting value; any id passed to changeselected replaces it.
     */
    private int selectedId = -1;

    public ListViewSingleCenterAdapter(Context context, List<School> schools) {
        this.context = context;
        this.schools = schools;
    }

    public void changeselected(int id) {
        if (id != selectedId) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return schools == null ? 0 : schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the row's XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_single_center, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        School school = schools.get(position);
        holder.nameText.setText(school.name);
        // The color is set in both branches because rows are recycled.
        if (school.id == selectedId) {
            holder.nameText.setTextColor(Color.rgb(0, 183, 238));
        } else {
            holder.nameText.setTextColor(Color.rgb(51, 51, 51));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
    }
}
