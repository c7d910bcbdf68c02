/*
 * Shows a list of time choices, each row showing the "timechoose" entry of one map, and highlights
 * at most one row. The adapter changes the caller's list directly through addAll, addItem,
 * removeItem, updateItem and reloadAll, and each method sends the RecyclerView notice for exactly
 * what it changed. selectedPosition, set by changeSelected, is read in onBindViewHolder to choose
 * between the highlighted and the plain style. The RecyclerView given to the constructor is used
 * by the view holders to find the position of a tapped row before calling the listener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/* TimeList适配器 */
public class MyRecyclerViewQueTimeAdapter extends RecyclerView.Adapter {


    private static final String logTag = MyRecyclerViewCourseAdapter.class.getSimpleName();// 定义标题tag

    // 全局变量声明区
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    /**
     * Used only by the view holders, to map a tapped row view back to its adapter position.
     */
    private RecyclerView recyclerView = null;  //自定义recyclerview对象
    private String extraText;
    private OnRecyclerViewQueTimeListener listener;

    // 传过来的dataList
    private List<Map<String, String>> dataList;
    private Context context;
    private Typeface typeface;
    /**
     * -1 marks that nothing is selected yet.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * aData is kept as is, not copied, so this adapter and the caller share one list.
     */
    public MyRecyclerViewQueTimeAdapter(Context context, List<Map<String, String>> aData, RecyclerView recyclerView) {
        dataList = aData;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Gives the listener of the given adapter, or null if none has been set.
     */
    public static OnRecyclerViewQueTimeListener getListener(MyRecyclerViewQueTimeAdapter adapter) {
        return adapter.listener;
    }

    public static RecyclerView getRecyclerView(MyRecyclerViewQueTimeAdapter adapter) {
        return adapter.recyclerView;
    }

    // 批量添加数据
    public void addAll(Collection<? extends Map<String, String>> collection) {
        // The size before appending is where the new rows start. For example, 4 rows plus 2 new
        // ones gives an insert notice at 4 with count 2.
        int oldcount = dataList.size();
        dataList.addAll(collection);

        notifyItemRangeInserted(oldcount, collection.size());
    }

    // 单个添加数据
    public void addItem(int location, Map<String, String> data) {
        // A location outside 0..size makes List.add throw before the insert notice is sent.
        dataList.add(location, data);
        notifyItemInserted(location);
    }

    // 选择高亮
    public void changeSelected(int positon) {
        // The same index twice causes no work. A new index rebinds every row so that the previous
        // highlight is cleared.
        if (positon != selectedPosition) {
            selectedPosition = positon;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Parses the map's "_id" entry as a long. A missing key causes a NullPointerException, and
        // a non-numeric value causes a NumberFormatException.
        return Long.parseLong(dataList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;

        viewHolder.textView.setText(dataList.get(position).get("timechoose"));
        //选择高亮
        if (selectedPosition == position) {
            viewHolder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));

        } else {
            // Views are recycled, so the plain background and grey text are set again here rather
            // than assumed.
            viewHolder.textView.setBackgroundResource(R.color.white);
            viewHolder.textView.setTextColor(Color.rgb(93, 93, 93));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, which is why the layout params are set by hand to wrap
        // content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        return viewHolder;
    }

    // 重新加载全部数据
    public void reloadAll(List<Map<String, String>> dataList) {
        // The contents of the existing list are replaced, so the list object the caller holds
        // stays in step with the screen.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    // 单个刪除数据
    public void removeItem(int position) {
        // The row is removed from the list first, so the removal notice matches the list's new
        // size.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnRecyclerViewQueTimeListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewQueTimeListener listener) {
        this.listener = listener;
    }

    // 单个修改数据
    public void updateItem(int position, Map<String, String> data) {
        // Remove and add at the same index swap the map in place, and notifyItemChanged rebinds
        // only that row.
        dataList.remove(position);
        dataList.add(position, data);
        notifyItemChanged(position);
    }

    /* 获取item的控件 */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView textView;

        // ViewHolder类
        public CourseViewHolder(View view) {
            super(view);
            //变量初始化赋值
            this.textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        //点击触发单击事件
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is resolved at tap time, so it stays correct after rows are added
                // or removed.
                int position = recyclerView.getChildPosition(v);
                listener.onItemClick(v, position);
            }
        }

        //长按触发事件
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // Returning false when no listener is set leaves the long press unhandled.
            return false;
        }
    }

}
