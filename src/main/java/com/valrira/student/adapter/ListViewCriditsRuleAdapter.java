/*
 * Shows the rules for earning credits, one row per CriditsRule. Each row has the rule's name, an
 * optional bracketed description and the credit amount prefixed with "+". Rows are recycled
 * through a ViewHolder kept as the view's tag.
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
import com.valrira.student.activity.CriditsRuleActivity;
import com.valrira.student.util.IconFont;

import java.util.List;

public class ListViewCriditsRuleAdapter extends ArrayAdapter<CriditsRuleActivity.CriditsRule> {

    private Typeface iconfont;

    public ListViewCriditsRuleAdapter(Context context, List<CriditsRuleActivity.CriditsRule> datalist) {
        // Resource id 0 is never used, because getView below inflates the row layout itself.
        super(context, 0, datalist);
        iconfont = IconFont.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Fetched before the row is inflated or reused; getItem does not depend on the view.
        CriditsRuleActivity.CriditsRule item = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_cridits_rule, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon_cridits);
            viewHolder.creditsValue = (TextView) convertView.findViewById(R.id.tv_cridits_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(item.name);
        // Visibility is set in both branches because a recycled row may still show or hide desc
        // from its previous item; for example, desc "daily" is shown as "(daily)", while an empty
        // desc hides the view.
        if (!item.desc.equals("")) {
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText("(" + item.desc + ")");
        }else if(item.desc.equals("")){
            viewHolder.desc.setVisibility(View.GONE);
        }
        // The typeface is reapplied on every bind, including for rows that already had it.
        viewHolder.icon.setTypeface(iconfont);
        viewHolder.creditsValue.setText("+" + item.credits);
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView desc;
        public TextView icon;
        public TextView creditsValue;

        private ViewHolder() {}
    }

}
