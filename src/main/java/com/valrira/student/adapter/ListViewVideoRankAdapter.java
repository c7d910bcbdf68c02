/*
 * Binds UserInfo entries to ranking rows from item_recyclerview_rank, where position 0 is rank 1.
 * getView builds or reuses a row through a ViewHolder tag and fills the nick, credits and a
 * circular avatar. It then shows a medal image for ranks 1 to 3 and a plain number from rank 4 on.
 * A row whose id equals its lottery value also shows a highlighted background and a crown.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.model.UserInfo;
import com.valrira.student.util.IconFont;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

    public class ListViewVideoRankAdapter extends BaseAdapter
    {
        private List<UserInfo> datalist;
        private Context        context;
        private Typeface iconfont;
        public ListViewVideoRankAdapter(Context context, List<UserInfo> datalist)
        {
            this.datalist = datalist;
            this.context = context;
            // The icon font is fetched once per adapter and applied only when a row is first
            // inflated; recycled rows keep it.
            iconfont = IconFont.getInstance();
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
                // Inflated with no parent, so the root element's layout_ attributes are not
                // applied to the row.
                view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_rank, null);
                holder.userName = (TextView) view.findViewById(R.id.textView_rank_userName);
                holder.credits = (TextView) view.findViewById(R.id.textView_rank_credits);
                holder.creditsIcon = (TextView) view.findViewById(R.id.textView_rank_creditsIcon);
                holder.creditsIcon.setTypeface(iconfont);
                holder.rankNum = (TextView) view.findViewById(R.id.textView_rank_rankNum);
                holder.userPic = (ImageView) view.findViewById(R.id.imageView_rank_userPic);
                holder.rankImage = (ImageView) view.findViewById(R.id.imageView_rank_rankNum);
                holder.background = (RelativeLayout) view.findViewById(R.id.relativeLayout_rank_backGround);
                holder.crown = (FrameLayout) view.findViewById(R.id.frameLayout_rank_crown);

                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            UserInfo info = datalist.get(position);

            holder.userName.setText(info.nick);
            holder.credits.setText(info.cridits);
            // Picasso reloads the avatar on every bind, replacing whatever a recycled row last
            // showed.
            Picasso.with(context).load(info.avatar).transform(new TransformCircle()).into(holder.userPic);
            // position + 1 is the rank, and ranks below 4 use a medal image. Both branches set the
            // visibility of the image and of the number, so a recycled row switches cleanly:
            // position 2 shows rankthree, and position 3 shows the text 4.
            if (position + 1 < 4)
            {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankNum.setVisibility(View.GONE);
                switch (position+1)
                {
                    case 1:
                        holder.rankImage.setImageResource(R.mipmap.rankone);
                        break;
                    case 2:
                        holder.rankImage.setImageResource(R.mipmap.ranktwo);
                        break;
                    case 3:
                        holder.rankImage.setImageResource(R.mipmap.rankthree);
                        break;
                }
            }
            else
            {
                holder.rankImage.setVisibility(View.GONE);
                holder.rankNum.setVisibility(View.VISIBLE);
                holder.rankNum.setText("" + (position + 1));
            }
            // info.id must be non-null, or equals throws. INVISIBLE rather than GONE keeps the
            // background and crown taking their space, so every row lays out the same.
            if (info.id.equals( info.lottery)){
               holder.background.setVisibility(View.VISIBLE);
                holder.crown.setVisibility(View.VISIBLE);
            }else{
                holder.background.setVisibility(View.INVISIBLE);
                holder.crown.setVisibility(View.INVISIBLE);
            }
            
            return view;
        }

        /**
         * Inner class tied to the adapter instance; its private constructor means only getView
         * creates holders.
         */
        public class ViewHolder
        {
            public TextView       userName;
            public TextView       credits;
            public TextView       creditsIcon;
            public TextView       rankNum;
            public ImageView      userPic;
            public ImageView      rankImage;
            public RelativeLayout background;
            public FrameLayout crown;

            private ViewHolder() {}
        }
    }
