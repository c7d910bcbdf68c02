/*
 * Renders string maps as single-label rows labeled with each map's "honor" value, highlighting at
 * most one selected row. The list passed to the constructor is the one the adapter reads and
 * edits, and each add, remove or update is paired with a precise RecyclerView notification. A
 * highlight chosen through changeSelected is applied during binding by comparing positions. Row
 * views route taps and long presses to an optional listener, asking the RecyclerView for the row's
 * position at that moment.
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

public class MyRecyclerViewHonorAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private RecyclerView recyclerView = null;
    private List<Map<String, String>> honorList;
    private Typeface typeface;
    private Context context;
    private String keyword;
    /**
     * -1 is the "nothing selected" value. Any real position is zero or more.
     */
    private int selectedPosition = -1;
    public interface OnRecyclerViewHonorListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
    private OnRecyclerViewHonorListener honorListener;

    public MyRecyclerViewHonorAdapter(Context context, List<Map<String,String>> honorList, RecyclerView recyclerView) {
        this.honorList=honorList;
        this.context=context;
        this.recyclerView = recyclerView;
    }

    /**
     * With 5 rows and 2 added, lastIndex is 5 and the notification covers positions 5 and 6.
     */
    public void addAll(Collection<? extends Map<String, String>> collection) {
        int lastIndex = honorList.size();
        honorList.addAll(collection);
        notifyItemRangeInserted(lastIndex, honorList.size() - lastIndex);
    }

    /**
     * Rows at and after position shift down by one. A position greater than the size throws.
     */
    public void addItem(int position, Map<String, String> value) {
        honorList.add(position, value);
        notifyItemInserted(position);
    }

    /**
     * Repeating the current index is ignored. A new index rebinds all rows so exactly one shows
     * the highlight.
     */
    public void changeSelected(int position) { //刷新
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return honorList == null ? 0 : honorList.size();
    }

    @Override
    public long getItemId(int position) {
        // Parses the map's "_id" text into the row id. A missing or non-numeric value throws.
        return Long.parseLong(honorList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        holder.label.setText(honorList.get(position).get("honor"));
        // Styling is set in both branches because view holders are reused between rows.
        if (selectedPosition == position) {
            holder.label.setBackgroundResource(R.drawable.chose_shape_a);
            holder.label.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.label.setBackgroundResource(R.color.white);
            holder.label.setTextColor(Color.rgb(93, 93, 93));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the root layout params are discarded, hence the explicit wrap-content
        // params below.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutView.setLayoutParams(params);
        return new CourseViewHolder(itemLayoutView);
    }

    /**
     * Replaces the contents of the held list, so callers holding that same list see the change
     * too.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        honorList.clear();
        honorList.addAll(totaList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {

        // Rows after position shift up by one, which notifyItemRemoved animates.
        honorList.remove(position);

        notifyItemRemoved(position);

    }

    public void setOnRecyclerViewListener(OnRecyclerViewHonorListener honorListener) {

        this.honorListener = honorListener;

    }
    /**
     * Swapping the map at the same index leaves the other rows untouched.
     */
    public void updateItem(int position, Map<String, String> value) {
        honorList.remove(position);
        honorList.add(position, value);
        notifyItemChanged(position);

    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public TextView label;

        public CourseViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            label = (TextView) itemLayoutView.findViewById(R.id.textView_myCourse_version);

            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (honorListener != null) {
                int position = recyclerView.getChildPosition(v);
                honorListener.onItemClick(v, position);
            }
        }
        @Override

        public boolean onLongClick(View v) {
            if (honorListener != null) {
                int position = recyclerView.getChildPosition(v);
                // The listener's return value decides whether the long press is consumed. With no
                // listener it is not.
                return honorListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
