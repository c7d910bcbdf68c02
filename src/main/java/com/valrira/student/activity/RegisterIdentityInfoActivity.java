/*
 * First registration screen, where the user picks a parent or child identity by tapping one of two
 * images. The choice is kept as a role code: 2 for parent, 1 for child, 0 for no choice. Next
 * sends a non-zero role to the profile-update call before it opens RegisterDetailInfoActivity, and
 * skip opens that screen without sending anything. Both routes pass on the jumpClass string this
 * screen was started with. Every launch goes through the overridden startActivityForResult, which
 * also finishes this screen when the request code equals 5035.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libutil.ConstantData;

import retrofit2.Call;

/**
 * 选择完身份信息
  */

public class RegisterIdentityInfoActivity extends BaseActivity {

    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.iv_parent)
    public ImageView ivParent;
    @BindView(R.id.iv_child)
    public ImageView ivChild;
    @BindView(R.id.tv_next_step)
    public TextView tvNextStep;

    /**
     * This comes from the launching intent's extras and is passed unchanged to the next screen. It
     * stays null when there are no extras or no such key.
     */
    private String jumpClass;
    /**
     * This stays 0 until an image is tapped, and then only switches between 1 and 2. With 0, next
     * navigates without the server call.
     */
    private int role;

    @Override
    public int getLayoutId() {
        // As a side effect, the status bar is set to white before the layout id is returned.
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        return R.layout.activity_regist_identity_info;
    }

    @Override
    public void initView() {

        // Each tag records the drawable id that is meant to be shown. The click handlers unbox the
        // tag with an int cast, so the tag must be set before any tap.
        ivParent.setTag(R.mipmap.pic_parent_normal);
        ivChild.setTag(R.mipmap.pic_child_normal);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                jumpClass = extras.getString("jumpClass");
            }
        }

    }

    @Override
    public void bindListener() {
        // Skip leaves role unsent, even if the user picked one.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegisterDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jumpClass", jumpClass);
                intent.putExtras(bundle);
                startActivityForResult(intent,ConstantData.CLOSE_REQUEST_CODE);

            }
        });
        ivParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either image enables next, whatever the current selection.
                if (!tvNextStep.isEnabled()){
                    tvNextStep.setEnabled(true);
                }

                // This only acts while the parent image is unselected. For example, a first tap on
                // parent sets its tag to selected, sets role to 2 and resets child. A second tap
                // finds the selected tag and changes nothing, so a choice can be switched but
                // never cleared.
                if ((int) ivParent.getTag() == R.mipmap.pic_parent_normal) {
                    ivParent.setBackgroundResource(R.mipmap.pic_parent_selected);
                    ivParent.setTag(R.mipmap.pic_parent_selected);
                    role = 2;
                    ivChild.setBackgroundResource(R.mipmap.pic_child_normal);
                    ivChild.setTag(R.mipmap.pic_child_normal);
                }
            }
        });

        ivChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvNextStep.isEnabled()){
                    tvNextStep.setEnabled(true);
                }

                // This mirrors the parent handler: selecting child sets role to 1 and resets the
                // parent image and tag.
                if ((int) ivChild.getTag() == R.mipmap.pic_child_normal) {
                    ivChild.setBackgroundResource(R.mipmap.pic_child_selected);
                    ivChild.setTag(R.mipmap.pic_child_selected);
                    role = 1;
                    ivParent.setBackgroundResource(R.mipmap.pic_parent_normal);
                    ivParent.setTag(R.mipmap.pic_parent_normal);
                }
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The role is sent as a string, for example "2", with "role" as the field name.
                if (role!=0) {
                    showLoadWindow("提交中...");
                    mAPIService.postUpdateProfile(String.valueOf(role),"role").enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onError(int code, String errorMsg) {
                            // On failure the user stays on this screen and can tap next again.
                            ToastUtil.showFail(errorMsg);
                            hideLoadWindow();
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                            // Navigation happens only after the server has accepted the role.
                            Intent intent = new Intent(mContext, RegisterDetailInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jumpClass", jumpClass);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,ConstantData.CLOSE_REQUEST_CODE);
                            hideLoadWindow();
                        }
                    });
                }else {
                    // With no choice made, this goes to the same next screen without contacting
                    // the server.
                    Intent intent = new Intent(mContext, RegisterDetailInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jumpClass", jumpClass);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,ConstantData.CLOSE_REQUEST_CODE);
                }
            }
        });

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // This runs after the launch has started. With code 5035 this screen closes, so going back
        // from the next screen skips it.
        if (requestCode==5035){
            finish();
        }
    }
}
