/*
 * Shows answer choices, each taken from a row's "resultchoose" value in a single text item, and
 * highlights one chosen row with a coloured background and white text. The caller owns the backing
 * list and the RecyclerView. The add, remove, update and reload methods change that list in place
 * and send the matching notice, so only the affected rows rebind. A tapped row is resolved to its
 * position through the RecyclerView and passed to an optional listener, which can call
 * changeSelected to move the highlight.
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

public class MyRecyclerViewQueResultAdapter extends RecyclerView.Adapter {
    private static final String TAG=MyRecyclerViewCourseAdapter.class.getSimpleName();
    private LayoutInflater inflater=null;
    private BitmapUtils bitmapUtils=null;
    private List<Map<String,String>>list;
    private Context context;
    private Typeface iconfont;
    private String diskCachePath;
    private RecyclerView recyclerView = null;

    /**
     * Position of the highlighted choice; -1 matches no row, so nothing is highlighted at first.
     */
    private int checkid=-1;

    public MyRecyclerViewQueResultAdapter(Context context, List<Map<String,String>> list,RecyclerView recyclerView) {
        this.list=list;
        this.context=context;
        this.recyclerView=recyclerView;

    }

    public void setOnRecyclerViewListener(OnRecyclerViewQueResultListener onRecyclerViewQueResultListener) {
        this.onRecyclerViewQueResultListener = onRecyclerViewQueResultListener;
    }

    private OnRecyclerViewQueResultListener onRecyclerViewQueResultListener;
    public static interface OnRecyclerViewQueResultListener {
        public void onItemClick(View view, int position);
        public boolean onItemLongClick(View view, int position);
    }

    /**
     * Redraws every row only when the selected position changes; picking the current choice again
     * does nothing.
     */
    public void changeSelected(int positon) { //刷新方法
        if(positon != checkid) {
            checkid = positon;
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's params, so wrap-content params are set on
        // the view by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;

        holder.textView_myCourse_version.setText(list.get(position).get("resultchoose"));
        // Both branches reset the background and the text colour, so a reused holder never keeps a
        // highlight that belongs to another row.
        if (checkid==position) {
            holder.textView_myCourse_version.setBackgroundResource(R.drawable.chose_shape_a);
            holder.textView_myCourse_version.setTextColor(Color.rgb(255,255,255));
        }else{
            holder.textView_myCourse_version.setBackgroundResource(R.drawable.white);
            holder.textView_myCourse_version.setTextColor(Color.rgb(93,93,93));
        }


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public void reloadAll(List<Map<String,String>> totaList) {
        list.clear();
        list.addAll(totaList);
        notifyDataSetChanged();
    }
    //在指定位置添加
    public void addItem(int position,Map<String,String> data) {
        list.add(position, data);
        notifyItemInserted(position);
    }
    //添加一组数据
    public void addAll(Collection<? extends Map<String,String>> data) {
        // The inserted range starts at the old size; with 2 rows and 3 added, positions 2 to 4 are
        // announced.
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = list.size() - positionStart;
        notifyItemRangeInserted(positionStart, itemCount);
    }
    //移除指定下标
    public void removeItem(int position){
        list.remove(position);
        notifyItemRemoved(position);
    }
    //更新指定下标的数据
    public void updateItem(int position,Map<String,String> data){
        // Removing and then adding at the same index replaces the map in place, so the count is
        // unchanged and only that row rebinds.
        list.remove(position);
        list.add(position,data);
        notifyItemChanged(position);
    }
    //获取指定下标的id
    @Override
    public long getItemId(int position) {
        // Each row needs an "_id" holding a decimal number, or Long.parseLong throws
        // NumberFormatException.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView textView_myCourse_version;

        public CourseViewHolder(View itemView) {
            super(itemView);

            textView_myCourse_version=(TextView)itemView.findViewById(R.id.textView_myCourse_version);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewQueResultListener != null) {
                // Maps the tapped row view back to its adapter position for the listener.
                int pos = recyclerView.getChildPosition(v);
                onRecyclerViewQueResultListener.onItemClick(v, pos);
            }
        }

        /**
         * Returns the listener's answer, so the listener decides whether the long press is
         * consumed; with no listener the result is false.
         */
        @Override
        public boolean onLongClick(View v) {
            // 注意返回值
            if (onRecyclerViewQueResultListener != null) {
                int pos = recyclerView.getChildPosition(v);
                return onRecyclerViewQueResultListener.onItemLongClick(v, pos);
            }
            return false;
        }
    }


}
