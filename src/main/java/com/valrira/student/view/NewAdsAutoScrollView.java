/*
 * Rotates a list of label-and-title items through only two inflated children of a ViewFlipper.
 * setData writes items 0 and 1 into them and starts flipping every 2000 ms. Each showNext writes
 * the next item into the child about to appear, then flips. flipCount and currentItem track the
 * item on screen, and a click passes them to the listener. With fewer than two items, the list is
 * stored but the children are not filled and flipping is not started here.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.obvimex.libhttp.model.InfomationBean;

import java.util.List;

public class NewAdsAutoScrollView extends ViewFlipper {
    private Context context;
    private ViewHolder firstHolder;
    private ViewHolder secondHolder;

    private List<InfomationBean.DataBeanX.DataBean> dataList;
    private OnItemClickListener itemClickListener;
    private int flipCount = 0;
    private InfomationBean.DataBeanX.DataBean currentItem;

    public interface OnItemClickListener {
        void onItemClick(int position, InfomationBean.DataBeanX.DataBean dataBean);
    }

    public NewAdsAutoScrollView(Context context) {
        this(context, null);
    }

    public NewAdsAutoScrollView(Context context, AttributeSet attrs) {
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
        // Both children come from the same layout, so the two holders have the same views. With a
        // null parent, the layout's root layout params are not applied.
        View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_vf_index_news, null);
        View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_vf_index_news, null);
        firstHolder = new ViewHolder(itemView1);
        secondHolder = new ViewHolder(itemView2);
        this.addView(itemView1);
        this.addView(itemView2);
    }

    public void setData(List<InfomationBean.DataBeanX.DataBean> list) {
        this.dataList = list;
        // Reset before the size check, so a list of 0 or 1 item leaves flipCount 0 and currentItem
        // null.
        flipCount = 0;
        currentItem = null;
        if (dataList != null && dataList.size() >= 2) {
            firstHolder.iconType.setText(list.get(0).getLabel());
            firstHolder.tvTitle.setText(list.get(0).getTitle());
            secondHolder.iconType.setText(list.get(1).getLabel());
            secondHolder.tvTitle.setText(list.get(1).getTitle());
            // Child 0 holds item 0 and child 1 holds item 1, so the displayed child index is also
            // the list position on screen.
            flipCount = getDisplayedChild();
            currentItem = list.get(flipCount);
            // The check avoids restarting the timer when data is replaced while flipping.
            if (!isFlipping()) {
                startFlipping();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
        // Each call replaces the click listener on the whole flipper, not on one child.
        NewAdsAutoScrollView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // flipCount is the shown item's position in the list. currentItem stays null
                // until an item is shown.
                itemClickListener.onItemClick(flipCount, currentItem);
            }
        });
    }

    @Override
    public void showNext() {
        if (dataList == null || dataList.size() == 0) {
            super.showNext();
            return;
        }
        // flipCount wraps at the list size, so it stays a position in the list: size 5 after
        // position 4 gives position 0.
        flipCount = (flipCount + 1) % dataList.size();
        // flipCount was already reduced by the size, so this second modulo leaves it unchanged.
        int position = flipCount % dataList.size();
        currentItem = dataList.get(position);
        // The child about to be shown is rewritten.
        if (getDisplayedChild() != 0) {
            firstHolder.iconType.setText(dataList.get(position).getLabel());
            firstHolder.tvTitle.setText(dataList.get(position).getTitle());
        } else {
            secondHolder.iconType.setText(dataList.get(position).getLabel());
            secondHolder.tvTitle.setText(dataList.get(position).getTitle());
        }
        // The text is written before flipping, so the incoming animation already shows the new
        // item.
        super.showNext();
    }

    /**
     * ViewFlipper当前item当做ViewHolder使用
     */
    public static class ViewHolder {
        /**
         * ButterKnife.bind fills these through the generated
         * NewAdsAutoScrollView$ViewHolder_ViewBinding.
         */
        @BindView(R.id.icon_type)
        public TextView iconType;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
