/*
 * Turns a list of string maps into rows that each show one "time" value, with one selected row
 * drawn in a highlighted style. The caller's list is stored by reference, and reloadAll, addItem,
 * addAll, removeItem and updateItem change it in place and then send the matching notify call.
 * changeSelected stores the chosen index in checkid and rebinds everything, so onBindViewHolder
 * can restyle the old and new rows. Clicks and long clicks are resolved to positions through the
 * RecyclerView passed in and forwarded to the registered listener.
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
public class MyRecyclerViewStatisticsTimeAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list;
    private Context context;
    private BitmapUtils bitmapUtils = null;
    private Typeface iconfont;
    private String diskCachePath;

    private RecyclerView recyclerView = null;

    /**
     * Selected row index; -1 means none. It is not moved when rows are inserted or removed.
     */
    private int checkid = -1;

    /**
     * 构造 获得数据的集合
     *
     * @param context
     * @param list
     * @param recyclerView
     */
    public MyRecyclerViewStatisticsTimeAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        // The same list object the caller passed. It must be non-null before any of the editing
        // methods run.
        this.list = list;
        this.context = context;
        // Used by the holders to map a clicked item view to its position.
        this.recyclerView = recyclerView;
    }

    private OnRecyclerViewTimeListener onRecyclerViewTimeListener;

    public void setOnRecyclerViewListener(OnRecyclerViewTimeListener onRecyclerViewTimeListener) {
        // A single listener slot; setting it again replaces it, and null stops click forwarding.
        this.onRecyclerViewTimeListener = onRecyclerViewTimeListener;
    }

    public void changeSelected(int positon) {
        // Choosing the current index again does nothing. For example, when checkid is 0, choosing
        // 1 sets it to 1 and rebinds all rows so row 0 reverts to plain.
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
        // This layout is inflated without a parent, so wrap-content params are attached
        // explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview_statisticstime,null);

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


        // A map without "time" sets null text and leaves the row blank.
        mHolder.textView_myCourse_version.setText(list.get(i).get("time"));

        // Both branches set the background and the text color because recycled holders keep their
        // previous style.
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
        // The clear runs before the copy, so totaList must be a different object from the held
        // list. checkid stays as it was.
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
        // position may range from 0 to the current size inclusive, and only the new row is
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
        // The old size marks where the appended rows begin. For example, 6 rows plus 2 new maps
        // give notifyItemRangeInserted(6, 2).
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
        // The int argument removes by index, and the later rows shift up.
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
        // Removing and re-adding at one index keeps the size unchanged, so only this row is
        // rebound.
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
        // Each map must contain an "_id" that Long.parseLong accepts. Otherwise a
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
            // The whole item view reports taps to this holder.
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
            // With no listener set, the tap is ignored.
            if (onRecyclerViewTimeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                onRecyclerViewTimeListener.onItemClick(v, position);

            }
        }

        /**
         * 长按监听
         * @param v
         * @return
         */
        @Override
        public boolean onLongClick(View v) {
            // Defaults to false, so the long press is not consumed without a listener.
            boolean flag = false;
            if (onRecyclerViewTimeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                flag = onRecyclerViewTimeListener.onItemLongClick(v, position);

            }
            return flag;
        }
    }

    /**
     * 自定义一个接口 用于实现点击事件
     */
    public interface OnRecyclerViewTimeListener {
        void onItemClick(View view, int position);

        /**
         * Return true to consume the long press.
         */
        boolean onItemLongClick(View view, int position);
    }
}
