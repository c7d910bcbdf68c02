/*
 * Backs a RecyclerView of single text cells, each showing the "time" entry of one map in the list,
 * with at most one cell highlighted at a time. changeSelected records the highlighted index and
 * forces a full rebind, and onBindViewHolder styles each cell by comparing its position against
 * that index. Taps are passed to the registered listener with the index the RecyclerView reports
 * for the tapped view. The mutation methods edit the list the caller passed in and then send the
 * matching change notice.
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

public class MyRecyclerViewStatisticsTimeAdapter extends RecyclerView.Adapter {
    private static final String logTag = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private List<Map<String, String>> data;
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private Typeface typeface;
    private Context context;
    private String label;

    /**
     * Callback for row taps. The long-click result is handed back to Android, so returning true
     * consumes the press.
     */
    public interface OnRecyclerViewTimeListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    private OnRecyclerViewTimeListener listener;

    public void setOnRecyclerViewListener(OnRecyclerViewTimeListener listener) {
        this.listener = listener;
    }

    private RecyclerView recyclerView = null;

    public MyRecyclerViewStatisticsTimeAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        super();
        // Keeps the caller's list itself rather than a copy. The caller therefore sees every
        // change made here, and any change made elsewhere needs a notify call before it shows.
        this.data = list;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView textView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_myCourse_version);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is looked up from the RecyclerView at tap time instead of being
                // stored at bind time, so it stays correct after rows move.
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
            // Without a listener, the long press is not consumed.
            return false;
        }
    }

    /**
     * -1 matches no index, so no cell is highlighted until changeSelected is called.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * 提供给Activity刷新数据
     * @param totaList
     */
    public void reloadAll(List<Map<String, String>> totaList){
        // If totaList is the same list object the adapter holds, clear empties it first and
        // nothing is added back.
        data.clear();
        data.addAll(totaList);
        notifyDataSetChanged();
    }

    public void changeSelected(int positon) { // 刷新方法
        // Only a changed index triggers a rebind. The full notify is needed because both the old
        // cell and the new cell change colour.
        if (positon != selectedPosition) {
            selectedPosition = positon;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Every map must hold a numeric "_id". A missing key throws a NullPointerException, and a
        // non-numeric value throws a NumberFormatException.
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        viewHolder.textView.setText(data.get(position).get("time"));
        // Both branches set the background and the text colour, because a recycled holder may
        // still carry the highlight of another row.
        if (selectedPosition == position) {
            viewHolder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            viewHolder.textView.setTextColor(Color.rgb(255,255,255));
        } else {
            viewHolder.textView.setBackgroundResource(R.color.white);
            viewHolder.textView.setTextColor(Color.rgb(93,93,93));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated without a parent, so its root layout attributes are not applied.
        // The next line sets wrap-content width and height in their place.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_statisticstime, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder viewHolder = new CourseViewHolder(view);

        return viewHolder;
    }
    public void addItem(int position, Map<String, String> data){
        // position may range from 0 to the current size. Rows from that index on shift down by
        // one.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void removeItem(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 将集合中的所有元素添加到末尾
     * @param models
     */
    public void addAll(Collection<? extends Map<String, String>> models) {
        // Example: with 5 rows and 3 models, insertIndex is 5 and the notice covers 3 rows at
        // indexes 5 to 7. An empty collection gives a count of 0.
        int insertIndex = data.size();
        data.addAll(models);
        notifyItemRangeInserted(insertIndex, data.size() - insertIndex);
    }

    /**
     * 替换某个位子的内容
     * @param position
     * @param model
     */
    public void updateItem(int position, Map<String, String> model) {
        // Removing and then adding at the same index keeps the size unchanged, so only that row is
        // rebound. position must be from 0 to size minus 1, or remove throws.
        data.remove(position);
        data.add(position, model);
        notifyItemChanged(position);
    }



}
