/*
 * Lists users' score gains by course. Each row shows a circular avatar from "r_avatar", the
 * "r_nick" name and the "r_credits" value. It also shows a course label and a course picture, both
 * picked by the row's position from two parallel six-entry arrays. The course picture is decoded
 * from its resource through readBitMap instead of being set by id. The caller owns the backing
 * list, and reloadAll plus the add, remove and update methods change it in place, each sending the
 * matching notice. A tapped row is resolved to its position through the RecyclerView and passed to
 * an optional listener.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvimex.libutil.image.TransformCircle;
import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyRecyclerViewProgressRankAdapter extends RecyclerView.Adapter {
    private static final String TAG=MyRecyclerViewCourseAdapter.class.getSimpleName();
    private LayoutInflater inflater=null;
    private BitmapUtils bitmapUtils=null;
    private List<Map<String,String>>list;
    private Context context;
    private RecyclerView recyclerView = null;
    /**
     * The label array and the picture array are kept in the same course order, so index 0 is the
     * same course in both.
     */
    private String [] courseCreditsAdd={"语文积分增长","数学积分增长","英语积分增长","物理积分增长","化学积分增长","高中数学积分增长"};
    private int [] coursePic={R.drawable.rankchinese,R.drawable.rankmath,R.drawable.rankenglish,R.drawable.rankphysics,R.drawable.rankchemistry,R.drawable.rankhighmath};


    /**
     * Position chosen through changeSelected; -1 stands for no selection.
     */
    private int checkid=-1;

    public MyRecyclerViewProgressRankAdapter(Context context, List<Map<String,String>> list,RecyclerView recyclerView) {
        this.list=list;
        this.context=context;
        this.recyclerView=recyclerView;

    }

    public void setOnRecyclerViewListener(OnRecyclerViewProgressRankListener onRecyclerViewProgressRankListener) {
        this.onRecyclerViewProgressRankListener = onRecyclerViewProgressRankListener;
    }

    private OnRecyclerViewProgressRankListener onRecyclerViewProgressRankListener;
    public static interface OnRecyclerViewProgressRankListener {
        public void onItemClick(View view, int position);
        public boolean onItemLongClick(View view, int position);
    }

    /**
     * Redraws only when the selection actually changes.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_progressrank, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // Clears the course picture first so a reused holder does not show the previous row's
        // image.
        holder.imageView_progressRank_coursePic.setImageResource(0);
        Picasso.with(context).load(list.get(position).get("r_avatar")).transform(new TransformCircle()).into(holder.imageView_progressRank_userPic);
        holder.textView_progressRank_userNick.setText(list.get(position).get("r_nick"));
        holder.textView_progressRank_creditsAdd.setText(list.get(position).get("r_credits"));
        // The row's position selects the array entry; for example, the row at position 1 shows the
        // second label and the second picture.
        holder.textView_progressRank_courseCreditsAdd.setText(courseCreditsAdd[position]);
        holder.imageView_progressRank_coursePic.setImageBitmap(readBitMap(context,coursePic[position]));

    }

    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory for the decoded
        // picture but dropping transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // These flags let older Android releases discard the pixel data and decode it again under
        // memory pressure; newer releases ignore them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is,null,opt);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * When isClear is false, the new rows are appended after the existing ones; when it is true,
     * they replace them. In both cases every row rebinds.
     */
    public void reloadAll(List<Map<String,String>> totaList,boolean isClear) {
        if (isClear==true) {
            list.clear();
        }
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
        // The inserted range starts at the old size; with 4 rows and 2 added, positions 4 and 5
        // are announced.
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
        // Removing and then adding at the same index swaps the map without changing the count, so
        // only that row rebinds.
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

        public ImageView imageView_progressRank_coursePic;
        public ImageView imageView_progressRank_userPic;
        public TextView textView_progressRank_userNick;
        public TextView textView_progressRank_courseCreditsAdd;
        public TextView textView_progressRank_creditsAdd;


        public CourseViewHolder(View itemView) {
            super(itemView);

            imageView_progressRank_coursePic=(ImageView) itemView.findViewById(R.id.imageView_progressRank_coursePic);
            imageView_progressRank_userPic=(ImageView)itemView.findViewById(R.id.imageView_progressRank_userPic);
            textView_progressRank_userNick=(TextView) itemView.findViewById(R.id.textView_progressRank_userNick);
            textView_progressRank_courseCreditsAdd=(TextView) itemView.findViewById(R.id.textView_progressRank_courseCreditsAdd);
            textView_progressRank_creditsAdd=(TextView) itemView.findViewById(R.id.textView_progressRank_creditsAdd);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewProgressRankListener != null) {
                int pos = recyclerView.getChildPosition(v);
                onRecyclerViewProgressRankListener.onItemClick(v, pos);
            }
        }

        /**
         * Returns the listener's result, so the listener decides whether the long press is
         * consumed; without a listener the result is false.
         */
        @Override
        public boolean onLongClick(View v) {
            // 注意返回值
            if (onRecyclerViewProgressRankListener != null) {
                int pos = recyclerView.getChildPosition(v);
                return onRecyclerViewProgressRankListener.onItemLongClick(v, pos);
            }
            return false;
        }
    }


}
