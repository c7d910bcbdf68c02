/*
 * Supplies rows to a list widget, each showing a signed credit amount and a name read from two
 * parallel lists at the same index. getView inflates a row layout only when no recycled view is
 * offered and keeps that row's ViewHolder in the view's tag. It then sets the icon, text color and
 * credit text according to the sign of the amount. notifyData swaps both lists and asks the widget
 * to redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

import java.util.List;

public class CreditListAdapter extends BaseAdapter {

    /**
     * Credit amounts, whose size sets the row count, so nameList must be at least as long for the
     * name lookup in getView to succeed.
     */
    private List<Integer> list;//怎么+-
    private Context mContext;
    private List<String> nameList;

    public CreditListAdapter(Context mContext, List<Integer> list, List<String> nameList) {
        this.mContext = mContext;
        this.list = list;
        this.nameList = nameList;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder in the tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.credit_list_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int credit = list.get(position);
        String name = nameList.get(position);

        viewHolder.tvName.setText(name);

        // Positive amounts get a leading plus sign added here, so 5 shows as +5, while negative
        // ones already print their minus sign, so -3 shows as -3. A zero amount matches neither
        // branch, so no icon, color or credit text is set for it.
        if (credit > 0) {
            viewHolder.ivFlag.setImageResource(R.mipmap.add_credit_icon);
            viewHolder.tvCredit.setTextColor(Color.parseColor("#4EB035"));
            viewHolder.tvCredit.setText("+" + credit);
        } else if (credit < 0) {
            viewHolder.ivFlag.setImageResource(R.mipmap.concume_credit_icon);
            viewHolder.tvCredit.setTextColor(Color.parseColor("#FA565D"));
            viewHolder.tvCredit.setText(String.valueOf(credit));
        }
        return convertView;
    }

    /**
     * Replaces both lists together so they stay index-aligned, then triggers a redraw.
     */
    public void notifyData(List<Integer> list, List<String> nameList) {
        this.list = list;
        this.nameList = nameList;
        notifyDataSetChanged();
    }

    /**
     * A static holder whose fields ButterKnife fills from the row view in the constructor.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_flag)
        public ImageView ivFlag;
        @BindView(R.id.tv_credit)
        public TextView tvCredit;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
