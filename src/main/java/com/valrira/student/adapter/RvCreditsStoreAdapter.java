/*
 * Shows credit-store products in a grid, one row per product with image, title, price and exchange
 * count. The image address is built by putting a fixed host prefix in front of the product's
 * small-image path. Only positions 0 and 1 get a 15dp top margin, and every other position is
 * reset to zero. Items come from the base adapter's data list, and views are inflated with the
 * base class's inflater.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libutil.DensityUtil;

public class RvCreditsStoreAdapter  extends BaseRvAdapter<CreditsGiftBean.ProductsBean,RvCreditsStoreAdapter.CreditsGiftViewHolder>{

    public RvCreditsStoreAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(CreditsGiftViewHolder holder, int position) {
        CreditsGiftBean.ProductsBean productsBean = getData().get(position);
        mImageManager.loadUrlImage("http://img.example/"+productsBean.getImage_small(),holder.ivGiftImg);
        holder.tvGiftName.setText(productsBean.getTitle());
        holder.tvGiftCredits.setText(productsBean.getPrice());
        // A sell number of 12, for example, shows as "12次兑换".
        holder.tvExchangeRecord.setText(productsBean.getSell_number()+"次兑换");

        //第一行边距
        GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (position==0||position==1){
            layoutParams.topMargin=DensityUtil.dip2px(mContext,15);
        }else {
            // The margin is reset to zero because a recycled view from position 0 or 1 would
            // otherwise keep its 15dp margin.
            layoutParams.topMargin=0;
        }
        // Setting the params again makes the margin change take effect on the next layout.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public CreditsGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_rv_credits_gift, parent, false);
        return new CreditsGiftViewHolder(inflate);
    }

    public static class CreditsGiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift_img)
        public ImageView ivGiftImg;
        @BindView(R.id.tv_gift_name)
        public TextView tvGiftName;
        @BindView(R.id.tv_gift_credits)
        public TextView tvGiftCredits;
        @BindView(R.id.tv_exchange_record)
        public TextView tvExchangeRecord;

        public CreditsGiftViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }


}
