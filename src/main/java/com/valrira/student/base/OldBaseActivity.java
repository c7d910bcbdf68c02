/*
 * Supplies an older FragmentActivity base whose onCreate records the screen size, switches the
 * status bar to dark mode for white-primary themes, and sets up the router and a screenshot
 * feedback listener. Like BaseActivity, it listens for screenshots only between onResume and
 * onPause, applies night brightness on each resume and keeps one loading dialog. Unlike
 * BaseActivity, it leaves layout inflation to subclasses and adds view lookup, dp conversion, a
 * status bar height and a reused Toast.
 */
package com.valrira.student.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valrira.student.R;
import com.valrira.student.router.RouterClient;
import com.valrira.student.router.UIRouter;
import com.valrira.student.util.ScreenShotFeedbackPopupWindow;
import com.valrira.student.util.ScreenShotListenManager;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.dialogUtils.LoadingDialogBuilder;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class OldBaseActivity extends FragmentActivity {

    /**
     * 屏幕宽度
     */
    public int mScreenWidth;

    /**
     * 屏幕高度
     */
    public int mScreenHeight;

    /**
     * 复用的Toast
     */
    public Toast mToast;

    /**
     * 加载dialog
     */
    public AlertDialog loadingDialog;

    public UIRouter mUIRouter;

    /**
     * 截屏监听
     */
    private ScreenShotListenManager screenShotListener;

    /**
     * 截屏监听是否被禁止
     * false：不禁止
     * true：禁止
     */
    private boolean screenShotForbidden;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel size of the default display, read once here and not updated anywhere else in this
        // class.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        if(StatusBarUtils.getDarkColorPrimary(getTheme()) == getResources().getColor(R.color.white)){
            StatusBarUtils.setStatusBarDarkMode(true,this);
        }

        //路由
        mUIRouter = RouterClient.getUIRouter();

        //截屏反馈
        initScreenShotListener();
    }

    private void initScreenShotListener(){
        //截屏后弹出反馈窗口
        final ScreenShotFeedbackPopupWindow feedbackPopupWindow = new ScreenShotFeedbackPopupWindow(this);
        screenShotListener = ScreenShotListenManager.newInstance(this);
        screenShotListener.setListener(imagePath -> {
            feedbackPopupWindow.show(imagePath);
        });
    }

    /**
     * 是否禁止截屏监听
     */
    public void forbidScreenShotListener(boolean isForbid){
        // Read only in onResume, so it applies from the next resume on.
        screenShotForbidden = isForbid;
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止截屏监听
        if(screenShotListener != null){
            screenShotListener.stopListen();
        }

        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //开始截屏监听
        if(screenShotListener != null && !screenShotForbidden){
            screenShotListener.startListen();
        }

        MobclickAgent.onResume(this);

        // On every resume: 0.2 when the cached NIGHT_SWITCH flag is true, otherwise -1.
        if(CacheUtils.getBoolean(this,"NIGHT_SWITCH")){
            ScreenUtil.saveBrightness(this,0.2f);
        }else{
            ScreenUtil.saveBrightness(this,-1);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStateBar() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top edge of the window's visible frame is taken as the status bar height.
        return r.top;
    }

    /**
     * 根据资源id寻找子控件
     */
    @SuppressWarnings("unchecked")
    public <T> T $(int viewID) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) this.findViewById(viewID);
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Density 2.0
        // and 10.3dp give 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 弹出Toast“消息”
     */
    public void ShowToast(String text) {
        // Null or empty text shows nothing. One Toast built on the application context is reused,
        // so a new message replaces the current text instead of queueing another toast.
        if (!TextUtils.isEmpty(text)) {
            if (mToast == null) {
                mToast = Toast.makeText(getApplicationContext(), text,
                        Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            mToast.show();
        }

    }

    /**
     * 显示dialog
     */
    public void showLoadWindow(String content) {
        // Hides the old dialog before the reference is overwritten.
        hideLoadWindow();
        loadingDialog = new LoadingDialogBuilder(this).create().show(content);
    }

    /**
     * 隐藏dialog
     */
    public void hideLoadWindow() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!this.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

}
