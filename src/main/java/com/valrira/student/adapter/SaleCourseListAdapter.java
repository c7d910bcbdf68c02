/*
 * Renders sale courses with picture, description, video and exercise counts, buyer count, current
 * and old price, and a cart toggle. Binding fills the views and stores the row's bean on the
 * holder. Listeners are attached once, when the holder is created, and read that bean at click
 * time, so they act on whichever item was bound last. Cart changes go to the ChangeShopCarListener
 * passed to the constructor, while the adapter flips the bean's in_cart flag and label itself. A
 * row tap opens the course detail screen for a result, which needs the context to be an Activity.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.StringUtils;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;

public class SaleCourseListAdapter extends BaseRvAdapter<IndexItemBean, SaleCourseListAdapter.ViewHolder> {

    /**
     * Receives add and remove requests along with the row's image view. It is given at
     * construction and never replaced.
     */
    private ChangeShopCarListener shopCarListener;

    public SaleCourseListAdapter(Context mContext, List<IndexItemBean> mList, ChangeShopCarListener shopCarListener) {
        super(mContext, mList);
        this.shopCarListener = shopCarListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        IndexItemBean item = mList.get(position);
        mImageManager.loadUrlImage(item.getPic_url(), holder.ivPic);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDesc());
        //控制视频数，视频数=视频集数>课程集数？视频集数：课程集数
        int video_num = Integer.parseInt(item.getVideos());
        int course_num = Integer.parseInt(item.getTotal_videos());
        if (course_num > video_num) {
            video_num = course_num;
        }
        holder.tvVideo.setText("视频：" + video_num + "集");
        holder.tvExerc.setText("习题：" + item.getQ_num() + "题");
        holder.tvBuyCount.setText(item.getBuyers() + "人购买");
        holder.tvPrice.setText(item.getPrice());
        holder.tvCjbOldPrice.setText(item.getYprice());
        //手动控制删除线的长度
        holder.tvCjbOldPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvCjbOldPrice) + 2);

        // have_buy 1 takes precedence over in_cart: a bought course shows the purchased label in
        // blue whatever its cart flag. Otherwise in_cart 1 offers removal and any other value
        // offers adding, both in orange.
        if (item.getHave_buy() == 1) {
            holder.addShoppingCar.setText(mContext.getString(R.string.icon_right) + " 已购买");
            holder.addShoppingCar.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
        } else {
            holder.addShoppingCar.setText(item.getIn_cart() == 1 ? mContext.getString(R.string.icon_remove) + " 移除购物车" : mContext.getString(R.string.icon_add) + " 添加购物车");
            holder.addShoppingCar.setTextColor(ContextCompat.getColor(mContext, R.color.font_orange));
        }

        // Needed on every bind because the click listeners attached in the constructor read this
        // field. Without it they would act on the first item shown, or find null.
        holder.setBean(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_course_center, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_exerc)
        public TextView tvExerc;
        @BindView(R.id.tv_buy_count)
        public TextView tvBuyCount;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        public TextView tvCjbOldPrice;
        @BindView(R.id.tv_add_shoppingcar)
        public IconTextView addShoppingCar;
        @BindView(R.id.tv_cjb_old_price_line)
        public TextView tvCjbOldPriceLine;
        /**
         * Null until the first bind.
         */
        public IndexItemBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are attached once per holder rather than on each bind, which is why they
            // read bean instead of capturing an item.
            bindListeners();
        }

        private void setBean(IndexItemBean bean) {
            this.bean = bean;
        }

        private void bindListeners() {
            addShoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bought courses ignore taps. Otherwise the listener is called first, then the
                    // label and the bean's in_cart flag are flipped locally, so the next tap takes
                    // the other branch without a rebind.
                    if (bean.getHave_buy() == 1) {  //已购买情况下不处理
                        return;
                    } else if (bean.getIn_cart() == 1) {
                        //课程已在购物车中，移除购物车
                        shopCarListener.delShopCar(bean, ivPic);
                        addShoppingCar.setText(mContext.getString(R.string.icon_add) + " 添加购物车");
                        bean.setIn_cart(0);
                    } else {
                        //添加购物车
                        shopCarListener.addShopCar(bean, ivPic);
                        addShoppingCar.setText(mContext.getString(R.string.icon_remove) + " 移除购物车");
                        bean.setIn_cart(1);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to Activity on the unnumbered start call needs the adapter to be
                    // built with an Activity context; any other Context throws ClassCastException
                    // on tap. The result returns to that activity under VEDIO_DETAIL_REQUEST_CODE.
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the course id and title under the keys cid and
                    // cname.
                    bundle.putString("cid", bean.getId());
                    bundle.putString("cname", bean.getTitle());
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, ConstantData.VEDIO_DETAIL_REQUEST_CODE);
                }
            });
        }
    }

    /**
     * Both methods receive the tapped row's item and its picture view.
     */
    public interface ChangeShopCarListener {
        void addShopCar(IndexItemBean item, ImageView iv);

        void delShopCar(IndexItemBean item, ImageView iv);
    }
}
