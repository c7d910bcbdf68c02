/*
 * Shows a ranking of UserInfo entries with nickname, credits and a circular avatar loaded by
 * Picasso. Rank comes only from list position, so the list must already be in rank order. The
 * first three positions show medal images, and later ones show the rank number as text.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvimex.libutil.image.TransformCircle;
import com.valrira.model.UserInfo;
import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewVideoRankAdapter extends BaseAdapter {
    private List<UserInfo> datalist;
    private Context context;
    private Typeface iconfont;
    public ListViewVideoRankAdapter(Context context, List<UserInfo> money_list) {
        super();
        this.datalist = money_list;
        this.context = context;
        // Applied to the credits icon view so its text draws as an icon glyph.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row looks up its views once and stores them as its tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_recyclerview_rank, null);
            holder.tv_nick = (TextView) convertView.findViewById(R.id.textView_rank_userName);
            holder.tv_cridits = (TextView) convertView.findViewById(R.id.textView_rank_credits);
            holder.icon_cridits = (TextView) convertView.findViewById(R.id.textView_rank_creditsIcon);
            holder.icon_cridits.setTypeface(iconfont);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.textView_rank_rankNum);
            holder.image_avatar = (ImageView) convertView.findViewById(R.id.imageView_rank_userPic);
            holder.image_rank = (ImageView) convertView.findViewById(R.id.imageView_rank_rankNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo data = datalist.get(position);
        holder.tv_nick.setText(data.nick);
        holder.tv_cridits.setText(data.cridits);
        // Picasso loads the avatar asynchronously and applies the circular crop before showing it
        // in the view.
        Picasso.with(context)
                .load(data.avatar)
                .transform(new TransformCircle())
                .into(holder.image_avatar);
        // Position 0 becomes rank 1 and the first medal, while position 3 becomes rank 4 and shows
        // "4" as text. Both views' visibility is set every time, because a recycled row may come
        // from the other case.
        int ranknum = position+1;
        if (ranknum<4) {
            holder.image_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            switch (ranknum) {
                case 1:
                    holder.image_rank.setImageResource(R.drawable.rankone);
                    break;
                case 2:
                    holder.image_rank.setImageResource(R.drawable.ranktwo);
                    break;
                case 3:
                    holder.image_rank.setImageResource(R.drawable.rankthree);
                    break;
            }
        } else {
            holder.image_rank.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText(ranknum+"");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView image_rank, image_avatar;
        TextView tv_rank, tv_nick, tv_cridits;
        TextView icon_cridits;
    }

}
