/*
 * Shows credit history rows from a list that ArrayAdapter holds, and ArrayAdapter also supplies
 * getCount and getItem. getView reuses a ViewHolder stored as the row's tag. It then writes each
 * CriditsDetail's time, description, type and a signed credit amount.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsDetailActivity;
import com.valrira.student.util.IconFont;

import java.util.List;

public class ListViewCriditsDetailAdapter extends ArrayAdapter<CriditsDetailActivity.CriditsDetail> {

    private Typeface iconfont;

    public ListViewCriditsDetailAdapter(Context context,  List<CriditsDetailActivity.CriditsDetail> datalist) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout, so
        // ArrayAdapter's default row creation is never used.
        super(context, 0, datalist);
        iconfont = IconFont.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout attributes on the layout root that depend on a
            // parent are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_cridits_detail, null);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon_cridits);
            viewHolder.creditsValue = (TextView) convertView.findViewById(R.id.tv_cridits_value);
            viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CriditsDetailActivity.CriditsDetail item = getItem(position);
        viewHolder.createTime.setText(item.create_time);
        // An empty desc falls back to the type text, so the description line is not left blank;
        // desc must not be null.
        if (item.desc.equals("")) {
            viewHolder.desc.setText(item.type);
        } else {
            viewHolder.desc.setText(item.desc);
        }
        viewHolder.icon.setTypeface(iconfont);
        // 有加号没减号

        if (item.credits.contains("-")) {
            viewHolder.creditsValue.setText(item.credits);
        } else {
            viewHolder.creditsValue.setText("+" + item.credits);
        }
        viewHolder.type.setText(item.type);
        return convertView;
    }

    public class ViewHolder {
        public TextView createTime;
        public TextView desc;
        public TextView icon;
        public TextView creditsValue;
        public TextView type;

        private ViewHolder() {}
    }

}
