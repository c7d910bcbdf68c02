/*
 * Cycles a list of items through only two inflated children of a ViewFlipper. Each child shows
 * only an icon background: pic_info for type 1 and pic_update2x for any other type. setData paints
 * items 0 and 1 and starts flipping every 2000 ms. showNext advances flipCount and paints the item
 * at flipCount modulo the size into the child about to appear, then flips. A click gives the
 * listener flipCount reduced by the size, together with the whole list.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.obvimex.libhttp.model.NewSchoolmationBean;

import java.util.List;

/**
 * 新ViewFlipper广告
 */
public class NewAdsAutoScrollView3 extends ViewFlipper {
    private Context context;
    private ViewHolder firstHolder;
    private ViewHolder secondHolder;
    private List<NewSchoolmationBean.DataBean> dataList;
    private OnItemClickListener itemClickListener;
    private int flipCount = 0;
    private NewSchoolmationBean.DataBean currentItem;


    public interface OnItemClickListener {
        void onItemClick(int position, List<NewSchoolmationBean.DataBean> dataBean);
    }


    public NewAdsAutoScrollView3(Context context) {
        this(context, null);
    }

    public NewAdsAutoScrollView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFlipper();
    }

    /**
     * 初始化viewFlipper
     */
    private void initFlipper() {
        setInAnimation(getContext(), R.anim.anim_viewflipper_in);
        setOutAnimation(getContext(), R.anim.anim_viewflipper_out);
        // Milliseconds between automatic flips.
        setFlipInterval(2000); //时间间隔
        initChildViews();
    }

    /**
     * viewFlipper子view的初始化
     */
    private void initChildViews() {
        View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_vf_index_news3, null);
        View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_vf_index_news3, null);
        firstHolder = new ViewHolder(itemView1);
        secondHolder = new ViewHolder(itemView2);
        this.addView(itemView1);
        this.addView(itemView2);
    }

    public void setData(List<NewSchoolmationBean.DataBean> list) {
        this.dataList = list;
        // A list of 0 or 1 item is stored, but flipCount and the icons keep their previous values
        // and flipping is not started here.
        if (dataList != null && dataList.size() >= 2) {
            if (list.get(0).getType() == 1) {
                firstHolder.picType.setBackgroundResource(R.drawable.pic_info);
            } else {
                firstHolder.picType.setBackgroundResource(R.drawable.pic_update2x);
            }
            if (list.get(1).getType() == 1) {
                secondHolder.picType.setBackgroundResource(R.drawable.pic_info);
            } else {
                secondHolder.picType.setBackgroundResource(R.drawable.pic_update2x);
            }
            // The children now show items 0 and 1, so the count restarts at the one on screen.
            flipCount = getDisplayedChild();
            // The check avoids restarting the timer when data is replaced while flipping.
            if (!isFlipping()) {
                startFlipping();
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a size-3 list and flipCount 4, this gives position 1. With a null or empty
                // list, the raw flipCount is passed.
                int position = (dataList == null || dataList.isEmpty()) ? flipCount : flipCount % dataList.size();
                itemClickListener.onItemClick(position, dataList);
            }
        });
    }

    @Override
    public void showNext() {
        if (dataList == null || dataList.size() == 0) {
            super.showNext();
            return;
        }
        // For size 3 starting at 0, positions run 1, 2, 0, 1. Then flipCount 4 exceeds 3, is set
        // to 1 and incremented to 2, giving position 2, and the cycle 0, 1, 2 repeats. After the
        // increment flipCount stays at most size + 1.
        if (flipCount > dataList.size()) {
            flipCount = 1;
        }
        flipCount++;
        int position = flipCount % dataList.size();
        currentItem = dataList.get(position);
        // The child about to be shown is updated (first when the second is displayed, otherwise the
        // second); only the icon background changes.
        if (getDisplayedChild() == 1) {
            if (dataList.get(position).getType() == 1) {
                firstHolder.picType.setBackgroundResource(R.drawable.pic_info);
            } else {
                firstHolder.picType.setBackgroundResource(R.drawable.pic_update2x);
            }
        } else {
            if (dataList.get(position).getType() == 1) {
                secondHolder.picType.setBackgroundResource(R.drawable.pic_info);
            } else {
                secondHolder.picType.setBackgroundResource(R.drawable.pic_update2x);
            }
        }
        // The icon is set before flipping, so the incoming animation shows the new item.
        super.showNext();
    }

    /**
     * ViewFlipper当前item当做ViewHolder使用
     */
    public static class ViewHolder {
        /**
         * ButterKnife.bind fills this through the generated
         * NewAdsAutoScrollView3$ViewHolder_ViewBinding.
         */
        @BindView(R.id.pic_type)
        public ImageView picType;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
