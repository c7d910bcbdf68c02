/*
 * Registration screen that takes a phone number, an SMS code and a password and sends them to the
 * server's registration call. Tapping "get code" checks the phone number, asks the server to send
 * an SMS, and swaps the link for a 60-second countdown run by the shared handler and
 * countdownTask. The SMS callbacks undo that swap and stop the countdown on any failure. Tapping
 * register needs a stored agreement flag and valid inputs, then posts the registration. On success
 * it caches the account, user id and token, picks the next screen from the launching activity's
 * intent extras, and finishes the activity.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.RegisterDetailInfoActivity;
import com.valrira.student.activity.TransitActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ShowErrorWindow;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.TuiaWrongBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisteredFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_register)
    public Button btnRegister;
    @BindView(R.id.tv_countdown)
    public TextView tvCountdown;

    /**
     * Runs countdownTask; startCountdown posts it here and stopCountdown removes only that
     * Runnable.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still shown in tvCountdown; each startCountdown resets it to 60 and each tick lowers
     * it by one.
     */
    private int countdown = 60;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_registered, container, false);
    }

    @Override
    public void bindListener() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, whether or not the phone number
                // passes.
                InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                CheckInputUtils checkInput = CheckInputUtils.getInstance();
                // Only a phone number accepted by judgephonenum leads on; otherwise the link stays
                // visible and nothing is sent.
                if(checkInput.judgephonenum(etPhone.getText().toString(), mContext)) {
                    // The request is asynchronous, so the countdown starts at once; onError or a
                    // non-zero response code later restores the link and stops the ticks.
                    requestSmsCode();
                    tvGetCode.setVisibility(View.GONE);
                    tvCountdown.setVisibility(View.VISIBLE);
                    startCountdown();
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // Registration is refused until the cached flag under this key, spelled as it
                // stands, is true; otherwise only the agreement toast is shown.
                if(CacheUtils.getBoolean(mContext, "IS_AGREE_USERAGREEMRNT")) {
                    CheckInputUtils checkInput = CheckInputUtils.getInstance();
                    // The && chain short-circuits: phone, then password, then code, and the first
                    // check that fails stops the rest.
                    if (checkInput.judgephonenum(etPhone.getText().toString(), mContext) && checkInput.newJudgepasw(etPassword.getText().toString(), mContext) && checkInput.judgecode(etCode.getText().toString(), mContext)) {
                        // The loading window is hidden by onError or by a non-zero response code;
                        // on success the activity is finished instead.
                        showLoadWindow("注册中…");
                        register2();
                    }
                }else{
                    ToastUtil.showWrong("请先同意《用户注册协议》和《隐私政策》");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initHolder(View mFragmentView) {

    }

    //注册接口
    private void register2() {
        // Compared case-sensitively below to select the extra value sent with the registration.
        String channel = AnalyticsConfig.getChannel(mContext);//获取渠道号
        String gdbbk = null;
        // Example: channel "GDBBK" sends "7187" as the last argument, "pingban" sends "17694", and
        // any other channel sends null.
        if (channel.equals("GDBBK")) {
            gdbbk = "7187";
        }
        String pingban = null;
        if (channel.equals("pingban")) {
            pingban = "17694";
        }
        // Arguments follow postReg's order: phone, password, SMS code, then fixed platform values,
        // the channel and the extra value chosen above.
        RetrofitClient.getAPIService().postReg(
                etPhone.getText().toString(),
                etPassword.getText().toString(),
                etCode.getText().toString(),
                "android", "1", "", channel, gdbbk!=null?gdbbk:pingban).enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onError(int errorCode, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                // Only code 0 counts as registered; any other code hides the loading window and
                // shows the generic error window.
                if (response.getCode() == 0) {
                    //--------------------统计--------------------
                    if(ValueStore.get(mContext,"CHANNEL_NAME","").equals("duiba1")){
                        if(!TextUtils.isEmpty((String)ValueStore.get(mContext,"TUIA_ID",""))){
                            String url = "https://activity.tuia.cn/log/effect/v1?a_oId="+ValueStore.get(mContext,"TUIA_ID","")+"&type=8";
                            retrofit2.Call<TuiaWrongBean> callTuiaWrongCall = RetrofitClient.getAPIService().tuiaUrlSend(url);
                            callTuiaWrongCall.enqueue(new Callback<TuiaWrongBean>() {
                                @Override
                                public void onResponse(retrofit2.Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                                    // The response is read and discarded; registration goes on
                                    // whatever the report returns.
                                    response.toString();
                                }
                                @Override
                                public void onFailure(retrofit2.Call<TuiaWrongBean> call, Throwable t) {
                                    t.toString();
                                }
                            });
                        }
                    }
                    //--------------------统计--------------------
                    //成功,保存账户信息
                    CacheUtils.putString(mContext, "account", etPhone.getText().toString());
                    //登录成功获得的积分
                    LoginResponseData data = response.getData();
                    // Credits earned decide the toast text. For example, 5 gives "登录成功,+5积分", and
                    // 0 or a negative value gives plain "登录成功".
                    int isLogin = data.getCridits();
                    if (isLogin > 0) {
                        ToastUtil.showSuccess("登录成功,+" + isLogin + "积分");
                    } else {
                        ToastUtil.showSuccess("登录成功");
                    }
                    String token = data.getToken();
                    String user_id = data.getUser_id();
                    CacheUtils.putString(mContext, "USER_ID", user_id);
                    // The new token is written into the stored RefreshTokenData object, which is
                    // then saved back, so its other fields are kept.
                    RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                    refreshTokenData.setToken(token);
                    TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);

                    // Extras on the intent that opened this screen pick where the user goes next.
                    Intent intent = getActivity().getIntent();
                    //进入跳转页面
                    if (intent.getBooleanExtra("isModule", false)) {
                        Intent intent1 = new Intent(mContext, TransitActivity.class);
                        intent1.putExtra("module", intent.getIntExtra("module", 0));
                        startActivity(intent1);
                    } else {
                        if ("WebDisActivity".equals(intent.getStringExtra("activity"))) {
                            // Result code 30 goes back to the caller when it was opened with
                            // activity "WebDisActivity"; no new screen is started.
                            getActivity().setResult(30);
                        } else {
                            // Otherwise the detail-info screen opens and is told, through
                            // jumpClass, to continue to MainRevisionActivity.
                            Intent intent2 = new Intent(mContext, RegisterDetailInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jumpClass", MainRevisionActivity.class.getName());
                            intent2.putExtras(bundle);
                            startActivity(intent2);
                        }
                    }
                    // Runs after all three success branches, so this screen always closes once
                    // registration succeeds.
                    getActivity().finish();
                }else {
                    hideLoadWindow();
                    ShowErrorWindow.showerrorWindow(mContext);
                }
            }
        });
    }

    //获取验证码
    private void requestSmsCode() {
        RetrofitClient.getAPIService().postSMSCode(etPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                // A transport error restores the "get code" link and cancels the pending ticks
                // before showing the message.
                tvGetCode.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.GONE);
                stopCountdown();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // A non-zero code is treated like an error, with the same visibility reset, and
                // shows the server's message.
                if(response.getCode()==0){
                    ToastUtil.showSuccess("发送成功");
                }else {
                    tvGetCode.setVisibility(View.VISIBLE);
                    tvCountdown.setVisibility(View.GONE);
                    stopCountdown();
                    ToastUtil.showWrong(response.getMsg());
                }
            }
        });
    }


    private void startCountdown() {
        // Reset and posted with no delay, so "60S" appears at once. Calling it again restarts the
        // count from 60.
        countdown = 60;
        handler.post(countdownTask);
    }
    private void stopCountdown() {
        // Only pending ticks are removed; the callers swap the views back themselves.
        handler.removeCallbacks(countdownTask);
    }
    /**
     * Each run shows the current value, then lowers it and reposts itself one second later. Trace:
     * 60S, 59S … 1S, 0S, which is 61 runs about 60 seconds apart, and at 0 the link comes back.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tvCountdown.setText(countdown+"S");
            if (countdown > 0) {
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                tvGetCode.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.GONE);
            }
        }
    };
}
