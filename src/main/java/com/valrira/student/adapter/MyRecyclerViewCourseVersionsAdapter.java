/*
 * Shows a list of string maps as single-label rows labeled with each map's "vername" value, with
 * one row optionally highlighted. The caller's list object is held and edited in place by the
 * mutators, each followed by the matching change notification. changeSelected sets the highlighted
 * index that onBindViewHolder checks on every bind. Each row's view holder reports clicks and long
 * clicks to the registered listener, using the position the RecyclerView gives for the tapped
 * view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyRecyclerViewCourseVersionsAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private RecyclerView recyclerView = null;
    private List<Map<String, String>> versionList;
    private Context context;
    /**
     * Starts at -1, matching no position, so nothing is highlighted until changeSelected is
     * called.
     */
    private int selectedPosition = -1;
    public interface OnRecyclerViewVersionListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }
    private OnRecyclerViewVersionListener versionListener;

    public MyRecyclerViewCourseVersionsAdapter(Context context, List<Map<String,String>> versionList, RecyclerView recyclerView) {
        this.versionList=versionList;
        this.context=context;
        this.recyclerView = recyclerView;
    }

    /**
     * Inserted positions start at the old size. For example, 4 rows plus 3 added gives
     * notifyItemRangeInserted(4, 3).
     */
    public void addAll(Collection<? extends Map<String, String>> collection) {
        int lastIndex = versionList.size();
        versionList.addAll(collection);
        notifyItemRangeInserted(lastIndex, versionList.size() - lastIndex);
    }

    public void addItem(int position, Map<String, String> value) {
        versionList.add(position, value);
        notifyItemInserted(position);
    }
    /**
     * Only a change of index triggers a redraw. The full rebind is what removes the previous row's
     * highlight.
     */
    public void changeSelected(int position) { //刷新
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return versionList == null ? 0 : versionList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each map needs an "_id" value that parses as a long, or this throws.
        return Long.parseLong(versionList.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        holder.label.setText(versionList.get(position).get("vername"));
        // Both branches set the background and the text color, so a recycled row never keeps a
        // previous row's style.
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
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutView.setLayoutParams(params);
        return new CourseViewHolder(itemLayoutView);
    }

    /**
     * The incoming list is copied into the held list after clearing it. Passing the held list
     * itself would therefore empty it.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        versionList.clear();
        versionList.addAll(totaList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        versionList.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewVersionListener versionListener) {
        this.versionListener = versionListener;
    }

    /**
     * remove followed by add at the same index keeps the list size, so notifyItemChanged is the
     * right signal.
     */
    public void updateItem(int position, Map<String, String> value) {
        versionList.remove(position);
        versionList.add(position, value);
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
            if (versionListener != null) {
                // The position is looked up at tap time, so it reflects inserts or removals made
                // after the row was bound.
                int position = recyclerView.getChildPosition(v);
                versionListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (versionListener != null) {
                int position = recyclerView.getChildPosition(v);
                // true consumes the long press so no click is delivered. false is returned when no
                // listener is set.
                return versionListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
