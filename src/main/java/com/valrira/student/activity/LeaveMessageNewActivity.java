/*
 * Compose screen for a message to one teacher. initData takes the teacher id from the launch
 * extras. The text watcher shows a live character count, and the top bar's right text submits the
 * message. Blank or whitespace-only text is rejected with a toast, and any other text goes to
 * sendMessage. While the request runs a loading window is shown; success clears the field and
 * closes the screen, and failure shows a fixed failure message.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class LeaveMessageNewActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topBar;
    @BindView(R.id.et_message)
    public EditText etMessage;
    @BindView(R.id.tv_message_length)
    public TextView tvMessageLength;

    /**
     * Null when the screen is opened without any extras bundle, and "" when the bundle lacks the
     * "teachId" key; either value is posted as it is.
     */
    private String teachId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_leavemessage_new;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                teachId = bundle.getString("teachId", "");
            }
        }
    }

    @Override
    public void bindListener() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming only decides whether the text counts as empty; the text that is sent
                // keeps its surrounding spaces.
                if (etMessage.getText().toString().trim().equals("")) {
                    ToastUtil.showWrong("请输入留言内容");
                } else {
                    sendMessage();
                }
            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the length after each change, so typing "hello" shows "5/100"; this
                // watcher does not stop input past 100.
                tvMessageLength.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 发送留言
     */
    public void sendMessage() {
        // The loading window opens before the request is queued, and both callbacks close it.
        showLoadWindow("正在加载中...");
        mAPIService.postSendMessageToTeacher("1", teachId, etMessage.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
              @Override
              public void onSuccess(Call<BaseResponse> call, BaseResponse data) {
                  // The loading window is closed before finish, so it does not outlive the screen.
                  hideLoadWindow();
                  ToastUtil.showSuccess("留言成功");
                  etMessage.setText("");
                  finish();

              }

              @Override
              public void onError(int code, String errorMsg) {
                  hideLoadWindow();
                  // Shows a fixed failure text instead of the server's errorMsg, and keeps the
                  // typed message so it can be sent again.
                  ToastUtil.showFail("发送失败");
              }
          }
        );
    }

}
