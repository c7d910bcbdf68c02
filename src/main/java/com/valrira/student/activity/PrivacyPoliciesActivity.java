/*
 * Shows the privacy policy layout and calls forbidScreenShotListener(true) when created; its
 * initView, initData and bindListener hooks are left empty.
 */
package com.valrira.student.activity;

import android.os.Bundle;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;

public class PrivacyPoliciesActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policies);
        forbidScreenShotListener(true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }

    /**
     * BaseActivity.onCreate sets this layout before onCreate here sets it again.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policies;
    }
}
