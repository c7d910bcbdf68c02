/*
 * Shows a mixed RecyclerView list of course packages followed by single courses, using two view
 * types and two holder classes. The constructor fills its own lists, optionally filtering courses
 * by a selected id. getItemCount and getItemViewType map positions onto those lists,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and stores the
 * item on the holder. Holder click handlers read that stored item, so they rely on a prior bind.
 * The cart button reports to ChangeShopCarListener and flips the course's in-cart flag itself;
 * course taps open a detail screen for result, and package taps open a web screen.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class RvCourseCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * New lists filled in the constructor, so adding or removing in the caller's lists does not
     * change them; the bean objects themselves are shared.
     */
    private List<ChapterData.CourseBean> courseBeans;
    private List<ChapterData.PagckageBean> packageBeans;
    private Context context;

    /**
     * View type for package rows; positions below packageBeans.size() get this type.
     */
    public static final int PACKAGE_FLAG = 1;
    /**
     * View type for course rows, used for every position from packageBeans.size() upward.
     */
    public static final int SUBJECT_FLAG = 2;
    /**
     * Receives add and remove requests from the cart button in course rows.
     */
    private ChangeShopCarListener shopCarListener;
    /**
     * Re-read from shared preferences on every bind, and read only in the package branch.
     */
    private int enterSchool;

    /**
     * A selectPosition of -1 keeps all courses and packages. Any other value keeps only courses
     * whose mid parses to that number and drops every package. When mCourses is null, both lists
     * stay empty even if packages were passed.
     */
    public RvCourseCenterAdapter(Context mContext, List<ChapterData.CourseBean> mCourses,List<ChapterData.PagckageBean> mPackages, int selectPosition, ChangeShopCarListener mListener) {
        shopCarListener = mListener;
        context = mContext;
        courseBeans = new ArrayList<>();
        packageBeans = new ArrayList<>();
        if (mCourses != null) {
            // Example: with selectPosition 4 and courses whose mid values are "1", "4", "4", only
            // the two "4" courses are kept and getItemCount returns 2.
            if(selectPosition==-1){
                if (mPackages != null)
                    packageBeans.addAll(mPackages);
                courseBeans.addAll(mCourses);
            }else {
                for(ChapterData.CourseBean course:mCourses){
                    // mid must be a decimal integer string for parseInt to succeed here.
                    if(Integer.parseInt(course.getMid())==selectPosition)
                       courseBeans.add(course);
                }
            }
        }
    }

    /**
     * Holder for one course row; as an inner class, its handlers can use the adapter's context and
     * listener.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onBindViewHolder through setCourse; null until the first bind, and replaced
         * whenever the holder is reused for another row.
         */
        public ChapterData.CourseBean course;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_serialized)
        public TextView tvSerialized;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_exerc)
        public TextView tvExerc;
        @BindView(R.id.tv_buy_count)
        public TextView tvBuyCount;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        public TextView tvCjbOldPrice;
        @BindView(R.id.tv_add_shoppingcar)
        public TextView tvAddShoppingcar;
        @BindView(R.id.tv_cjb_old_price_line)
        public TextView tvCjbOldPriceLine;
        @BindView(R.id.ll_price)
        public LinearLayout llPrice;

        public CourseViewHolder(View view) {
            super(view);
            // Binding must come before initListeners, which dereferences tvAddShoppingcar.
            ButterKnife.bind(this, view);
            initListeners();
        }

        private void setCourse(ChapterData.CourseBean course) {
            this.course = course;
        }

        private void initListeners() {

            // Clicks do nothing for purchased courses (have_buy 1). Otherwise a click toggles the
            // in-cart flag, tells the listener, and relabels the button with the action the next
            // click will perform.
            tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (course.getHave_buy() != 1) {
                        if (course.getIn_cart() == 1) {
                            shopCarListener.delShopCar(course, ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_add) + " 添加购物车");
                            // The flag is changed on the shared bean, so a later rebind of this
                            // row shows the same label as the one set here.
                            course.setIn_cart(0);
                        } else {
                            shopCarListener.addShopCar(course, ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_remove) + " 移除购物车");
                            course.setIn_cart(1);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the course id and title as extras. The context must be a
                    // CourseCenterActivity, because it is cast to start the detail screen for
                    // result with the video-detail request code.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.getCid());
                    bundle.putString("cname", course.getTitle());
                    intent.putExtras(bundle);
                    ((CourseCenterActivity) context).startActivityForResult(intent, ConstantData.VEDIO_DETAIL_REQUEST_CODE);
                }
            });

        }
    }

    /**
     * Holder for one package card, whose whole card view is the click target.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned only when the card is bound as visible; a hidden card keeps whatever package
         * was set before.
         */
        public ChapterData.PagckageBean packageBean;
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

        public PackageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set once per holder and reads packageBean at click time, so it
            // follows the package most recently bound into it.
            hhhhhhhhh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = packageBean.getId();
                    Intent intent = new Intent(context, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    // The package id is appended as the id query value of a fixed web address
                    // passed to the web screen.
                    bundle.putString("jump_url", "https://activity.edu-shop.example/groupbuying/#/?id=" + id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        private void setPackage(ChapterData.PagckageBean pagckageBean) {
            this.packageBean = pagckageBean;
        }
    }

    @Override
    public int getItemCount() {
        // Packages come first, then courses; with 2 packages and 3 courses this returns 5.
        return courseBeans.size() + packageBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 packages, positions 0 and 1 are packages and positions 2 to 4 are
        // courses.
        if (position < packageBeans.size())
            return PACKAGE_FLAG;
        else return SUBJECT_FLAG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the enter_school flag from the "token" preferences file on each bind, defaulting
        // to 0 when absent.
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        enterSchool = sp.getInt("enter_school", 0);

        if (getItemViewType(position) == SUBJECT_FLAG) {
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

            // The course index is the position minus the package count, e.g. position 3 with 2
            // packages reads courseBeans.get(1).
            ChapterData.CourseBean course = courseBeans.get(position - packageBeans.size());
            ImageManager.getInstance().loadUrlImage(course.getPic_url(), courseViewHolder.ivPic);
            // Both counts must be integer strings. The serialized marker shows while fewer videos
            // exist than the total, e.g. 8 of 12, and is hidden at 12 of 12.
            if (Integer.parseInt(course.getVideos()) < Integer.parseInt(course.getTotal_videos())) {
                ((CourseViewHolder) holder).tvSerialized.setVisibility(View.VISIBLE);
            } else {
                ((CourseViewHolder) holder).tvSerialized.setVisibility(View.GONE);
            }

            courseViewHolder.tvTitle.setText(course.getTitle());
            // Null descriptions become empty text, so a reused row does not keep an old
            // description.
            courseViewHolder.tvDesc.setText(course.getDescription() != null ? course.getDescription() : "");
            courseViewHolder.tvVideo.setText("视频：" + course.getTotal_videos() + "集");
            courseViewHolder.tvExerc.setText("习题：" + course.getQ_num() + "题");
            courseViewHolder.tvBuyCount.setText(course.getBuyers() + "人购买");

            courseViewHolder.tvPrice.setText(course.getPrice());
            courseViewHolder.tvCjbOldPrice.setText(course.getYprice());
            // The strike line's width is the measured old-price text width plus 2, so this must
            // follow setting the old price text.
            courseViewHolder.tvCjbOldPriceLine.setWidth(StringUtils.getTextViewWidth(courseViewHolder.tvCjbOldPrice) + 2);
            // For a purchased course, the price row is made invisible but still takes space, and
            // the label shows the purchased text in blue. Otherwise the label names the action the
            // next click performs, in orange.
            if (course.getHave_buy() == 1) {
                courseViewHolder.llPrice.setVisibility(View.INVISIBLE);
                courseViewHolder.tvAddShoppingcar.setText(context.getString(R.string.icon_right) + " 已购买");
                courseViewHolder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            } else {
                courseViewHolder.llPrice.setVisibility(View.VISIBLE);
                courseViewHolder.tvAddShoppingcar.setText(course.getIn_cart() == 1 ? (context.getString(R.string.icon_remove) + " 移除购物车") : (context.getString(R.string.icon_add) + " 添加购物车"));
                courseViewHolder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            }
            // Stored after the views are filled, so the holder's click handlers act on this
            // course.
            courseViewHolder.setCourse(course);
        } else {
            PackageViewHolder packageViewHolder =(PackageViewHolder)holder;
            // The analytics channel name is looked up on each package bind.
            String channelName = AnalyticsConfig.getChannel(context);
            // Packages are hidden for enter_school users and the seewo channel
            if(enterSchool == 1 || channelName.equals("seewo")) {
                ((PackageViewHolder) holder).hhhhhhhhh.setVisibility(View.GONE);
            }else{
                ((PackageViewHolder) holder).hhhhhhhhh.setVisibility(View.VISIBLE);
                // Margins are written into the existing layout params, which requires the parent
                // to supply margin-capable params for the cast.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // First card gets 10dp top and no bottom margin; the last card gets 13dp top and
                // 10dp bottom; the others get 13dp top. With a single package the first-card
                // branch wins, so that card gets no bottom margin.
                if (position==0){
                    layoutParams.topMargin = DensityUtil.dip2px(context,10);
                    layoutParams.bottomMargin = DensityUtil.dip2px(context,0);
                }else if(position==(packageBeans.size()-1)){
                    layoutParams.topMargin = DensityUtil.dip2px(context,13);
                    layoutParams.bottomMargin = DensityUtil.dip2px(context,10);
                }else{
                    layoutParams.topMargin = DensityUtil.dip2px(context,13);
                    layoutParams.bottomMargin = DensityUtil.dip2px(context,0);
                }
                // The package index equals the position, since packages occupy the leading
                // positions.
                ChapterData.PagckageBean pagckageBean = packageBeans.get(position);
                packageViewHolder.tvTitle.setText(pagckageBean.getTitle());
                // The image is loaded to a width of the screen width minus 51dp.
                ImageManager.getInstance().loadUrlImageNofit(pagckageBean.getImg2(),packageViewHolder.ivPackagePic, ScreenUtil.getScreenWidth(context)-DensityUtil.dip2px(context, 51));
                packageViewHolder.tvCourseNum.setText(pagckageBean.getCourse_num()+"个");
                packageViewHolder.tvVideoNum.setText(pagckageBean.getVideo_num()+"集");
                packageViewHolder.tvExerciseNum.setText(pagckageBean.getQuestion_num()+"题");
                packageViewHolder.tvFavorableSuperCoinPrice.setText(pagckageBean.getPrice());
                // Yprice goes through String.valueOf here, while the course row passes its yprice
                // straight to setText.
                packageViewHolder.tvSuperCoinPrice.setText(String.valueOf(pagckageBean.getYprice()));
                // Same strike-line sizing as course rows: old price width plus 2.
                packageViewHolder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(packageViewHolder.tvSuperCoinPrice) + 2);
                // The buyer count is formatted into the package_buyer string resource.
                packageViewHolder.tvPackageBuyerNum.setText(String.format(context.getString(R.string.package_buyer),pagckageBean.getBuyer_num()));
                packageViewHolder.setPackage(pagckageBean);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than SUBJECT_FLAG inflates the package layout. Inflating with
        // attachToRoot false lets RecyclerView attach the view itself.
        if (viewType == SUBJECT_FLAG) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_course_center, parent, false);
            return new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_item_rv_package, parent, false);
            return new PackageViewHolder(view);
        }
    }

    //回调接口
    public interface ChangeShopCarListener {
        /**
         * Called before the row changes its label and in-cart flag, with the course and its row
         * image.
         */
        void addShopCar(ChapterData.CourseBean course, ImageView iv);

        /**
         * Called for removal, likewise before the row changes its label and in-cart flag.
         */
        void delShopCar(ChapterData.CourseBean course, ImageView iv);
    }

}
