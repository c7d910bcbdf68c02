/*
 * Binds a ranking list in which each map describes one user: the avatar address, nickname, rank,
 * credits, and two user ids. The first three ranks show a medal image in place of the number, and
 * later ranks show the rank text. The row whose "r_user_id" equals its own "user_id" gets a
 * visible background layer and a crown. reloadAll either replaces or extends the rows and rebinds
 * them all, and taps are mapped to positions through the stored RecyclerView and sent to the
 * registered listener. Unlike the selection adapters, this one keeps no selected-row state.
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

/**
 * RecyclerView是新加的一个控件  是ListView和GridView的升级版
 * 在使用时需要自己写适配器
 * 然后给适配器 设置布局管理器
 * LinearLayoutManager 线性的
 * StaggeredGridLayoutManager 交错的
 * GridLayoutManager  网格的
 */
public class MyRecyclerViewRankAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private List<Map<String, String>> list;
    private Context context;
    /**
     * Holds the most recently loaded icon font; every bind reassigns it.
     */
    private Typeface iconfont;

    private RecyclerView recyclerView = null;

    /**
     * 构造 获得数据的集合
     *
     * @param context
     * @param list
     * @param recyclerView
     */
    public MyRecyclerViewRankAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        // The list is stored by reference, so reloadAll edits the caller's list. It must be
        // non-null for reloadAll to work.
        this.list = list;
        this.context = context;
        // Lets the holders convert a clicked view back into its position.
        this.recyclerView = recyclerView;

    }

    private OnRecyclerViewRankListener onRecyclerViewRankListener;

    /**
     *
     *  设置事件监听
     * @param onRecyclerViewRankListener
     */
    public void setOnRecyclerViewListener(OnRecyclerViewRankListener onRecyclerViewRankListener) {
        // Only one listener is kept, a later call replaces it, and null turns click forwarding
        // off.
        this.onRecyclerViewRankListener = onRecyclerViewRankListener;
    }

    /**
     * 再RecycleView需要itemview的时候 会回调的
     * 我们手动创建一个item 同时我们要将条目视图与ViewHolder进行绑定
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so wrap-content layout params are attached on the
        // next lines.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_rank,null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);
    }

    /**
     * 给每一个条目进行赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CourseViewHolder mHolder = (CourseViewHolder) viewHolder;

        // The font is read from the assets on each bind and applied to the credits icon text.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        mHolder.textView_rank_creditsIcon.setTypeface(iconfont);

        // Both highlight parts are hidden first so a recycled row cannot keep them. The
        // current-user check below turns them back on only for the matching row.
        mHolder.relativeLayout_rank_backGround.setVisibility(View.GONE);
        mHolder.frameLayout_rank_crown.setVisibility(View.GONE);

        // Picasso loads the "r_avatar" address into the avatar view after applying
        // TransformCircle.
        Picasso.with(context).load(list.get(i).get("r_avatar")).transform(new TransformCircle()).into(mHolder.imageView_rank_userPic);
        mHolder.textView_rank_userName.setText(list.get(i).get("r_nick"));

        // "r_rank" must be present, because equals is called on it and a null value throws. For
        // example, "2" hides the number and shows ranktwo, while "4" shows the text "4". Every
        // branch sets both visibilities so that recycled rows are correct.
        if(list.get(i).get("r_rank").equals("1")){
            mHolder.textView_rank_rankNum.setVisibility(View.GONE);
            mHolder.imageView_rank_rankNum.setVisibility(View.VISIBLE);
            mHolder.imageView_rank_rankNum.setImageResource(R.drawable.rankone);
        } else if (list.get(i).get("r_rank").equals("2")){
            mHolder.textView_rank_rankNum.setVisibility(View.GONE);
            mHolder.imageView_rank_rankNum.setVisibility(View.VISIBLE);
            mHolder.imageView_rank_rankNum.setImageResource(R.drawable.ranktwo);
        } else if(list.get(i).get("r_rank").equals("3")){
            mHolder.textView_rank_rankNum.setVisibility(View.GONE);
            mHolder.imageView_rank_rankNum.setVisibility(View.VISIBLE);
            mHolder.imageView_rank_rankNum.setImageResource(R.drawable.rankthree);
        } else {
            mHolder.textView_rank_rankNum.setVisibility(View.VISIBLE);
            mHolder.imageView_rank_rankNum.setVisibility(View.GONE);
            mHolder.textView_rank_rankNum.setText(list.get(i).get("r_rank"));

        }

        // For example, credits "120" display as "积分:120".
        mHolder.textView_rank_credits.setText("积分:"+list.get(i).get("r_credits"));

        // 当前用户所在的条目高亮显示
        if(list.get(i).get("r_user_id").equals(list.get(i).get("user_id"))){
            mHolder.relativeLayout_rank_backGround.setVisibility(View.VISIBLE);
            mHolder.frameLayout_rank_crown.setVisibility(View.VISIBLE);
        }




    }

    /**
     * 获得RacycleView的item的总数
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * 刷新所有条目
     */
    public void reloadAll(List<Map<String, String>> totaList, boolean isClear) {

        // When isClear is true the rows are replaced; when it is false they are appended. For
        // example, 10 rows plus 10 new maps give 20 rows. In both cases every row is rebound.
        if(isClear){
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }


    /**
     * 获得列表的唯一id
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // Every map needs an "_id" that parses as a long. Otherwise a NullPointerException or a
        // NumberFormatException is thrown.
        long courseId = Long.parseLong(list.get(position).get("_id").toString());
        return courseId;
    }

    /**
     * 定义控件
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout relativeLayout_rank_backGround;
        public ImageView imageView_rank_userPic,imageView_rank_rankNum;
        public TextView textView_rank_userName,textView_rank_rankNum,textView_rank_credits,textView_rank_creditsIcon;
        public FrameLayout frameLayout_rank_crown;

        public CourseViewHolder(View itemView) {
            super(itemView);
            // Each child view is looked up once per holder, so binds do not repeat findViewById.
            relativeLayout_rank_backGround = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_backGround);
            imageView_rank_userPic = (ImageView) itemView.findViewById(R.id.imageView_rank_userPic);
            imageView_rank_rankNum = (ImageView) itemView.findViewById(R.id.imageView_rank_rankNum);
            textView_rank_userName = (TextView) itemView.findViewById(R.id.textView_rank_userName);
            textView_rank_rankNum = (TextView) itemView.findViewById(R.id.textView_rank_rankNum);
            textView_rank_credits = (TextView) itemView.findViewById(R.id.textView_rank_credits);
            textView_rank_creditsIcon = (TextView) itemView.findViewById(R.id.textView_rank_creditsIcon);
            frameLayout_rank_crown = (FrameLayout) itemView.findViewById(R.id.frameLayout_rank_crown);
            // The holder listens on the whole row, so taps anywhere in an item reach it.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * item 点击事件
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (onRecyclerViewRankListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                onRecyclerViewRankListener.onItemClick(v, position);

            }
        }

        /**
         * 长按监听
         * @param v
         * @return
         */
        @Override
        public boolean onLongClick(View v) {
            // Returns false without a listener, which leaves the long press unconsumed.
            boolean flag = false;
            if (onRecyclerViewRankListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                flag = onRecyclerViewRankListener.onItemLongClick(v, position);

            }
            return flag;
        }
    }

    /**
     * 自定义一个接口 用于实现点击事件
     */
    public interface OnRecyclerViewRankListener {
        void onItemClick(View view, int position);

        /**
         * The result is returned from onLongClick, and true consumes the press.
         */
        boolean onItemLongClick(View view, int position);
    }
}
