/*
 * ListView adapter over a String array that colours one row differently. The selection is an index
 * held in selectedPosition. changeselected updates it and refreshes only when it really changes,
 * and getView picks each row's text colour by comparing its position against it. Rows are recycled
 * through a ViewHolder stored as the view's tag.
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

/**
 * 单选文字列表（年级、班级）。selectedPosition 为选中行的下标，选中行高亮。
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    /**
     * Not range-checked, so a value such as -1 highlights no row.
     */
    private int selectedPosition;

    public SingleChoiceAdapter(Context context, String[] items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void changeselected(int position) {
        // Skipping an unchanged position avoids a redundant full refresh.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of an exception.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are dropped and the
            // ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_single_center, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items[position]);
        // Both branches set a colour because a recycled row keeps the colour of the row it last
        // showed. The selected row uses rgb(0,183,238), and every other row uses rgb(51,51,51).
        if (position == selectedPosition) {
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
