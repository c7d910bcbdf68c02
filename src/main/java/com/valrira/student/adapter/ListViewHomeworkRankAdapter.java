/*
 * Binds a list of UserInfo entries to ranking rows inflated from item_recyclerview_rank, one row
 * per entry. getView inflates a row and caches its child views in a ViewHolder tag on first use,
 * then reuses both for recycled rows. Each bind fills the nick, a percentage line, the avatar and
 * a rank number offset by two from the position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.model.UserInfo;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewHomeworkRankAdapter extends BaseAdapter
{
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up on the
     * next bind.
     */
    private List<UserInfo> datalist;
    private Context        context;

    public ListViewHomeworkRankAdapter(Context context, List<UserInfo> datalist)
    {
        this.datalist = datalist;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return datalist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View       view;
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_rank, null);
            holder.userName = (TextView) view.findViewById(R.id.textView_rank_userName);
            holder.credits = (TextView) view.findViewById(R.id.textView_rank_credits);
            holder.rankNum = (TextView) view.findViewById(R.id.textView_rank_rankNum);
            holder.creditsIcon = (TextView) view.findViewById(R.id.textView_rank_creditsIcon);
            // The credits icon is hidden only here, when the row is first inflated; nothing makes
            // it visible again, so recycled rows keep it hidden.
            holder.creditsIcon.setVisibility(View.GONE);
            holder.userPic = (ImageView) view.findViewById(R.id.imageView_rank_userPic);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Rank text is set on every bind so recycled rows show the right number
        holder.rankNum.setText("" + (position + 2));
        UserInfo info = datalist.get(position);

        holder.userName.setText(info.nick);
        holder.credits.setText("正确率" + info.cridits + "%");
        // Picasso loads the avatar through a circular crop into this row's ImageView on every
        // bind, so a recycled row gets the new entry's picture.
        Picasso.with(context).load(info.avatar).transform(new TransformCircle()).into(holder.userPic);
        return view;
    }

    public class ViewHolder
    {
        public TextView userName;
        public TextView credits;
        public TextView creditsIcon;
        public TextView rankNum;

        public ImageView userPic;

        /**
         * The private constructor means holders are created only inside the adapter's getView.
         */
        private ViewHolder() {}
    }
}
