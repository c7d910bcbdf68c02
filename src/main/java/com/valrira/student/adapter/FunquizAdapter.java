/*
 * Backs a RecyclerView with cards for a list of quiz entries, each showing a title, a count and a
 * picture loaded by Glide. onCreateViewHolder inflates the item layout, and MyViewHolder finds its
 * views by id once. onBindViewHolder fills these views and routes taps on the card to the listener
 * set through setOnItemClickListener, passing the bound position. The card at position 2 hides one
 * extra view.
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

import java.util.List;

public class FunquizAdapter extends RecyclerView.Adapter<FunquizAdapter.MyViewHolder> {
    private List<RecreationBean.DataBean.PsychologicalBean.ListBean> items;
    /**
     * Set by setOnItemClickListener. The click handler calls it without a null check, so it must
     * be set before any card is tapped.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public FunquizAdapter(List<RecreationBean.DataBean.PsychologicalBean.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {
        myViewHolder.titleText.setText(items.get(i).getTitle());
        myViewHolder.countText.setText(items.get(i).getCount());
        // Glide loads the picture URL asynchronously into the round image view, with the request
        // tied to the adapter's context.
        Glide.with(context).load(items.get(i).getPic_url()).into(myViewHolder.picImage);
        myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunquizAdapter.this.itemClickListener.onItemClick(v, i);
            }
        });
        // Position 2 hides xhxText.
        if (i == 2) {
            myViewHolder.xhxText.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is not used, so every card is inflated from the same layout.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_funquiz_layout, null));
    }

    /**
     * Looks up its five views once per holder, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView titleText;
        public TextView countText;
        public RoundImageView picImage;
        public TextView xhxText;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.funquiz_item_rv);
            titleText = itemView.findViewById(R.id.funquiz_item_title);
            countText = itemView.findViewById(R.id.funquiz_item_count);
            picImage = itemView.findViewById(R.id.funquiz_item_pic);
            xhxText = itemView.findViewById(R.id.funquiz_item_xhx);
        }
    }
}
