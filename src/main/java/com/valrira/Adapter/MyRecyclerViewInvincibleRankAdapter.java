/*
 * Builds a leaderboard in which each row shows a circular avatar loaded from the "r_avatar" URL,
 * the "r_nick" name, a rank and a count built from "r_rights". Ranks "1" to "3" appear as medal
 * images and any other rank as plain text. A row whose "r_user_id" equals its own "user_id" gets a
 * background and a crown to mark that user. Rows arrive through reloadAll, which either replaces
 * or extends the caller's list. A tapped row is resolved to its position through the RecyclerView
 * and passed to an optional listener.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvimex.libutil.image.TransformCircle;
import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyRecyclerViewInvincibleRankAdapter extends RecyclerView.Adapter {
    private static final String TAG=MyRecyclerViewCourseAdapter.class.getSimpleName();
    private List<Map<String,String>>list;
    private Context context;
    private Typeface iconfont;
    private RecyclerView recyclerView = null;

    public MyRecyclerViewInvincibleRankAdapter(Context context, List<Map<String,String>> list,RecyclerView recyclerView) {
        this.list=list;
        this.context=context;
        this.recyclerView=recyclerView;

    }

    public void setOnRecyclerViewListener(OnRecyclerViewInvincibleRankListener onRecyclerViewInvincibleRankListener) {
        this.onRecyclerViewInvincibleRankListener = onRecyclerViewInvincibleRankListener;
    }

    private OnRecyclerViewInvincibleRankListener onRecyclerViewInvincibleRankListener;
    public static interface OnRecyclerViewInvincibleRankListener {
        public void onItemClick(View view, int position);
        public boolean onItemLongClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_invinciblerank, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // Loads the icon font from the app assets and applies it to the credits icon text on each
        // bind.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        holder.textView_rank_creditsIcon.setTypeface(iconfont);
        // The current-user background and crown start hidden on each bind and are shown again only
        // for the matching row, so a reused holder never carries them to another user.
        holder.relativeLayout_rank_backGround.setVisibility(View.GONE);
        holder.frameLayout_rank_crown.setVisibility(View.GONE);
        // Picasso fetches the avatar asynchronously and applies TransformCircle to it before
        // setting it on the image view.
        Picasso.with(context).load(list.get(position).get("r_avatar")).transform(new TransformCircle()).into(holder.imageView_rank_userPic);
        holder.textView_rank_userName.setText(list.get(position).get("r_nick"));
        // Every branch sets the visibility of both rank views, so a reused holder switches cleanly
        // between a medal and a number. For example, "r_rank" "5" hides the image and shows the
        // text 5. Each row needs an "r_rank" value because equals is called on it.
        if (list.get(position).get("r_rank").equals("1")){
            holder.textView_rank_rankNum.setVisibility(View.GONE);
            holder.imageView_rank_rankNum.setVisibility(View.VISIBLE) ;
            holder.imageView_rank_rankNum.setImageResource(R.drawable.rankone);
        }else if (list.get(position).get("r_rank").equals("2")){
            holder.textView_rank_rankNum.setVisibility(View.GONE);
            holder.imageView_rank_rankNum.setVisibility(View.VISIBLE) ;
            holder.imageView_rank_rankNum.setImageResource(R.drawable.ranktwo);
        }else if (list.get(position).get("r_rank").equals("3")){
            holder.textView_rank_rankNum.setVisibility(View.GONE);
            holder.imageView_rank_rankNum.setVisibility(View.VISIBLE) ;
            holder.imageView_rank_rankNum.setImageResource(R.drawable.rankthree);
        }else {
            holder.textView_rank_rankNum.setVisibility(View.VISIBLE);
            holder.imageView_rank_rankNum.setVisibility(View.GONE);
            holder.textView_rank_rankNum.setText(list.get(position).get("r_rank"));
        }
        holder.textView_rank_credits.setText("对题:" +list.get(position).get("r_rights"));
        // Each row needs "r_user_id". The match is plain string equality, so "12" and "012" count
        // as different users.
        if (list.get(position).get("r_user_id").equals(list.get(position).get("user_id"))){
            holder.relativeLayout_rank_backGround.setVisibility(View.VISIBLE);
            holder.frameLayout_rank_crown.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * When isClear is false, the new rows are appended after the existing ones, so pages can be
     * added in turn; when it is true, they replace the list. In both cases every row is redrawn.
     */
    public void reloadAll(List<Map<String,String>> totaList,boolean isClear) {
        if (isClear==true) {
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }
    //获取指定下标的id
    @Override
    public long getItemId(int position) {
        // Each row needs an "_id" holding a decimal number, or Long.parseLong throws
        // NumberFormatException.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout relativeLayout_rank_backGround;
        public ImageView imageView_rank_userPic;
        public ImageView imageView_rank_rankNum;
        public TextView textView_rank_userName;
        public TextView textView_rank_rankNum;
        public TextView textView_rank_credits;
        public TextView textView_rank_creditsIcon;
        public FrameLayout frameLayout_rank_crown;

        public CourseViewHolder(View itemView) {
            super(itemView);

            relativeLayout_rank_backGround=(RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_backGround);
            imageView_rank_userPic=(ImageView)itemView.findViewById(R.id.imageView_rank_userPic);
            imageView_rank_rankNum=(ImageView)itemView.findViewById(R.id.imageView_rank_rankNum);
            textView_rank_userName=(TextView) itemView.findViewById(R.id.textView_rank_userName);
            textView_rank_rankNum=(TextView) itemView.findViewById(R.id.textView_rank_rankNum);
            textView_rank_credits=(TextView) itemView.findViewById(R.id.textView_rank_credits);
            textView_rank_creditsIcon=(TextView) itemView.findViewById(R.id.textView_rank_creditsIcon);
            frameLayout_rank_crown=(FrameLayout) itemView.findViewById(R.id.frameLayout_rank_crown);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewInvincibleRankListener != null) {
                // Resolves the tapped row view to its adapter position for the listener.
                int pos = recyclerView.getChildPosition(v);
                onRecyclerViewInvincibleRankListener.onItemClick(v, pos);
            }
        }

        /**
         * Returns the listener's result, so the listener decides whether the long press is
         * consumed; without a listener the result is false.
         */
        @Override
        public boolean onLongClick(View v) {
            // 注意返回值
            if (onRecyclerViewInvincibleRankListener != null) {
                int pos = recyclerView.getChildPosition(v);
                return onRecyclerViewInvincibleRankListener.onItemLongClick(v, pos);
            }
            return false;
        }
    }


}
