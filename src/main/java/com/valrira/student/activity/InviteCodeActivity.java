/*
 * Lets the user claim an invite code, or shows an inviter who is already known. Two panels share
 * the screen, and only one is visible at a time. If the launching intent carries any extras
 * bundle, initView fills the inviter's name and code from it and shows the success panel instead
 * of the input panel. Otherwise the user types a code, the confirm button is enabled while the
 * field is non-empty, and a tap sends the code through mAPIService. A response carrying an invite
 * user switches to the success panel with the returned values and sets a result code for the
 * caller.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.BindInvitedBean;
import com.obvimex.libutil.ConstantData;

import retrofit2.Call;

public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.et_invite_code)
    public EditText etInviteCode;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.ll_input_invite_code)
    public LinearLayout llInputInviteCode;
    @BindView(R.id.tv_invite_name)
    public TextView tvInviteName;
    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.ll_receive_success)
    public LinearLayout llReceiveSuccess;

    /**
     * The inviter nick and code currently on screen, taken either from the launch extras or from
     * the bind response.
     */
    private String inviteName;
    private String inviteCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Any non-null extras bundle switches to the success panel, even one without these keys; a
        // missing key yields null for the name or code.
        if (intent!=null){
            Bundle extras = intent.getExtras();
            if (extras!=null){
                //获取邀请人信息并显示
                inviteName = extras.getString("invite_name");
                inviteCode = extras.getString("invite_code");
                tvInviteName.setText(inviteName);
                tvInviteCode.setText(inviteCode);
                //只显示成功页面
                llReceiveSuccess.setVisibility(View.VISIBLE);
                // The input panel is removed entirely (GONE), so the confirm button and its
                // listener cannot be reached from this state.
                llInputInviteCode.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        etInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state changes only after an edit; whitespace-only text counts as
                // non-empty, so "  " enables confirm and is sent unchanged.
                if (TextUtils.isEmpty(s.toString())){
                    tvConfirm.setEnabled(false);
                }else {
                    tvConfirm.setEnabled(true);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The loading window opens before the request is queued, and each callback below
                // closes it.
                showLoadWindow("领取中...");
                mAPIService.bindInviteCode(etInviteCode.getText().toString()).enqueue(new HttpCallback<BaseResponse<BindInvitedBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<BindInvitedBean>> call, BaseResponse<BindInvitedBean> data) {
                        // If the data or its invite user is null, the panels stay as they are and
                        // no result is set, but the loading window is still closed below.
                        BindInvitedBean bindInvitedBean = data.getData();
                        if (bindInvitedBean!=null){
                            BindInvitedBean.InviteUserBean inviteUserBean = bindInvitedBean.getInvite_user();
                            if (inviteUserBean!=null){
                                inviteName = inviteUserBean.getNick();
                                inviteCode = inviteUserBean.getCode();
                                tvInviteName.setText(inviteName);
                                tvInviteCode.setText(inviteCode);
                                llReceiveSuccess.setVisibility(View.VISIBLE);
                                llInputInviteCode.setVisibility(View.GONE);
                                // Tells an activity that started this one for a result that a
                                // binding succeeded; this screen stays open showing the success
                                // panel.
                                setResult(ConstantData.INVITE_BIND_RESULT_CODE);
                            }
                        }
                        hideLoadWindow();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // On failure the server's message is shown and the input panel stays, so
                        // the user can edit the code and tap confirm again.
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }
                });
            }
        });
    }
}
