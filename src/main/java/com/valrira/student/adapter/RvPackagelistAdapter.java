/*
 * Shows a list of package beans as cards in a RecyclerView, with an optional header view held by
 * the base adapter. onCreateViewHolder returns either a header holder, which skips view binding,
 * or a row holder bound from the row layout. onBindViewHolder fills a row from the bean at the
 * same position, sets the card's margins by position, and makes a tap open WebDisActivity with a
 * page address built from the bean id. The context, list, image manager and header view all come
 * from BaseRvAdapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.PagckageBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.List;

public class RvPackagelistAdapter extends BaseRvAdapter<PagckageBean, RvPackagelistAdapter.ViewHolder> {

    public RvPackagelistAdapter(Context mContext, List<PagckageBean> packageListdata) {
        super(mContext);
        // Items are added to the base list through addALL rather than handed to the super
        // constructor.
        addALL(packageListdata);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // view type 0 is the header
        if (getItemViewType(position) == TYPE_HEADER) {
            // A header holder has no bound fields, because its constructor returns before binding,
            // so filling it would hit null views.
            return;
        }

        // The cast works because RecyclerView item layout params extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
        // Margins by position: the first card gets 10dp top and 0 bottom, the last 13dp top and
        // 10dp bottom, any other 13dp top and 0 bottom. With a single item, position 0 is also the
        // last, and this first branch wins, so its bottom margin is 0.
        if(position == 0){
            layoutParams.topMargin = DensityUtil.dip2px(mContext,10);
            layoutParams.bottomMargin = DensityUtil.dip2px(mContext,0);
        }else{
            if(position == mList.size()-1){
                layoutParams.topMargin = DensityUtil.dip2px(mContext,13);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext,10);
            }else {
                layoutParams.topMargin = DensityUtil.dip2px(mContext,13);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext,0);
            }
        }

        // The adapter position indexes mList directly.
        final PagckageBean packageBean = mList.get(position);
        holder.tvTitle.setText(packageBean.getTitle());
        // The image is sized to the screen width less 51dp; on a 1080 px screen at density 3 that
        // is 1080 − 153 = 927 px.
        mImageManager.loadUrlImageNofit(packageBean.getImg2(),holder.ivPackagePic, ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,51));

        // Each count is shown with a unit suffix appended.
        holder.tvCourseNum.setText(packageBean.getCourse_num()+"个");
        holder.tvVideoNum.setText(packageBean.getVideo_num()+"集");
        holder.tvExerciseNum.setText(packageBean.getQuestion_num()+"题");

        holder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
        holder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
        // The strike line over the old price is sized to the width StringUtils.getTextViewWidth
        // measures for that text, plus 2 pixels.
        holder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvSuperCoinPrice)+2);

        // The package_buyer string resource is used as a format pattern filled with the buyer
        // count.
        holder.tvPackageBuyerNum.setText(String.format(mContext.getString(R.string.package_buyer),packageBean.getBuyer_num()));

        // The listener is replaced on every bind, so a recycled card always opens the bean it
        // currently shows.
        holder.hhhhhhhhh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String id = packageBean.getId();
                Intent intent = new Intent(mContext,
                        WebDisActivity.class);
                Bundle bundle = new Bundle();
                // The target page address is passed to WebDisActivity under the key jump_url, with
                // the package id appended.
                bundle.putString("jump_url", "https://activity.example/groupbuying/#/?id=" + id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A header holder is made only when a header view exists and the type asks for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_rv_package, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Kept non-static so its constructor can compare against the adapter's mHeaderView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_package_pic)
        public ImageView ivPackagePic;
        @BindView(R.id.tv_package_buyer_num)
        public TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_course)
        public TextView tvCourse;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise)
        public TextView tvExercise;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        public TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        public TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        public TextView tvSuperCoinPriceLine;
        @BindView(R.id.hhhhhhhhh)
        public CardView hhhhhhhhh;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header view lacks the row ids, so binding it would throw on the first required
            // view.
            if (itemView == mHeaderView){
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }
}
