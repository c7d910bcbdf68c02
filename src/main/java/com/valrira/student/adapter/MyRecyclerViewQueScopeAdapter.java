/*
 * Shows one text row for each QuestionHistoryCountBean and lets at most one row stand out as
 * selected. The list and the context go to BaseRvAdapter, and its mList and mContext are read here
 * when binding and inflating. changeSelected stores the chosen index in selectedPosition and
 * rebinds every row, and onBindViewHolder paints the row at that index differently. The held
 * RecyclerView turns a tapped row view back into a position, which is then passed to the listener
 * set with setOnRecyclerViewListener.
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
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.QuestionHistoryCountBean;

import java.util.List;

public class MyRecyclerViewQueScopeAdapter extends BaseRvAdapter<QuestionHistoryCountBean, MyRecyclerViewQueScopeAdapter.CourseViewHolder> {

    private OnRecyclerViewQueScopeListener listener;
    private RecyclerView recyclerView = null;  //自定义recyclerview对象
    /**
     * -1 leaves every row in the plain style.
     */
    private int selectedPosition = -1;// 选中的位置

    public MyRecyclerViewQueScopeAdapter(Context context, List<QuestionHistoryCountBean> dataList, RecyclerView recyclerView) {
        super(context, dataList);
        this.recyclerView = recyclerView;
    }

    public static OnRecyclerViewQueScopeListener getListener(MyRecyclerViewQueScopeAdapter adapter) {
        return adapter.listener;
    }

    public static RecyclerView getRecyclerView(MyRecyclerViewQueScopeAdapter adapter) {
        return adapter.recyclerView;
    }

    // 选择高亮
    public void changeSelected(int positon) {
        // Nothing is done if the index is already selected. Otherwise all rows rebind so that both
        // the old and the new highlight are redrawn.
        if (positon != selectedPosition) {
            selectedPosition = positon;
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewQueScopeListener listener) {
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        QuestionHistoryCountBean bean = mList.get(position);
        // The label is the title followed by the count in parentheses. For example, title "Unit 1"
        // with count 12 shows "Unit 1(12)".
        holder.textView.setText(bean.getTitle() + "(" + bean.getCount() + ")");
        //选择高亮
        if (selectedPosition == position) {
            holder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            holder.textView.setTextColor(Color.rgb(255, 255, 255));
        } else {
            // The plain colours are reapplied because a recycled holder may have been the
            // highlighted row before.
            holder.textView.setBackgroundResource(R.color.white);
            holder.textView.setTextColor(Color.rgb(93, 93, 93));
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated from the base adapter's context with no parent, so wrap-content
        // layout params are attached right after.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        return viewHolder;
    }


    public interface OnRecyclerViewQueScopeListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Each holder listens for taps and long presses on its whole row view.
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
                // The position is resolved through the RecyclerView at the moment of the tap, not
                // stored at bind time.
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
            // With no listener set, the long press is not consumed and falls through to default
            // handling.
            return false;
        }
    }
}
