/*
 * Fills order confirmation rows in a ListView from a list of OrderInfoBean.OrderCommonBean.
 * getView inflates or reuses a row, binds it through a ButterKnife ViewHolder, then branches on
 * the item's getIs_package() value. Each known type appends a two-character suffix to the name,
 * sets the validity text and logs a Umeng analytics event. The package type and both sync-course
 * types also show a chapter ListView nested in the row, which a tap on rlCourse expands or
 * collapses. Afterwards the suffix is styled and the price is set, along with an optional original
 * price whose line view is sized to cover it.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.model.OrderInfoBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.image.ImageManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewConfirmOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getItem read it directly, so after the caller
     * changes the list it must call notifyDataSetChanged.
     */
    private List<OrderInfoBean.OrderCommonBean> infoBean;
    /**
     * Overwritten by every getView that binds a package or sync-course row, so it holds only the
     * most recent chapter adapter; each nested ListView keeps its own adapter through setAdapter.
     */
    private MyListViewCourseAdapter myListViewCourseAdapter;
    /**
     * When false, both the original price and its line are hidden; the constructor argument always
     * replaces the default.
     */
    private boolean showYprice = true;

    public ListViewConfirmOrderAdapter(Context context, List<OrderInfoBean.OrderCommonBean> infoBean, boolean showprice) {
        this.mContext = context;
        this.infoBean = infoBean;
        this.showYprice = showprice;
    }

    @Override
    public int getCount() {
        return infoBean.size();
    }

    @Override
    public Object getItem(int position) {
        return infoBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with false applies the row layout's layout parameters without
            // attaching the view; ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_confirmorderc, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may come from a package row (course list shown) or a video row (info
        // container hidden), so these three views are reset before the branch below decides them.
        viewHolder.rlCourse.setVisibility(View.GONE);
        viewHolder.lvCourse.setVisibility(View.GONE);
        viewHolder.llInfoContainer.setVisibility(View.VISIBLE);
        final OrderInfoBean.OrderCommonBean aninfoBean = infoBean.get(position);
        //课程图片
        ImageManager.getInstance().loadUrlImage(aninfoBean.getImg(), viewHolder.ivPic);
        //课程名
        String name = aninfoBean.getName();
        //商品类型
        int k = aninfoBean.getIs_package();
        // Each branch appends a two-character suffix to name; the spans further down style exactly
        // the last two characters.
        if (k == ConstantData.COURSE_TYPE) {
            name = name + "课程";
            viewHolder.tvValidity.setText(aninfoBean.getValidity());
            Map<String, Object> value = new HashMap<>();
            value.put("Course_price",aninfoBean.getPrice());
            value.put("Course_name",aninfoBean.getName());
            // Fires on every bind of this row, including rebinding after the list scrolls.
            MobclickAgent.onEventObject(mContext, "Orders_courses",value);
        } else if (k == ConstantData.PACKAGE_TYPE) {
            //套餐
            name = name + "套餐";
            viewHolder.tvValidity.setText(aninfoBean.getValidity());
            viewHolder.rlCourse.setVisibility(View.VISIBLE);
            viewHolder.tvCourseNum.setText(aninfoBean.getCount()+"套");
            // Final copy so the listeners below can reach this row's views; setting them on a
            // recycled row replaces the listeners from its previous item.
            final ViewHolder holder = viewHolder;
            viewHolder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between VISIBLE and GONE; since the reset above leaves the list
                    // GONE, the first tap shows it.
                    holder.lvCourse.setVisibility(holder.lvCourse.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
            myListViewCourseAdapter=new MyListViewCourseAdapter(mContext,aninfoBean.getChapters());
            viewHolder.lvCourse.setAdapter(myListViewCourseAdapter);
            viewHolder.lvCourse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the ancestors not to intercept this gesture, so the nested list can
                    // scroll inside the outer ListView; returning false still lets lvCourse handle
                    // the event itself.
                    holder.lvCourse.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            Map<String, Object> value1 = new HashMap<>();
            value1.put("Combo_price",aninfoBean.getPrice());
            value1.put("Combo_name",aninfoBean.getName());
            MobclickAgent.onEventObject(mContext, "Orders_combo",value1);

        } else if (k == ConstantData.VIDEO_TYPE) {
            name = name + "视频";
            // Video rows get a fixed validity text and hide the info container holding the video
            // and question counts.
            viewHolder.tvValidity.setText("一天有效期");
            viewHolder.llInfoContainer.setVisibility(View.GONE);
            Map<String, Object> value2 = new HashMap<>();
            value2.put("Video_price",aninfoBean.getPrice());
            value2.put("Video_name",aninfoBean.getName());
            MobclickAgent.onEventObject(mContext, "Orders_video",value2);
        }else if (k == ConstantData.SYN_COURSE_TYPE) {
            name = name + "课程";
            viewHolder.tvValidity.setText(aninfoBean.getValidity());
            viewHolder.rlCourse.setVisibility(View.VISIBLE);
            viewHolder.tvCourseNum.setText(aninfoBean.getCount()+"套");
            final ViewHolder holder = viewHolder;
            viewHolder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.lvCourse.setVisibility(holder.lvCourse.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
            myListViewCourseAdapter=new MyListViewCourseAdapter(mContext,aninfoBean.getChapters());
            viewHolder.lvCourse.setAdapter(myListViewCourseAdapter);
            viewHolder.lvCourse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.lvCourse.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            Map<String, Object> value1 = new HashMap<>();
            value1.put("Sync_price",aninfoBean.getPrice());
            value1.put("Sync_name",aninfoBean.getName());
            MobclickAgent.onEventObject(mContext, "Orders_dong_Sync_courses",value1);

        }else if (k == ConstantData.PEOPLE_SYN_COURSE_TYPE) {
            name = name + "课程";
            viewHolder.tvValidity.setText(aninfoBean.getValidity());
            viewHolder.rlCourse.setVisibility(View.VISIBLE);
            viewHolder.tvCourseNum.setText(aninfoBean.getCount()+"套");
            final ViewHolder holder = viewHolder;
            viewHolder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.lvCourse.setVisibility(holder.lvCourse.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
            myListViewCourseAdapter=new MyListViewCourseAdapter(mContext,aninfoBean.getChapters());
            viewHolder.lvCourse.setAdapter(myListViewCourseAdapter);
            viewHolder.lvCourse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.lvCourse.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            Map<String, Object> value1 = new HashMap<>();
            value1.put("Sync_price",aninfoBean.getPrice());
            value1.put("Sync_name",aninfoBean.getName());
            MobclickAgent.onEventObject(mContext, "Orders_zhen_Sync_courses",value1);

        }

        // Example: a name of six characters after the suffix gives spans over [4, 6), so only the
        // suffix is orange and 10dp (the true flag makes the size dp rather than px).
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_orange)), name.length() - 2, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(10, true), name.length() - 2, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.tvName.setText(ss);


        viewHolder.tvPrice.setText(aninfoBean.getPrice());
        if (showYprice) {
            viewHolder.tvYprice.setVisibility(View.VISIBLE);
            // With no original price the text is emptied and the line hidden, while tvYprice
            // itself stays visible.
            if(aninfoBean.getYprice()==null){
                viewHolder.tvYprice.setText("");
                viewHolder.tvYpriceLine.setVisibility(View.GONE);
            }
            else {
                viewHolder.tvYpriceLine.setVisibility(View.VISIBLE);
                viewHolder.tvYprice.setText(aninfoBean.getYprice());
                int w_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                viewHolder.tvYprice.measure(w_spec, h_spec);
                int w = viewHolder.tvYprice.getMeasuredWidth();
                viewHolder.tvYpriceLine.setWidth(w+2);
            }
        } else {
            viewHolder.tvYprice.setVisibility(View.GONE);
            viewHolder.tvYpriceLine.setVisibility(View.GONE);
        }
        viewHolder.tvVideoNum.setText(aninfoBean.getVideos()+"集");
        viewHolder.tvTestNum.setText(aninfoBean.getQ_num() + "题");
        return convertView;
    }

    /**
     * Holds one row's views; the constructor fills the annotated fields by id, and the holder is
     * stored as the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_video)
        public TextView ttvVideo;
        @BindView(R.id.tv_videoNum)
        public TextView tvVideoNum;
        @BindView(R.id.tv_test)
        public TextView tvTest;
        @BindView(R.id.tv_testNum)
        public TextView tvTestNum;
        @BindView(R.id.ll_info_container)
        public LinearLayout llInfoContainer;
        @BindView(R.id.tv_sub)
        public TextView tvSub;
        @BindView(R.id.ll_sub_info)
        public LinearLayout llSubInfo;
        @BindView(R.id.tv_validity)
        public TextView tvValidity;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_yprice)
        public TextView tvYprice;
        @BindView(R.id.tv_yprice_line)
        public TextView tvYpriceLine;
        @BindView(R.id.rl_yprice)
        public RelativeLayout rlYprice;
        @BindView(R.id.rl_content)
        public RelativeLayout rlContent;
        @BindView(R.id.tv_course)
        public TextView tvCourse;
        @BindView(R.id.tv_courseNum)
        public TextView tvCourseNum;
        @BindView(R.id.tv_courseIcon)
        public IconTextView tvCourseIcon;
        @BindView(R.id.rl_course)
        public RelativeLayout rlCourse;
        @BindView(R.id.lv_course)
        public ListView lvCourse;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
