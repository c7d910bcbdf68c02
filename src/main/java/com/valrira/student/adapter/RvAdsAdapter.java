/*
 * Shows ad entries in a RecyclerView. onCreateViewHolder inflates item_rv_ads with
 * ButterKnife-bound views, and onBindViewHolder fills one row from dataList with the title, an
 * optional description, a shortened end time and a Picasso-loaded image.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.obvimex.libhttp.model.AdsData;

import java.util.List;

import com.squareup.picasso.Picasso;

public class RvAdsAdapter extends RecyclerView.Adapter<RvAdsAdapter.ViewHolder> {

    public  Context context;
    public List<AdsData.DataBean> dataList;

    public RvAdsAdapter(Context context, List<AdsData.DataBean> dataList){
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsData.DataBean dataBeanList=dataList.get(position);
        holder.tvTitle.setText(dataBeanList.getTitle());

        // An empty content string hides the description. Both branches set visibility so a
        // recycled row never keeps the state of an earlier ad.
        if(!dataBeanList.getContent().equals("")){
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(dataBeanList.getContent());
        }else{
            holder.tvDesc.setVisibility(View.GONE);
        }

        // Only the first 16 characters of end_time are shown, and a shorter string throws
        // StringIndexOutOfBoundsException.
        holder.tvDate.setText(dataBeanList.getEnd_time().substring(0,16));

        Picasso.with(context).load(dataBeanList.getImg()).into(holder.iv);

    }

    @Override
    public int getItemCount() {
        String toString = "dataBeanList.size()" + dataList.size();
        // The count reads dataList directly, so changes to that list show once the adapter is
        // notified.
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_ads,parent,false);
        return new ViewHolder(view);
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.iv)
        public ImageView iv;
        @BindView(R.id.tv_date)
        public TextView tvDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
