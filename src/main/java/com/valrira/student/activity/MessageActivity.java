/*
 * Shows a message centre built from two requests: one fills a MessageBean, the other fills a paged
 * list of SuperRemindBean reminders, and both are stored in the shared mainData object that the
 * adapter renders. initData starts both requests. Pull-down refresh runs initData again, and each
 * pull-up load-more asks for the next page and appends it. In edit mode the user ticks items, one
 * by one or with the select-all box, then marks them read or deletes them on the server, and the
 * local list is changed to match. After each page arrives, the handler ends the refresh or
 * load-more 500 ms later.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMessageAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.MessageMainData;
import com.obvimex.libhttp.model.SuperRemindBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;

import retrofit2.Call;

public class MessageActivity extends BaseActivity implements RvMessageAdapter.OnMessageClickListener {
    /**
     * Whether the list is in selection mode; each tap on the right top-bar text flips it and
     * pushes the new value to the adapter.
     */
    private Boolean editMode = false;
    /**
     * Page of reminders last requested: starts at 1, is raised before each load-more request and
     * goes back to 1 on refresh.
     */
    private int pageIndex = 1;
    /**
     * Holds the MessageBean and the reminder list; every request writes into this object before
     * the adapter is refreshed from it.
     */
    private MessageMainData mainData = new MessageMainData();
    private TextView tvRight;
    private RvMessageAdapter adapter;
    /**
     * Set only by pages after the first: true when such a page returned at least one item. Handler
     * message 2 reads it to decide on the no-more-data toast.
     */
    private boolean hasMore = false;
    /**
     * Mirrors the select-all box. Setting cbAll from code fires its listener, and the listener
     * does nothing when the box state already equals this flag, so syncing the box never re-ticks
     * or clears every item.
     */
    private boolean allChecked = false;
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.rv_message)
    public SwipeMenuRecyclerView rvMessage;
    @BindView(R.id.xrv_activity_message)
    public XRefreshView xRefreshView;
    @BindView(R.id.cb_all)
    public CheckBox cbAll;
    @BindView(R.id.btn_readed)
    public Button btnReaded;
    @BindView(R.id.btn_delete)
    public Button btnDelete;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.layout_btn)
    public RelativeLayout layoutBtn;
    @BindView(R.id.activity_message)
    public RelativeLayout activityMessage;

    /**
     * 全选按钮改变事件
     */
    public void setAllChecked(Boolean checked) {
        // Covers every reminder loaded so far across all pages, then redraws all rows.
        for (SuperRemindBean bean : mainData.getSuperRemindBean()) {
            bean.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取已选择消息id
     */
    public String getChecked() {
        List<SuperRemindBean> superRemindBeans = mainData.getSuperRemindBean();
        // Joins checked ids in list order, e.g. checked ids 3 and 7 give "3,7". With nothing
        // checked the result is empty, which onClick treats as no selection.
        String ids = "";
        for (SuperRemindBean bean : superRemindBeans) {
            if (bean.getChecked()) {
                if (ids == "") {
                    ids = bean.getId();
                } else {
                    ids += "," + bean.getId();
                }
            }
        }
        return ids;
    }

    @Override
    public int getLayoutId() {
        // The status bar is set to white here, as a side step of supplying the layout id.
        StatusBarCompat.setStatusBarColor(MessageActivity.this, Color.WHITE);
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        tvRight = topbar.getTv_right();
        // The edit action stays hidden until loadMore gets a non-empty list, and is hidden again
        // when deleting empties the list.
        tvRight.setVisibility(View.GONE);
        tvRight.setText("编辑");
        TextView tv_title = topbar.getTv_title();
        tv_title.setText("消息中心");
        // The adapter is built over mainData; later changes reach it through updata or
        // notifyDataSetChanged.
        adapter = new RvMessageAdapter(mContext, mainData);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, mContext.getResources().getColor(R.color.divider_e5)));
        rvMessage.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnMessageClickListener(this);
        rvMessage.setAdapter(adapter);
        xRefreshView.setPullLoadEnable(true);
        // Pull-up loading is enabled but not automatic; the user must pull up and release to reach
        // onLoadMore.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setMoveForHorizontal(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages 1 and 2 so the handler no longer touches the refresh view
        // or the loading window after destruction.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public void initData() {
        // This window is hidden by handler message 1 once page 1 arrives, or by either request's
        // onError.
        showLoadWindow("正在加载...");
        mAPIService.getMessageData().enqueue(new HttpCallback<BaseResponse<MessageBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MessageBean>> call, BaseResponse<MessageBean> response) {
                MessageBean messageDataBean = response.getData();
                // Stored even when the response holds no data; the adapter is then refreshed from
                // mainData.
                mainData.setMessageDataBean(messageDataBean);
                if (mainData != null) {
                    adapter.updata(mainData);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                xRefreshView.stopRefresh();
                hideLoadWindow();
            }
        });

        // Page 1 is requested alongside the MessageBean request; the two callbacks can finish in
        // either order.
        loadMore(1);
    }

    @Override
    public void bindListener() {
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // Only real changes act. Programmatic changes made by onMessageClick already match
                // allChecked, so unticking one item does not clear all the others.
                if (allChecked != b) {
                    setAllChecked(b);
                    allChecked = b;
                }
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // initData asks for page 1 itself. pageIndex is reset afterwards so the next
                // load-more asks for page 2.
                initData();
                pageIndex = 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page number is advanced before the request; loadMore steps it back when the
                // response data is null, so the same page is asked for again.
                pageIndex++;
                String str = "pageIndex--" + pageIndex;
                loadMore(pageIndex);
            }
        });
    }

    /**
     * 再次点击取消编辑（其余恢复默认状态）
     */
    @OnClick({R.id.tv_title, R.id.tv_right, R.id.btn_readed, R.id.layout_btn, R.id.btn_delete, R.id.cb_all})
    public void onClick(View view) {
        // tv_title, layout_btn and cb_all are bound to this method but have no case here, so their
        // clicks do nothing; the select-all box acts through its checked-change listener.
        switch (view.getId()) {
            case R.id.tv_right:
                editMode = !editMode;
                adapter.setEditMode(editMode);
                if (editMode) {
                    layoutBtn.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                } else {
                    layoutBtn.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }
                break;
            case R.id.btn_readed:
                String idsRead = getChecked();
                if (TextUtils.isEmpty(idsRead)) {
                    ToastUtil.showWrong("还未选择已读信息");
                } else {
                    markRemindReaded(idsRead);
                    // Passing tvRight toggles edit mode off as soon as the request is sent, not
                    // when it succeeds. The checked flags stay on the items until the success
                    // callback uses them.
                    onClick(tvRight);
                }
                break;
            case R.id.btn_delete:
                String idsDel = getChecked();
                if (TextUtils.isEmpty(idsDel)) {
                    ToastUtil.showWrong("还未选择删除内容");
                } else {
                    deleteRemindReaded(idsDel);
                    // Leaves edit mode the same way as after marking read; the checked items are
                    // removed only in the success callback.
                    onClick(tvRight);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // 判断个人中心是否有消除小圆点
        // 如果订单消息为空，则判断通知消息是否未读
        if (mainData.getMessageDataBean() == null || mainData.getMessageDataBean().getOrder_message() == null || mainData.getMessageDataBean().getOrder_message().size() == 0) {
            // A result is set only when there are no order messages; otherwise the activity
            // finishes with whatever result it already had.
            List<SuperRemindBean> list = mainData.getSuperRemindBean();
            boolean isReaded = true;
            if (list != null) {
                for (SuperRemindBean item : list) {
                    // Status "0" counts as unread. For statuses "1","0" the loop stops at the
                    // second item and the result is 0; a null or empty list gives 1.
                    if (item.getStatus().equals("0")) {
                        isReaded = false;
                        break;
                    }
                }
            }
            String str = "是否消除个人中心小圆点" + (isReaded == true ? "是" : "否");
            setResult(isReaded == true ? 1 : 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onMessageClick(boolean isSelected) {
        // isSelected says whether the tapped item has just become checked.
        List<SuperRemindBean> list = mainData.getSuperRemindBean();
        //选中一项时，检查是否全部已选中
        if (isSelected) {
            // The scan stops at the first unchecked item with allChecked false and ends true only
            // if every item is checked. An empty list leaves allChecked as it was.
            for (SuperRemindBean item : list) {
                if (!item.getChecked()) {
                    allChecked = false;
                    break;
                }
                allChecked = true;
            }
            if (allChecked) {
                // This fires the box listener, which finds allChecked already true and does not
                // redraw every row.
                cbAll.setChecked(true);
            }
        } else {
            if (allChecked) {
                // allChecked is cleared before the box, so the listener sees matching values and
                // leaves the other items ticked.
                allChecked = false;
                cbAll.setChecked(false);
            }
        }
    }

    /**
     * 加载更多/刷新时拉取数据并更新适配器
     */
    private void loadMore(final int pageIndex) {
        // The parameter shadows the pageIndex field; the field is changed only through
        // MessageActivity.this.
        mAPIService.getSuperRemindListData(pageIndex).enqueue(new HttpCallback<BaseResponse<List<SuperRemindBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<SuperRemindBean>>> call, BaseResponse<List<SuperRemindBean>> response) {
                List<SuperRemindBean> responseMainData = response.getData();
                if (pageIndex == 1) {
                    // Page 1 replaces the whole list, even with null, and schedules message 1 to
                    // end the refresh.
                    mainData.setSuperRemindBean(responseMainData);
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    List<SuperRemindBean> list = mainData.getSuperRemindBean();
                    if (responseMainData != null) {
                        //当获取到的数据为0时，没有更多数据
                        hasMore = responseMainData.size() == 0 ? false : true;
                    } else {
                        MessageActivity.this.pageIndex--;
                    }
                    if (hasMore && responseMainData != null && responseMainData.size() != 0 && list != null) {
                        // Items are appended only to an existing list; e.g. with 10 items loaded,
                        // a page of 10 grows the list to 20.
                        list.addAll(responseMainData);
                        mainData.setSuperRemindBean(list);
                    }
                    // Ends load-more 500 ms later, with the no-more-data toast when hasMore is
                    // false.
                    handler.sendEmptyMessageDelayed(2, 500);
                }
                if (mainData != null) {
                    adapter.updata(mainData);   //每次loadMoreData结束都要更新适配器数据
                    List<SuperRemindBean> list = mainData.getSuperRemindBean();
                    if (list != null && list.size() != 0) {
                        // The edit action appears once any reminder is loaded.
                        tvRight.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Both calls run whichever request failed, so a failed page 1 or page N ends its
                // animation at once, without the delay.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
                hideLoadWindow();
            }
        });
    }

    /**
     * 标记消息为已读
     *
     * @param idsRead 消息id
     */
    public void markRemindReaded(String idsRead) {
        showLoadWindow("请稍后...");
        String str = "ids" + idsRead;
        mAPIService.postMarkMessageReaded(idsRead).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Only checked items change: each gets status "1" and is unticked to match the ids
                // sent. The list is not fetched again.
                List<SuperRemindBean> superRemindBeans = mainData.getSuperRemindBean();
                for (SuperRemindBean item : superRemindBeans) {
                    if (item.getChecked()) {
                        item.setStatus("1");
                        item.setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoadWindow();
                // Shows the message passed to onError.
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 删除通知消息
     *
     * @param idsDel 消息id
     */
    public void deleteRemindReaded(String idsDel) {
        showLoadWindow("请稍后...");
        mAPIService.postDeleteMessage(idsDel).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                List<SuperRemindBean> superRemindBeans = mainData.getSuperRemindBean();
                // Walks backwards, so removing an item does not shift the indices still to be
                // visited.
                for (int i = superRemindBeans.size() - 1; i >= 0; i--) {
                    SuperRemindBean item = superRemindBeans.get(i);
                    if (item.getChecked()) {
                        superRemindBeans.remove(item);
                    }
                }
                if (superRemindBeans.size() == 0) {
                    // The edit action is hidden once no reminders are left.
                    tvRight.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoadWindow();
                ToastUtil.showWrong("删除消息失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String e = "消息页面回调" + "--requestCode" + requestCode + "--resultCode" + resultCode;
        switch (requestCode) {
            case ConstantData.ADS_REQUEST_CODE:
                if (resultCode != Activity.RESULT_CANCELED) {
                    // Row 0 is refreshed with payload false whenever the child screen returned
                    // anything other than cancel.
                    adapter.notifyItemChanged(0, false);
                }
                break;
            case ConstantData.ORDER_MESSAGE_REQUEST_CODE:
                if (resultCode != Activity.RESULT_CANCELED) {
                    adapter.notifyItemChanged(1, false);
                    MessageBean messageDataBean = mainData.getMessageDataBean();
                    if (messageDataBean != null) {
                        // With order messages cleared, onBackPressed works out its result from the
                        // reminder statuses.
                        messageDataBean.setOrder_message(null);
                    }
                }
                break;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Message 1 ends a refresh; message 2 ends a load-more. Both hide the loading
     * window.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    xRefreshView.stopRefresh();
                    hideLoadWindow();
                    break;
                }
                case 2: {
                    if (!hasMore) {
                        ToastUtil.showWrong("没有更多数据了");
                    }
                    xRefreshView.stopLoadMore(true);
                    hideLoadWindow();
                    break;
                }
            }
        }
    };
}
