/*
 * Shows place names in a single-choice list and colors the row whose PlaceData.id equals
 * selectedId; changeselected updates the choice and redraws. Every element of the raw list is cast
 * to PlaceSettingActivity.PlaceData on bind, so the list must hold only that type.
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
import com.valrira.student.activity.PlaceSettingActivity;

import java.util.List;

/**
 * 省/市/区选择列表。list 中是 PlaceSettingActivity.PlaceData，selectedId 为已选地区的 id，
 * 与 PlaceData.id 比较（不是行号），匹配的行高亮。
 */
public class ListViewPlaceAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int selectedId;

    public ListViewPlaceAdapter(Context context, List list, int selectedId) {
        this.context = context;
        this.list = list;
        this.selectedId = selectedId;
    }

    /**
     * Skips the refresh when the id is unchanged. Otherwise every visible row is rebound and
     * recolored.
     */
    public void changeselected(int id) {
        if (id != selectedId) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
        PlaceSettingActivity.PlaceData place = (PlaceSettingActivity.PlaceData) list.get(position);
        holder.nameText.setText(place.name);
        // Both branches set the color, so a recycled row that was highlighted goes back to the
        // normal color.
        if (place.id == selectedId) {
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
