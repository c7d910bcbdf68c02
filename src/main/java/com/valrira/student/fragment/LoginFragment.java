/*
 * Runs a username-and-password login screen. bindListener wires the login button, the
 * forgot-password link and a watcher that keeps the button enabled only while the account field
 * has text. A click hides the keyboard and checks the cached user-agreement flag. login() then
 * posts the credentials with a channel name and enqueues loginCallback, which initData builds
 * after prefilling the last saved account. On success the callback stores the token in shared
 * preferences, the cache and TokenStore, then either finishes toward a destination chosen from the
 * host activity's launch extras (real accounts) or starts the account-conversion screen for a
 * result (virtual accounts).
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.GetPasswordBack;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.TransitActivity;
import com.valrira.student.activity.VirtualAccountToRealActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.MyLoginEvent;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginFragment extends BaseFragment {
    public static final String TAG = LoginFragment.class.getSimpleName();
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    /**
     * Assigned only in initData, and login() enqueues it, so initData must have run before the
     * first login click.
     */
    private HttpCallback<BaseResponse<LoginResponseData>> loginCallback;

    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_forgotpasw)
    public TextView tvForgotpasw;

    /**
     * The loading window shown here is hidden again by both callback branches, success and error.
     */
    private void login() {
        showLoadWindow("登录中...");
        String channelStr = AnalyticsConfig.getChannel(mContext);
        //seewo渠道保留渠道名，其他渠道统一为android
        if (!channelStr.equals("seewo")) {
            channelStr = "android";
        }
        // Field text is read at click time. The password may be empty, since only the account
        // field gates the button.
        Call<BaseResponse<LoginResponseData>> call = mAPIService.postUserNameLogin(channelStr, "username", etAccount.getText().toString(), etPassword.getText().toString(),null,null,null);
        call.enqueue(loginCallback);
    }

    /**
     * Only the account field decides: an empty account makes the button unclickable with the
     * disabled background. The password is not checked here.
     */
    private void refreshLoginButton() {
        if (etAccount.getText().toString().equals("")) {
            btnLogin.setClickable(false);
            btnLogin.setBackgroundResource(R.drawable.bg_btn_login_unable);
        } else {
            btnLogin.setClickable(true);
            btnLogin.setBackgroundResource(R.drawable.bg_btn_login_able);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void initHolder(View v) {
    }

    /**
     * Prefills the account saved by an earlier real-account login, treating "0" as no saved
     * account. Focus moves to the password so only that is left to type.
     */
    @Override
    public void initData() {
        //自动填充账号
        String account = CacheUtils.getString(mContext, "account");
        if (!account.equals("0")) {
            etAccount.setText(account);
            etPassword.requestFocus();
        }

        loginCallback = new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // Every failure hides the loading window and shows the returned message as a
                // failure toast.
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> body) {
                hideLoadWindow();
                LoginResponseData loginResponseData = body.getData();
                //获取token、积分、以及用户id
                String token = loginResponseData.getToken();
                int credits = loginResponseData.getCridits();
                String userId = loginResponseData.getUser_id();
                //判断是否是新用户
                boolean isNewUser = loginResponseData.getTotal_login_times() == 1 ? true : false;
                //添加token到sharepreference
                SharedPreferences tokenPreferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
                // enter_school and school_level are stored next to the token in the "token"
                // preferences file. apply() writes asynchronously, so this callback does not wait
                // on disk.
                SharedPreferences.Editor editor = tokenPreferences.edit();
                editor.putString("token", token);
                editor.putInt("enter_school", body.getData().getEnter_school());
                editor.putInt("school_level", body.getData().getSchool_level());
                editor.apply();
                CacheUtils.putString(mContext, "USER_ID", userId);
                //保存token到TokenStore并设置TokenStore
                RefreshTokenData tokenStore = TokenStore.getTokenStore().getRefreshTokenData();
                // The existing RefreshTokenData is updated in place and set back, so only its
                // token changes and its other fields are kept.
                tokenStore.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(tokenStore);
                //判断是虚拟账号is_virtual=1or真实账号=0
                int isVirtual = loginResponseData.getIs_virtual();//1为虚拟账号
                // Only is_virtual == 0 counts as a real account; any other value takes the virtual
                // branch.
                if (isVirtual == 0) {//0为真实账号
                    //保存账号
                    CacheUtils.putString(mContext, "account", etAccount.getText().toString());
                    // Example: credits of 5 shows the success toast with "+5"; 0 or a negative
                    // value shows the plain success toast.
                    if (credits > 0) {
                        ToastUtil.showSuccess("登录成功,+" + credits + "积分");
                    } else {
                        ToastUtil.showSuccess("登录成功");
                    }
                    //发送登录成功事件
                    EventBus.getDefault().post(new MyLoginEvent(1,body.getData().getEnter_school()));
                    //根据启动参数跳转
                    if (getActivity() == null) {
                        // If the fragment is detached when the response arrives, the saved data
                        // and posted event remain but no navigation happens.
                        return;
                    }
                    // The destination comes from the host activity's launch extras, checked in
                    // order. isModule wins over the activity name, and with neither present the
                    // main screen opens.
                    Intent intentTemp = getActivity().getIntent();
                    if (intentTemp.getBooleanExtra("isModule", false)) {
                        Intent intent = new Intent(mContext, TransitActivity.class);
                        // Passes the requested module through; a missing module extra becomes 0.
                        intent.putExtra("module", intentTemp.getIntExtra("module", 0));
                        startActivity(intent);
                    }  else if ("WebDisActivity".equals(intentTemp.getStringExtra("activity"))) {
                        // Sets result code 30 for the caller instead of starting a screen; finish
                        // below delivers it.
                        getActivity().setResult(30);
                    }
                    else
                    {
                        Intent intent = new Intent(mContext, MainRevisionActivity.class);
                        Bundle bundle2 = new Bundle();
                        // Example: total_login_times of 1 puts newUser=true; any other count puts
                        // false.
                        bundle2.putBoolean("newUser", isNewUser);
                        intent.putExtras(bundle2);
                        startActivity(intent);
                    }
                    // Every real-account branch ends here, so the login screen leaves the back
                    // stack.
                    getActivity().finish();
                } else {//为1虚拟账号
                    // Virtual accounts keep this screen open and hand credits and the new-user
                    // flag to the conversion screen. The host activity gets its result under
                    // TO_BIND_PHONE_REQUEST_CODE, and the account is not saved for prefill.
                    Intent intent = new Intent(mContext, VirtualAccountToRealActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("credits", credits);
                    bundle.putBoolean("isNewUser", isNewUser);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, ConstantData.TO_BIND_PHONE_REQUEST_CODE);
                }
            }
        };
    }

    @Override
    public void bindListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so it closes even when the agreement check blocks
                // the login.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The cached agreement flag gates every login attempt; without it only a warning
                // toast appears.
                boolean isagree = CacheUtils.getBoolean(mContext, "IS_AGREE_USERAGREEMRNT");
                if (isagree) {
                    login();
                } else {
                    ToastUtil.showWrong("请先同意《用户注册协议》和《隐私政策》");
                }
            }
        });
        // Sets the starting button state from any prefilled account before the watcher begins
        // tracking edits.
        refreshLoginButton();
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the field disables the button at once.
                refreshLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvForgotpasw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GetPasswordBack.class);
                startActivity(intent);
            }
        });
    }
}
