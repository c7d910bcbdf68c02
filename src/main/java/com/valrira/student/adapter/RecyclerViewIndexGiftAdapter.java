/*
 * Shows the points-store goods grid, one cell each with an image from image_small and a title.
 * Images load through an ImageLoader on APP's shared request queue. Callers fill and empty the
 * list through addAll and clearAll, and read it through getDatas. Each holder sizes its image from
 * the screen width when it is created. Cell taps go to the listener given to
 * setOnItemClickListener.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.tools.BitmapCache;
import com.obvimex.libhttp.model.CriditsStoreBean;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城物品列表的Adapter
 */
public class RecyclerViewIndexGiftAdapter extends RecyclerView.Adapter<RecyclerViewIndexGiftAdapter.ViewHolder> {
    private List<CriditsStoreBean.GoodsBean> goods;
    private Context context;
    private ImageLoader imageLoader;
    public RecyclerViewIndexGiftAdapter(Context context) {
        this.context= context;
        // Uses APP's app-wide queue, unlike the course adapter's own static queue; the BitmapCache
        // belongs to this adapter alone.
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapCache());
        this.goods = new ArrayList<>();
    }

    /**
     * Neither addAll nor clearAll notifies the RecyclerView, so the caller must call a notify
     * method after changing the data.
     */
    public void addAll(List<CriditsStoreBean.GoodsBean> mData) {
        this.goods.addAll(mData);
    }
    public void clearAll(){
        this.goods.clear();
    }
    /**
     * Returns the live list, not a copy, so changes made through it affect the adapter directly.
     */
    public List<CriditsStoreBean.GoodsBean> getDatas(){
        return this.goods;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerViewIndexGiftAdapter.ViewHolder viewHolder = new RecyclerViewIndexGiftAdapter.ViewHolder(inflater.inflate(R.layout.item_recyclerview_gift_index, parent, false));
        return viewHolder;
    }
    @Override
    public int getItemCount() {
        return goods.size();
    }
    @Override
    public void onBindViewHolder(RecyclerViewIndexGiftAdapter.ViewHolder holder, int position) {
        CriditsStoreBean.GoodsBean giftBean = goods.get(position);
        holder.imageView.setImageUrl(giftBean.getImage_small(), imageLoader);
        holder.titleView.setText(giftBean.getTitle());
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView imageView;
        public TextView titleView;
        public ViewHolder(View v) {
            super(v);
            imageView = (NetworkImageView) v.findViewById(R.id.image_gift);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            // 按屏幕宽度计算图片高度
            Point point=new Point();
            ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
            // Worked example: a 1080 px wide screen where 100dp converts to 300 px gives (1080 -
            // 300) * 0.775 / 2 = 302.25, which truncates to 302 px. The height is computed once
            // per holder and does not follow later rotation.
            int height=(int)((point.x-DensityUtil.dip2px(context,100f))*0.775/2);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
            // The image fills the cell's width, and its height is the value computed above.
            imageView.setLayoutParams(lp);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //注意这里使用getLayoutPosition方法获取position
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });
        }
    }
    public void setOnItemClickListener(RecyclerViewIndexGiftAdapter.OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }
    private RecyclerViewIndexGiftAdapter.OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
