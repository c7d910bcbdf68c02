/*
 * Shows a list of one-line text choices, each taken from the "resultchoose" entry of a map, and
 * paints at most one of them as selected. The caller hands in the backing list and the
 * RecyclerView. addAll, addItem, removeItem, updateItem and reloadAll change that list and then
 * send the matching change notice, so the rows on screen follow the list. changeSelected and
 * onBindViewHolder share selectedPosition to decide which row is highlighted. Taps and long
 * presses on a row are mapped to a position through the held RecyclerView and passed to the
 * listener set with setOnRecyclerViewListener.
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

/* ResultList适配器 */
public class MyRecyclerViewQueResultAdapter extends RecyclerView.Adapter {


    private static final String logTag = MyRecyclerViewCourseAdapter.class.getSimpleName();// commen tag

    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private RecyclerView recyclerView = null;  //自定义recyclerview对象
    private String extraText;
    private OnRecyclerViewQueResultListener listener;

    /**
     * The caller's list is kept by reference, so edits made through this adapter are visible to
     * the caller too.
     */
    private List<Map<String, String>> dataList;


    private Context context;
    private Typeface typeface;
    /**
     * -1 means no row is highlighted, because no row has a negative position.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * The RecyclerView is kept so the view holders can turn a tapped row view back into its
     * position.
     */
    public MyRecyclerViewQueResultAdapter(Context context, List<Map<String, String>> dataList, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null until setOnRecyclerViewListener has been called on that adapter.
     */
    public static OnRecyclerViewQueResultListener getListener(MyRecyclerViewQueResultAdapter adapter) {
        return adapter.listener;
    }

    public static RecyclerView getRecyclerView(MyRecyclerViewQueResultAdapter adapter) {
        return adapter.recyclerView;
    }

    // 批量添加数据
    public void addAll(Collection<? extends Map<String, String>> collection) {
        // The old size is the index of the first appended row. For example, with 5 rows and 3 new
        // maps the range notice starts at 5 with count 3.
        int oldcount = dataList.size();
        dataList.addAll(collection);

        notifyItemRangeInserted(oldcount, collection.size());
    }

    // 单个添加数据
    public void addItem(int location, Map<String, String> data) {
        // location must lie in 0..size, otherwise List.add throws IndexOutOfBoundsException before
        // any notice is sent.
        dataList.add(location, data);
        notifyItemInserted(location);
    }

    // 选择高亮
    public void changeSelected(int positon) {
        // A repeated selection is skipped. A full rebind is used so that both the previously
        // highlighted row and the new one repaint.
        if (positon != selectedPosition) {
            selectedPosition = positon;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each map needs an "_id" entry that holds a decimal long. A missing entry gives a
        // NullPointerException on toString, and a non-numeric value gives a NumberFormatException.
        return Long.parseLong(dataList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;

        viewHolder.textView.setText(dataList.get(position).get("resultchoose"));
        //选择高亮
        if (selectedPosition == position) {
            viewHolder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));

        } else {
            // The plain style is set explicitly because a recycled view may still carry the
            // highlight from an earlier row.
            viewHolder.textView.setBackgroundResource(R.color.white);
            viewHolder.textView.setTextColor(Color.rgb(93, 93, 93));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are set here by hand to wrap
        // content in both directions.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        return viewHolder;
    }

    // 重新加载全部数据
    public void reloadAll(List<Map<String, String>> dataList) {
        // Clearing and refilling keeps the same list object, so the caller's reference still sees
        // the current rows.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    // 单个刪除数据
    public void removeItem(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnRecyclerViewQueResultListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewQueResultListener listener) {
        this.listener = listener;
    }

    // 单个修改数据
    public void updateItem(int position, Map<String, String> data) {
        // The map at position is replaced in place, and only that one row is rebound. position
        // must already exist.
        dataList.remove(position);
        dataList.add(position, data);
        notifyItemChanged(position);
    }


    /**
     * Each holder registers itself as the click and long-click handler of its whole row view.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView textView;


        public CourseViewHolder(View view) {
            super(view);


            this.textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is looked up when the tap happens, so it reflects inserts and
                // removals made after the row was bound.
                int position = recyclerView.getChildPosition(v);
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // With no listener set, the long press is reported as not consumed.
            return false;
        }
    }

}
