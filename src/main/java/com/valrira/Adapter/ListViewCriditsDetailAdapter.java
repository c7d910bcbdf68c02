/*
 * Shows each CriditsDetail record as a row with its time, description, type and credit amount,
 * next to an icon drawn in the bundled icon font. Rows are recycled through a ViewHolder stored as
 * the view tag.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsDetailActivity;

import java.util.List;

/**
 * 积分明细的ListView的Adapter
 */
public class ListViewCriditsDetailAdapter extends ArrayAdapter<CriditsDetailActivity.CriditsDetail>{
    /**
     * Loaded once in the constructor and applied to every row's icon, so no row loads the font
     * file.
     */
    private Typeface iconfont;

    public ListViewCriditsDetailAdapter(Context context, List<CriditsDetailActivity.CriditsDetail> datalist) {
        // Resource id 0 is passed because getView inflates adapter_list_cridits_detail itself and
        // never uses ArrayAdapter's own layout.
        super(context, 0, datalist);
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_cridits_detail, null);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.icon_cridits = (TextView) convertView.findViewById(R.id.icon_cridits);
            holder.tv_cridits_value = (TextView) convertView.findViewById(R.id.tv_cridits_value);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is read after the holder is resolved, so recycled and new rows are filled by
        // the same code.
        CriditsDetailActivity.CriditsDetail data = getItem(position);
        holder.tv_create_time.setText(data.create_time);
        holder.tv_desc.setText(data.desc);
        holder.icon_cridits.setTypeface(iconfont);
        // The "+" prefix is fixed, so credits of 5 show as "+5".
        holder.tv_cridits_value.setText("+" + data.credits);
        holder.tv_type.setText(data.type);
        return convertView;
    }

    private class ViewHolder{
        TextView  tv_create_time;
        TextView tv_desc;
        TextView tv_cridits_value;
        TextView icon_cridits;
        TextView tv_type;
    }
}
