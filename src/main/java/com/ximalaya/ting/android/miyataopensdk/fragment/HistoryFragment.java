/*
 * Shows the user's listening history in a list with an edit mode for checking and deleting tracks.
 * loadData fills the adapter either from PlayerStateTracker's local history (the whole list at
 * once) or, when localMode is false, from DataRequester one 20-track page at a time, with the page
 * number kept in page. Refresh, load-more, login changes and resume all funnel into loadData. The
 * title bar's "batchDelete" action and the bottom select-all and delete buttons share editMode and
 * the tracks' checked flags. Empty or failed loads swap the list for a lazily inflated no-content
 * view.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TrackListAdapter;
import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.framework.listener.LoginInfoListener;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DensityUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.TitleBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment2
        implements View.OnClickListener, LoginInfoListener, IRefreshLoadMoreListener, IXmPlayerStatusListener {
    private RefreshLoadMoreListView listView;
    private TrackListAdapter adapter;
    private View footerView;
    private View headerView;
    /**
     * Whether the list shows check boxes and the bottom select-all and delete bar; changed only by
     * toggleEditMode.
     */
    private boolean editMode;
    private ViewStub noContentStub;
    /**
     * Inflated from noContentStub on first use in clearAnimListeners and reused after that; null
     * until the list has first been empty or failed.
     */
    private View noContentView;
    private View bottomLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private View headerWrap;
    // true: history is read from the local player records instead of the cloud
    private boolean localMode = true;
    /**
     * One-based page number sent as page_no in remote mode; reset to 1 by onRefresh and raised by
     * onMore.
     */
    private int page = 1;
    /**
     * Part of the footer that is shown only once no further pages remain; it starts hidden.
     */
    private View contentLayout;

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_history;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        bottomLayout = findViewById(R.id.history_bottom_layout);
        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.framework_history_header, null);
        // Footer and header are added before setAdapter below, which older ListView versions
        // require for header and footer views.
        listView.getRefreshableView().addFooterView(footerView);
        listView.getRefreshableView().addHeaderView(headerView);
        setTitleText("历史收听");

        noContentStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);
        headerWrap = headerView.findViewById(R.id.header_wrap);
        contentLayout = footerView.findViewById(R.id.wrap_content_layout);
        headerView.findViewById(R.id.history_login_btn).setOnClickListener(this);
        contentLayout.setVisibility(View.GONE);
        // The login prompt in the header is shown only to logged-out users; onLogin and onLogout
        // switch it later.
        if (LoginManager.isLoggedIn()) {
            headerWrap.setVisibility(View.GONE);
        }
        selectAllText = (TextView) findViewById(R.id.history_bottom_select_all);
        deleteText = (TextView) findViewById(R.id.history_bottom_select_delete);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // Created with no data; loadData fills it through addListData after clearing it.
        adapter = new TrackListAdapter(mActivity, null);
        adapter.setTrackItemListener(new TrackListAdapter.TrackItemListener() {
            @Override
            public void onItemDeleted(int position, Track model) {
                // A single-row delete is wrapped in a one-element list so it goes through the same
                // onTracksDeleted path as batch delete.
                List<Track> models = new ArrayList<>();
                models.add(model);
                onTracksDeleted(models);
            }

            @Override
            public void onCheckedChanged() {
                deleteText.setText("删除(" + adapter.getCheckedCount() + ")");
            }
        });
        listView.setAdapter(adapter);
        // Pull-to-refresh gestures are off, so onRefresh runs only when called directly, for
        // example from onLogin and onLogout.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshLoadMoreListener(this);
        // Paired with removeListener in onDestroy so the manager stops calling this fragment once
        // it is destroyed.
        LoginManager.getInstance().addListener(this);
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (getPageHost() != null) {
                    // The first visible position is compared with 20, the page_size requested in
                    // remote mode, so the host learns when rows beyond the first page have
                    // scrolled to the top.
                    getPageHost().setScrolledPastFirstPage(i >= 20);
                }
            }
        });
        selectAllText.setText("全选");
        new TraceBuilder().trace(37403, "listenHistory").
                send();
    }

    /**
     * Click handler of the title bar's "batchDelete" action. With an empty adapter it refuses to
     * enter edit mode and shows a toast, but leaving edit mode is always allowed.
     */
    private void retryLoad(View v) {
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }
        if (adapter.getCount() == 0 && !editMode) {
            ToastUtil2.showToast("列表为空，不可编辑");
            return;
        }
        toggleEditMode();
    }

    @Override
    public void loadData() {
        if (localMode) {
            // Local mode has no paging: each call replaces the adapter contents with the full
            // history list and ignores page.
            List<Track> list = PlayerStateTracker.getInstance().getHistoryTracks();
            if (list == null || list.size() == 0) {
                adapter.clear();
                listView.onRefreshComplete();
                onPageLoadingCompleted(LoadState.NO_CONTENT);
                // Passing true makes the empty view also show its "no more content" line; the
                // title action text is blanked so an empty list offers no edit entry.
                clearAnimListeners(true);
                ((TextView) getTitleBar().getActionView("batchDelete")).setText("");
            } else {
                if (noContentView != null) {
                    noContentView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
                onPageLoadingCompleted(LoadState.OK);
                adapter.clear();
                adapter.addListData(list);
                ((TextView) getTitleBar().getActionView("batchDelete")).setText(editMode ? "关闭" : "编辑");
                // Ends the refresh with no more data and hides the load-more footer, because the
                // whole local list is already shown.
                listView.onRefreshComplete(false);
                listView.setHasMoreNoFooterView(false);
                listView.setFootViewText("");
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }

            }
            return;
        }
        // Remote mode: the result arrives asynchronously in the callback, which checks every level
        // of the response for null before use.
        onPageLoadingCompleted(LoadState.LOADING);
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "20");
        map.put("page_no", "" + page);
        map.put("desc", "true");
        map.put("column_id", "14581");

        DataRequester.loadTrackList(map, new IDataCallBack<ResponseData<TrackList>>() {
            @Override
            public void onSuccess(@Nullable ResponseData<TrackList> responseData) {
                if (responseData == null || responseData.getData() == null
                        || responseData.getData().getTracks() == null || responseData.getData().getTracks().size() == 0) {
                    adapter.clear();
                    onPageLoadingCompleted(LoadState.NO_CONTENT);
                    clearAnimListeners(true);
                    return;
                }
                if (noContentView != null) {
                    noContentView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
                onPageLoadingCompleted(LoadState.OK);
                // Page 1 replaces the list, while later pages from onMore are appended to it.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addListData(responseData.getData().getTracks());
                // For example, with getTotalPage() returning 3, page 2 gives true and keeps
                // load-more active, while page 3 gives false, ends paging and shows the footer
                // content.
                boolean hasMore = page < responseData.getData().getTotalPage();
                if (hasMore) {
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.GONE);
                    }
                    listView.onRefreshComplete(true);

                } else {
                    listView.onRefreshComplete(false);
                    listView.setHasMoreNoFooterView(false);
                    listView.setFootViewText("");
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failure clears the list and shows the empty view without the "no more content"
                // line before the page is set to NET_ERROR.
                adapter.clear();
                clearAnimListeners(false);
                onPageLoadingCompleted(LoadState.NET_ERROR);
            }
        });
    }

    @Override
    public boolean showNoContentButton() {
        // Logged-in users and local mode get the "go listen" prompt; only a logged-out user in
        // remote mode is asked to log in, which matches the branches in onNoContentClick.
        if (LoginManager.isLoggedIn() || localMode) {
            setNoContentTitle("暂无收听内容\n快去收听喜欢的节目吧");
            setNoContentButtonText("收听精彩内容");
        } else {
            setNoContentTitle("登录后可查看云端历史收听内容");
            setNoContentButtonText("立即登录");
        }
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setNoContentIconRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);

        return true;
    }

    /**
     * Removes the tracks from PlayerStateTracker's history. The batch-delete caller has already
     * taken them out of the adapter's list, so notifyDataSetChanged only redraws. Empty or null
     * input returns before anything changes.
     */
    private void onTracksDeleted(final List<Track> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        PlayerStateTracker.getInstance().removeHistory(tracks);
        refreshDeleteState();
        adapter.notifyDataSetChanged();
        List<Track> list = PlayerStateTracker.getInstance().getHistoryTracks();
        // The edit action is blanked by reading the tracker's history, not the adapter, once no
        // history remains.
        if (list == null || list.size() == 0) {
            ((TextView) getTitleBar().getActionView("batchDelete")).setText("");
        }

    }

    // Updates the delete button text and shows the empty view once the list is empty
    private void refreshDeleteState() {
        if (adapter.getCheckedCount() > 0) {
            deleteText.setText("删除(" + adapter.getCheckedCount() + ")");
        } else {
            deleteText.setText("删除");
        }
        if (adapter.getCount() == 0) {
            onPageLoadingCompleted(LoadState.NO_CONTENT);
            clearAnimListeners(true);
        }
    }

    /**
     * Checked flags on the tracks are not cleared here, so the delete count shown on entering edit
     * mode can include checks left from an earlier session.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        adapter.setEditMode(editMode);
        bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ((TextView) getTitleBar().getActionView("batchDelete")).setText(editMode ? "关闭" : "编辑");
        // Applies the changed action text to the title bar.
        getTitleBar().update();
        if (adapter.getCheckedCount() > 0) {
            deleteText.setText("删除(" + adapter.getCheckedCount() + ")");
        } else {
            deleteText.setText("删除");
        }
        if (editMode) {
            new TraceBuilder()
                    .setEventId(37405)
                    .addParam("currPage", "listenHistory")
                    .send();
        } else {
            new TraceBuilder()
                    .setEventId(37411)
                    .addParam("currPage", "listenHistory")
                    .send();
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickFilter.getInstance().isValidClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.history_login_btn) {
            LoginManager.toLogin();
            new TraceBuilder().setEventId(37410).addParam("currPage", "listenHistory").send();
        } else if (id == R.id.history_bottom_select_all) {
            new TraceBuilder().setEventId(37413).addParam("currPage", "listenHistory").send();

            if (adapter != null && adapter.getListData() != null) {
                String text = selectAllText.getText().toString();
                // The current label decides the direction. The cancel-select-all label unchecks
                // every track and the label returns to select-all; any other label checks all
                // tracks and changes it to cancel-select-all.
                boolean selectAll = text.equals("取消全选");
                for (Track track : adapter.getListData()) {
                    track.setChecked(!selectAll);
                }
                selectAllText.setText(selectAll ? "全选" : "取消全选");
                adapter.notifyDataSetChanged();
                refreshDeleteState();
            }
        } else if (id == R.id.history_bottom_select_delete) {
            new TraceBuilder()
                    .setEventId(37414)
                    .addParam("currPage", "listenHistory")
                    .send();
            if (adapter != null && adapter.getListData() != null) {
                List<Track> tracks = new ArrayList<>();
                // The adapter's list is pruned through the iterator so that checked tracks can be
                // removed while it is being walked, without a ConcurrentModificationException.
                Iterator<Track> iterator = adapter.getListData().iterator();
                while (iterator.hasNext()) {
                    Track track = iterator.next();
                    if (track.isChecked()) {
                        tracks.add(track);
                        iterator.remove();
                    }
                }
                onTracksDeleted(tracks);
            }
        }
    }

    @Override
    public void onNoContentClick(View view) {
        new TraceBuilder()
                .setEventId(37409)
                .addParam("currPage", "listenHistory")
                .send();
        // In local mode the button always opens the listen page; in remote mode a logged-out user
        // is sent to login instead.
        if (localMode) {
            openListenPage();
        } else {
            if (LoginManager.isLoggedIn()) {
                openListenPage();
            } else {
                LoginManager.toLogin();
            }
        }
    }

    @Override
    public void onTitleBarCreated(TitleBar titleBar) {
        super.onTitleBarCreated(titleBar);
        // The key "batchDelete" is what getActionView looks up elsewhere to change this action's
        // text; clicks go to retryLoad.
        TitleBar.ActionType actionType = new TitleBar.ActionType("batchDelete",
                1, 0, 0, 0, TextView.class);
        actionType.setFontSize(18);
        actionType.setColor(R.color.framework_color_333333);
        actionType.setContentStr("编辑");
        titleBar.addAction(actionType, this::retryLoad);
        titleBar.update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
        new TraceBuilder().traceExit(37404, "listenHistory").
                send();
    }

    @Override
    public void onLogin(LoginInfoModelNew loginInfoModel) {
        // Logging in hides the login prompt and reloads from page 1; onLogout below does the
        // opposite with the prompt.
        headerWrap.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    public void onLogout(LoginInfoModelNew loginInfoModel) {
        headerWrap.setVisibility(View.VISIBLE);
        onRefresh();
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        return "listenHistory";
    }

    /**
     * Inflates the stub only on the first call and sets up its policy links and padding. noMore
     * chooses whether the top "no more content" line is visible or INVISIBLE. The list is made
     * INVISIBLE rather than GONE.
     */
    private void clearAnimListeners(boolean noMore) {
        if (noContentStub != null && noContentView == null) {
            noContentView = noContentStub.inflate();
            noContentView.findViewById(R.id.mine_layout_policy)
                    .setVisibility(android.view.View.VISIBLE);
            noContentView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            noContentView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            noContentView.setPadding(0, DensityUtil2.dp2px(mContext, 18.0F), 0, DensityUtil2.dp2px(mContext, 10.0F));
        }
        if (noMore) {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(android.view.View.VISIBLE);
            ((TextView) noContentView.findViewById(R.id.main_power_tv_top)).setText("没有更多内容了");
        } else {
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(android.view.View.INVISIBLE);
        }
        noContentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Scrolls back to the top and restarts from page 1 so a reload does not append to stale
        // rows.
        if (listView != null) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
        page = 1;
        // The select-all label is reset because newly loaded tracks may not all be checked.
        selectAllText.setText("全选");
        loadData();
    }

    @Override
    public void onMore() {
        // Each load-more step requests the next page; in local mode loadData ignores page and
        // reloads the full list.
        page++;
        selectAllText.setText("全选");
        loadData();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Registered on resume and removed in onPause, so play-state callbacks arrive only while
        // the fragment is in the foreground.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Local history is reread on each resume so tracks played elsewhere in the meantime
        // appear.
        if (localMode) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onPlayStart() {
        // Start, pause and stop only redraw the rows so each one reflects the current player
        // state; the other player callbacks below do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

}
