/*
 * Shows the products inside one order as RecyclerView rows. Each row gets video and exercise
 * counts, a subject or course-count line, a title with a two-character type word added by product
 * type, and a cover image. Tapping a row opens a screen chosen by the same type value. The data
 * list, context, inflater and image loader come from BaseRvAdapter, and the view holder's fields
 * are filled by ButterKnife when it is created.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libutil.ConstantData;

public class RvOrderItmeProductAdapter extends BaseRvAdapter<OrderBean.ProductBean, RvOrderItmeProductAdapter.OrderItemViewHolder> {
    public RvOrderItmeProductAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * 订单中包含的商品数据显示
     */
    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        // The row's product is captured as final so the click listener below acts on the product
        // bound at this moment.
        final OrderBean.ProductBean products = getData().get(position);
        //设置产品数量
        holder.tvVideo.setText("视频：" + products.getVideos() + "集");
        holder.tvExercise.setText("习题：" + products.getQ_num() + "题");
        String title = products.getTitle();
        // Course and synced course add " 课程", package adds " 套餐" and video adds " 视频". A package
        // shows its chapter count instead of a subject. Any other value keeps the plain title and
        // shows the subject.
        switch (products.getIs_package()) {
            case ConstantData.COURSE_TYPE:
                holder.tvSubject.setText("科目：" + products.getSubject());
                title +=" 课程";
                break;
            case ConstantData.PACKAGE_TYPE:
                holder.tvSubject.setText("课程：" + products.getChapters_num() + "个");
                title +=" 套餐";
                break;
            case ConstantData.VIDEO_TYPE:
                title +=" 视频";
                holder.tvSubject.setText("科目：" + products.getSubject());
                break;
            case ConstantData.SYN_COURSE_TYPE:
                title +=" 课程";
                holder.tvSubject.setText("科目：" + products.getSubject());
                break;
            default:
                holder.tvSubject.setText("科目：" + products.getSubject());
                break;
        }
        //商品名称显示
        SpannableString spannableString=new SpannableString(title);
        // The span covers the last two characters, which is exactly the added type word. For
        // example, "Math" becomes "Math 课程" (7 chars), so chars 5 to 7 are styled. In the default
        // case no word is added, so the title's own last two characters get the style, and the
        // title needs at least two characters for the span range to be valid.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.font_orange)),title.length()-2,title.length(),SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // The true flag makes 12 a dip size rather than pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(12,true),title.length()-2,title.length(),SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvTitle.setText(spannableString);
        //加载商品封面
        mImageManager.loadUrlImage(products.getImg(), holder.ivCourse);
        // A new listener replaces the old one on every bind, so a recycled row never opens a
        // product from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only course, package and video types navigate. Synced course and unknown types
                // ignore the tap.
                if (products.getIs_package()==ConstantData.COURSE_TYPE){
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", products.getP_id());
                    bundle.putString("cname", products.getTitle());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if (products.getIs_package()==ConstantData.PACKAGE_TYPE){
                    // For packages, p_id is used as the id query value of the web page opened in
                    // WebDisActivity.
                    String jump_url = products.getP_id();
                    Intent adIntent = new Intent(mContext, WebDisActivity.class);
                    Bundle adBundle = new Bundle();
                    adBundle.putString("jump_url", "https://activity.example/groupbuying/#/?id=" + jump_url);
                    adIntent.putExtras(adBundle);
                    mContext.startActivity(adIntent);
                }else if (products.getIs_package()==ConstantData.VIDEO_TYPE){
                    // Video products open the on-demand list with no extras, not a specific video.
                    Intent intent = new Intent(mContext, MyOndemandListActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public OrderItemViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for layout params.
        View itemView = mInflater.inflate(R.layout.adapter_list_product_course, parent, false);
        OrderItemViewHolder orderItemViewHolder = new OrderItemViewHolder(itemView);
        return orderItemViewHolder;
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        @BindView(R.id.tv_video)
        public TextView tvVideo;

        @BindView(R.id.tv_exercise)
        public TextView tvExercise;

        @BindView(R.id.tv_subject)
        public TextView tvSubject;

        @BindView(R.id.iv_course)
        public ImageView ivCourse;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
