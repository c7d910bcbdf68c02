/*
 * Shows a paged list of cash-back entries inside a pull-to-refresh view, plus a customer-service
 * dialog reached from the toolbar icon. initView builds the adapter and list, initData loads the
 * first page, and later loads come from the refresh listener wired in bindListener. The shared
 * pageIndex field decides which page fetchCashBackList requests, so every caller sets it before
 * the call. The loadMore flag picks which placeholders and refresh indicators the response
 * updates. The dialog is built on first use and kept in serviceDialog for reuse.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCashBackListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.refreshview.XRefreshView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CashBackListBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CashBackListActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;
    @BindView(R.id.tv_no_more)
    public TextView tvNoMore;
    @BindView(R.id.can_content_view)
    public RecyclerView rvCashBackList;
    @BindView(R.id.iv_blank)
    public ImageView ivBlank;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.xrv_fragment_cash_list)
    public XRefreshView xrvFragmentCashList;

    /**
     * Created in initView over the same list object as cashBackItems; later pages reach it through
     * updata, and a pull-down refresh empties it through clear.
     */
    private RvCashBackListAdapter adapter;
    /**
     * The backing list given to the adapter at construction; this class never reads or writes it
     * after that.
     */
    private List<CashBackListBean.ListBean> cashBackItems;
    /**
     * One-based page sent to the server: reset to 1 on refresh, raised before a load-more request
     * and lowered again if that request fails. For example, with page 2 loaded, load-more requests
     * 3, and an error returns it to 2.
     */
    private int pageIndex=1;//页数
    /**
     * Null until the service icon is first tapped, then built once and reshown on later taps.
     */
    private AlertDialog serviceDialog;
    @Override
    public int getLayoutId() {
        // Tints the status bar white as a side effect of returning the layout id.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext,R.color.white));
        return R.layout.activity_cash_back_list;
    }

    @Override
    public void initView() {
        xrvFragmentCashList.setMoveForHorizontal(true);
        xrvFragmentCashList.enableRecyclerViewPullUp(false);
        xrvFragmentCashList.setMoveFootWhenDisablePullLoadMore(false);
        cashBackItems=new ArrayList<>();
        adapter=new RvCashBackListAdapter(mContext,cashBackItems);
        rvCashBackList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Draws a divider one dp high between rows, converted to pixels by DensityUtil, in a light
        // grey.
        rvCashBackList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(mContext,1.0F), Color.parseColor("#F2F2F2")));
        rvCashBackList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The first load counts as a fresh load rather than load-more, so an empty first page
        // shows the blank placeholder.
        fetchCashBackList(false);
    }
    /**
     * Requests page pageIndex. With loadMore true, a non-empty page goes to the adapter, an empty
     * page shows the no-more label, and the load-more indicator stops. With loadMore false, the
     * blank placeholder is toggled by whether rows arrived, and the refresh indicator and loading
     * window are closed.
     */
    private void fetchCashBackList(boolean loadMore){
        mAPIService.getCashBackListInfo(pageIndex).enqueue(new HttpCallback<BaseResponse<CashBackListBean>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // On any error the blank placeholder is shown and the refresh indicator stopped,
                // whichever mode made the request.
                xrvFragmentCashList.stopRefresh();
                tvNoMore.setVisibility(View.INVISIBLE);
                ivBlank.setVisibility(View.VISIBLE);
                tvBlank.setVisibility(View.VISIBLE);
                hideLoadWindow();
                if(loadMore){
                    // Undoes the increment from onLoadMore so the next pull-up asks for the same
                    // page again.
                    pageIndex--;
                    xrvFragmentCashList.stopLoadMore(true);
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<CashBackListBean>> call, BaseResponse<CashBackListBean> response) {
                CashBackListBean data = response.getData();
                List<CashBackListBean.ListBean> list = data.getList();
                if(loadMore){
                    // An empty load-more page means the end was reached; rows already shown stay
                    // as they are.
                    if(list==null||list.size()==0){
                        tvNoMore.setVisibility(View.VISIBLE);
                    }else {
                        adapter.updata(data.getList());
                        tvNoMore.setVisibility(View.INVISIBLE);
                    }
                    xrvFragmentCashList.stopLoadMore(true);
                }else {
                    // A fresh load hides any no-more label left over from an earlier load-more.
                    tvNoMore.setVisibility(View.INVISIBLE);
                    // An empty first page shows the blank image and text in place of the list.
                    if(list==null||list.size()==0){
                        ivBlank.setVisibility(View.VISIBLE);
                        tvBlank.setVisibility(View.VISIBLE);
                    }else {
                        ivBlank.setVisibility(View.GONE);
                        tvBlank.setVisibility(View.GONE);
                        adapter.updata(data.getList());
                    }
                    xrvFragmentCashList.stopRefresh();
                    hideLoadWindow();
                }
            }
        });
    }
    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        xrvFragmentCashList.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Goes back to page 1 and empties the adapter before the request, so the new first
                // page does not land after the old rows.
                pageIndex=1;
                adapter.clear();
                fetchCashBackList(false);
            }

            // Loading is driven only by onRefresh() and onLoadMore; the remaining listener
            // callbacks are left empty.
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the call because fetchCashBackList reads pageIndex when it builds
                // the request.
                pageIndex++;
                fetchCashBackList(true);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

        });
    }
    /**
     * Builds the service dialog only on the first call and caches it; later calls just show the
     * cached dialog, so the ID it displays is fixed when it is first built.
     */
    private void showServiceDialog(){
        if(serviceDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
            TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wechat_id);//微信id
            String weChat="service-wx-01";
            // A cached "wx_id" of "0" counts as unset. If the cache returns "0", the default ID
            // stays; any other value replaces it.
            if(!CacheUtils.getString(mContext,"wx_id").equals("0")){
                weChat=CacheUtils.getString(mContext,"wx_id");
            }
            tv_wechat.setText("微信号："+weChat);
            TextView tv_copy=(TextView) view.findViewById(R.id.tv_copy);//复制
            tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            TextView tv_jump=(TextView) view.findViewById(R.id.tv_jump);//跳转
            tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });
            // An unchanging copy for the anonymous listeners, since weChat itself may be
            // reassigned above.
            String finalWeChat=weChat;
            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs an analytics event, then copies the ID to the clipboard before trying
                    // to open the chat app.
                    MobclickAgent.onEvent(CashBackListActivity.this, "Wchat_talk");
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("Label", finalWeChat));
                    ToastUtil.showSuccess( "复制成功");
                    try {
                        // Starts the chat app's launcher activity by explicit component in a new
                        // task; if that app is absent, startActivity throws
                        // ActivityNotFoundException and a toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWrong( "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                    // The dialog closes whether or not the app could be opened.
                    serviceDialog.dismiss();
                }
            });
            tv_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(CashBackListActivity.this, "QQ_talk");
                    // Opens the chat link only when either of the two listed packages is
                    // installed; otherwise a toast is shown and nothing is launched.
                    if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq")||ApkUtils.checkApkExist(mContext,"com.tencent.tim")){
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000")));
                    } else {
                       ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                    }
                    serviceDialog.dismiss();
                }
            });
            // Built with cancelable set to false; in this code the dialog closes through the close
            // icon or after either action.
            serviceDialog=new MyDailogBuilder(mContext)
                    .setCustomView(view,true)
                    .setWidth(0.86f)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            serviceDialog.show();
        }
    }

}
