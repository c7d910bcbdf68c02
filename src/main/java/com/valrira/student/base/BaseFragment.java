/*
 * Gives fragments the same shared helpers as BaseActivity, but sets them up in the first
 * onCreateView. That call also asks the subclass for its root view, binds it with ButterKnife and
 * runs initHolder, initData and bindListener. The root view is cached, so later onCreateView calls
 * on the same instance return it without running the hooks again. Login-state observers are
 * registered in onAttach and unregistered in onDetach, and page start and end are reported to
 * MobclickAgent by class name on resume and pause.
 */
package com.valrira.student.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valrira.student.router.RouterClient;
import com.valrira.student.router.UIRouter;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.dialogUtils.LoadingDialogBuilder;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.token.loginstate.LoginStateObservable;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.image.ImageManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {

    //布局
    public View rootView;
    public LayoutInflater mInflater;
    //上下文对象
    public Context mContext;
    //APIService，网络请求
    public APIService mAPIService;
    //APIService，网络请求rx
    public APIService mAPIRxService;
    //UIRouter路由
    public UIRouter mUIRouter;
    public ImageManager mImageManager;
    public Typeface iconfont;
    public AlertDialog loadingDialog;
    /**
     * Set in onAttach from the host context.
     */
    public BaseActivity activity;

    public abstract View getLayoutView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initHolder(final View rootView);

    public abstract void initData();

    public abstract void bindListener();

    /**
     * 自动将网络请求线程和UI线程切换
     */
    public Observable<BaseResponse> addSchedulers(Observable<BaseResponse> observable) {
        // Same thread switch as BaseActivity.addSchedulers: subscribe on io, observe on the main
        // thread.
        return observable
                .subscribeOn(Schedulers.io()) //网络请求线程
                .observeOn(AndroidSchedulers.mainThread()); //UI线程
    }

    //onAttach里代码先于所有声明周期执行
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host activity to extend BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) context;
        //实现了LoginStateObserver的子类自动注册登录状态监听
        if (this instanceof LoginStateObserver) {
            LoginStateObservable.getInstance().register((LoginStateObserver)this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null){
            mContext=getContext();
            mInflater=inflater;
            rootView=getLayoutView(inflater,container);
            // Binding needs the root view, so it follows getLayoutView.
            ButterKnife.bind(this, rootView);
            mAPIService = RetrofitClient.getAPIService();
            mAPIRxService = RetrofitClientRx.getAPIRxService();
            mUIRouter = RouterClient.getUIRouter();
            mImageManager = ImageManager.getInstance();
            iconfont = IconFont.getInstance();
            initHolder(rootView);
            initData();
            bindListener();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideLoadWindow();
        //注销登录状态监听
        if (this instanceof LoginStateObserver){
            // Undoes the registration made in onAttach.
            LoginStateObservable.getInstance().unRegister((LoginStateObserver)this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    public void showLoadWindow(String content){
        hideLoadWindow();
        // mContext is only set by the first onCreateView, so before that call no dialog is shown
        // and loadingDialog keeps its old value.
        if(mContext!=null){
            loadingDialog = new LoadingDialogBuilder((Activity)mContext).create().show(content);
        }
    }

    /**
     * 隐藏dialog
     */
    public void hideLoadWindow(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            // The dialog belongs to the activity, so it is dismissed also while the fragment is
            // detached or being removed (onDetach relies on this).
            loadingDialog.dismiss();
        }
    }

    /**
     * Walks getParentFragment up to the outermost fragment. For C nested in B nested in A, both C
     * and B return A, and a fragment with no parent returns itself.
     */
    public Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return this;
        }
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

}
