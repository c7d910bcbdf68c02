/*
 * Shows a paged list of order messages with pull-to-refresh and load-more, plus an edit mode in
 * which messages can be checked and then marked read or deleted through the API service.
 * loadMessages fetches one page and either replaces (page 1) or appends to the messages list the
 * adapter renders, while page tracks the last page load-more asked for. Check state lives on each
 * message bean, so getChecked, select-all, onItemSelected and deletion all read it from the beans.
 * On back press the activity returns result 1 if no loaded message has status "0", otherwise 0.
 */
package com.valrira.student.activity;

import android.os.Handler;
import android.os.Message;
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
import com.valrira.student.adapter.RvOrderMessageAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderMessageActivity extends BaseActivity implements RvOrderMessageAdapter.OnItemSelectedListener {

    @BindView(R.id.icon_back)
    public TextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.cb_all)
    public CheckBox cbAll;
    @BindView(R.id.btn_readed)
    public Button btnReaded;
    @BindView(R.id.btn_delete)
    public Button btnDelete;
    @BindView(R.id.layout_btn)
    public RelativeLayout layoutBtn;
    @BindView(R.id.xrv_activity_message)
    public XRefreshView xRefreshView;
    @BindView(R.id.menuRecyclerView_message)
    public SwipeMenuRecyclerView rvOrderMessage;

    @BindView(R.id.rl_no_data)
    public RelativeLayout rlNoData;

    /**
     * Passed to the adapter in initView; loading, select-all and deletion change this list in
     * place and then notify the adapter.
     */
    private List<MessageBean.OrderMessageBean> messages = new ArrayList<>();
    /**
     * Last page asked for by load-more: starts at 1, goes up before each load-more request, drops
     * back when a later page comes back null, and is reset to 1 on pull-down refresh.
     */
    private int page = 1;
    private RvOrderMessageAdapter adapter;
    private boolean editMode;

    //需要删除&标记已读的position
    private ArrayList<Integer> checkedPositions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public void initView() {
        iconBack = findViewById(R.id.icon_back);
        iconBack.setTypeface(iconfont);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setText("编辑");
        tvTitle.setText("订单消息");


        adapter = new RvOrderMessageAdapter(this, messages);
        rvOrderMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvOrderMessage.setItemAnimator(new DefaultItemAnimator());
        rvOrderMessage.setAdapter(adapter);
        adapter.setOnItemSelectedListener(this);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setMoveForHorizontal(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    public void bindListener() {
        // The allChecked guard keeps this from undoing onItemSelected: that method updates
        // allChecked before calling setChecked, so this listener sees no change and leaves each
        // message's check state alone instead of checking or unchecking every item.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (allChecked != isChecked) {
                    setAllItemsChecked(isChecked);
                    allChecked = isChecked;
                }
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // initData always requests page 1, so setting page afterwards still makes the next
                // load-more ask for page 2.
                initData();
                page=1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                page++;
                String s="pageIndex--"+page;
                loadMessages(page);
            }
        });
    }

    /**
     * Tracks whether the select-all box should be on; code that changes cbAll sets this first so
     * the box's listener sees no change and skips the loop.
     */
    public boolean allChecked = false;
    /**
     * Result of the latest later-page response: false after an empty page, which case 2 of the
     * handler reports as a toast; a null page leaves it as it was.
     */
    private boolean hasMoreData = false;
    /**
     * Created on the thread constructing the activity, so these cases run there after the 500 ms
     * delay posted by loadMessages. Case 1 ends a refresh, case 2 ends a load-more, and both hide
     * the loading window.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://刷新数据
                    xRefreshView.stopRefresh();
                    hideLoadWindow();
                    break;
                case 2://加载数据
                    if (!hasMoreData) {
                        ToastUtil.showWrong("没有更多数据了");
                    }
                    xRefreshView.stopLoadMore(true);
                    hideLoadWindow();
                    break;
            }
        }
    };

    @Override
    public void initData() {
       loadMessages(1);
    }

    /**
     * Each path, success or error, hides the loading window opened here and stops the matching
     * indicator, either directly or through a handler message.
     */
    private void loadMessages(final int pageIndex) {
        showLoadWindow("正在加载...");
        mAPIService.getOrderMessagesData(pageIndex).enqueue(new HttpCallback<BaseResponse<List<MessageBean.OrderMessageBean>>>() {
            @Override
            public void onError(int code, String errorMsg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<MessageBean.OrderMessageBean>>> call, BaseResponse<List<MessageBean.OrderMessageBean>> response) {
                List<MessageBean.OrderMessageBean> data=response.getData();
                // A first page replaces the list only when it holds data; a null or empty first
                // page keeps the old messages and shows the no-data view.
                if (pageIndex == 1) {
                  if(data!=null&&data.size()!=0){
                      messages.clear();
                      messages.addAll(data);
                      handler.sendEmptyMessageDelayed(1, 500);
                      rlNoData.setVisibility(View.GONE);
                  }else{
                      xRefreshView.stopRefresh();
                      hideLoadWindow();
                      rlNoData.setVisibility(View.VISIBLE);

                  }
                } else {
                    if (data != null) {
                        hasMoreData = data.size() == 0 ? false : true;
                    }else{
                        // A null page undoes the page++ from onLoadMore, so the next pull retries
                        // the same number: page 3 requested and null gives page 2, and the next
                        // pull asks for 3 again.
                        page--;
                    }
                    if (hasMoreData) {
                        if(data!=null&&data.size()!=0){
                            messages.addAll(data);
                        }
                    }
                    // Sent for every later page whether or not data came back; case 2 shows the
                    // toast when hasMoreData is false.
                    handler.sendEmptyMessageDelayed(2, 500);

                }
                if (messages != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            }
        });
    }
    /**
     * 全选&全不选
     */
    private void setAllItemsChecked(boolean selectAll) {
        for (MessageBean.OrderMessageBean message : messages) {
            message.setChecked(selectAll);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获得所有选中订单的id
     *
     * @return 选中订单id用逗号连接的字符串
     */
    public String getChecked() {
        // Rebuilds checkedPositions as a side effect, matching the returned ids one to one. For
        // example, checked items at indices 0 and 2 with ids "7" and "9" give "7,9" and positions
        // [0, 2]; with nothing checked it returns the initial empty string and an empty list.
        checkedPositions = new ArrayList<>();
        String result = "";
        for (int i = 0; i < messages.size(); i++) {
            MessageBean.OrderMessageBean message = messages.get(i);
            if (message.isChecked()) {
                checkedPositions.add(i);
                result = result == "" ? message.getId() : result + "," + message.getId();
            }
        }
        return result;
    }

    /**
     * 标记订单为已读
     */
    public void markOrderReaded(String ids, final List<Integer> positions) {
        // An empty ids string means nothing was checked, so no request is sent.
        if (ids.equals("")) {
            ToastUtil.showWrong("没有选择任何订单");
            return;
        }
        showLoadWindow("请稍后...");
        mAPIService.postMarkMessageReaded(ids).enqueue(new HttpCallback<BaseResponse>() {

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showWrong("标记已读失败");
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // positions are the indices getChecked found when the request went out; status "1"
                // stops onBackPressed counting the message as unread, since it looks only for "0".
                for (Integer position : positions) {
                    messages.get(position).setStatus("1");
                    adapter.notifyItemChanged(position, 0);
                    String s = "position" + position;
                }
                hideLoadWindow();
            }
        });
    }

    /**
     * 刪除订单id对应的消息
     */
    public void deleteOrderReaded(String ids) {
        if (ids.equals("")) {
            ToastUtil.showWrong("没有选择任何订单");
            return;
        }
        showLoadWindow("请稍后...");
        mAPIService.postDeleteMessage(ids).enqueue(new HttpCallback<BaseResponse>() {

            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showWrong("删除消息失败");
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                //删除选中的订单
                for (int i = messages.size() - 1; i >= 0; i--) {
                    MessageBean.OrderMessageBean message = messages.get(i);
                    if (message.isChecked()) {
                        messages.remove(message);
                    }
                }
                adapter.notifyDataSetChanged();
                hideLoadWindow();
            }
        });
    }

    /**
     * 当项目被选中时计算是否全选项应该被选中
     */
    @Override
    public void onItemSelected(boolean checked) {
        // After a check, allChecked ends true only if every message is checked, as the loop stops
        // at the first unchecked one; with no messages it keeps its value. An uncheck clears the
        // flag and box only when the flag was set, and the flag changes before setChecked so the
        // box's listener leaves other items alone.
        if (checked) {
            // 计算所有列表项是否选中
            for (MessageBean.OrderMessageBean message : messages) {
                if (!message.isChecked()) {
                    allChecked = false;
                    break;
                } else {
                    allChecked = true;
                }
            }
            if (allChecked) {
                cbAll.setChecked(true);
            }
        } else if (allChecked) {
            allChecked = false;
            cbAll.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        //检查是否有未读
        boolean hasAllReaded = true;
        // Result 1 only when no loaded message has status "0", which includes an empty list; a
        // message whose status is null makes equals throw here.
        for (MessageBean.OrderMessageBean messageBean : messages) {
            if (messageBean.getStatus().equals("0")) {
                hasAllReaded = false;
                break;
            } else {
                hasAllReaded = true;
            }
        }
        String s = "是否标记为全部已读:" + (hasAllReaded == true ? "是" : "否");

        setResult(hasAllReaded ? 1 : 0);
        super.onBackPressed();
    }

    @OnClick({R.id.icon_back, R.id.btn_readed, R.id.btn_delete, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.btn_readed:
                // getChecked runs before checkedPositions is read as the second argument, so the
                // positions are fresh, and since each call makes a new list the callback keeps
                // this click's positions. onClick(tvRight) then flips edit mode as the tv_right
                // button would, before the request ends.
                markOrderReaded(getChecked(), checkedPositions);
                onClick(tvRight);
                break;
            case R.id.btn_delete:
                deleteOrderReaded(getChecked());
                onClick(tvRight);
                break;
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
        }
    }



}
