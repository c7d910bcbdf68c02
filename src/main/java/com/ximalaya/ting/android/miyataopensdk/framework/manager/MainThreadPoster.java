/*
 * Wraps one static Handler on the main Looper for posting, delaying and cancelling Runnables. It
 * also keeps a registry that groups posted Runnables by owner, so cancelForOwner can remove all of
 * an owner's pending callbacks at once. Owners and Runnables are held through WeakReferences.
 * Owner lookup walks the map keys and compares their referents with equals, because WeakReference
 * keys themselves compare by identity. postForOwner and postForOwnerDelayed register a Runnable
 * before posting it, and registry entries are removed only by cancelForOwner.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这里封装了主线程Looper，发消息到主线程的方法，以及对runnable的注册，取消的方法
 */
public class MainThreadPoster {

    /**
     * Created on the first registration. Each key is an owner's weak reference, and each value
     * lists the Runnables registered under that owner. Once an owner is collected, its key stays
     * in the map with a null referent, and findOwnerKey skips it.
     */
    private static ConcurrentMap<WeakReference<Object>, CopyOnWriteArrayList<WeakReference<Runnable>>> ownerRunnables;

    public static Handler getHandler() {
        return MainHandlerHolder.getHandler();
    }

    /**
     * Runs the Runnable at once when already on the main thread, and otherwise posts it. A null
     * runnable is ignored.
     */
    public static void runOnUiThread(Runnable runnable){
        if(runnable == null){
            return;
        }
        if(Looper.getMainLooper() == Looper.myLooper()){
            runnable.run();
        }else{
            getHandler().post(runnable);
        }
    }

    /**
     * The Handler is created when this holder class is first used.
     */
    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }


    private static void registerOwnerRunnable(Object owner, Runnable runnable) {
        // The stored key object must be reused: a fresh WeakReference never equals the stored one,
        // so a new one would split the owner's runnables across separate entries.
        WeakReference weakReference = findOwnerKey(owner);

        //如果没有找到，就创建一个
        if (weakReference == null) {
            weakReference = new WeakReference(owner);
        }
        if (ownerRunnables == null) {
            ownerRunnables = new ConcurrentHashMap<>();
        }
        CopyOnWriteArrayList<WeakReference<Runnable>> reRunnable = null;
        // A new owner gets a fresh list. The put below stores that list, or stores the same list
        // again for an existing owner.
        if (ownerRunnables.get(weakReference) == null) {
            reRunnable = new CopyOnWriteArrayList<>();
        } else {
            reRunnable = ownerRunnables.get(weakReference);
        }
        // While the Handler has the Runnable queued, the Runnable stays strongly reachable, so
        // this weak entry still resolves until it runs.
        reRunnable.add(new WeakReference<Runnable>(runnable));
        ownerRunnables.put(weakReference, reRunnable);
    }

    /**
     * 发消息给主线程去执行
     */
    public static void postToMain(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * 发消息给主线程去延时执行
     *
     * @param delayTime 延时时间
     */
    public static void postToMainDelayed(Runnable runnable, long delayTime) {
        getHandler().postDelayed(runnable, delayTime);
    }


    /**
     * *********************************** owner 相关方法*****************************
     *
     * 这里，对代码段进行注册，传递一个参数标识调用这个方法的对象、及位置，
     *
     */
    public static void postForOwner(Object owner, Runnable runnable) {
        // With a null owner or runnable nothing is registered or posted. Debug builds also show a
        // toast.
        if (owner == null || runnable == null ) {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil2.showFailToast("runnable为空，或者tag为空！");
            }
            return;
        }
        registerOwnerRunnable(owner, runnable);
        getHandler().post(runnable);
    }

    private static WeakReference findOwnerKey(Object owner) {
        WeakReference weakKey = null;
        // Returns null when nothing is registered. Otherwise returns the first key whose live
        // referent equals owner.
        if (ownerRunnables == null || ownerRunnables.size() == 0) {
            return null;
        }
        Set<WeakReference<Object>> set = ownerRunnables.keySet();
        Iterator<WeakReference<Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            WeakReference weakKey2 = iterator.next();
            Object object2 = weakKey2.get();
            if (object2 != null && object2.equals(owner)) {
                weakKey = weakKey2;
                break;
            }
        }
        return weakKey;
    }

    /**
     * 主线程延时执行
     */
    public static void postForOwnerDelayed(Object tag, Runnable runnable, long delay) {
        if (tag == null || runnable == null) {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil2.showFailToast("runnable为空，或者tag为空！");
            }
            return;
        }
        registerOwnerRunnable(tag, runnable);
        getHandler().postDelayed(runnable, delay);
    }

    /**
     * 取消执行
     */
    public static void removeFromMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Removes the Runnable from the Handler queue only. Any owner registry entry holding it
        // stays.
        getHandler().removeCallbacks(runnable);
    }


    /**
     * 主线程取消执行owner的 runnable
     */
    public static void cancelForOwner(Object owner) {
        if (owner == null) {
            return;
        }
        WeakReference weakKey = findOwnerKey(owner);
        if (weakKey == null) {
            return;
        }
        CopyOnWriteArrayList<WeakReference<Runnable>> runnables = ownerRunnables.get(weakKey);
        if (runnables == null || runnables.size() == 0) {
            return;
        }
        Iterator<WeakReference<Runnable>> iterator2 = runnables.iterator();
        while (iterator2.hasNext()) {
            WeakReference<Runnable> rr = iterator2.next();
            // Runnables that have already been collected are skipped.
            if (rr != null && rr.get() != null) {
                getHandler().removeCallbacks(rr.get());
            }
        }
        // The owner's whole entry is dropped after cancelling, so a later postForOwner starts a
        // new list.
        ownerRunnables.remove(weakKey);
    }
}
