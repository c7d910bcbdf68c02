/*
 * Shows lottery rows, each with a nickname, lottery text and circular avatar taken from a
 * LotlistBean. getView inflates a row once, finds its three views into a ViewHolder kept as the
 * row's tag, and on reuse rebinds all three from getItem so no stale data remains.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.LotteryListBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class MyListViewLotteryAdapter extends ArrayAdapter<LotteryListBean.LotlistBean> {

    public MyListViewLotteryAdapter(Context context, List<LotteryListBean.LotlistBean> namelist) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(context, 0, namelist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        View rowView = convertView;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout params are not resolved
            // against the list.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_lotteryuser, null);
            viewholder.nickView       = (TextView)rowView.findViewById(R.id.tv_nick);
            viewholder.lotteryView    = (TextView)rowView.findViewById(R.id.tv_lottery);
            viewholder.avatarView     = (ImageView)rowView.findViewById(R.id.avatar);
            rowView.setTag(viewholder);
        }
        else {
            viewholder = (ViewHolder) rowView.getTag();
        }
        final LotteryListBean.LotlistBean item = getItem(position);
        viewholder.nickView.setText(item.getNick());
        viewholder.lotteryView.setText(item.getLottery());

        // The avatar is requested on every bind, so a recycled row's image view is given the new
        // item's avatar.
        ImageManager.getInstance().loadCircleImage(item.getAvatar(), viewholder.avatarView);

        return rowView;
    }

    public class ViewHolder {
        public TextView nickView;
        public TextView lotteryView;
        public ImageView avatarView;

        /**
         * The private constructor can still be called by the enclosing adapter.
         */
        private ViewHolder() {
        }
    }



}
