/*
 * Coordinates a one-time SDK start-up that may be triggered from several threads. preloadSDKAsync
 * starts it on the high-priority pool. checkSDKInit reports a finished result, waits a bounded
 * time for a run already in progress, or runs initSdk on the calling thread. One lock guards
 * status changes and carries wait and notifyAll between the running thread and waiting checkers.
 * notifyCallback turns the final state and the stored error into a success or failure callback.
 */
package com.ximalaya.ting.android.adsdk.bridge.util.sdkinit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.external.IBaseLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

public abstract class BaseSDKInitHelper<T extends IInitParams> implements ISDKInit<T> {

    private final SDKInitStatus initStatus = new SDKInitStatus();
    private final Object lock = new Object();
    private int initErrorCode;
    private String initErrorMsg;

    /**
     * 初始化sdk
     */
    public abstract void initSdk() throws Throwable;

    @Override
    public boolean isInitOver() {
        return initStatus.isInitOver();
    }

    @Override
    public boolean isInitSuccess() {
        return initStatus.isInitSuccess();
    }

    /**
     * On failure, reports the stored code and message to the listener. If nothing has been stored
     * yet, these are 0 and null.
     */
    public boolean checkInitSuccessAndNotifyLoadError(IBaseLoadListener loadListener) {
        boolean initSuccess = isInitSuccess();
        if (!initSuccess) {
            if (loadListener != null) {
                loadListener.onLoadError(getInitErrorCode(), getInitErrorMsg());
            }
        }
        return initSuccess;
    }

    /**
     * 预加载优化，只负责告诉sdk可以开始初始化
     */
    @Override
    public final void preloadSDKAsync(Context context, @NonNull T t) {
        synchronized (lock) {
            // The check and the setInitStatus(1) call happen under one lock, so two concurrent
            // preload calls cannot both get past this point.
            if (initStatus.isAfterAdded()) {
                // 已经开始加载了
                return;
            }
            initStatus.setInitStatus(1);
        }
        TaskManager.getInstance().runMaxPriority(this::runInitialization);
    }

    @Override
    public final void checkSDKInit(Context context, int waitingTime, T t, ISDKInitCallBack sdkInitCallBack) {
        // 1.初始化结束，直接回调
        if (initStatus.isInitOver()) {
            notifyCallback(sdkInitCallBack);
            return;
        }

        // The lock-free check above is repeated here under the lock, because another thread may
        // finish between the two checks.
        synchronized (lock) {
            // 1.同步加锁，查看初始化结果
            if (initStatus.isInitOver()) {
                notifyCallback(sdkInitCallBack);
                return;
            }

            // 2.正在初始化，直接等待时间
            if (initStatus.isRunning()) {
                if (waitingTime > 0) {
                    try {
                        // wait releases the lock, which lets runInitialization take it to set the
                        // final status and call notifyAll. The wait ends on that signal or after
                        // waitingTime milliseconds, whichever comes first.
                        lock.wait(waitingTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                notifyCallback(sdkInitCallBack);
                return;
            }
            // The status is set before the lock is released, so another caller that re-checks
            // under the lock sees it before this thread starts the work.
            initStatus.setInitStatus(2);
        }

        // 3.此时还没有开始初始化，直接执行初始化
        runInitialization();

        // 4.同步加锁判断是否初始化结束
        if (isInitOver()) {
            notifyCallback(sdkInitCallBack);
            return;
        }

        // With a zero or negative waitingTime the caller does not wait and is told the current
        // result.
        if (waitingTime > 0) {
            synchronized (lock) {
                if (isInitOver()) {
                    notifyCallback(sdkInitCallBack);
                    return;
                }
                try {
                    lock.wait(waitingTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        notifyCallback(sdkInitCallBack);
    }

    private void notifyCallback(ISDKInitCallBack sdkInitCallBack) {
        if (sdkInitCallBack != null) {
            if (isInitSuccess()) {
                sdkInitCallBack.initSuccess();
            } else {
                if (!isInitOver()) {
                    // A caller whose wait ran out before the run finished gets code 20003 and its
                    // mapped message, unless an earlier error code is already stored.
                    if (initErrorCode == 0) {
                        initErrorCode = 20003;
                        initErrorMsg = ISDKCode.CODE_MAPPING.get(20003);
                    }
                }
                sdkInitCallBack.initFail(initErrorCode, initErrorMsg);
            }
        }
    }

    private void runInitialization() {
        synchronized (lock) {
            initStatus.setInitStatus(2);
        }
        try {
            initSdk();
            // Reaching this point means initSdk returned without throwing. Calling initSuccess on
            // this callback records status 3 and wakes every thread waiting on the lock.
            new ISDKInitCallBack() {
                @Override
                public void initFail(int code, String message) {
                    initErrorCode = 20001;
                    initErrorMsg = "code=" + code + "; message=" + message;
                    synchronized (lock) {
                        initStatus.setInitStatus(4);
                        lock.notifyAll();
                    }
                }

                @Override
                public void initSuccess() {
                    synchronized (lock) {
                        initStatus.setInitStatus(3);
                        lock.notifyAll();
                    }
                }
            }.initSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            // A thrown error stores code 20002 and the exception's message, which can be null. It
            // then records status 5 and wakes the waiters so they stop waiting.
            initErrorCode = 20002;
            initErrorMsg = e.getMessage();
            // 捕获异常通知初始化结束
            synchronized (lock) {
                initStatus.setInitStatus(5);
                //通知检测在等待的线程
                lock.notifyAll();
            }
        }
    }

    public int getInitErrorCode() {
        return initErrorCode;
    }

    public String getInitErrorMsg() {
        return initErrorMsg;
    }

}
