/*
 * Shows the user's purchased albums as a pull-to-refresh list inside a parent tab page and reports
 * the album count back to that page. initUi wires up the list, a footer with policy links, the
 * scroll listeners and the player listener. loadData fetches the whole list through DataRequester,
 * then either fills the adapter or swaps in a lazily inflated empty or error view. Player start,
 * pause and stop callbacks only rebind the rows. The page-host scroll-to-top listener and the
 * player listener are registered in initUi and removed in onDestroy, so the two places must stay
 * paired.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.action.OnViewActionListener;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.HashMap;
import java.util.List;

public class MyBoughtFragment extends BaseFragment2 implements View.OnClickListener , IRefreshLoadMoreListener, IXmPlayerStatusListener {

    private AlbumListAdapter adapter;
    /**
     * Only the first loadData call switches the page to the LOADING state; later refreshes skip it
     * and keep the current content on screen.
     */
    private boolean loadingStarted;    // 是否已显示过加载中状态
    private RefreshLoadMoreListView listView;
    private ViewStub noContentStub;
    /**
     * Stays null until showNoContent first inflates the stub, which is why onSuccess checks it
     * before hiding it.
     */
    private View noContentView;
    private View footerView;
    /**
     * Hidden until a non-empty result arrives, so an empty or failed load shows only the
     * no-content view's own policy links.
     */
    private View footerContentView;
    /**
     * Kept as a field so the same instance can be removed from the page host in onDestroy; it
     * jumps the list back to the first row.
     */
    private OnViewActionListener scrollToTopListener = new OnViewActionListener() {
        @Override
        public void onViewAction(View view) {
            if (listView != null && listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    };

    /**
     * The list reports positions one higher than the data index, so position 1 is album 0. With 3
     * albums only positions 1 to 3 are handled, and position 0 or 4 and above are ignored.
     */
    private void onAlbumItemClick(AdapterView<?> parent ,View view ,int position ,long id) {
        if(adapter.getListData() != null && adapter.getListData().size() > 0) { // 计算内容中的位置
            if(position > 0 && position <= adapter.getListData().size()) {
                Album album = (Album) adapter.getListData().get(position - 1);
                if(album.isOfflineVisible()) {// 专辑已下架时仅提示
                    ToastUtil2.showToast("该专辑当前已无法收听，可登录声海App联系客服沟通权益退款");
                    return;
                }
                // The record is written only when none exists yet, so an existing record for this
                // album is never overwritten on a later click.
                if(!PlayerTrackUtil.hasAlbumRecord(mContext,album.getId())) {
                    PlayerTrackUtil.saveAlbumRecord(mContext ,album ,false);
                }
                AlbumBottomBarHelper.showAlbum(album.getId());
                // Sends the click analytics event with the album id and title, after the album has
                // been opened in the bottom bar.
                new TraceBuilder()
                        .setEventId(37491)
                        .put("tabName" ,"已购")
                        .put("albumId" ,""+album.getId())
                        .put("albumTitle" ,album.getAlbumTitle())
                        .put("currPage" ,"mySpace")
                        .send();
            }
        }
    }

    private void updateBoughtCount(int i) {
        // The count is pushed only when the parent is a MineFragment, always into tab slot 1;
        // under any other parent it is dropped.
        if(getParentFragment() instanceof MineFragment) {
            ((MineFragment) getParentFragment()).updateTabCount(1 ,i);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_subscribe;
    }

    @Override
    public boolean showNoContentButton() {
        // Configures the empty-state texts, colour and icon; returning true shows the button, and
        // its click goes to onNoContentClick, which closes the page.
        setNoContentTitle("暂无相关内容");
        setNoContentButtonText("收听精彩内容");
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setNoContentIconRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);
        return true;
    }

    @Override
    public void onNoContentClick(View view) {
        finishPage();
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        // Registration here is undone in onDestroy; without that removal the player manager would
        // keep calling back into a destroyed fragment.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if(getPageHost() != null) {
            getPageHost().addViewActionListener(scrollToTopListener);
        }

        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        // Inflated with no parent; the policy row is always visible, but the content row stays
        // GONE until data loads.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        footerContentView = footerView.findViewById(R.id.wrap_content_layout);
        footerContentView.setVisibility(View.GONE);
        listView.getRefreshableView().addFooterView(footerView);
        noContentStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);

        footerView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
        footerView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
        adapter = new AlbumListAdapter(mActivity ,null);
        adapter.setBoughtMode(true);
        listView.setAdapter(adapter);
        // Only pull-down refresh is enabled, so onMore is not triggered by scrolling to the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {}

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if(getPageHost() != null) {
                    // The back-to-top control appears once the first visible row index reaches 20,
                    // and hides again below that.
                    getPageHost().setBackToTopVisible(i >= 20);
                }
            }
        });
        listView.setOnItemClickListener((parent,view,position,id)->onAlbumItemClick(parent ,view ,position ,id));
    }

    @Override
    public void loadData() {
        // No request parameters are sent; the whole purchased list comes back in one response.
        HashMap<String, String> params = new HashMap();
        if(!loadingStarted) {
            onPageLoadingCompleted(LoadState.LOADING);
            loadingStarted = true;
        }
        DataRequester.getBoughtAlbums(params, new IDataCallBack<ResponseData<List<Album>>>() {
            @Override
            public void onSuccess(@Nullable ResponseData<List<Album>> data) {
                // Clearing before either branch makes each response replace the list instead of
                // appending to it, including after an error.
                adapter.clear();
                if (data != null && data.getData() != null && data.getData().size() != 0) {
                    if (noContentView != null) {
                        noContentView.setVisibility(View.GONE);
                    }
                    listView.setVisibility(View.VISIBLE);
                    onPageLoadingCompleted(LoadState.OK);
                    adapter.addListData(data.getData());
                    // Ends the refresh and marks that there is no further page, with an empty
                    // footer text, since everything is already loaded.
                    listView.onRefreshComplete(false);
                    listView.setHasMoreNoFooterView(false);
                    listView.setFootViewText("");
                    if (footerContentView != null) {
                        footerContentView.setVisibility(View.VISIBLE);
                    }
                    // The adapter count is reported after filling, so the tab shows exactly the
                    // number of albums received.
                    updateBoughtCount(adapter.getCount());
                } else {
                    // A null response, null data or an empty list all count as no content, shown
                    // with the end-of-list text.
                    onPageLoadingCompleted(LoadState.NO_CONTENT);
                    showNoContent(true);
                    updateBoughtCount(0);
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the count drops to 0 and the empty view is shown without the end
                // text, before the NET_ERROR state is set.
                adapter.clear();
                updateBoughtCount(0);
                showNoContent(false);
                onPageLoadingCompleted(LoadState.NET_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter rejects are ignored before any page is opened.
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }
        int id = v.getId();
        // The footer and the no-content view both route their policy links here, so one handler
        // serves both layouts.
        if (id == R.id.main_tv_privacy_policy) {
            startFragment(NativeHybridFragment.newInstance("https://open.audiohub.example/doc/detailQuickStart?categoryId=18&articleId=78"));
        } else if (id == R.id.main_tv_user_service_agreement) {
            startFragment(NativeHybridFragment.newInstance("https://passport.audiohub.example/page/register_rule"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getPageHost() != null) {
            getPageHost().removeViewActionListener(scrollToTopListener);
        }
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        loadData();
    }

    @Override
    public void onMore() {
        loadData();
    }

    /**
     * Inflates the stub on the first call only and reuses that view afterwards. With isShowEndText
     * true the top end text is shown; with false it turns INVISIBLE, which keeps its space so the
     * layout does not shift. The list itself is hidden in both cases.
     */
    private void showNoContent(boolean isShowEndText) {
        if (noContentStub != null && noContentView == null) {
            noContentView = noContentStub.inflate();
            noContentView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
            noContentView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            noContentView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            // Adds 18 dp of top padding and 10 dp of bottom padding, converted to pixels for the
            // current screen density.
            noContentView.setPadding(0, DensityUtil2.dp2px(mContext, 18), 0, DensityUtil2.dp2px(mContext, 10));
        }
        if (isShowEndText) {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.VISIBLE);
            ((TextView) noContentView.findViewById(R.id.main_power_tv_top)).setText("没有更多内容了");
        } else {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.INVISIBLE);
        }
        noContentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayStart() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPause() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {}

    @Override
    public void onSoundPrepared() {}

    @Override
    public void onSoundSwitch(PlayableModel playableModel ,PlayableModel playableModel1) {}

    @Override
    public void onBufferingStart() {}

    @Override
    public void onBufferingStop() {}

    @Override
    public void onBufferProgress(int i) {}

    @Override
    public void onPlayProgress(int i ,int i1) {}

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        return "MyBoughtFragment";
    }
}
