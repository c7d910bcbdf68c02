/*
 * Supplies a list widget with package cards, one per CustomizedPackageBean. Each card shows the
 * currently chosen class and textbook, a cover image, three counts, two prices and a line sized to
 * the original price. getView recycles rows through a tagged ViewHolder and attaches a click
 * handler that opens PackageDetailActivity with the package id. setData stores the chosen class
 * and textbook that every card shares, and these values appear on the next getView.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.CustomizedPackageBean;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

public class CustomizedPackageAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<CustomizedPackageBean> packageBeanList;
    private Context mContext;
    private int choosedPos = -1;

    /**
     * Adapter-wide text written to every card and set only through setData.
     */
    private String choosedClass;
    private String choosedTextbook;

    public CustomizedPackageAdapter(Context mContext, List<CustomizedPackageBean> packageBeanList) {
        this.packageBeanList = packageBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return packageBeanList == null ? 0 : packageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customized_package_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bean is final so the click listener below can read it after getView returns.
        final CustomizedPackageBean bean = packageBeanList.get(position);

        // Class and textbook come from adapter state rather than the bean, so every row shows the
        // same pair.
        viewHolder.tvClass.setText(choosedClass);
        viewHolder.tvTextbook.setText(choosedTextbook);
        viewHolder.tvPackageName.setText(bean.getTitle());

        //封面图
        ImageManager.getInstance().loadUrlImage(bean.getImg(), viewHolder.ivBg);
        // Each count gets a unit suffix appended, so a course count of 3 becomes 3 followed by its
        // suffix.
        viewHolder.tvCourseNum.setText(bean.getCourse_num() + "个");
        viewHolder.tvVideoNum.setText(bean.getVideo_num() + "集");
        viewHolder.tvExerciseNum.setText(bean.getQuestion_num() + "题");
        viewHolder.tvFavorableSuperCoinPrice.setText(bean.getPrice());
        // The original price is converted with String.valueOf, and the width of this text then
        // sizes the line view below.
        viewHolder.tvSuperCoinPrice.setText(String.valueOf(bean.getYprice()));
        // The line is made 2 pixels wider than the width StringUtils reports for the price text,
        // so a reported 40 becomes 42.
        int textWidth = StringUtils.getTextViewWidth(viewHolder.tvSuperCoinPrice);
        viewHolder.tvSuperCoinPriceLine.setWidth(textWidth + 2);

        // A new listener is set on every bind and replaces the one a recycled row held, so a click
        // uses this row's bean.
        viewHolder.llPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = bean.getId();
                Intent intent = new Intent(mContext, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the package id under the key sid.
                bundle.putString("sid", id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Only stores the values and does not call notifyDataSetChanged, so visible rows keep their
     * old text until the list redraws.
     */
    public void setData(String choosedClass, String choosedTextbook) {
        this.choosedClass = choosedClass;
        this.choosedTextbook = choosedTextbook;
    }

    /**
     * An inner holder whose fields ButterKnife fills from the row view in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.ll_package_container)
        public LinearLayout llPackageContainer;
        @BindView(R.id.iv_bg)
        public ImageView ivBg;
        @BindView(R.id.tv_class)
        public TextView tvClass;
        @BindView(R.id.tv_textbook)
        public TextView tvTextbook;
        @BindView(R.id.tv_package_name)
        public TextView tvPackageName;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        public TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        public TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        public TextView tvSuperCoinPriceLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
