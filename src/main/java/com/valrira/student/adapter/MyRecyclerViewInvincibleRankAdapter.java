/*
 * Shows a ranking list built from string maps. Each row shows a circular avatar loaded by Picasso,
 * a nickname, the rank and a count of right answers. Ranks 1 to 3 use medal images, and any other
 * rank is shown as text. A row is highlighted with a background and crown when its "r_user_id"
 * equals its "user_id". reloadAll either replaces the held list or appends to it before a full
 * rebind, and taps and long presses go to an optional listener with the position read from the
 * RecyclerView.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyRecyclerViewInvincibleRankAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private RecyclerView recyclerView = null;
    private List<Map<String, String>> rankList;
    private Typeface typeface;
    private Context context;
    public interface OnRecyclerViewInvincibleRankListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }
    private OnRecyclerViewInvincibleRankListener rankListener;

    /**
     * The given list object is the one read and extended by reloadAll, not a copy.
     */
    public MyRecyclerViewInvincibleRankAdapter(Context context, List<Map<String,String>> rankList, RecyclerView recyclerView) {
        this.rankList=rankList;
        this.context=context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public long getItemId(int position) {
        // Needs a numeric "_id" in every map; otherwise parsing throws.
        return Long.parseLong(rankList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // The icon font from assets is loaded on every bind and applied to the credits icon label.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        holder.creditsIcon.setTypeface(typeface);

        // Hide the highlight first so a recycled row keeps it only if the check below shows it
        // again.
        holder.backGround.setVisibility(View.GONE);
        holder.crown.setVisibility(View.GONE);
        // The avatar URL from "r_avatar" is loaded asynchronously and cropped to a circle by
        // TransformCircle.
        Picasso.with(context).load(rankList.get(position).get("r_avatar"))
                .transform(new TransformCircle()).into(holder.userPic);
        holder.userName.setText(rankList.get(position).get("r_nick"));
        // "r_rank" must be present, as equals is called on it. "1", "2" and "3" swap the text for
        // a medal image; for example "7" hides the image and shows the text "7".
        if (rankList.get(position).get("r_rank").equals("1")) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.rankone);
        } else if (rankList.get(position).get("r_rank").equals("2")) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.ranktwo);
        } else if (rankList.get(position).get("r_rank").equals("3")) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.rankthree);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setText(rankList.get(position).get("r_rank"));
        }
        // Shows the "r_rights" value after the fixed prefix; a value of 12 displays as 对题:12.
        holder.credits.setText("对题:"+rankList.get(position).get("r_rights"));
        // Both ids are compared as strings, and "r_user_id" must be present. A match turns the
        // background and crown back on.
        if (rankList.get(position).get("r_user_id").equals(rankList.get(position).get("user_id"))) {
            holder.backGround.setVisibility(View.VISIBLE);
            holder.crown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, which discards its root params, so wrap-content
        // params are set next.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_invinciblerank, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutView.setLayoutParams(params);
        return new CourseViewHolder(itemLayoutView);
    }

    /**
     * With isClear true the list is replaced; with false the new rows are appended, for example 20
     * rows plus 20 gives 40. Both paths rebind every row.
     */
    public void reloadAll(List<Map<String, String>> totaList,boolean isClear) {
        if(isClear){
            rankList.clear();
        }

        rankList.addAll(totaList);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewInvincibleRankListener rankListener) {
        this.rankListener = rankListener;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public ImageView userPic;
        public ImageView rankIcon;
        public TextView userName;
        public TextView rankText;
        public TextView credits;
        public TextView creditsIcon;
        public RelativeLayout backGround;
        public FrameLayout crown;

        /**
         * Looks up all row views once so binding only sets their content.
         */
        public CourseViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            backGround = (RelativeLayout) itemLayoutView.findViewById(R.id.relativeLayout_rank_backGround);
            userPic = (ImageView) itemLayoutView.findViewById(R.id.imageView_rank_userPic);
            rankIcon = (ImageView) itemLayoutView.findViewById(R.id.imageView_rank_rankNum);
            userName = (TextView) itemLayoutView.findViewById(R.id.textView_rank_userName);
            rankText = (TextView) itemLayoutView.findViewById(R.id.textView_rank_rankNum);
            credits = (TextView) itemLayoutView.findViewById(R.id.textView_rank_credits);
            creditsIcon = (TextView) itemLayoutView.findViewById(R.id.textView_rank_creditsIcon);
            crown = (FrameLayout) itemLayoutView.findViewById(R.id.frameLayout_rank_crown);
            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (rankListener != null) {
                // The position is read from the RecyclerView when the tap happens, not when the
                // row was bound.
                int position = recyclerView.getChildPosition(v);
                rankListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (rankListener != null) {
                int position = recyclerView.getChildPosition(v);
                // The listener's result decides whether the long press is consumed. false is
                // returned when no listener is set.
                return rankListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
