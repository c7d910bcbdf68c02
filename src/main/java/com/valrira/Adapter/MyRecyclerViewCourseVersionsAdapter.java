/*
 * Shows textbook-version options as single-line text rows in a RecyclerView, labelling each row
 * with the "vername" value of its map, and highlights at most one row. The caller picks that row
 * with changeSelected, which rebinds every row. The chosen row gets the selected shape with white
 * text and the rest get a white background with grey text. Taps and long presses are forwarded
 * with the row position to the listener registered through setOnRecyclerViewListener. The list
 * given to the constructor is held by reference and changed in place by the helpers, each followed
 * by its matching notification.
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
 * 教材版本选项Adapter
 */
public class MyRecyclerViewCourseVersionsAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private BitmapUtils bitmapUtils = null;
    private String diskCachePath;
    private Context context;
    private List<Map<String, String>> list ;
    private RecyclerView recyclerView = null;
    private OnRecyclerViewVersionListener onRecyclerViewVersionListener;
    private Typeface iconfont;
    /**
     * Position of the highlighted row, with -1 meaning no row. It tracks an index, and inserting
     * or removing rows through the helpers does not move it.
     */
    private int checkid=-1;


    public MyRecyclerViewCourseVersionsAdapter(Context context, List<Map<String, String>> list,
                                          RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    public void setOnRecyclerViewListener(OnRecyclerViewVersionListener onRecyclerViewVersionListener){
        this.onRecyclerViewVersionListener = onRecyclerViewVersionListener;
    }

    public static  interface  OnRecyclerViewVersionListener{
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    /**
     * A repeated position is ignored, so no full rebind happens. Example: from checkid 0,
     * changeSelected(3) stores 3 and rebinds all rows, row 3 turns highlighted and row 0 goes back
     * to white with grey text. changeSelected(-1) removes the highlight.
     */
    public void changeSelected(int position){
        if(position!=checkid){
            checkid = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        /**加载item_textview布局文件到适配器的视图处理类中**/
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_textview, null);
        // Because the item was inflated without a parent, its root layout attributes are lost, so
        // wrap-content params are applied here.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);  //布局管理类
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // A map lacking "vername" gives null, and the row shows no text.
        holder.textView_myCourse_version.setText(list.get(position).get("vername"));
        // Both branches set the background and the text colour because a recycled holder keeps the
        // last row's styling. Dropping one branch would leave stale highlights on reused rows.
        if(checkid==position){
            holder.textView_myCourse_version.setBackgroundResource(R.drawable.chose_shape_a);
            holder.textView_myCourse_version.setTextColor(Color.rgb(255, 255, 255));
        }else{
            holder.textView_myCourse_version.setBackgroundResource(R.drawable.white);
            holder.textView_myCourse_version.setTextColor(Color.rgb(93, 93, 93));
        }




    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, but every helper below dereferences the list and needs it
        // non-null and modifiable.
        return list == null ? 0 : list.size();
    }

    //数据刷新
    public void reloadAll(List<Map<String, String>> totaList) {
        // The adapter's own list object is emptied and refilled, then all rows are rebound.
        list.clear();
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    //添加列表项
    public void addItem(int position, Map<String, String> data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    //添加所有列表项
    public void addAll(Collection<? extends Map<String, String>> data) {
        // The count comes from the size difference. Example: 5 rows plus 2 maps gives start 5 and
        // count 2. An empty collection gives 0.
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = list.size() - positionStart;
        notifyItemRangeInserted(positionStart, itemCount);
    }

    //移除列表项
    public void removeItem(int position) {
        // An out-of-range index throws from the list before the RecyclerView is notified.
        list.remove(position);
        notifyItemRemoved(position);
    }

    //更新列表项
    public void updateItem(int position, Map<String, String> data) {
        // Replacing through remove and add keeps the size, so a single changed-row notification is
        // enough.
        list.remove(position);
        list.add(position, data);
        notifyItemChanged(position);
    }


    //获得Item Id
    public long getItemId(int position) {
        // Parses "_id" as a decimal long. A missing key throws NullPointerException, and a
        // non-numeric value throws NumberFormatException.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }

    /**
     * RecyclerView布局控件管理类
     * View.OnClickListener实现点击事件接口
     * View.OnLongClickListener实现长按事件接口
     */
    class CourseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        //定义布局的组建对象
        public TextView textView_myCourse_version;




        public CourseViewHolder(View itemView) {//初始化组建类对象
            super(itemView);
            textView_myCourse_version = (TextView)itemView.findViewById(R.id.textView_myCourse_version);

            //利用视图实现点击监听
            itemView.setOnClickListener(this);
            //利用视图实现长按监听
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewVersionListener != null) {
                // Maps the clicked item view back to its row position through the RecyclerView
                // stored by the constructor.
                int position = recyclerView.getChildPosition(v);
                onRecyclerViewVersionListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // False without a listener, so the long press is left unconsumed. Otherwise the
            // listener's return value is passed through.
            boolean isLongClick = false;
            if (onRecyclerViewVersionListener != null) {
                int position = recyclerView.getChildPosition(v);
                isLongClick = onRecyclerViewVersionListener.onItemLongClick(v, position);
            }
            return isLongClick;
        }
    }
}
