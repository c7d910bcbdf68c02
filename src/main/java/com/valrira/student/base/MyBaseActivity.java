/*
 * Base class for the app's screens. onCreate fills shared public fields, inflates the subclass
 * layout, binds views, and then calls the subclass hooks in a fixed order. It also registers the
 * screen with the application and, if the screen implements EventObserver, with the event bus for
 * Boolean events. onDestroy undoes both registrations, while onResume and onPause bracket each
 * visible period for page analytics keyed by the concrete class name. One blocking loading dialog
 * per screen is managed here as well.
 */
package com.valrira.student.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvimex.libhttp.token.TokenStore;

import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.http.APIService;
import com.valrira.student.http.RetrofitClient;
import com.valrira.student.util.FontUtil;
import com.valrira.student.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class MyBaseActivity extends AppCompatActivity {
    /**
     * These fields are assigned in onCreate before getLayoutId and the init hooks run, so
     * subclasses can use them from those hooks onward; loadingDialog stays null until showLoading
     * is first called.
     */
    public Context context;
    public APIService apiService;
    public TokenStore userManager;
    public Typeface typeface;
    public AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //主题颜色为白色时切换状态栏模式
        if(StatusBarUtil.getStatusBarColor(getTheme())==getResources().getColor(R.color.white)){
            StatusBarUtil.setLightStatusBar(true,this);
        }
        typeface = FontUtil.typeface;
        context = this;
        apiService = RetrofitClient.getAPIService();
        userManager = TokenStore.getTokenStore();
        // The layout must exist before ButterKnife.bind looks up the annotated views in it.
        // initViews therefore sees bound views, and listeners are attached only after initData
        // returns.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
        APP.getInstance().addActivity(this);

        //注册事件订阅者
        if (this instanceof EventObserver) {
            // Only Boolean events are subscribed. onDestroy repeats the same instanceof test
            // before unregistering, so registration and unregistration always pair.
            EventBus.getBus().register((EventObserver)this, Boolean.class);
        }

    }

    // 设置布局id
    public abstract int getLayoutId();

    /**
     * 实现初始化view操作
     */
    public abstract void initViews();

    /**
     * 实现initData
     */
    public abstract void initData();

    /**
     * 实现initListeners
     */
    public abstract void initListeners();

    //显示进度条
    public void showLoading(String text){
        // Any dialog already in the field is dismissed first, so repeated calls leave one dialog
        // on screen and the field points at the newest.
        dismissLoading();
        loadingDialog = new AlertDialog.Builder(this, R.style.dialog_loading).create();
        loadingDialog.show();
        Window window = loadingDialog.getWindow();
        //设置窗口里的内容
        window.setContentView(R.layout.alertdialog_loading);
        TextView tv_text = (TextView) window.findViewById(R.id.tv_text);
        tv_text.setText(text);
        // Neither an outside tap nor back dismisses the dialog; the listener below turns a
        // back-key release into finishing the whole activity instead.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(
                    DialogInterface dialog,
                    int keyCode,
                    KeyEvent event) {

                // This reacts to the key release only, and not when the system cancelled the
                // gesture; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!event.isCanceled()) {
                        finish();
                    }
                    return false;
                }
                return false;
            }
        });
    }
    //关闭进度条
    public void dismissLoading(){
        // Nothing happens when no dialog was ever created or it is already hidden; the reference
        // is kept after dismissal.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must pair with onPageStart under the same name; getClass() yields the subclass, so
        // each screen is counted separately.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面

    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        if (this instanceof EventObserver) {
            EventBus.getBus().unRegister((EventObserver)this);
        }
        super.onDestroy();
    }


}
