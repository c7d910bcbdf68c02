/*
 * Shows a list of lottery winners three at a time, flipping every two seconds between two vertical
 * RecyclerViews that are the ViewFlipper's only children. The constructor builds both lists, their
 * adapters and the animations, and setData then splits the input into pages of three and starts
 * flipping. On each flip, showNext loads the next page into the adapter of the list about to
 * appear and then lets the flipper animate to it. The visible list keeps its rows while the hidden
 * one is refilled.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.LotteryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewFlipper
 * 两个RecyclerView进行切换
 */
public class LotteryAutoScrollView extends ViewFlipper {

    private List<List<LotteryBean.LotlistBean>> pages;//数据是按照每页3个，裁剪过的所有数据
    private int pageIndex; //当前页面
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RvAdapter firstAdapter;
    private RvAdapter secondAdapter;
    private Context mContext;
    private boolean isFirtAdapter = true; //当前添加的Adapter

    private List<LotteryBean.LotlistBean> currentDataList=new ArrayList<>();; //当前分页数据

    public LotteryAutoScrollView(Context context) {
        this(context, null);
    }


    public LotteryAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        pageIndex = 0;
        initAnimation();
    }

    /**
     * 裁剪数据
     */
    private static List<List<LotteryBean.LotlistBean>> subArrays(List<LotteryBean.LotlistBean> lotlistBeans, int size) {
        List<List<LotteryBean.LotlistBean>> pages = new ArrayList<>();
        // Rounds the page count up: 7 items with size 3 give 7 % 3 = 1, so 7 / 3 + 1 = 3 pages.
        int page = lotlistBeans.size() % size == 0 ? (lotlistBeans.size() / size) : (lotlistBeans.size() / size + 1);

        for (int i = 0; i < page; i++) {
            List<LotteryBean.LotlistBean> subList = new ArrayList<>();
            for (int j = size * i; j <= size * (i + 1) - 1; j++) {
                // Only the last page can be short: for 7 items its range is 6 to 8, and only index
                // 6 exists, so it holds one item.
                if (j <= lotlistBeans.size() - 1) {
                    subList.add(lotlistBeans.get(j));
                }
            }
            pages.add(subList);
        }
        return pages;
    }

    /**
     * 初始化两个RecyclerView
     */
    private void initRecyclerView() {
        firstRecycler = new RecyclerView(mContext);
        firstRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        firstAdapter = new RvAdapter(mContext, currentDataList);
        firstRecycler.setAdapter(firstAdapter);

        secondRecycler = new RecyclerView(mContext);
        secondRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        secondAdapter = new RvAdapter(mContext, currentDataList);
        secondRecycler.setAdapter(secondAdapter);

        addView(firstRecycler);
        addView(secondRecycler);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        //进出动画
        setInAnimation(getContext(), R.anim.anim_viewflipper_in);
        setOutAnimation(getContext(), R.anim.anim_viewflipper_out);
        //切换间隔
        setFlipInterval(2000);
        // This runs from the constructor, so both adapters exist before setData or any flip can
        // reach showNext.
        initRecyclerView();
    }

    /**
     * 设置数据源
     */
    public void setData(List<LotteryBean.LotlistBean> dataList) {
        //分页
        pages = subArrays(dataList, 3);
        //开始切换
        if (!isFlipping()) {
            // A second call only replaces the pages and keeps pageIndex, so paging resumes at
            // pageIndex modulo the new page count.
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        // Before setData, or with an empty list, the flipper still switches between the two lists
        // but loads no data into them.
        if (pages == null || pages.isEmpty()) {
            super.showNext();
            return;
        }
        int index = pageIndex % pages.size();
        currentDataList = pages.get(index);
        // The flipper starts on firstRecycler, so while the flag is true the second list is the
        // one about to appear and gets the page.
        if (isFirtAdapter) {
            secondAdapter.upData(currentDataList);
        }else {
            firstAdapter.upData(currentDataList);
        }
        pageIndex++;
        isFirtAdapter=!isFirtAdapter;
        super.showNext();
    }

    public class RvAdapter extends BaseRvAdapter<LotteryBean.LotlistBean, RvAdapter.ViewHolder> {

        public RvAdapter(Context mContext, List<LotteryBean.LotlistBean> mList) {
            super(mContext, mList);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LotteryBean.LotlistBean bean = mList.get(position);
            mImageManager.loadCircleImage(bean.getAvatar(), holder.iv);
            holder.tvNick.setText(bean.getNick());
            holder.tvLots.setText(bean.getLottery());
        }

        @Override
        public RvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_vf_lottery, null, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv)
            public ImageView iv;
            @BindView(R.id.tv_nick)
            public TextView tvNick;
            @BindView(R.id.tv_lots)
            public TextView tvLots;

            public ViewHolder(View view) {
                super(view);
                // ButterKnife finds the generated binding for this holder, which fills iv, tvNick
                // and tvLots from the view.
                ButterKnife.bind(this, view);
            }
        }
    }

}
