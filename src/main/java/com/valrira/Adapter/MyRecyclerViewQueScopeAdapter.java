/*
 * Adapts a list of string maps into single-TextView rows that show each map's title followed by
 * its count in parentheses, with one row at a time drawn as selected. The caller's list is stored
 * by reference, so reloadAll and the add, remove and update methods change that same list and then
 * send the matching notify call. changeSelected moves the highlight, and onBindViewHolder styles
 * each row by comparing its position with checkid. Clicks and long clicks are turned into
 * positions through the RecyclerView given at construction, then passed to the one registered
 * listener.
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
public class MyRecyclerViewQueScopeAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list;
    private Context context;
    private BitmapUtils bitmapUtils = null;
    private Typeface iconfont;
    private String diskCachePath;

    private RecyclerView recyclerView = null;

    /**
     * Position of the highlighted row; -1 means no row is highlighted, because bind positions
     * start at 0. The add and remove methods do not shift it, so the highlight stays on an index
     * rather than on an item.
     */
    private int checkid = -1;

    /**
     * 构造 获得数据的集合
     *
     * @param context
     * @param list
     * @param recyclerView
     */
    public MyRecyclerViewQueScopeAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        // The same list object is kept. It must be non-null before reloadAll or the add and remove
        // methods are called, although getItemCount tolerates null.
        this.list = list;
        this.context = context;
        // Used by the view holders to turn a clicked item view back into its position.
        this.recyclerView = recyclerView;
    }

    private OnRecyclerViewQueScopeListener onRecyclerViewQueScopeListener;

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Passing null turns
     * click forwarding off.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewQueScopeListener onRecyclerViewQueScopeListener) {
        this.onRecyclerViewQueScopeListener = onRecyclerViewQueScopeListener;
    }

    /**
     * Repeating the current selection does nothing. For example, when checkid is 2, selecting 3
     * sets checkid to 3 and rebinds every row, which removes the old highlight from row 2.
     */
    public void changeSelected(int positon) {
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
        // The view is inflated without a parent, so the root layout params from the XML are not
        // applied. The next lines set wrap-content params by hand.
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

        // For example, title "Math" and count "12" give "Math(12)". A missing key is printed as
        // "null" by string concatenation.
        mHolder.textView_myCourse_version.setText(list.get(i).get("title")+"("+list.get(i).get("count")+")");

        // Both branches set the background and the text color because recycled holders keep the
        // style from their previous position.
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
        // totaList must be a different object from the held list, since the clear happens before
        // the copy. checkid is not reset here.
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
        // position must be from 0 to the current size. notifyItemInserted lets RecyclerView shift
        // the later rows instead of rebinding all of them.
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 添加在list中最后面的数组转换位置
     *
     * @param data
     */
    public void addAll(Collection<? extends Map<String, String>> data) {
        // The size is read before adding so it marks where the new rows begin. For example, 5 rows
        // plus 3 new maps give notifyItemRangeInserted(5, 3).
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
        // The int argument selects removal by index, and the later rows move up by one.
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
        // Removing and then re-adding at the same index keeps the list length unchanged, so only
        // this row is rebound.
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
        // Every map needs an "_id" whose text parses as a long. A missing key throws
        // NullPointerException, and text that is not a number throws NumberFormatException.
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
            // The holder listens on the whole item view, so a tap anywhere in the row reaches
            // onClick or onLongClick.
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
            // When no listener is set, taps are ignored.
            if (onRecyclerViewQueScopeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                onRecyclerViewQueScopeListener.onItemClick(v, position);

            }
        }

        /**
         * 长按监听
         * @param v
         * @return
         */
        @Override
        public boolean onLongClick(View v) {
            // Defaults to false, so the long press is not consumed when no listener is set.
            boolean flag = false;
            if (onRecyclerViewQueScopeListener != null) {
                // 获取当前的点击位置
                int position = recyclerView.getChildPosition(v);
                // 调用我们的自定义接口的方法
                flag = onRecyclerViewQueScopeListener.onItemLongClick(v, position);

            }
            return flag;
        }
    }

    /**
     * 自定义一个接口 用于实现点击事件
     */
    public interface OnRecyclerViewQueScopeListener {
        void onItemClick(View view, int position);

        /**
         * The returned value becomes the result of onLongClick, and true consumes the press.
         */
        boolean onItemLongClick(View view, int position);
    }
}
