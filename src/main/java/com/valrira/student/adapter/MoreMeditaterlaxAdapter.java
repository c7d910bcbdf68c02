/*
 * Shows a list of meditation items as cards with a rounded image, a title and a listen count, and
 * reports taps on the image to a listener. The list given to the constructor replaces the empty
 * default and is read live by getItemCount and onBindViewHolder. RecyclerView reuses each
 * ViewHolder across positions, so every bind rewrites all views and re-attaches the click handler.
 * setOnItemClickListener must run before a tap, since the handler calls the listener directly.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.view.RoundImageView;
import com.obvimex.libhttp.model.MoreMeditationInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多休闲冥想页面列表的adapter
 */

public class MoreMeditaterlaxAdapter extends RecyclerView.Adapter<MoreMeditaterlaxAdapter.MyViewHolder>{

    private List<MoreMeditationInfoBean.DataBean> items = new ArrayList<>();
    private Context context;
    private MoreMeditaterlaxAdapter.OnItemClickListener onItemClickListener;

    public MoreMeditaterlaxAdapter(List<MoreMeditationInfoBean.DataBean> items, Context context) {
        this.items=items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(MoreMeditaterlaxAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.title.setText(items.get(position).getTitle());
        // The count is joined with the suffix, so a count of 35 shows as "35次倾听".
        holder.count.setText(items.get(position).getCount()+"次倾听");
        Glide.with(context).load(items.get(position).getPic_url()).into(holder.image);
        // Only the image is clickable; taps elsewhere on the card, including the container looked
        // up in the holder, are not forwarded.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreMeditaterlaxAdapter.MyViewHolder hv=new MoreMeditaterlaxAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meditaterelax_layout,null));
        return hv;
    }

    public class  MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title,count;
        public RelativeLayout container;
        public RoundImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.meditaterelax_title);
            count=itemView.findViewById(R.id.meditaterelax_count);
            container=itemView.findViewById(R.id.meditaterelax_rv);
            image=itemView.findViewById(R.id.meditaterelax_img);
        }
    }


    //点击事件的回调接口
    public interface OnItemClickListener{
        /**
         * Receives the tapped view and the adapter position bound to it.
         */
        void onItemClick(View v, int position);
    }
}
