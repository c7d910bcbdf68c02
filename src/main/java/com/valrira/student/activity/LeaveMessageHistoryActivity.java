/*
 * Message-history screen whose top bar sits below a transparent status bar. getLayoutId turns the
 * status bar transparent while giving the base class the layout, and initView then pushes the top
 * bar down by the status bar's height. The back icon closes the screen, and the send text opens
 * LeaveMessageNewActivity, passing on the "teachId" extra this screen received.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.LeaveMessageHistoryAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtils;

public class LeaveMessageHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_to_send_message)
    public TextView tvToSendMessage;
    @BindView(R.id.rl_topbar)
    public RelativeLayout rlTopbar;
    @BindView(R.id.lv_leave_message)
    public ListView lvLeaveMessage;
    @BindView(R.id.ll_blank)
    public LinearLayout llBlank;

    private LeaveMessageHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        // Runs each time the base class asks for the layout, so the window style is changed as a
        // side effect of that call.
        StatusBarUtils.setWindowStatusBarTrasparent(this);
        return R.layout.activity_leave_message_history;
    }

    @Override
    public void initView() {
        // A transparent status bar lets content draw beneath it, so from KitKat on the top bar's
        // top margin is set to the bar's height; the margin is written into the existing params
        // object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtils.getStatusHeight(mContext);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlTopbar.getLayoutParams();
            layoutParams.topMargin = statusHeight;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        // Back simply finishes, with no result set for the caller.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvToSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on the "teachId" this screen was opened with; without one,
                // LeaveMessageNewActivity falls back to its default.
                Intent intent = new Intent(mContext, LeaveMessageNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("teachId", getIntent().getStringExtra("teachId"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
