/*
 * Shows two leaderboards, a weekly list and an overall list, as two RecyclerViews paged by a
 * tabbed ViewPager, with the user's own avatar, nickname and rank taken from the first response.
 * One paged request feeds both lists at once: page 1 replaces both lists and sets the user's info,
 * and pages 2 and 3 append to both lists. Only the visible tab's adapter is refreshed when a later
 * page arrives. Scrolling to the end of either list calls its tryUpdate method, which either shows
 * rows already fetched or requests the next page. A single pendingLoad flag gates those scroll
 * triggers, and a response or an error re-arms it.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RankAdapter;
import com.valrira.student.adapter.VpRankAdapter;
import com.valrira.student.listener.OnRecylerViewScrollEndLessListener;
import com.valrira.student.listener.OnSimplePageChangeListener;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RankBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RankActivity extends ShareActivity {

    @BindView(R.id.vp_activity_rank)
    public ViewPager vpActivityRank;
    @BindView(R.id.tl)
    public TabLayout tl;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_nick)
    public TextView tvNick;

    /**
     * Hold every row fetched so far for each board. Later pages append here, and an adapter whose
     * tab was not visible catches up only through its tryUpdate method.
     */
    private List<RankBean.RankDataBean> weekStarList;//每周之星
    private List<RankBean.RankDataBean> totalRankList;//学习总龙榜
    /**
     * The two list views in page order, index 0 weekly and 1 overall, handed to VpRankAdapter
     * together with tabTitles in the same order.
     */
    private List<RecyclerView> recyclerViews;


    private LinearLayoutManager weekStarLayoutManager;
    private LinearLayoutManager totalRankLayoutManager;
    private RankAdapter weekStarAdapter;
    private RankAdapter totalRankAdapter;
    private RecyclerView weekStarView;
    private RecyclerView totalRankView;
    private String[] tabTitles = {"每周之星", "围观学霸"};
    private RankBean.MyBean myBean;
    /**
     * Index of the selected ViewPager page, 0 for the weekly list and 1 for the overall list;
     * loadMore uses it to pick which adapter to refresh.
     */
    private int currentTab = 0;
    /**
     * Last page requested. It is pre-incremented before each further request and set to one less
     * than the failed page on error.
     */
    private int currentPage = 1;
    /**
     * Gate for both end-of-list listeners. It is false until the first response or error arrives
     * and cleared when a scroll trigger runs. It is set again when that step's request returns, or
     * at once when the step only refreshed the adapter, so repeated scroll events start one step
     * at a time.
     */
    private boolean pendingLoad=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    /**
     * Called from the overall list's end-of-scroll trigger. Example: the adapter shows 20 rows
     * while totalRankList holds 40 because page 2 arrived on the other tab, so all 40 are shown
     * and the gate re-arms without a request. When the counts already match, the next page is
     * requested.
     */
    private void tryUpdateTotalRank() {
        if (totalRankAdapter.getItemCount() < totalRankList.size()) {
            totalRankAdapter.upData(totalRankList);
            pendingLoad=true;
        } else {
            loadMore(++currentPage);
        }
    }
    /**
     * Same decision as tryUpdateTotalRank, applied to the weekly list and its adapter.
     */
    private void tryUpdateWeekStar() {
        if (weekStarAdapter.getItemCount() < weekStarList.size()){
            weekStarAdapter.upData(weekStarList);
            pendingLoad=true;
        }else {
            loadMore(++currentPage);
        }
    }

    @Override
    public void bindListener() {
        //返回
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.onBackPressed();
            }
        });
        //分享
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shared until page 1 has set myBean; the boolean tells the dialog
                // which board is shown, true for the overall list.
                if (myBean != null) {
                    if (vpActivityRank.getCurrentItem() == 0) {
                        //每周之星
                        showRankShareDialog(mContext, myBean, false);
                    } else {
                        //总龙榜
                        showRankShareDialog(mContext, myBean, true);
                    }
                }
            }
        });
        //跳到我的学币
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankActivity.this, MyCreditsActivity.class);
                startActivity(intent);
            }
        });
        //加载更多
        weekStarView.addOnScrollListener(new OnRecylerViewScrollEndLessListener(weekStarLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The callback's currentPage argument is not used; paging follows the activity's
                // own currentPage field.
                if(pendingLoad){
                    pendingLoad=false;
                    tryUpdateWeekStar();
                }
            }
        });
        totalRankView.addOnScrollListener(new OnRecylerViewScrollEndLessListener(totalRankLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if(pendingLoad){
                    pendingLoad=false;
                    tryUpdateTotalRank();
                }
            }
        });
        // Records the selected tab so loadMore refreshes the adapter the user is looking at.
        vpActivityRank.addOnPageChangeListener(new OnSimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }
        });

    }

    @Override
    public void initData() {
        // First request, page 1; its response fills both lists and the user's info and arms
        // pendingLoad.
        loadMore(currentPage);
    }

    @Override
    public void initView() {
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        recyclerViews = new ArrayList<>();
        /*1、实例化每周之星RecylerView*/
        weekStarView = new RecyclerView(mContext);
        weekStarAdapter = new RankAdapter(mContext, RankAdapter.TYPE_WEEK_STAR);
        weekStarLayoutManager = new LinearLayoutManager(mContext);
        weekStarView.setLayoutManager(weekStarLayoutManager);
        weekStarView.setAdapter(weekStarAdapter);
        weekStarView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_e5)));
        recyclerViews.add(weekStarView);
        /*2、实例化总龙榜RecylerView*/
        totalRankView = new RecyclerView(mContext);
        totalRankAdapter = new RankAdapter(mContext, RankAdapter.TYPE_TOTAL);
        totalRankLayoutManager = new LinearLayoutManager(mContext);
        totalRankView.setLayoutManager(totalRankLayoutManager);
        totalRankView.setAdapter(totalRankAdapter);
        totalRankView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_e5)));
        recyclerViews.add(totalRankView);

        /*设置 Pager Adapter*/
        VpRankAdapter adapter = new VpRankAdapter(recyclerViews, tabTitles);
        vpActivityRank.setAdapter(adapter);
        tl.setupWithViewPager(vpActivityRank);
        TabLayoutUtils.setIndicator(mContext,tl);
    }

    /**
     * Requests one page of both boards. page is final because the callbacks compare it and roll
     * currentPage back from it.
     */
    public void loadMore(final int page) {
        String pageInfo = "page:" + page + "   type:16843169";
        mAPIService.getRankBean(page).enqueue(new HttpCallback<BaseResponse<RankBean>>() {

            @Override
            public void onError(int code, String errorMsg) {
                // Step the counter back so the next request asks for this page again, then re-arm
                // so a later scroll can start another request.
                currentPage = page - 1;
                pendingLoad=true;
            }

            @Override
            public void onSuccess(Call<BaseResponse<RankBean>> call, BaseResponse<RankBean> response) {
                RankBean data = response.getData();
                if(data!=null){
                    // Page 1 replaces both lists and binds the user's own entry to the header and
                    // to both adapters.
                    if (page==1){
                        myBean=data.getMy();
                        // 1、绑定有用信息（头像、昵称）
                        mImageManager.loadCircleImageWithBorder(myBean.getAvatar(), ivIcon,Color.parseColor("#CDD8E2"));
                        tvNick.setText(myBean.getNick());
                        // 2、绑定名次和排名
                        weekStarAdapter.setMyRank(myBean);
                        totalRankAdapter.setMyRank(myBean);
                        // 3、绑定列表
                        weekStarList=data.getWeekstar();
                        totalRankList = data.getTotal_rank();
                        weekStarAdapter.addAllAndUpdata(weekStarList);
                        totalRankAdapter.addAllAndUpdata(totalRankList);
                    }else if (page<=3){
                        weekStarList.addAll(data.getWeekstar());
                        totalRankList.addAll(data.getTotal_rank());
                        // Only the visible tab's adapter is refreshed; the other catches up
                        // through its tryUpdate method when its list is scrolled.
                        if (currentTab==0){
                            weekStarAdapter.upData(weekStarList);
                        }else if (currentTab ==1){
                            totalRankAdapter.upData(totalRankList);
                        }
                    }
                }else {
                    // A response without data shows a no-more-data toast and leaves both lists as
                    // they were.
                    ToastUtil.showWrong("没有更多数据");
                }
                // Re-armed after any successful response, with or without data.
                pendingLoad=true;
            }
        });
    }
}
