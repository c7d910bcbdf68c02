/*
 * Supplies a common base for screens. onCreate fills the shared helpers (API services, router,
 * icon font, image manager), inflates the layout the subclass names, binds views with ButterKnife
 * and then calls the initView, initData and bindListener hooks in that order. The activity is
 * added to the APP list on create and removed on destroy. Subclasses that implement
 * LoginStateObserver are registered and unregistered with LoginStateObservable automatically.
 * Screenshot listening runs only between onResume and onPause, and one loading dialog is kept in
 * loadingDialog, replaced by showLoadWindow and dismissed by hideLoadWindow.
 */
package com.valrira.student.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.router.RouterClient;
import com.valrira.student.router.UIRouter;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ScreenShotFeedbackPopupWindow;
import com.valrira.student.util.ScreenShotListenManager;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.dialogUtils.LoadingDialogBuilder;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.token.loginstate.LoginStateObservable;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {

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

    public Context mContext;

    public APIService mAPIService;
    public APIService mAPIServiceRx;
    public UIRouter mUIRouter;
    public Typeface iconfont;
    public AlertDialog loadingDialog;
    public ImageManager mImageManager;

    /**
     * 自动将网络请求线程和UI线程切换
     */
    public Observable<BaseResponse> addSchedulers(Observable<BaseResponse> observable) {
        // Subscribing happens on the io scheduler and results arrive on the main thread, so
        // subscribers may update views. The caller still has to subscribe.
        return observable
                .subscribeOn(Schedulers.io()) //网络请求线程
                .observeOn(AndroidSchedulers.mainThread()); //UI线程
    }

    /**
     * 是否禁止截屏监听
     */
    public void forbidScreenShotListener(boolean isForbid){
        // Only read in onResume, so it takes effect at the next resume. Setting true while resumed
        // leaves listening on until onPause.
        screenShotForbidden = isForbid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dark status bar mode is enabled only when the theme's dark primary colour equals the
        // white colour resource.
        if(StatusBarUtils.getDarkColorPrimary(getTheme()) == getResources().getColor(R.color.white)){
            StatusBarUtils.setStatusBarDarkMode(true,this);
        }

        //获取iconfont
        iconfont = IconFont.getInstance();
        mContext = this;
        //网络请求
        mAPIService = RetrofitClient.getAPIService();
        //网络请求Rx
        mAPIServiceRx = RetrofitClientRx.getAPIRxService();
        //路由
        mUIRouter = RouterClient.getUIRouter();
        //图片处理组件
        mImageManager = ImageManager.getInstance();

        // The shared fields are set above so the hooks below can already use them, and ButterKnife
        // binds only after the layout is inflated.
        setContentView(getLayoutId());
        //ButterKnife注册绑定
        ButterKnife.bind(this);

        initView();
        initData();
        bindListener();
        APP.getInstance().addActivity(this);

        //实现了LoginStateObserver的子类自动注册登录状态监听
        if (this instanceof LoginStateObserver){
            LoginStateObservable.getInstance().register((LoginStateObserver)this);
        }

        //截屏反馈
        initScreenShotListener();
    }

    private void initScreenShotListener(){
        //截屏后弹出反馈窗口
        final ScreenShotFeedbackPopupWindow feedbackPopupWindow = new ScreenShotFeedbackPopupWindow(this);
        // Created once here; onResume starts it and onPause stops it, and each reported image path
        // is shown in the one popup made above.
        screenShotListener = ScreenShotListenManager.newInstance(this);
        screenShotListener.setListener(imagePath -> {
            feedbackPopupWindow.show(imagePath);
        });
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * 接口绑定（OnClickListener）
     */
    public abstract void bindListener();

    @Override
    public void onDestroy() {
        hideLoadWindow();
        APP.getInstance().removeActivity(this);
        //注销登录状态监听
        if (this instanceof LoginStateObserver){
            // Undoes the registration made in onCreate, before super.onDestroy.
            LoginStateObservable.getInstance().unRegister((LoginStateObserver)this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        //停止截屏监听
        if(screenShotListener != null){
            screenShotListener.stopListen();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        //开始截屏监听
        if(screenShotListener != null && !screenShotForbidden){
            screenShotListener.startListen();
        }

        // Applied on every resume from the cached NIGHT_SWITCH flag: 0.2 when it is true,
        // otherwise -1.
        if(CacheUtils.getBoolean(mContext,"NIGHT_SWITCH")){
            ScreenUtil.saveBrightness(mContext,0.2f);
        }else{
            ScreenUtil.saveBrightness(mContext,-1);
        }

    }

    /**
     * 显示dialog
     */
    public void showLoadWindow(String message) {
        // The previous dialog is hidden before loadingDialog is overwritten, so only the newest
        // one is tracked.
        hideLoadWindow();
        loadingDialog = new LoadingDialogBuilder(this).create().show(message);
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
