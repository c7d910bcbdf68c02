/*
 * Links an account to the openid, type and access token that the hosting activity received in its
 * intent extras. The user types an account and a password, and both are sent with those values in
 * a login request. initData copies the extras into fields. bindListener sets icon colors on focus
 * changes using silent validity checks, and wires the button to run the toasting checks before
 * BindAccount. On success the returned token is written into the shared TokenStore and the main
 * screen is started.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import retrofit2.Call;

public class HaveAccountBindFragment extends BaseFragment {
    @BindView(R.id.icon_phonenum)
    public TextView iconPhonenum;
    @BindView(R.id.edit_phonenum)
    public EditText editPhonenum;
    @BindView(R.id.icon_password)
    public TextView iconPassword;
    @BindView(R.id.edit_password)
    public EditText editPassword;
    @BindView(R.id.btn_bindaccount)
    public Button btnBindaccount;

    /**
     * The three fields below come from the activity's extras; they stay null when the intent
     * carries none.
     */
    private String openid;
    private String type;
    private String accessToken;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the root's XML layout params are not resolved.
        return inflater.inflate(R.layout.fragment_haveaccount, null);
    }

    @Override
    public void initHolder(View v) {
        // The icon text views render their glyphs through the shared iconfont typeface.
        iconPhonenum.setTypeface(iconfont);
        iconPassword.setTypeface(iconfont);
    }

    @Override
    public void initData() {
        // Reads the host activity's intent, not fragment arguments, so that activity must be
        // started with these extras.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            openid = bundle.getString("openid");
            type = bundle.getString("type");
            accessToken = bundle.getString("access_token");
        }
    }

    @Override
    public void bindListener() {
        editPhonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    iconPhonenum.setTextColor(0xff1997eb);
                } else {// 此处为失去焦点时的处理内容
                    boolean ifCorrect = CheckInputUtils
                            .getInstance()
                            .judgeAccountNotoast(
                                    editPhonenum.getText().toString());
                    if (ifCorrect) {
                        iconPhonenum.setTextColor(0xff1997eb);
                    } else {
                        iconPhonenum.setTextColor(0xffadadad);
                    }
                }
            }
        });

        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    iconPassword.setTextColor(0xff1997eb);
                } else {// 此处为失去焦点时的处理内容
                    boolean ifCorrect = CheckInputUtils.getInstance()
                            .newJudgepaswNoToast(
                                    editPassword.getText().toString());
                    if (ifCorrect) {
                        iconPassword.setTextColor(0xff1997eb);
                    } else {
                        iconPassword.setTextColor(0xffadadad);
                    }
                }
            }
        });

        btnBindaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks that take the activity run on submit, while the NoToast variants run
                // on blur.
                boolean isName = CheckInputUtils.getInstance().judgeAccount(
                        editPhonenum.getText().toString(), getActivity());
                // the password is only checked once the account is valid
                boolean isPassword = isName && CheckInputUtils.getInstance().newJudgepasw(
                        editPassword.getText().toString(), getActivity());

                // A request is sent only when both checks pass; otherwise nothing is sent.
                if (isName && isPassword) {
                    BindAccount(getType(HaveAccountBindFragment.this), getAccessToken(HaveAccountBindFragment.this),
                            getOpenid(HaveAccountBindFragment.this));
                }
            }
        });
    }
    /**
     * Static readers for a given fragment's fields; the click listener passes this fragment.
     */
    public static String getType(HaveAccountBindFragment fragment) {
        return fragment.type;
    }

    public static String getAccessToken(HaveAccountBindFragment fragment) {
        return fragment.accessToken;
    }

    public static String getOpenid(HaveAccountBindFragment fragment) {
        return fragment.openid;
    }

    /**
     * Sends the currently typed account and password, with fixed "android" and "username" values,
     * plus the three passed-in values.
     */
    public void BindAccount(final String type, final String access_token, final String openid) {
        Call<BaseResponse<LoginResponseData>> call = mAPIService.postUserNameLogin("android", "username", editPhonenum.getText().toString(), editPassword.getText().toString(), access_token, openid, type);
        call.enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                // Reads the token and the credit count from the response data.
                String token = response.getData().getToken();
                int cridits = response.getData().getCridits();
                response.getData().getUser_id();
                // Loads the stored refresh-token data, replaces only its token and saves it back,
                // so its other fields are kept.
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                // For example, cridits of 5 adds "+5" plus a suffix to the success text, while 0
                // or less shows the plain text.
                if (cridits > 0) {
                    ToastUtil.showSuccess("登录成功,+" + cridits + "积分");
                } else {
                    ToastUtil.showSuccess("登录成功");
                }

                if (cridits > 0) {
                    ToastUtil.showSuccess("登录成功,+" + cridits + "积分");
                } else {
                    ToastUtil.showSuccess("登录成功");
                }
                // Started from mContext; this fragment's activity is left in place.
                Intent intent = new Intent(mContext, MainRevisionActivity.class);
                mContext.startActivity(intent);

            }
        });

    }
}
