/*
 * Runs the school edition's "mine" tab: it shows the user's nickname, account, credits, coins and
 * avatar and routes each row tap to its own screen. Profile data is read first from the
 * "USER_DATA" cache, then refreshed by getPersonal, which writes the cache back. Invite status
 * comes from getIsInvited; both replies only set fields and views, so a failure keeps the previous
 * state. Most entries go through startWithLogin, which sends a logged-out user to the login screen
 * instead. Scan, message and invite-code results return through onActivityResult under
 * MineFragment's request codes, and onResume needs the wave helper that initHolder creates.
 */
package com.valrira.student.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valrira.student.R;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.InviteCodeActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.WaveHelper;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.WaveView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IsInvitedBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libraryzxing.CaptureActivity;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;

/**
 * 学校版的“我的”标签页。与 MineFragment 相同地显示用户资料，入口少了推广、钱包、
 * 购物车和优惠券。扫码权限由 NewSchoolMineFragmentPermissionsDispatcher 检查。
 */
public class NewSchoolMineFragment extends BaseFragment implements LoginStateObserver {
    /**
     * Nothing in this class assigns these public view fields, so they must all be filled before
     * initHolder, initData and bindListener touch them.
     */
    public ImageView ivScan;
    public ImageView ivAvatar;
    public TextView tvUserNick;
    public TextView tvAccount;
    public LinearLayout llToUserSetting;
    public TextView tvCredits;
    public LinearLayout llCredits;
    public TextView tvSuperCoin;
    public LinearLayout llSuperCoin;
    public WaveView waveView;
    public RelativeLayout llMyOrder;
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
    /**
     * Unread marker; shown only when getPersonal reports unread messages, and hidden by the
     * logged-out placeholders, a zero unread count or a return from the message screen.
     */
    public View viewRead;
    public RelativeLayout layoutMessage;

    /**
     * Created in initHolder and started and cancelled by onResume and onPause; it is null until
     * initHolder runs.
     */
    private WaveHelper waveHelper;
    /**
     * Null until the cache or getPersonal supplies a value; the credits and setting taps read it
     * and must cope with null.
     */
    private PersonalBean personalBean;
    /**
     * Set by loadInviteStatus when the reply carries data; a reply without data keeps the previous
     * value.
     */
    private IsInvitedBean.InviteUserBean inviteUser;
    /**
     * Built on the first customer-service tap and kept for later taps.
     */
    private AlertDialog serviceDialog;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // The status bar colour is set while the layout is inflated; onHiddenChanged sets it again
        // whenever the tab becomes visible.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        return inflater.inflate(R.layout.fragment_new_school_mine, container, false);
    }

    @Override
    public void initHolder(View rootView) {
        waveView.setBorder(0, Color.parseColor("#44FF6600"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // One WaveHelper per call of initHolder; onResume starts it and onPause cancels it.
        waveHelper = new WaveHelper(waveView);
    }

    @Override
    public void initData() {
        // Read on every call, logged in or not, so a profile cached in an earlier session stays in
        // personalBean after logout; the logged-out branch only resets the visible texts.
        personalBean = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (!APP.isLogin()) {
            // Logged-out placeholders: "点击登录" as the name, an empty account, zero credits and
            // coins, and no unread marker.
            tvUserNick.setText("点击登录");
            tvAccount.setText("");
            tvCredits.setText("0");
            tvSuperCoin.setText("0");
            viewRead.setVisibility(View.GONE);
        } else {
            // Cached data is shown at once if present, and loadPersonal replaces it when the
            // server replies; with no cache the fields keep their layout values until that reply.
            if (personalBean != null) {
                initUserData();
            }
            loadPersonal();
        }
        // Invite status is requested whether or not the user is logged in.
        loadInviteStatus();
    }

    /**
     * 要求 personalBean 不为 null
     */
    private void initUserData() {
        // A nick that is null or the literal text "null" falls back to "超级学员" plus the uid: with
        // nick "null" and uid 1024 the name shown is "超级学员1024".
        if (personalBean.getNick() != null && !personalBean.getNick().equals("null")) {
            tvUserNick.setText(personalBean.getNick());
        } else {
            tvUserNick.setText("超级学员" + personalBean.getUid());
        }
        // The account line shows the phone number; credits and coins are passed to setText exactly
        // as the getters return them.
        tvAccount.setText(personalBean.getPhone());
        tvCredits.setText(personalBean.getCredits());
        tvSuperCoin.setText(personalBean.getCoins());
        // The avatar is drawn as a circle with a white border through the base class's image
        // manager.
        mImageManager.loadCircleImageWithBorder(personalBean.getAvatar(), ivAvatar, Color.WHITE);
    }

    private void loadPersonal() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // the answer can arrive after the tab's screen has closed
                if (!isAdded()) {
                    return;
                }
                // The fresh bean replaces the old one and is written back under the same
                // "USER_DATA" key, so the next initData shows it before the network answers.
                personalBean = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", personalBean);
                // The unread count drives both this fragment's marker and the host's: with 3
                // unread, viewRead becomes visible and setPoint is called; with 0, both are
                // cleared. The host must be a MainRevisionActivity or the cast throws.
                if (personalBean.getUnread() > 0) {
                    viewRead.setVisibility(View.VISIBLE);
                    ((MainRevisionActivity) getActivity()).setPoint();
                } else {
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
                // Views are filled last, from the bean just stored.
                initUserData();
            }

            // Errors are ignored, so the screen keeps whatever the cache showed.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Unlike loadPersonal, this callback touches no view and only stores inviteUser for the
     * invite-code tap.
     */
    private void loadInviteStatus() {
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

    /**
     * 已登录时打开 intent，否则进入登录页
     */
    private void startWithLogin(Intent intent) {
        // For a logged-out user the requested intent is dropped and the login screen opens under
        // REQUEST_LOGIN; onActivityResult has no case for that code, so the user taps again after
        // logging in.
        if (!APP.isLogin()) {
            startActivityForResult(new Intent(mContext, LoginNewActivity.class), MineFragment.REQUEST_LOGIN);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void bindListener() {
        // Tapping scan goes through the permissions dispatcher; startCameraScan and the three
        // camera callbacks below are the possible outcomes.
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSchoolMineFragmentPermissionsDispatcher.openQrScanWithPermissionCheck(NewSchoolMineFragment.this);
            }
        });
        // One listener serves both the avatar and the profile row, so both log the same
        // "personal_avatar" event.
        View.OnClickListener userSettingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_avatar");
                startWithLogin(new Intent(mContext, UserSettingActivity.class));
            }
        };
        ivAvatar.setOnClickListener(userSettingListener);
        llToUserSetting.setOnClickListener(userSettingListener);
        llCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCreditsActivity.class);
                // Credits are passed only once a bean is loaded; otherwise MyCreditsActivity
                // starts without the "credits" extra.
                if (personalBean != null) {
                    intent.putExtra("credits", personalBean.getCredits());
                }
                startWithLogin(intent);
            }
        });
        llSuperCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_recharge");
                startWithLogin(new Intent(mContext, WalletActivity.class));
            }
        });
        llMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                Bundle bundle = new Bundle();
                // The order list opens with "type" stored as the string "0", not an int, so the
                // receiving side must read it with getString.
                bundle.putString("type", "0");
                intent.putExtras(bundle);
                startWithLogin(intent);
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
        // The task centre, rank and medal screens open without the login check used by the rows
        // above.
        rlTaskCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Opens without a login check; the inviter's nick and code are passed only once
                // loadInviteStatus has found them, and a bind result reloads them in
                // onActivityResult.
                Intent intent = new Intent(mContext, InviteCodeActivity.class);
                if (inviteUser != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("invite_name", inviteUser.getNick());
                    bundle.putString("invite_code", inviteUser.getCode());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, MineFragment.REQUEST_INVITE_CODE);
            }
        });
        rlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the dialog with MineFragment.createServiceDialog and keeps
                // it; only later taps call show on the kept dialog.
                if (serviceDialog == null) {
                    serviceDialog = MineFragment.createServiceDialog(mContext);
                } else {
                    serviceDialog.show();
                }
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
                // personalBean is passed even when null; the result under REQUEST_SETTING has no
                // case in onActivityResult.
                intent.putExtra("UserData", personalBean);
                startActivityForResult(intent, MineFragment.REQUEST_SETTING);
            }
        });
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as startWithLogin, but the message screen is opened for a result
                // so that returning from it can clear the unread markers.
                if (!APP.isLogin()) {
                    startActivityForResult(new Intent(mContext, LoginNewActivity.class), MineFragment.REQUEST_LOGIN);
                } else {
                    startActivityForResult(new Intent(mContext, MessageActivity.class), MineFragment.REQUEST_MESSAGE);
                }
            }
        });
    }

    /**
     * 学习报告
     */
    public void toReport() {
        // Delegates to MineFragment's static helper, passing this fragment as the one that opens
        // the report.
        MineFragment.openReport(this);
    }

    //----------------------- 扫码 -----------------------

    void startCameraScan() {
        // Opens the capture screen with its history hidden; the decoded text comes back under
        // REQUEST_SCAN in the "ScanResult" extra.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, MineFragment.REQUEST_SCAN);
    }

    /**
     * MineFragment's rationale dialog receives the request so the user can let it proceed or
     * cancel it.
     */
    void onCameraPermissionRationale(PermissionRequest request) {
        MineFragment.showScanRationale(mContext, request);
    }

    void onCameraPermissionDenied() {
        // A plain denial only shows a toast, so tapping scan again asks for the permission anew.
        ToastUtil.showWrong("相机权限被拒绝，无法扫码");
    }

    void onCameraPermissionNeverAskAgain() {
        // Once the user has chosen not to be asked again, only a dialog that points to the system
        // settings is shown.
        MineFragment.showPermissionSettingDialog(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on after super lets the dispatcher match the request code and call
        // startCameraScan or a denial handler; without this line a granted permission never starts
        // the scan.
        NewSchoolMineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN and REQUEST_SETTING results fall through without action; a login refreshes
        // the data through onStart or onLoginStateChanged instead.
        switch (requestCode) {
            case MineFragment.REQUEST_SCAN:
                // data is null when the capture screen closes without a result, and nothing is
                // handled then.
                if (data != null) {
                    MineFragment.handleScanResult(this, data.getStringExtra("ScanResult"));
                }
                break;
            case MineFragment.REQUEST_MESSAGE:
                // Any result but RESULT_CANCELED clears both markers; a message screen that never
                // sets a result returns RESULT_CANCELED and leaves them as they were.
                if (resultCode != Activity.RESULT_CANCELED) {
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).removePoint();
                }
                break;
            case MineFragment.REQUEST_INVITE_CODE:
                // Invite status is reloaded only for ConstantData.INVITE_BIND_RESULT_CODE, so the
                // next invite-code tap passes the newly bound inviter.
                if (resultCode == ConstantData.INVITE_BIND_RESULT_CODE) {
                    loadInviteStatus();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible; hiding it leaves the colour to whichever screen
        // is shown next.
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(mContext, R.color.theme_blue));
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers a reload; after a logout the placeholders appear at the next
        // onStart.
        if (isLogin) {
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData runs on every start, so each return to this screen rereads the cache and sends
        // both requests again.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initHolder having set waveHelper before the first resume.
        waveHelper.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with start in onResume, so the wave runs only while the fragment is resumed.
        waveHelper.cancel();
    }
}
