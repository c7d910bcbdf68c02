/*
 * Shows a full-screen logout notice that explains why the session ended and leads the user back to
 * login. The isOtherLogin extra picks between a login-on-another-device message and a
 * login-expired message, and the confirm button opens the login screen through the router and
 * finishes this activity.
 */
package com.obvimex.libhttp.token;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvimex.libhttp.R;
import com.obvimex.librouter.RouterGlobalClient;

public class DialogLoginOutActivity extends Activity {


    private TextView tvContent;
    private Button btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_login_out);


        tvContent = (TextView)findViewById(R.id.tv_content);
        btnConfirm = (Button)findViewById(R.id.btn_confirm);

        // A missing extra counts as false and shows the expired message.
        if(getIntent().getBooleanExtra("isOtherLogin",false)){
            tvContent.setText("检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码。");
        }else{
            tvContent.setText("登录已过期，请重新登录");
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterGlobalClient.getCJKTRouter().goLoginActivity(DialogLoginOutActivity.this);
                finish();
            }
        });

    }

    // Back is disabled so the user has to confirm the dialog
    @Override
    public void onBackPressed() {

    }
}
