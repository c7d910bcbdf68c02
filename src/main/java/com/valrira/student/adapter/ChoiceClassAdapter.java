/*
 * Lists class entries, each a map read for its "name", and shows a check icon on at most one row.
 * The owner passes the RecyclerView itself, which the holders use to turn a clicked view into an
 * adapter position before calling the listener. Selection changes only through
 * setSelectedPosition, which redraws all rows, so a click marks nothing by itself.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

/**
 * 匹配到多个班级时的单选列表。每项是含 "key"、"name" 的 Map，选中项显示勾选图标。
 */
public class ChoiceClassAdapter extends RecyclerView.Adapter<ChoiceClassAdapter.ViewHolder> {
    private Context context;
    private List<Map<String, String>> classList;
    /**
     * Needed by the holders to resolve click positions, so it must be the RecyclerView this
     * adapter is attached to.
     */
    private RecyclerView recyclerView;
    /**
     * -1 表示没有选中项
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public ChoiceClassAdapter(Context context, List<Map<String, String>> classList, RecyclerView recyclerView) {
        this.context = context;
        this.classList = classList;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * An unchanged position skips the full refresh. Any int is accepted: -1 clears the check, and
     * a value beyond the list simply matches no row.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return classList == null ? 0 : classList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choice_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so both the icon visibility and the selected state are set on every
        // bind; with selectedPosition 2, row 2 shows the icon and every other row hides it,
        // INVISIBLE keeping its space so names stay aligned.
        holder.nameText.setText(classList.get(position).get("name"));
        holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(position == selectedPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameText;
        public ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_class_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 位置取自列表本身，避免刷新过程中 holder 位置失效
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener or no valid position it returns false, so the long press is not
            // consumed.
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                return onItemClickListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
