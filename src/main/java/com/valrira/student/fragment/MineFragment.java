/*
 * Runs the profile tab: it shows the cached PersonalBean, refreshes it from the server, and routes
 * each entry to its page, with login-only entries going through startWithLogin. initData runs
 * again on every onStart and after each login, so the cached profile, the server profile and the
 * invite status are reloaded whenever the tab starts. Pages opened for a result report back
 * through onActivityResult, keyed by the REQUEST_ constants: scan text goes to handleScanResult,
 * while message and invite results update the unread dot and the invite state. The static helpers
 * take the fragment or a Context as an argument and read no instance fields.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.student.R;
import com.valrira.student.activity.AIStatisticsActivity;
import com.valrira.student.activity.AIStudyFirstInActivity;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.CashBackActivity;
import com.valrira.student.activity.CommentRewardActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.InviteCodeActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.valrira.student.util.ApkUtils;
import com.valrira.student.util.QrCodeParser;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.WaveHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.WaveView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.IsFirstPracticeBean;
import com.obvimex.libhttp.model.IsInvitedBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libraryzxing.CaptureActivity;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;

/**
 * “我的”标签页。显示缓存的用户资料并向服务器刷新，各入口打开对应页面，需要登录的入口
 * 在未登录时先进入登录页。扫码需要相机和存储权限（MineFragmentPermissionsDispatcher）。
 * 布局中带 newschool 前缀的部分是学校版的显示方式，按 "enter_school" 在两种显示间切换。
 */
public class MineFragment extends BaseFragment implements LoginStateObserver {
    /**
     * Public view fields; no code in this class assigns them, so they must be filled before
     * initHolder runs, which dereferences waveView and the school-mode layouts, and before
     * bindListener sets listeners on them.
     */
    public ImageView ivScan;
    public ImageView ivAvatar;
    public TextView tvUserNick;
    public TextView tvAccount;
    public LinearLayout llToUserSetting;
    public TextView tvCredits;
    public LinearLayout llCredits;
    public TextView tvPromotion;
    public LinearLayout llPromotion;
    public TextView tvSuperCoin;
    public LinearLayout llSuperCoin;
    public FrameLayout flCoupon;
    public TextView tvCoupon;
    public WaveView waveView;
    public LinearLayout llPromotionCashback;
    public LinearLayout llMyWallet;
    public LinearLayout llMyOrder;
    public LinearLayout llMyShoppingCart;
    public LinearLayout llMyCourse;
    public LinearLayout llMyQuestionBank;
    public LinearLayout llMyClass;
    public LinearLayout llMyWatchHistory;
    public ImageView ivTaskCentre;
    public RelativeLayout rlTaskCentre;
    public ImageView ivRank;
    public RelativeLayout rlRank;
    public ImageView ivMedalManagement;
    public RelativeLayout rlMedalManagement;
    public ImageView ivInviteCode;
    public RelativeLayout rlInviteCode;
    public ImageView ivCustomService;
    public RelativeLayout rlCustomService;
    public ImageView ivFeedback;
    public RelativeLayout rlFeedback;
    public ImageView ivSetting;
    public RelativeLayout rlSetting;
    public ImageView iconMessage;
    public View viewRead;
    public RelativeLayout layoutMessage;
    public RelativeLayout rlCommentReward;
    /**
     * Layouts for the school-mode display; initHolder toggles them by the enter_school flag, and
     * newschool_jifen shares the credits listener with llCredits.
     */
    public LinearLayout newschool_layout_gone;
    public RelativeLayout ll_my_order2;
    public RelativeLayout newschool_jifen;
    public RelativeLayout newschool_jifen_layout;
    /**
     * Second copies of the credits and coins counters, always written together with tvCredits and
     * tvSuperCoin so both display modes show the same numbers.
     */
    public TextView tvCredits2;
    public TextView tvSuperCoin2;

    /**
     * Request codes for startActivityForResult; they must stay distinct because onActivityResult
     * switches on them, and the static openReport uses REQUEST_LOGIN on whatever fragment it is
     * given.
     */
    static final int REQUEST_SCAN = 3;
    static final int REQUEST_LOGIN = 4400;
    static final int REQUEST_SETTING = 4100;
    static final int REQUEST_MESSAGE = 4200;
    static final int REQUEST_INVITE_CODE = 5008;

    /**
     * Created in initHolder, started in onResume and cancelled in onPause, so initHolder must have
     * run before the first onResume.
     */
    private WaveHelper waveHelper;
    /**
     * 最近一次的用户资料：先取 "USER_DATA" 缓存，每次 loadPersonal 成功后替换
     */
    private PersonalBean personalBean;
    /**
     * Inviter from the invite-status request; it stays null until a response with data arrives,
     * and while it is null the invite page opens without name and code extras.
     */
    private IsInvitedBean.InviteUserBean inviteUser;
    /**
     * Built on first use by showServiceDialog and reused afterwards, so it stays tied to the
     * Context it was created with.
     */
    private AlertDialog serviceDialog;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Sets the status bar color when the layout is inflated; onHiddenChanged sets it again
        // each time the tab is shown.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initHolder(View rootView) {
        waveView.setBorder(0, Color.parseColor("#44FF6600"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // The helper wraps the view configured above; the animation only starts later, in
        // onResume.
        waveHelper = new WaveHelper(waveView);
        // 学校版只显示积分一栏和第二个订单入口，推广、钱包等普通版入口隐藏
        boolean schoolMode = mContext.getSharedPreferences("token", Context.MODE_PRIVATE).getInt("enter_school", 0) != 0;
        // Example: enter_school = 1 in the token preferences makes schoolMode true, which hides
        // newschool_layout_gone and llMyOrder and shows ll_my_order2 and newschool_jifen_layout; a
        // missing key reads as 0 and gives the reverse.
        newschool_layout_gone.setVisibility(schoolMode ? View.GONE : View.VISIBLE);
        llMyOrder.setVisibility(schoolMode ? View.GONE : View.VISIBLE);
        ll_my_order2.setVisibility(schoolMode ? View.VISIBLE : View.GONE);
        newschool_jifen_layout.setVisibility(schoolMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // The cache is read even when logged out, so handlers that read personalBean, such as the
        // credits entry, can still see an older cached profile.
        personalBean = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        // Logged out: placeholders replace every profile text, the unread dot is hidden, and no
        // profile request is sent.
        if (!APP.isLogin()) {
            tvUserNick.setText("点击登录");
            tvAccount.setText("");
            tvCredits.setText("0");
            tvCredits2.setText("0");
            tvSuperCoin.setText("0");
            tvSuperCoin2.setText("0");
            viewRead.setVisibility(View.GONE);
        } else {
            // Logged in: a cached profile is shown at once, and loadPersonal then replaces it when
            // the server answers.
            if (personalBean != null) {
                initUserData();
            }
            loadPersonal();
        }
        // The invite status is requested whether or not the user is logged in.
        loadInviteStatus();
    }

    /**
     * 要求 personalBean 不为 null
     */
    private void initUserData() {
        // 服务器可能把空昵称返回为字符串 "null"
        if (personalBean.getNick() != null && !personalBean.getNick().equals("null")) {
            tvUserNick.setText(personalBean.getNick());
        } else {
            // Example: a nick of null or "null" with uid 42 shows 超级学员42.
            tvUserNick.setText("超级学员" + personalBean.getUid());
        }
        tvAccount.setText(personalBean.getPhone());
        tvCredits.setText(personalBean.getCredits());
        tvCredits2.setText(personalBean.getCredits());
        tvSuperCoin.setText(personalBean.getCoins());
        tvSuperCoin2.setText(personalBean.getCoins());
        // The avatar is drawn as a circle with a white border through the shared mImageManager.
        mImageManager.loadCircleImageWithBorder(personalBean.getAvatar(), ivAvatar, Color.WHITE);
    }

    private void loadPersonal() {
        // Asynchronous; the response replaces personalBean, rewrites the USER_DATA entry that the
        // next initData reads, updates the unread markers and then redraws the profile views.
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // the answer can arrive after the tab's screen has closed
                if (!isAdded()) {
                    return;
                }
                personalBean = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", personalBean);
                // The host must be MainRevisionActivity, because the cast throws
                // ClassCastException under any other host. Example: unread 3 shows this tab's dot
                // and calls setPoint; unread 0 hides the dot and calls removePoint.
                if (personalBean.getUnread() > 0) {
                    viewRead.setVisibility(View.VISIBLE);
                    ((MainRevisionActivity) getActivity()).setPoint();
                } else {
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
                initUserData();
            }

            // Errors leave the current profile on screen unchanged.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void loadInviteStatus() {
        mAPIService.getIsInvited().enqueue(new HttpCallback<BaseResponse<IsInvitedBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsInvitedBean>> call, BaseResponse<IsInvitedBean> response) {
                // No view is touched here, so there is no isAdded check; a response without data
                // keeps the previous inviteUser.
                IsInvitedBean data = response.getData();
                if (data != null) {
                    inviteUser = data.getInvite_user();
                }
            }

            // Errors leave inviteUser as it was.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 已登录时打开 intent，否则进入登录页
     */
    private void startWithLogin(Intent intent) {
        // When logged out, the given intent is dropped, so after logging in the user must tap the
        // entry again; the login page is opened under REQUEST_LOGIN.
        if (!APP.isLogin()) {
            startActivityForResult(new Intent(mContext, LoginNewActivity.class), REQUEST_LOGIN);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void bindListener() {
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only hands this fragment to MineFragmentPermissionsDispatcher; the
                // answer to the system prompt comes back through onRequestPermissionsResult.
                MineFragmentPermissionsDispatcher.openQrScanWithPermissionCheck(MineFragment.this);
            }
        });
        // One listener serves both the avatar and the name row, so both log the same analytics
        // event and open the same page.
        View.OnClickListener userSettingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_avatar");
                startWithLogin(new Intent(mContext, UserSettingActivity.class));
            }
        };
        ivAvatar.setOnClickListener(userSettingListener);
        llToUserSetting.setOnClickListener(userSettingListener);
        // Shared by the normal and school-mode credits entries; the credits extra is added only
        // when a profile is known, so MyCreditsActivity may receive none.
        View.OnClickListener creditsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCreditsActivity.class);
                if (personalBean != null) {
                    intent.putExtra("credits", personalBean.getCredits());
                }
                startWithLogin(intent);
            }
        };
        llCredits.setOnClickListener(creditsListener);
        newschool_jifen.setOnClickListener(creditsListener);
        // Both the coins counter and the wallet row open the wallet page behind the login check.
        View.OnClickListener walletListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_recharge");
                startWithLogin(new Intent(mContext, WalletActivity.class));
            }
        };
        llSuperCoin.setOnClickListener(walletListener);
        llMyWallet.setOnClickListener(walletListener);
        flCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without a login check and with type set to dialog.
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                intent.putExtra("type", "dialog");
                startActivity(intent);
            }
        });
        llPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_app_share");
                Intent intent = new Intent(mContext, WebDisActivity.class);
                // The page address travels in the bundle under jump_url for WebDisActivity.
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                intent.putExtras(bundle);
                startWithLogin(intent);
            }
        });
        llPromotionCashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CashBackActivity.class);
                Bundle bundle = new Bundle();
                // jumpFrom carries the simple class name MineFragment.
                bundle.putString("jumpFrom", MineFragment.class.getSimpleName());
                intent.putExtras(bundle);
                startWithLogin(intent);
            }
        });
        // Both order entries, normal and school mode, open the order list with type 0 behind the
        // login check.
        View.OnClickListener orderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                intent.putExtras(bundle);
                startWithLogin(intent);
            }
        };
        llMyOrder.setOnClickListener(orderListener);
        ll_my_order2.setOnClickListener(orderListener);
        llMyShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, ShoppingCartActivity.class));
            }
        });
        llMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, CourseRecordActivity.class));
            }
        });
        llMyQuestionBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, QuestionStoreActivity.class));
            }
        });
        llMyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, MyClassActivity.class));
            }
        });
        llMyWatchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, VideoHistoryActivity.class));
            }
        });
        rlTaskCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task centre, rank and medal pages open without a login check.
                startActivity(new Intent(mContext, MyTaskActivity.class));
            }
        });
        rlRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_rank");
                startActivity(new Intent(mContext, RankActivity.class));
            }
        });
        rlMedalManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_mymedal");
                startActivity(new Intent(mContext, MedalActivity.class));
            }
        });
        rlInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result so that a successful bind, INVITE_BIND_RESULT_CODE, triggers
                // loadInviteStatus; the inviter's nick and code are passed only when inviteUser is
                // set.
                Intent intent = new Intent(mContext, InviteCodeActivity.class);
                if (inviteUser != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("invite_name", inviteUser.getNick());
                    bundle.putString("invite_code", inviteUser.getCode());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, REQUEST_INVITE_CODE);
            }
        });
        rlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login is needed; the dialog is built once and shown again on later taps.
                showServiceDialog();
            }
        });
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithLogin(new Intent(mContext, FeedbackActivity.class));
            }
        });
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_seeting");
                Intent intent = new Intent(mContext, SettingActivity.class);
                // personalBean is passed as it stands and is null when neither the cache nor the
                // server has supplied a profile yet.
                intent.putExtra("UserData", personalBean);
                startActivityForResult(intent, REQUEST_SETTING);
            }
        });
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike startWithLogin, both branches open for a result, because onActivityResult
                // uses the message page's result to clear the unread markers.
                if (!APP.isLogin()) {
                    startActivityForResult(new Intent(mContext, LoginNewActivity.class), REQUEST_LOGIN);
                } else {
                    startActivityForResult(new Intent(mContext, MessageActivity.class), REQUEST_MESSAGE);
                }
            }
        });
        rlCommentReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without a login check.
                startActivity(new Intent(mContext, CommentRewardActivity.class));
            }
        });
    }

    /**
     * 学习报告
     */
    public void toReport() {
        // Delegates to the static openReport with this fragment, whose mContext and mAPIService it
        // uses.
        openReport(this);
    }

    /**
     * 学习报告：未登录时先登录；首次使用 AI 练习时进入引导页，否则进入报告统计页
     */
    static void openReport(final BaseFragment fragment) {
        // Captured once and used by the callback both for caching and for starting pages.
        final Context context = fragment.mContext;
        if (!APP.isLogin()) {
            fragment.startActivityForResult(new Intent(context, LoginNewActivity.class), REQUEST_LOGIN);
            return;
        }
        // Asks the server whether this is the first AI practice; nothing opens until the answer
        // arrives.
        fragment.mAPIService.isFirstPractice().enqueue(new HttpCallback<BaseResponse<IsFirstPracticeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsFirstPracticeBean>> call, BaseResponse<IsFirstPracticeBean> response) {
                IsFirstPracticeBean data = response.getData();
                if (data != null) {
                    // The status is cached under ai_practice_times before a page is chosen.
                    // Example: status 1 opens AIStudyFirstInActivity, any other value such as 0 or
                    // 2 opens AIStatisticsActivity, and null data opens nothing.
                    CacheUtils.putInt(context, "ai_practice_times", data.getStatus());
                    if (data.getStatus() == 1) {
                        context.startActivity(new Intent(context, AIStudyFirstInActivity.class));
                    } else {
                        context.startActivity(new Intent(context, AIStatisticsActivity.class));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors show the server message and open no page.
                ToastUtil.showFail(msg);
            }
        });
    }

    private void showServiceDialog() {
        // The first call creates the dialog, and creating it already shows it; later calls reshow
        // the same instance, so the wx_id cache is not read again.
        if (serviceDialog == null) {
            serviceDialog = createServiceDialog(mContext);
        } else {
            serviceDialog.show();
        }
    }

    /**
     * 客服对话框：复制微信号并打开微信，或直接打开 QQ 会话。对话框创建后即显示，只能通过
     * 关闭按钮或两个操作关闭
     */
    static AlertDialog createServiceDialog(final Context context) {
        // Inflated with a null parent because the view is handed to the dialog builder as its
        // custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout, null, false);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvWechatNo = (TextView) view.findViewById(R.id.tv_wechat_id);
        // 缓存的 wx_id 为 "0" 表示未配置，使用默认微信号
        final String wechatId = !CacheUtils.getString(context, "wx_id").equals("0") ?
                CacheUtils.getString(context, "wx_id") : "SUPPORT-001";
        // The same wechatId is shown here and copied later, so the label and the copied text
        // always match.
        tvWechatNo.setText("微信号：" + wechatId);
        TextView tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        // setFlags replaces the whole flag set, so anti-aliasing is listed again next to the
        // underline.
        tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView tvJump = (TextView) view.findViewById(R.id.tv_jump);
        tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The builder's show() returns the dialog, which is kept in a local variable so the three
        // listeners below can dismiss it.
        final AlertDialog dialog = new MyDailogBuilder(context).setCustomView(view, true)
                .setWidth(0.86f).setCancelable(false).create().show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Wchat_talk");
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The id reaches the clipboard before the app launch is tried, so it is copied
                // even if the launch fails.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", wechatId));
                ToastUtil.showSuccess("复制成功");
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the given context need not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showWrong("检查到您手机没有安装微信，请安装后使用该功能");
                }
                dialog.dismiss();
            }
        });
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "QQ_talk");
                // Either package counts as installed; checking first keeps startActivity from
                // being reached with no handler for the custom-scheme URI, which would throw
                // ActivityNotFoundException that nothing here catches.
                if (ApkUtils.checkApkExist(context, "com.tencent.mobileqq") ||
                        ApkUtils.checkApkExist(context, "com.tencent.tim")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showWrong("未检测到QQ，请先安装QQ~");
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //----------------------- 扫码 -----------------------

    void openCaptureActivity() {
        // The scanner's text comes back in onActivityResult under REQUEST_SCAN as the ScanResult
        // extra.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    void showCameraRationale(PermissionRequest request) {
        // The instance method supplies this fragment's mContext to the static dialog.
        showScanRationale(mContext, request);
    }

    /**
     * 说明扫码需要的权限，确定后继续申请，取消则按拒绝处理
     */
    static void showScanRationale(Context context, final PermissionRequest request) {
        new MyDailogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("扫描二维码需要使用相机和存储权限")
                .setPositiveButton("确定", new MyDailogBuilder.PositiveListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // Each button settles the request before closing the dialog: proceed
                        // continues the request, cancel counts as a denial.
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new MyDailogBuilder.NegativeListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .setUncancelable()
                .show();
    }

    void onCameraPermissionDenied() {
        // Only a toast is shown; no other state changes.
        ToastUtil.showWrong("相机权限被拒绝，无法扫码");
    }

    void onCameraPermissionNeverAskAgain() {
        showPermissionSettingDialog(mContext);
    }

    /**
     * 权限被永久拒绝时引导用户去系统设置页开启
     */
    static void showPermissionSettingDialog(final Context context) {
        // Only a positive button is set; it opens this app's details page in system settings,
        // where package:<name> selects the app.
        new MyDailogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("相机权限被拒绝，请前往设置页面手动开启相机和存储权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.PositiveListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                        dialog.dismiss();
                    }
                })
                .setUncancelable()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the grant results to the dispatcher is what lets the scan continue after the
        // user answers the system permission prompt.
        MineFragmentPermissionsDispatcher.onOpenQrScanPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 处理扫码结果：网址中含视频列表时打开视频列表，13 位卡密打开充值卡页，
     * JSON 二维码可加入班级或领取体验卡
     */
    static void handleScanResult(final BaseFragment fragment, final String scanResult) {
        // Captured once; every branch starts activities and shows toasts through it.
        final Activity activity = fragment.getActivity();
        try {
            Pattern pUrl = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
            Matcher mUrl = pUrl.matcher(scanResult);
            // First case: text matching the http or https address pattern is fetched on a new
            // thread, because network access on the main thread throws
            // NetworkOnMainThreadException.
            if (mUrl.matches()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The page is fetched, its embedded JSON extracted and parsed as a
                            // list of QrCodeVideoListData; when no JSON is found, list stays null.
                            String response = QrCodeParser.fetchHtml(scanResult);
                            String json = QrCodeParser.extractJson(response);
                            List<QrCodeVideoListData> list = null;
                            if (json != null) {
                                list = new Gson().fromJson(json, new TypeToken<List<QrCodeVideoListData>>() {
                                }.getType());
                            }
                            // A non-empty list opens the video list page with the list as a
                            // Serializable extra; an empty or null list posts the failure toast to
                            // the UI thread.
                            if (list != null && list.size() > 0) {
                                Intent intent = new Intent(activity, QrCodeVideoListActivity.class);
                                intent.putExtra("QrCodeVideoListData", (Serializable) list);
                                activity.startActivity(intent);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showWrong("无法识别二维码");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Fetch or parse failures inside the thread are only printed, and no
                            // toast is shown for them.
                            e.printStackTrace();
                        }
                    }
                }.start();
                // Returns at once so that an address is never also tried as a card code or JSON.
                return;
            }
            // Second case: exactly 13 characters with at least one digit and one capital letter.
            // Example: AB12345678901 opens the card recharge page; 1234567890123 has no capital
            // letter and falls through to JSON parsing, which fails and shows the failure toast.
            Pattern p = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$");
            if (scanResult.length() == 13 && p.matcher(scanResult).matches()) {
                Intent intent = new Intent(activity, CardRechargeActivity.class);
                intent.putExtra("CardPass", scanResult);
                activity.startActivity(intent);
                return;
            }
            // Third case: JSON with an action field. Non-JSON text or a missing key throws
            // JSONException and ends in the catch below with the failure toast. Example:
            // {"action":"JOIN_CLASS","class_id":"7"} posts a class join for id 7.
            JSONObject jsonObject = new JSONObject(scanResult);
            String action = jsonObject.getString("action");
            if ("JOIN_CLASS".equals(action)) {
                fragment.mAPIService.postJoinClassById(jsonObject.getString("class_id"))
                        .enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
                            @Override
                            public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                                ToastUtil.showSuccess("恭喜你已成功加入新的班级");
                                activity.startActivity(new Intent(activity, MyClassActivity.class));
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                ToastUtil.showFail(message);
                            }
                        });
            } else if ("TRYOUT_CHARGE".equals(action)) {
                // TRYOUT_CHARGE sends the content field to the recharge-card endpoint, and the
                // result is only shown as a toast.
                fragment.mAPIService.postRechargeCard(jsonObject.getString("content"))
                        .enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
                            @Override
                            public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                                ToastUtil.showSuccess("领取成功");
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                ToastUtil.showFail(message);
                            }
                        });
            } else {
                // Any other action, including a different letter case, since equals is
                // case-sensitive, is rejected.
                ToastUtil.showWrong("无法识别二维码");
            }
        } catch (Exception e) {
            // This also catches a null scanResult, since Pattern.matcher(null) throws
            // NullPointerException.
            e.printStackTrace();
            ToastUtil.showWrong("无法识别二维码");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN:
                // A result with no data intent is ignored; a data intent without ScanResult passes
                // null, which handleScanResult turns into the failure toast.
                if (data != null) {
                    handleScanResult(this, data.getStringExtra("ScanResult"));
                }
                break;
            case REQUEST_MESSAGE:
                // 返回任何非取消结果都表示消息已读
                if (resultCode != Activity.RESULT_CANCELED) {
                    // Clears both this tab's dot and the host's point; the cast requires
                    // MainRevisionActivity as host.
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
                break;
            case REQUEST_INVITE_CODE:
                // Only a successful bind refreshes inviteUser; any other result leaves it as it
                // was.
                if (resultCode == ConstantData.INVITE_BIND_RESULT_CODE) {
                    loadInviteStatus();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the tab is shown again; hiding the tab leaves the status bar color
        // unchanged.
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login reruns initData; after a logout the views keep their old content until the
        // next onStart runs initData.
        if (isLogin) {
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so coming back from any opened page sends the profile and invite
        // requests again.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wave animation runs only between onResume and onPause.
        waveHelper.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        waveHelper.cancel();
    }
}
