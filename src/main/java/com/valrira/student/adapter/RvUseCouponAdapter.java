/*
 * Shows the items a coupon can be used on, either courses or course packages but never both at
 * once. upData fills two private lists. getItemCount and getItemViewType then pick the course list
 * whenever it is non-empty, and otherwise the package list. onCreateViewHolder inflates the
 * matching row, and onBindViewHolder fills it. Each holder keeps the last bean bound to it, so its
 * click listener opens the detail screen for that course or package.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.UseCouponCourseBean;
import com.obvimex.libhttp.model.UseCouponPackageBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class RvUseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for package rows. It is also the result of the fallback branch in
     * onCreateViewHolder.
     */
    public static final int PACKAGE_FLAG = 1;
    /**
     * View type for course rows. Course rows are chosen whenever any courses are loaded.
     */
    public static final int SUBJECT_FLAG = 2;
    /**
     * Used by both holders' click listeners to start activities. This is why the holders are inner
     * classes.
     */
    private Context context;
    private List<UseCouponCourseBean> courseBeans;
    private List<UseCouponPackageBean> packageBeans;

    /**
     * Both lists start empty here and are filled only through upData, so the list shows nothing
     * until upData is called.
     */
    public RvUseCouponAdapter(Context mContext, List<UseCouponCourseBean> courseBeans, List<UseCouponPackageBean> pakgBeans) {
        this.context = mContext;
        this.courseBeans = new ArrayList<>();
        this.packageBeans = new ArrayList<>();
    }

    /**
     * Courses take priority. With 3 courses and 5 packages the count is 3. With 0 courses and 5
     * packages it is 5. With both empty it is 0.
     */
    @Override
    public int getItemCount() {
        if (courseBeans == null || courseBeans.size() == 0) {
            if (packageBeans != null && packageBeans.size() != 0){
                return packageBeans.size();
            } else {
                return 0;
            }
        } else {
            return courseBeans.size();
        }
    }

    /**
     * The result does not depend on position: every row has the same type, chosen by the same rule
     * as getItemCount. The 0 branch only applies when the count is already 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (courseBeans != null && courseBeans.size() != 0) {
            return SUBJECT_FLAG;
        } else if (packageBeans != null && packageBeans.size() != 0) {
            return PACKAGE_FLAG;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast by the adapter-wide type rather than by checking the holder. This
        // relies on onCreateViewHolder having built holders from that same type.
        if (getItemViewType(position) == SUBJECT_FLAG) {
            CourseViewHolder courseViewHolder = (CourseViewHolder)holder;
            UseCouponCourseBean courseBean = courseBeans.get(position);
            String cover = courseBean.getPic_url();
            String title = courseBean.getTitle();
            String video = "视频:" + courseBean.getTotal_videos();
            String test = "习题:" + courseBean.getQ_num();
            String buyCount = courseBean.getBuyers()+"人购买";
            String price = "¥" + courseBean.getPrice();
            String yPrice = "¥" + courseBean.getYprice();
            ImageManager.getInstance().loadUrlImage(cover,courseViewHolder.coverImage);
            courseViewHolder.buyerCount.setText(buyCount);
            courseViewHolder.title.setText(title);
            courseViewHolder.videoCount.setText(video);
            courseViewHolder.questionCount.setText(test);
            courseViewHolder.price.setText(price);

            // The last course row gets a white divider, so no visible line appears below the final
            // item. Every other row gets a light grey one.
            if (courseBeans.size() == (position + 1)){
                courseViewHolder.divider.setBackgroundColor(Color.WHITE);
            }else {
                courseViewHolder.divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
            //删除线
            Spannable mSbr = new SpannableString(yPrice);
            // The strikethrough marks the pre-discount price next to the current price.
            mSbr.setSpan(new StrikethroughSpan(), 0, yPrice.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            courseViewHolder.originalPrice.setText(mSbr);
            //点击事件
            courseViewHolder.setCourseBean(courseBean);
        }else {
            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
            UseCouponPackageBean packageBean = packageBeans.get(position);
            // Package rows in this list always hide the buyer-count block.
            packageViewHolder.llPackageBuyerNum.setVisibility(View.GONE);
            packageViewHolder.tvTitle.setText(packageBean.getTitle());
            ImageManager.getInstance().loadUrlImage(packageBean.getImg(),packageViewHolder.ivPackagePic);
            packageViewHolder.tvCourseNum.setText(packageBean.getCourse_num()+"个");
            packageViewHolder.tvVideoNum.setText(packageBean.getVideo_num()+"集");
            packageViewHolder.tvExerciseNum.setText(packageBean.getQuestion_num()+"题");
            packageViewHolder.tvExpireTime.setText(packageBean.getExpiry_date());
            packageViewHolder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
            packageViewHolder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
            // The line view is sized to the measured width of the old price text plus 2. That way
            // it spans the whole price whatever its digit count. The measurement comes from
            // StringUtils.getTextViewWidth.
            packageViewHolder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(packageViewHolder.tvSuperCoinPrice)+2);
            packageViewHolder.setPackageBean(packageBean);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than SUBJECT_FLAG, including 0, gets a package row.
        if (viewType == SUBJECT_FLAG) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_use_coupon_course, parent, false);
            return new CourseViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_package, parent, false);
            return new PackageViewHolder(itemView);
        }
    }

    // 对课程的描述
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public UseCouponCourseBean courseBean;
        public ImageView coverImage;
        public TextView title;
        public TextView videoCount;
        public TextView questionCount;
        public TextView buyerCount;
        public TextView price;
        public TextView originalPrice;
        public View divider;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.tv_title);
            videoCount = itemView.findViewById(R.id.tv_video);
            questionCount = itemView.findViewById(R.id.tv_test);
            buyerCount = itemView.findViewById(R.id.tv_buy_count);
            price = itemView.findViewById(R.id.tv_price);
            originalPrice = itemView.findViewById(R.id.tv_y_price);
            divider = itemView.findViewById(R.id.divider);
            setClickListener();
        }

        /**
         * Called on every bind, so a recycled holder always opens the course it currently shows.
         */
        private void setCourseBean(UseCouponCourseBean course) {
            this.courseBean = course;
        }

        /**
         * The listener is attached once per holder in the constructor. It must not fire before
         * onBindViewHolder has called setCourseBean, since courseBean would still be null.
         */
        private void setClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the course id, title and subject id under the
                    // keys cid, cname and subject_id.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("cid", courseBean.getId());//将点击的课程id传入activity
                    intent.putExtra("cname", courseBean.getTitle());//将点击的课程名传入activity
                    intent.putExtra("subject_id", courseBean.getSid());//将课程所属科目id传入activity
                    context.startActivity(intent);
                }
            });
        }

    }
    // 对课程包的描述
    public class PackageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_package_pic)
        public ImageView ivPackagePic;
        @BindView(R.id.ll_package_buyer_num)
        public LinearLayout llPackageBuyerNum;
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
        @BindView(R.id.tv_expire_time)
        public TextView tvExpireTime;
        @BindView(R.id.ll_package)
        public LinearLayout llPackage;

        public UseCouponPackageBean packageBean;//课程包对象

        public PackageViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching view-binding class. Every id must
            // exist in item_subject_package.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // packageBean is read at click time, so the id comes from the package most
                    // recently bound to this holder.
                    String sid = packageBean.getId();
                    //跳转的页面
                    Intent intent = new Intent(context, PackageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The package id travels in a Bundle under the key sid.
                    bundle.putString("sid",sid);//传值
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        private void setPackageBean(UseCouponPackageBean packageBean) {
            this.packageBean = packageBean;
        }
    }

    /**
     * 更新适配器里的数据
     *
     * @param courseBeans
     * @param pakageBeans
     */
    public void upData(List<UseCouponCourseBean> courseBeans, List<UseCouponPackageBean> pakageBeans) {
        // A null or empty argument leaves the existing list untouched rather than clearing it. For
        // example, after courses [c1] are loaded, calling upData(empty, [p1, p2]) still shows only
        // c1, because courses take priority.
        if (courseBeans != null && courseBeans.size() != 0){
            this.courseBeans.clear();
            this.courseBeans.addAll(courseBeans);
        }
        if (pakageBeans != null && pakageBeans.size() != 0){
            this.packageBeans.clear();
            this.packageBeans.addAll(pakageBeans);
        }
        // The whole list is redrawn because rows and even the row type may have changed.
        notifyDataSetChanged();
    }
}
