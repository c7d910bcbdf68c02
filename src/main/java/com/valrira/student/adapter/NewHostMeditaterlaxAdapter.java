/*
 * Binds meditation items in a RecyclerView. Each card shows a title, a listen count with a fixed
 * suffix, and a cover that Glide loads from the item's picture URL. A click on the cover, not the
 * whole card, is forwarded with the bound position to the listener set through
 * setOnItemClickListener. That listener is read at click time, so it may be set before or after
 * binding.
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
import com.obvimex.libhttp.model.RecreationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球消遣页中的休闲冥想网格：封面、标题和收听次数，点击封面交给 OnItemClickListener。
 */
public class NewHostMeditaterlaxAdapter extends RecyclerView.Adapter<NewHostMeditaterlaxAdapter.MyViewHolder> {

    /**
     * Starts empty so getItemCount never sees null. A non-null list passed in replaces it and is
     * kept by reference, so the caller's changes show after a notify call.
     */
    private List<RecreationBean.DataBean.MeditationBean> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public NewHostMeditaterlaxAdapter(List<RecreationBean.DataBean.MeditationBean> items, Context context) {
        if (items != null) {
            this.items = items;
        }
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meditaterelax_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        RecreationBean.DataBean.MeditationBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.count.setText(bean.getCount() + "次倾听");
        Glide.with(context).load(bean.getPic_url()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when this holder was bound. Each bind
                    // replaces the listener with one for the new position.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public RelativeLayout container;
        public RoundImageView image;

        public MyViewHolder(View itemView) {
            // The views are looked up once per holder, so binding only sets their content.
            super(itemView);
            title = itemView.findViewById(R.id.meditaterelax_title);
            count = itemView.findViewById(R.id.meditaterelax_count);
            container = itemView.findViewById(R.id.meditaterelax_rv);
            image = itemView.findViewById(R.id.meditaterelax_img);
        }
    }

    //点击事件的回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
