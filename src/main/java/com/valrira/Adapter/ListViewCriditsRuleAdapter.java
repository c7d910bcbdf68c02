/*
 * Shows each CriditsRule as a row with its name, an optional description in parentheses, an
 * icon-font glyph and the credit value prefixed with "+". Rows are recycled through a ViewHolder
 * stored as the view tag.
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
import com.valrira.student.activity.CriditsRuleActivity;

import java.util.List;

/**
 * 积分规则的ListView的Adapter
 */
public class ListViewCriditsRuleAdapter extends ArrayAdapter<CriditsRuleActivity.CriditsRule> {
    /**
     * Loaded once per adapter from the bundled asset and applied to every row's icon.
     */
    private Typeface iconfont;

    public ListViewCriditsRuleAdapter(Context context, List<CriditsRuleActivity.CriditsRule> datalist) {
        // Resource id 0 is passed because getView inflates adapter_list_cridits_rule itself.
        super(context, 0, datalist);
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CriditsRuleActivity.CriditsRule data = getItem(position);
        ViewHolder holder;
        if (convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_cridits_rule, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.icon_cridits = (TextView) convertView.findViewById(R.id.icon_cridits);
            holder.tv_cridits_value = (TextView) convertView.findViewById(R.id.tv_cridits_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(data.name);
        // A non-empty desc is shown in parentheses, e.g. "daily" becomes "(daily)"; an empty one
        // hides the view, so a recycled row does not keep an old description.
        if (!data.desc.equals("")) {
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText("(" + data.desc + ")");
        } else if (data.desc.equals("")) {
            holder.tv_desc.setVisibility(View.GONE);
        }
        holder.icon_cridits.setTypeface(iconfont);
        // The "+" prefix is fixed, so credits of 10 show as "+10".
        holder.tv_cridits_value.setText("+" + data.credits);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
        TextView tv_cridits_value;
        TextView icon_cridits;
    }
}
