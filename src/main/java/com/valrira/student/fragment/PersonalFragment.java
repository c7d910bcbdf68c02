/*
 * Shows the user's profile screen: nickname, phone, credits, coins, level, medal count and avatar,
 * plus rows that open other screens. Profile data comes first from the "USER_DATA" cache and then
 * from getPersonal. That result is written back to the cache and drawn by initUserData.
 * personalBean is the shared copy that the click handlers and the settings launch read. initData
 * runs on every onStart and again when onLoginStateChanged reports a login, so each time the
 * screen is rebuilt for the current login state.
 */
package com.valrira.student.fragment;

import android.app.Activity;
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.InviteCodeActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.WaveHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.Myview.ObservableScrollView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.Myview.ScrollViewListener;
import com.valrira.student.view.WaveView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IsInvitedBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class PersonalFragment extends BaseFragment implements LoginStateObserver {
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.view_read)
    public View viewRead;
    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_cridits)
    public TextView tvCridits;
    @BindView(R.id.tv_coin)
    public TextView tvCoin;
    @BindView(R.id.rl_cridits)
    public RelativeLayout rlCridits;
    @BindView(R.id.rl_coin)
    public RelativeLayout rlCoin;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    @BindView(R.id.tv_unlogin)
    public TextView tvUnlogin;
    @BindView(R.id.layout_unlogin)
    public LinearLayout layoutUnlogin;
    @BindView(R.id.icon_edit)
    public TextView iconEdit;
    @BindView(R.id.icon_download)
    public ImageView iconDownload;
    @BindView(R.id.piv_my_wallet)
    public PersonalItemView pivMyWallet;
    @BindView(R.id.piv_my_order)
    public PersonalItemView pivMyOrder;
    @BindView(R.id.piv_my_ondemand)
    public PersonalItemView pivMyOndemand;
    @BindView(R.id.piv_my_question_library)
    public PersonalItemView pivMyQuestionLibrary;
    @BindView(R.id.piv_my_shopping_cart)
    public PersonalItemView pivMyShoppingCart;
    @BindView(R.id.piv_my_credist)
    public PersonalItemView pivMyCredist;
    @BindView(R.id.piv_my_task)
    public PersonalItemView pivMyTask;
    @BindView(R.id.tv_criditsvalue)
    public TextView tvCriditsvalue;
    @BindView(R.id.layout_cridits)
    public RelativeLayout layoutCridits;
    @BindView(R.id.tv_coinvalue)
    public TextView tvCoinvalue;
    @BindView(R.id.layout_coin)
    public RelativeLayout layoutCoin;
    @BindView(R.id.tv_grade)
    public TextView tvGrade;
    @BindView(R.id.tv_gradevalue)
    public TextView tvGradevalue;
    @BindView(R.id.layout_grade)
    public RelativeLayout layoutGrade;
    @BindView(R.id.layout_major)
    public RelativeLayout layoutMajor;
    @BindView(R.id.piv_my_store)
    public PersonalItemView pivMyStore;
    @BindView(R.id.piv_rank)
    public PersonalItemView pivRank;
    @BindView(R.id.piv_my_medal)
    public PersonalItemView pivMyMedal;
    @BindView(R.id.piv_my_coupon)
    public PersonalItemView pivMyCoupon;
    @BindView(R.id.layout_avatar)
    public RelativeLayout layoutAvatar;
    @BindView(R.id.layout_topbar)
    public RelativeLayout layoutTopbar;
    @BindView(R.id.scrollView)
    public ObservableScrollView scrollView;
    @BindView(R.id.piv_custom_service)
    public PersonalItemView pivCustomService;
    @BindView(R.id.piv_feedback)
    public PersonalItemView pivFeedback;
    @BindView(R.id.piv_invite_friend)
    public PersonalItemView pivInviteFriend;
    @BindView(R.id.layout_message)
    public RelativeLayout layoutMessage;
    @BindView(R.id.layout_setting)
    public RelativeLayout layoutSetting;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.piv_invite_code)
    public PersonalItemView pivInviteCode;
    @BindView(R.id.wave_view)
    public WaveView waveView;
    /**
     * Drives the wave animation. It is created in initWaveView, started in onResume and cancelled
     * in onPause.
     */
    private WaveHelper waveHelper;
    /**
     * Holds the latest profile, read from the cache in initData or from the server in
     * loadPersonal. It is null when no cached profile exists and no response has arrived yet.
     */
    private PersonalBean personalBean;
    /**
     * Set by loadInviteStatus only when the response carries data. While it is null, the
     * invite-code screen opens without name or code extras.
     */
    private IsInvitedBean.InviteUserBean inviteUser;
    /**
     * Built on the first customer-service click and reused afterwards, so its texts and handlers
     * stay as they were at that first build.
     */
    private AlertDialog serviceDialog;

    /**
     * Wires every click handler and the scroll listener. Rows that need an account share one
     * pattern: when APP.isLogin is false they start LoginNewActivity for LOGIN_REQUEST_CODE
     * instead of the target screen. onActivityResult has no case for that code, so the refresh
     * after a login comes from onLoginStateChanged and onStart.
     */
    @Override
    public void bindListener() {
        pivMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens the coupon list with no login check and passes the string "dialog" as the "type"
        // extra.
        pivMyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                intent.putExtra("type", "dialog");
                startActivity(intent);
            }
        });
        //跳转到我的订单
        pivMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    Bundle bundle = new Bundle();

                    // The orders screen gets type "0" as a string in a Bundle, not as a direct
                    // extra.
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }
        });

        //跳转到ondemond
        pivMyOndemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), MyOndemandListActivity.class);
                    startActivity(intent);
                }
            }
        });
        //跳转到我的题库
        pivMyQuestionLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), QuestionStoreActivity.class);
                    startActivity(intent);
                }
            }
        });
        //跳转到购物车
        pivMyShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }
        });
        //跳转到积分明细
        pivMyCredist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    // Passes the credits value read from personalBean, so this branch expects a
                    // profile to be cached or already loaded.
                    Intent intent = new Intent(getActivity(), MyCreditsActivity.class);
                    intent.putExtra("credits", personalBean.getCredits());
                    startActivity(intent);
                }
            }
        });
        // The task, store, rank and medal rows open without a login check. The last three log a
        // MobclickAgent event first.
        pivMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                startActivity(intent);
            }
        });
        //跳转到积分商店
        pivMyStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_store");
                Intent intent = new Intent(getActivity(), CreditsStoreActivity.class);
                startActivity(intent);
            }
        });
        pivRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_rank");
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        //我的勋章
        pivMyMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_mymedal");
                Intent intent = new Intent(getActivity(), MedalActivity.class);
                startActivity(intent);
            }
        });

        //跳转到邀请码
        pivInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inviter name and code are attached only after loadInviteStatus has found an
                // inviter. Starting for INVITE_BIND_REQUEST_CODE lets onActivityResult reload the
                // invite status after a successful binding.
                Intent intent = new Intent(mContext, InviteCodeActivity.class);
                if (inviteUser != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("invite_name", inviteUser.getNick());
                    bundle.putString("invite_code", inviteUser.getCode());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, ConstantData.INVITE_BIND_REQUEST_CODE);
            }
        });

        //客服对话框
        pivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view and its listeners are built once. Later clicks only show the
                // stored dialog again.
                if (serviceDialog == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                    TextView tv_wechatno = (TextView) view.findViewById(R.id.tv_wechat_id);
                    // When the cached "wx_id" equals "0", the fixed fallback ID is used instead.
                    // The value is read once here and captured by the copy handler, so later cache
                    // changes are not shown in this dialog.
                    final String wechatId = !CacheUtils.getString(mContext, "wx_id").equals("0") ?
                            CacheUtils.getString(mContext, "wx_id") : "SUPPORT-001";
                    tv_wechatno.setText("微信号：" + wechatId);
                    TextView tv_copy = (TextView) view.findViewById(R.id.tv_copy);
                    // Sets the paint flags to underline plus anti-aliasing, so both action texts
                    // look like links.
                    tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView tv_jump = (TextView) view.findViewById(R.id.tv_jump);
                    tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing only dismisses the dialog; serviceDialog is kept for the
                            // next click.
                            serviceDialog.dismiss();
                        }
                    });
                    //响应事件:复制微信号并打开微信
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getContext(), "Wchat_talk");
                            // 得到剪贴板管理器
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The ID goes onto the clipboard before the app launch is tried, so it
                            // stays there even when the launch fails.
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", wechatId));
                            ToastUtil.showSuccess("复制成功");

                            try {
                                // Starts the chat app's launcher activity by explicit component,
                                // with NEW_TASK so it runs in its own task. If that activity is
                                // absent, the ActivityNotFoundException is caught and only a
                                // warning toast is shown.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cmp = new ComponentName("com.tencent.mm",
                                        "com.tencent.mm.ui.LauncherUI");

                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                            }
                            // Reached after both the successful launch and the caught failure, so
                            // the dialog closes either way.
                            serviceDialog.dismiss();
                        }
                    });
                    //响应事件:直接打开QQ
                    tv_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "QQ_talk");
                            // Either of the two package names counts as installed. If neither is
                            // found, no intent is fired and a toast asks the user to install the
                            // app.
                            if (ApkUtils.checkApkExist(mContext, "com.tencent.mobileqq") ||
                                    ApkUtils.checkApkExist(mContext, "com.tencent.tim")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                                mContext.startActivity(intent);
                            } else {
                                ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                            }
                            // Dismisses the dialog whether the chat URI was opened or not.
                            serviceDialog.dismiss();
                        }
                    });

                    // Builds the dialog with a 0.86 width factor and setCancelable(false), then
                    // stores the shown dialog for reuse. The close icon and the two actions above
                    // each call dismiss on it.
                    serviceDialog = new MyDailogBuilder(mContext).setCustomView(view, true).
                            setWidth(0.86f).setCancelable(false).create().show();
                } else {
                    serviceDialog.show();
                }
            }
        });
        //问题反馈
        pivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(mContext, FeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });
        //邀请朋友
        pivInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share event is logged before the login check, so taps by logged-out users
                // are counted too.
                MobclickAgent.onEvent(getActivity(), "index_app_share");

                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    // The invite page opens inside WebDisActivity, with its address passed in the
                    // "jump_url" extra.
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Swaps the top bar's look and resizes the avatar as the page scrolls.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // offset is 85dp converted to pixels. Once the scroll passes it, the bar turns
                // theme blue and shows the title. The avatar then keeps the size set by the last
                // event at or below offset.
                int offset = DensityUtil.dip2px(mContext, 85);

                if (y > offset) {
                    layoutTopbar.setBackgroundResource(R.color.theme_blue);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    layoutTopbar.setBackgroundResource(R.drawable.transparent);
                    tvTitle.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = imageAvatar.getLayoutParams();
                    // Within offset, the avatar side shrinks linearly from its full 60dp at y = 0
                    // toward zero at y = offset. For example, if the conversions give 170 and 120
                    // pixels, y = 85 gives ratio 0.5 and a 60-pixel square avatar.
                    int radiusChange = offset - y;
                    float avatar_radius = DensityUtil.dip2px(mContext, 60);
                    float ratio = (float) radiusChange / (float) offset;
                    layoutParams.height = (int) (ratio * avatar_radius);
                    layoutParams.width = layoutParams.height;
                    // Needed so the changed width and height are applied in a new layout pass.
                    imageAvatar.requestLayout();
                }
            }
        });


        //跳转到消息界面
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "personal_coupon");
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    // Started for a result so that onActivityResult can clear the unread dots when
                    // the message screen returns anything other than RESULT_CANCELED.
                    startActivityForResult(intent, ConstantData.MESSAGE_REQUEST_CODE);
                }
            }
        });
        //跳转到下载管理界面
        iconDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "personal_download");
                Intent intent = new Intent(getActivity(), DownloadListActivity.class);
                startActivity(intent);
            }
        });
        //跳转到设置界面
        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "personal_seeting");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Passes whatever personalBean holds as "UserData": the cached copy, the latest
                // server copy, or null.
                intent.putExtra("UserData", personalBean);
                startActivityForResult(intent, ConstantData.SETTING_REQUEST_CODE);
            }
        });
        //跳转到注册界面
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
            }
        });
        //跳转到登录界面
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Login is refused with a toast while NetworkUtil reports no network type.
                // Otherwise LoginNewActivity opens for LOGIN_REQUEST_CODE.
                if (NetworkUtil.GetNetype(mContext) == NetworkUtil.NETTYPE_NONE) {
                    ToastUtil.showWrong("没有可用网络，请打开网络再登录");
                } else {
                    Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                }
            }
        });
        //跳转到用户设置界面
        imageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "personal_avatar");
                // Opens user settings with no login check, after logging the avatar event.
                Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intent);
            }
        });

        //跳转到积分明细界面
        rlCridits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), MyCreditsActivity.class);
                    // Does the same as the credits row: it needs personalBean to be loaded before
                    // its credits are read.
                    intent.putExtra("credits", personalBean.getCredits());
                    startActivity(intent);
                }
            }
        });
        //跳转到钱包界面
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coin area leads to the same wallet screen as the wallet row, after logging
                // its own event.
                MobclickAgent.onEvent(getActivity(), "personal_recharge");
                if (!APP.isLogin()) {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivityForResult(intent, ConstantData.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Colours the status bar before inflating. onHiddenChanged applies the colour again
        // whenever the fragment becomes visible.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void initData() {
        // Reads the cached profile first, so a logged-in user sees the last known values before
        // loadPersonal returns.
        personalBean = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");

        if (!APP.isLogin()) {
            // In the logged-out state it shows the login prompt, hides the identity views and the
            // unread dot, and resets the three counters to "0".
            layoutUnlogin.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            layoutAvatar.setVisibility(View.GONE);
            tvNick.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            tvTitle.setText("");
            viewRead.setVisibility(View.GONE);
            tvCriditsvalue.setText("0");
            tvCoinvalue.setText("0");
            tvGradevalue.setText("0");
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            layoutAvatar.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            // Cached data is drawn only when present. loadPersonal refreshes it from the server in
            // both cases.
            if (personalBean != null) {
                initUserData();
            }
            loadPersonal();
        }
        // Runs whether or not the user is logged in, refreshing inviteUser for the invite-code
        // row.
        loadInviteStatus();
    }

    @Override
    public void initHolder(View view) {
        // iconfont is inherited state. The edit icon draws its glyph from this typeface.
        iconfont = IconFont.getInstance();
        iconEdit.setTypeface(iconfont);
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // Underlines the register text and turns on anti-aliasing so it looks like a link.
        tvRegister.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * Draws personalBean into the header, the counters and the medal row. Callers must make sure
     * personalBean is not null, as initData and loadPersonal do before calling it.
     */
    public void initUserData() {
        // A null nick, or the literal text "null", falls back to a fixed prefix plus the uid. For
        // example, uid 42 gives "超级学员42" for both the nick and the title.
        if (personalBean.getNick() != null && !personalBean.getNick().equals("null")) {
            tvNick.setText(personalBean.getNick());
            tvTitle.setText(personalBean.getNick());
        } else {
            tvNick.setText("超级学员" + personalBean.getUid());
            tvTitle.setText("超级学员" + personalBean.getUid());
        }
        tvPhone.setText(personalBean.getPhone());
        tvCriditsvalue.setText(personalBean.getCredits());
        tvCoinvalue.setText(personalBean.getCoins());
        // The level value shown is the id of the profile's level object.
        tvGradevalue.setText(personalBean.getLevel().getId());
        pivMyMedal.setTvDescribe("拥有" + personalBean.getMedals() + "枚勋章");
        personalBean.getWaitpay_count();
        // Draws the avatar as a circle with a white border through the shared image manager.
        mImageManager.loadCircleImageWithBorder(personalBean.getAvatar(), imageAvatar, Color.WHITE);
    }

    private void loadPersonal() {
        // Runs asynchronously. On success the response replaces personalBean, is written back to
        // "USER_DATA" for the next initData, and is drawn. onError does nothing, so the cached
        // values stay on screen.
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {

            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                personalBean = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", personalBean);
                // The local unread dot is only ever shown here. It is hidden in initData when
                // logged out and in onActivityResult after the message screen returns.
                if (personalBean.getUnread() > 0) {
                    viewRead.setVisibility(View.VISIBLE);
                }
                initUserData();
                // Passes the unread state on to the host, which must be a MainRevisionActivity for
                // this cast to succeed.
                if (personalBean.getUnread() != 0) {
                    ((MainRevisionActivity) getActivity()).setPoint();
                } else {
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

        });
    }

    private void loadInviteStatus() {
        // Updates only inviteUser and changes no views. An empty response or an error keeps the
        // previous value.
        mAPIService.getIsInvited().enqueue(new HttpCallback<BaseResponse<IsInvitedBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsInvitedBean>> call, BaseResponse<IsInvitedBean> response) {
                IsInvitedBean data = response.getData();
                if (data != null) {
                    inviteUser = data.getInvite_user();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "requestCode：" + requestCode + "--resultCode:" + resultCode;
        // Only the message and invite-binding request codes are handled. Any other code, including
        // LOGIN_REQUEST_CODE, is ignored here.
        switch (requestCode) {
            case ConstantData.MESSAGE_REQUEST_CODE:
                // Any result other than RESULT_CANCELED, including RESULT_OK, counts as
                // the messages having been read. It hides the local dot and the host's dot.
                if (resultCode != Activity.RESULT_CANCELED) {
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
                break;
            case ConstantData.INVITE_BIND_REQUEST_CODE:
                // Reloads the invite status only for INVITE_BIND_RESULT_CODE, so leaving the
                // screen without binding keeps the old inviter.
                if (resultCode == ConstantData.INVITE_BIND_RESULT_CODE) {
                    loadInviteStatus();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initWaveView();
        // Binds the @BindView fields to the view returned by the base class. The listeners and
        // data methods that use those fields depend on this.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initWaveView() {
        // Gives the wave a square shape with a zero-width border. The WaveHelper built here is the
        // one that onResume starts and onPause cancels.
        waveView.setBorder(0, Color.parseColor("#44FF6600"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveHelper = new WaveHelper(waveView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible again, restoring the theme-blue status bar.
        if (!hidden) {
            //再次显示
            StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        String message = "个人页面：登录状态" + isLogin;
        // Only a login triggers initData here. After a logout the screen keeps its content until
        // the next onStart runs initData again.
        if (isLogin) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wave animation while the fragment is paused. onResume starts it again.
        waveHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        waveHelper.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the screen from cache and network every time the fragment starts, including
        // each time the host comes back to the foreground.
        initData();
    }
}
