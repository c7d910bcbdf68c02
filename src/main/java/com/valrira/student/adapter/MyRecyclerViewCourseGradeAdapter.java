/*
 * Shows a list of string maps as single-label rows labeled with each map's "graname" value, with
 * at most one row highlighted as selected. The adapter keeps the caller's list object, so each
 * mutator edits that list in place and then sends the matching RecyclerView notification.
 * changeSelected records the highlighted index, and onBindViewHolder styles each row by comparing
 * its position with it. Each view holder passes clicks and long clicks to the registered listener,
 * reading the position from the constructor's RecyclerView when the click happens.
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

public class MyRecyclerViewCourseGradeAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private RecyclerView recyclerView = null;
    private List<Map<String, String>> gradeList;
    private Typeface typeface;
    private Context context;
    private String keyword;
    /**
     * -1 means no row is highlighted, since no adapter position is negative.
     */
    private int selectedPosition = -1;
    public interface OnRecyclerViewGradeListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }
    private OnRecyclerViewGradeListener gradeListener;

    public MyRecyclerViewCourseGradeAdapter(Context context, List<Map<String,String>> gradeList, RecyclerView recyclerView) {
        this.gradeList=gradeList;
        this.context=context;
        this.recyclerView = recyclerView;
    }

    /**
     * Appends after the current end and announces only the new range: 3 existing rows plus 2 new
     * ones give notifyItemRangeInserted(3, 2), and an empty collection gives a count of 0.
     */
    public void addAll(Collection<? extends Map<String, String>> collection) {
        int lastIndex = gradeList.size();
        gradeList.addAll(collection);
        notifyItemRangeInserted(lastIndex, gradeList.size() - lastIndex);
    }

    public void addItem(int position, Map<String, String> value) {
        gradeList.add(position, value);
        notifyItemInserted(position);
    }

    /**
     * A full rebind clears the old highlight and draws the new one. Calling with the already
     * selected index does nothing.
     */
    public void changeSelected(int position) { //刷新
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return gradeList == null ? 0 : gradeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Throws if the "_id" entry is missing or not a whole number, so every map must carry a
        // numeric id.
        return Long.parseLong(gradeList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        holder.label.setText(gradeList.get(position).get("graname"));
        // The selected row gets white text on chose_shape_a. Every other row gets grey (93, 93,
        // 93) on white, which also resets recycled views.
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
        // Inflating without a parent drops the layout's root layout params, so wrap-content params
        // are set here.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutView.setLayoutParams(params);
        return new CourseViewHolder(itemLayoutView);
    }

    /**
     * totaList must be a different list from the adapter's own, because clearing first would leave
     * nothing to copy back.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        gradeList.clear();
        gradeList.addAll(totaList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        gradeList.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewGradeListener gradeListener) {
        this.gradeListener = gradeListener;
    }

    /**
     * Replacing at the same index keeps every other row in place, so only this row is rebound. An
     * out-of-range position throws.
     */
    public void updateItem(int position, Map<String, String> value) {
        gradeList.remove(position);
        gradeList.add(position, value);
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
            if (gradeListener != null) {
                int position = recyclerView.getChildPosition(v);
                gradeListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (gradeListener != null) {
                int position = recyclerView.getChildPosition(v);
                // Returning the listener's result lets it consume the long press so no click
                // follows. Without a listener the press is left unconsumed.
                return gradeListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
