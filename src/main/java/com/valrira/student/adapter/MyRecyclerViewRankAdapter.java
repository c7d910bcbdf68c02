/*
 * Renders a points ranking in which each map supplies an avatar URL, a nickname, a rank, a credit
 * total and two user ids. Ranks "1" to "3" show a medal image instead of the rank number. A row
 * whose "r_user_id" equals its "user_id" also shows a background layer and a crown layer.
 * reloadAll either replaces the rows or appends to them, and then rebinds the whole list. Taps and
 * long presses on a row are mapped to a position through the held RecyclerView and forwarded to
 * the listener.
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

/**
 *  integral ranking recyclerview adapter
 */

public class MyRecyclerViewRankAdapter extends RecyclerView.Adapter {

    private static final String logTag = MyRecyclerViewCourseAdapter.class.getSimpleName();// 定义标题tag
    private OnRecyclerViewRankListener listener;

    // 传过来的dataList
    private List<Map<String, String>> dataList;
    //自定义recyclerview对象
    private RecyclerView recyclerView = null;


    private Context context;
    private Typeface typeface;

    /**
     * aData is stored without copying, and the RecyclerView is kept for click position lookups.
     */
    public MyRecyclerViewRankAdapter(Context context, List<Map<String, String>> aData, RecyclerView recyclerView) {
        dataList = aData;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public static OnRecyclerViewRankListener getListener(MyRecyclerViewRankAdapter adapter) {
        return adapter.listener;
    }

    public static RecyclerView getRecyclerView(MyRecyclerViewRankAdapter adapter) {
        return adapter.recyclerView;
    }

    // 刷新数据
    public void reloadAll(List<Map<String, String>> mList, boolean isReload) {
        // When isReload is true the old rows are dropped. When it is false the new maps are
        // appended after the existing rows. Either way, every row is rebound afterwards.
        if (isReload) {
            this.dataList.clear();
        }
        this.dataList.addAll(mList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Needs an "_id" entry that parses as a long. A missing key throws a NullPointerException,
        // and a non-numeric value throws a NumberFormatException.
        return Long.parseLong(dataList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        //初始化字体
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        // The font loaded from the asset file is applied to the credits icon view, so its text is
        // drawn in that font.
        viewHolder.creditsIcon.setTypeface(typeface);
        //设置不可见
        viewHolder.backgroundLayout.setVisibility(View.GONE);
        // Both user-only layers are hidden first so that a recycled row which belonged to the
        // current user does not keep them. They are shown again further down only for the matching
        // row.
        viewHolder.crownLayout.setVisibility(View.GONE);
        //头像加载
        Picasso.with(context).load(dataList.get(position).get("r_avatar")).transform(new TransformCircle()).into(viewHolder.userPic);
        //姓名
        viewHolder.userName.setText(dataList.get(position).get("r_nick"));
        // The rank is compared as a string, so "r_rank" must be present. Each branch sets the
        // visibility of both rankText and rankIcon, so a recycled row never shows both the medal
        // and the number.
        if (dataList.get(position).get("r_rank").equals("1")) {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.rankone);
        } else if (dataList.get(position).get("r_rank").equals("2")) {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.ranktwo);
        } else if (dataList.get(position).get("r_rank").equals("3")) {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.rankthree);
        } else {
            // Any rank other than "1", "2" or "3", for example "4", is shown as plain text in
            // place of a medal.
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setVisibility(View.GONE);
            viewHolder.rankText.setText(dataList.get(position).get("r_rank"));
        }
        // The label is the prefix followed by the raw credits value. For example, "r_credits" of
        // "120" shows "积分:120".
        viewHolder.creditsText.setText("积分:" + dataList.get(position).get("r_credits"));
        //自己
        if (dataList.get(position).get("r_user_id").equals(dataList.get(position).get("user_id"))) {
            // This branch runs only when the row's "r_user_id" equals its "user_id"; that marks
            // the current user's row.
            viewHolder.backgroundLayout.setVisibility(View.VISIBLE);
            viewHolder.crownLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent, so wrap-content layout params are set on it
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_rank, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        return viewHolder;
    }

    public interface OnRecyclerViewRankListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }


    public void setOnRecyclerViewListener(OnRecyclerViewRankListener listener) {
        this.listener = listener;
    }


    /* 获取item的控件 */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        //背景
        public RelativeLayout backgroundLayout;
        //头像
        public ImageView userPic;
        //前三名奖牌
        public ImageView rankIcon;
        //姓名
        public TextView userName;
        //排名
        public TextView rankText;
        //积分
        public TextView creditsText;
        //积分图标
        public TextView creditsIcon;
        //当前用户标识
        public FrameLayout crownLayout;

        // ViewHolder类
        public CourseViewHolder(View view) {
            super(view);
            //变量赋值
            backgroundLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_rank_backGround);
            userPic = (ImageView) view.findViewById(R.id.imageView_rank_userPic);
            rankIcon = (ImageView) view.findViewById(R.id.imageView_rank_rankNum);

            userName = (TextView) view.findViewById(R.id.textView_rank_userName);
            rankText = (TextView) view.findViewById(R.id.textView_rank_rankNum);
            creditsText = (TextView) view.findViewById(R.id.textView_rank_credits);
            creditsIcon = (TextView) view.findViewById(R.id.textView_rank_creditsIcon);

            crownLayout = (FrameLayout) view.findViewById(R.id.frameLayout_rank_crown);


            // The whole row, not a single child view, receives taps and long presses.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        //单击事件 触发
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is asked of the RecyclerView when the tap happens, so it reflects
                // later inserts or reloads.
                int position = recyclerView.getChildPosition(v);
                listener.onItemClick(v, position);
            }
        }

        //长按事件触发
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // Without a listener the long press is not consumed.
            return false;
        }
    }

}
