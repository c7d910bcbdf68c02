/*
 * Lists the titles of QR-code videos passed in through the intent, one row per entry, and uses the
 * first entry's pcr name as the page title. Tapping a row takes the text after "pl_id=" in that
 * entry's content and opens VideoFullActivity with it. The video starts at once on wifi. On other
 * networks it starts only if the cached CARD_NET_SWITCH flag is set, and with no network it shows
 * a toast instead.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class QrCodeVideoListActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    public TopBar topBar;
    @BindView(R.id.rv)
    public RecyclerView rv;
    private List<QrCodeVideoListData> dataList;
    /**
     * Kept in the same order as dataList, so a row position indexes both lists.
     */
    private List<String> titles = new ArrayList<>();
    private SimpleRvAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_video_list;
    }

    @Override
    public void initView() {
        // The adapter starts with the still-empty titles list; initData fills it, so initView has
        // to run first.
        adapter = new SimpleRvAdapter(mContext,R.layout.item_rv_qrcode_videolist,titles);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        rv.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext,10), Color.parseColor("#f1f3f9")));

    }

    @Override
    public void initData() {
        // The extra must be a non-empty list: null makes the loop throw, and an empty list makes
        // get(0) below throw.
        dataList = (List<QrCodeVideoListData>) getIntent().getSerializableExtra("QrCodeVideoListData");
        for (QrCodeVideoListData data:dataList
             ) {
            String title = data.getTitle();
            titles.add(title);
        }
        adapter.upData(titles);
        topBar.setTitle(dataList.get(0).getPcrName());
    }

    @Override
    public void bindListener() {
        rv.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv){
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // The row's layout position is used directly as the index into dataList.
                QrCodeVideoListData data = dataList.get(vh.getLayoutPosition());
                String content = data.getContent();
                // Takes the text after the marker, for example "…?pl_id=abc" gives "abc". With no
                // marker, or with "pl_id=" at the very end (split drops the trailing empty piece),
                // pl_id stays "". If the marker appears twice, only the text between the two is
                // kept.
                String[] arr = content.split("pl_id=");
                String pl_id = "";
                if (arr.length>1){
                    pl_id = arr[1];
                }

                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id",pl_id);
                bundle.putString("title",data.getTitle());
                bundle.putBoolean("canShare",false);
                intent.putExtras(bundle);
                int netype = NetworkUtil.GetNetype(mContext);
                boolean netStatus = CacheUtils.getBoolean(mContext,"CARD_NET_SWITCH");
                // Java matches the explicit cases first whatever their position, so only non-wifi
                // network types with a connection reach default.
                switch (netype){
                    default://点击时网络类型为移动流量等非wifi网络
                        // The video is started first and the data-usage toast is shown after it.
                        if (netStatus){//允许移动网络播放
                            startActivity(intent);
                            ToastUtil.showWrong("您正在使用流量观看");
                        }else{//禁止移动网络播放
                            // The video is not played here; the dialog only offers a way to
                            // SettingActivity, where the flag can be changed.
                            MyDailogBuilder myDailog = new MyDailogBuilder(mContext);
                            myDailog.setTitle("提示").setContent("当前无wifi，是否允许用流量播放").addCancelBtn().addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dailog) {
                                    Intent toset = new Intent(mContext, SettingActivity.class);
                                    startActivity(toset);
                                    dailog.dismiss();
                                }
                            }).create().show();
                        }

                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        startActivity(intent);
                        break;
                    case NetworkUtil.NETTYPE_NONE:
                        ToastUtil.showWrong("无网络连接");
                        break;

                }
            }
        });

    }

}
