/*
 * Shows the on-demand videos fetched from the API and opens a full-screen player for a tapped
 * video, but only when the network state allows it. initData creates an empty list and its adapter
 * and attaches them to the ListView. Each onResume reloads the list through loadVideoList, whose
 * success callback replaces videoList and hands it to the adapter. The click listener reads the
 * same videoList field, so a tapped row maps to an entry of the most recently loaded list.
 * loadVideoList uses the adapter, so initData must have run before the first response arrives.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.OndemandVideoListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.OndemadVideoBean;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyOndemandListActivity extends BaseActivity {

    @BindView(R.id.lv_ondemand)
    public ListView lvOndemand;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.ll_blank)
    public LinearLayout llBlank;
    private List<OndemadVideoBean> videoList;
    private OndemandVideoListAdapter adapter;

    @Override
    public void bindListener() {
        lvOndemand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into videoList, which is the list
                // last passed to adapter.upData.
                OndemadVideoBean bean = videoList.get(position);
                Intent intent = new Intent(MyOndemandListActivity.this, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", bean.getVid());
                bundle.putString("title", bean.getTitle());
                bundle.putString("picUrl", bean.getImg());
                // The player is told not to offer sharing for videos opened from this list.
                bundle.putBoolean("canShare", false);
                intent.putExtras(bundle);

                // The switch read from the cache is the user's consent to play over mobile data.
                // The outcomes are: no network gives only a toast; wifi starts playback; mobile
                // data with the switch on starts playback and shows a warning toast; mobile data
                // with the switch off shows a dialog instead.
                int netType = NetworkUtil.GetNetype(mContext);
                boolean netSwitch = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                // -1: no network, 1: wifi, anything else: mobile data
                if (netType != NetworkUtil.NETTYPE_NONE) {
                    if (netType != NetworkUtil.NETTYPE_WIFI) {
                        if (netSwitch) {
                            startActivity(intent);
                            ToastUtil.showWrong("您正在使用流量观看");
                        } else {
                            // In this branch playback never starts. The confirm button only opens
                            // the settings screen, so the user must tap the video again after
                            // turning the switch on.
                            new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量播放")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog dialog) {
                                            // This local intent shadows the player intent built
                                            // above.
                                            Intent intent = new Intent(mContext, SettingActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    } else {
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showWrong("无网络连接");
                }
            }
        });
    }

    private void loadVideoList() {
        mAPIService.getOndemandVideoListData()
                .enqueue(new HttpCallback<BaseResponse<List<OndemadVideoBean>>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // On error only the blank placeholder is shown, and videoList and the
                        // adapter keep their previous contents.
                        llBlank.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<List<OndemadVideoBean>>> call, BaseResponse<List<OndemadVideoBean>> body) {
                        // A null list and an empty list both show the blank placeholder. upData is
                        // called in every case, including with null.
                        videoList = body.getData();
                        if (videoList != null) {
                            if (videoList.size() > 0) {
                                llBlank.setVisibility(View.GONE);
                            } else {
                                llBlank.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llBlank.setVisibility(View.VISIBLE);
                        }
                        adapter.upData(videoList);
                    }
                });
    }

    @Override
    public void initData() {
        videoList = new ArrayList<>();
        adapter = new OndemandVideoListAdapter(mContext, videoList);
        lvOndemand.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_ondemnad_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, including when the user returns from the player or
        // the settings screen.
        loadVideoList();
        super.onResume();
    }
}
