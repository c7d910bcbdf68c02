/*
 * Shows a list of time choices, one per row, using each map's "timechoose" text and drawing one
 * chosen row in a highlighted style. The caller's list is held by reference, so reloadAll,
 * addItem, addAll, removeItem and updateItem edit that list in place and then send the fitting
 * notify call. changeSelected records the chosen index in checkid and rebinds every row, and
 * onBindViewHolder then gives only the row at that index the chosen drawable and white text. Row
 * clicks and long clicks are mapped to positions through the stored RecyclerView and handed to the
 * listener set by setOnRecyclerViewListener.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;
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
public class MyRecyclerViewQueTimeAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list;
    private Context context;
    private BitmapUtils bitmapUtils = null;
    private Typeface iconfont;
    private String diskCachePath;

    private RecyclerView recyclerView = null;

    /**
     * Index of the chosen row; -1 leaves every row in the plain style. Insertions and removals do
     * not adjust it.
     */
    private int checkid = -1;

    /**
     * 构造 获得数据的集合
     *
     * @param context
     * @param list
     * @param recyclerView
     */
    public MyRecyclerViewQueTimeAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        // This is the caller's own list. reloadAll, addItem, addAll, removeItem and updateItem all
        // require it to be non-null.
        this.list = list;
        this.context = context;
        // Needed by the holders to look up the position of a clicked row.
        this.recyclerView = recyclerView;

    }

    private OnRecyclerViewQueTimeListener onRecyclerViewQueTimeListener;

    /**
     *
     *  设置事件监听
     * @param onRecyclerViewQueTimeListener
     */
    public void setOnRecyclerViewListener(OnRecyclerViewQueTimeListener onRecyclerViewQueTimeListener) {
        // A single listener slot; setting it again overwrites it, and null stops forwarding.
        this.onRecyclerViewQueTimeListener = onRecyclerViewQueTimeListener;
    }

    /***
     *
     *  改变背景颜色
     * @param positon
     */
    public void changeSelected(int positon) {
        // Selecting the already chosen index is a no-op. Otherwise the whole list is rebound,
        // because both the old row and the new row must change style.
        if(positon != checkid){
            checkid = positon;
            notifyDataSetChanged();
        }
    }

    /**
     * 再RecycleView需要itemview的时候 会回调的
     * 我们手动创建一个item 同时我们要将条目视图与ViewHolder进行绑定
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with no parent, so the item gets wrap-content params set explicitly
        // on the next lines.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview,null);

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
        // A map without "timechoose" sets null text, which shows as an empty row.
        mHolder.textView_myCourse_version.setText(list.get(i).get("timechoose"));

        // The style is reset in both branches, since a recycled holder may still carry the
        // highlight from another position.
        if(checkid==i){
            mHolder.textView_myCourse_version.setBackgroundResource(R.drawable.chose_shape_a);
            mHolder.textView_myCourse_version.setTextColor(Color.rgb(255, 255, 255));
        }else {
            mHolder.textView_myCourse_version.setBackgroundResource(R.drawable.white);
            mHolder.textView_myCourse_version.setTextColor(Color.rgb(93, 93, 93));
        }

    }

    /**
     * 获得RacycleView的item的总数
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 刷新所有条目
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        // Clearing happens before copying, so totaList must not be the held list itself. The
        // chosen index is kept as it was.
        list.clear();
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置添加条目,然后调用改变刷新的指定方法就可以了
     *
     * @param position
     * @param data
     */
    public void addItem(int position, Map<String, String> data) {
        // Valid positions run from 0 to the current size inclusive. Only the inserted row is
        // announced.
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 添加在list中最后面的数组转换位置
     *
     * @param data
     */
    public void addAll(Collection<? extends Map<String, String>> data) {
        // The start index is read before the append. For example, 4 rows plus 2 new maps give
        // notifyItemRangeInserted(4, 2).
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = data.size();
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * （调用removeItem）删除指定条目,然后调用改变刷新的指定方法就可以了
     *
     * @param position
     */
    public void removeItem(int position) {
        // The int overload removes by index, then rows after it shift up.
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * （调用updateItem）刷新指定条目
     *
     * @param position
     * @param data
     */
    public void updateItem(int position, Map<String, String> data) {
        // The replacement keeps the list size, and only this row is redrawn.
        list.remove(position);
        list.add(position, data);
        notifyItemChanged(position);
    }

    /**
     * 获得列表的唯一id
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // Each map must hold an "_id" that Long.parseLong accepts. Otherwise a
        // NullPointerException or a NumberFormatException is thrown.
        long courseId = Long.parseLong(list.get(position).get("_id").toString());
        return courseId;
    }

    /**
     * 定义控件
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView textView_myCourse_version;

        public CourseViewHolder(View itemView) {
            super(itemView);
            textView_myCourse_version = (TextView) itemView.findViewById(R.id.textView_myCourse_version);
            // Listeners are attached to the whole item view, so the holder handles taps for the
            // entire row.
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
            // Taps are dropped while no listener is registered.
            if (onRecyclerViewQueTimeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                onRecyclerViewQueTimeListener.onItemClick(v, position);

            }
        }

        /**
         * 长按监听
         * @param v
         * @return
         */
        @Override
        public boolean onLongClick(View v) {
            // Stays false without a listener, so the system treats the long press as unhandled.
            boolean flag = false;
            if (onRecyclerViewQueTimeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                flag = onRecyclerViewQueTimeListener.onItemLongClick(v, position);

            }
            return flag;
        }
    }

    /**
     * 自定义一个接口 用于实现点击事件
     */
    public interface OnRecyclerViewQueTimeListener {
        void onItemClick(View view, int position);

        /**
         * Return true to consume the long press.
         */
        boolean onItemLongClick(View view, int position);
    }
}
