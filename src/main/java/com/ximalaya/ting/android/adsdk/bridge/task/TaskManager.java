/*
 * Routes runnables to one of three targets: a high-priority pool, a normal pool or the main
 * thread. Calls can also go to the background handler thread from TaskExecutors. The public
 * methods wrap each runnable in an AdTask, sometimes stamp it with an id, and pass it with a
 * priority constant to dispatch, which picks the target. The two pools are stored in static
 * fields, and the private constructor creates them once, when InstanceHolder is first loaded.
 * Delayed pool variants sleep inside the task and hold a pool thread for the whole delay, while
 * main-thread and background delays are scheduled by the Handler.
 */
package com.ximalaya.ting.android.adsdk.bridge.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TaskManager {

    /**
     * Priority codes read only by dispatch. Any other value makes dispatch do nothing.
     */
    private static final int NORMAL = 1;
    private static final int MAX_PRIORITY = 2;
    private static final int UI_THREAD = 3;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService maxPriorityExecutor;
    private static ExecutorService normalExecutor;

    /**
     * Wraps the runnable in a second AdTask before handing it to the high-priority pool, so tasks
     * from runMaxPriorityDelay and runNetworkRequest reach the pool wrapped twice.
     */
    private static void dispatchMaxPriority(@NonNull Runnable runner) {
        AdTask task = new AdTask() {
            @Override
            public void runReal() {
                runner.run();
            }
        };
        maxPriorityExecutor.execute(task);
    }

    public static TaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private TaskManager() {
        maxPriorityExecutor = TaskExecutors.createPriorityExecutor("ad_max_priority-");
        normalExecutor = TaskExecutors.createNormalExecutor("ad_normal-");
    }

    ///////////////////////////////////////////////////////////////////////////
    // region 在后台线程中执行任务
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在后台线程执行任务
     *
     * @param run 任务
     */
    public void postBackground(Runnable run) {
        if (run != null) {
            TaskExecutors.getBackgroundHandler().post(run);
        }
    }

    /**
     * 延时在后台线程执行任务
     *
     * @param run         任务
     * @param delayMillis 延时
     */
    public void postBackgroundDelay(Runnable run, long delayMillis) {
        if (run != null) {
            TaskExecutors.getBackgroundHandler().postDelayed(run, delayMillis);
        }
    }

    /**
     * 移除后台线程任务
     *
     * @param run 任务
     */
    public void removeBackground(Runnable run) {
        if (run != null) {
            TaskExecutors.getBackgroundHandler().removeCallbacks(run);
        }
    }

    /**
     * 移除ui线程任务
     *
     * @param run 任务
     */
    public void removeUiThread(Runnable run) {
        // Cancels only runnables still waiting in the main queue, such as those posted by
        // runOnUiThreadDelay. runOnUiThread posts a wrapper, so passing the caller's original
        // runnable here does not match that wrapper.
        mainHandler.removeCallbacks(run);
    }

    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region 最高线程池
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 最高优先级线程池 （执行时机最快）
     *
     * @param run 任务
     */
    public void runMaxPriority(Runnable run) {
        dispatch(run, MAX_PRIORITY);
    }

    /**
     * 最高优先级线程池 （执行时机最快）
     *
     * @param run         任务
     * @param delayMillis 延时执行 单位毫秒
     */
    public void runMaxPriorityDelay(Runnable run, int delayMillis) {
        if (run != null) {
            dispatch(new AdTask() {
                @Override
                public void runReal() {
                    // A zero or negative delay runs the task at once. If the sleep is interrupted,
                    // the stack trace is printed and the runnable still runs.
                    if (delayMillis > 0) {
                        try {
                            Thread.sleep(delayMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    run.run();
                }
            }, MAX_PRIORITY);
        }
    }

    /**
     * 网络请求任务，在最高优先级线程池执行
     *
     * @param run 任务
     */
    public void runNetworkRequest(Runnable run) {
        if (run != null) {
            AdTask task = new AdTask() {
                @Override
                public void runReal() {
                    run.run();
                }
            };
            // The id is the current time in whole seconds, cast to int. For example,
            // 1,700,000,000,123 ms becomes 1,700,000,000, so all tasks created within the same
            // second share an id.
            int id = (int) (System.currentTimeMillis() / 1000);
            task.setTaskId(id);
            dispatch(task, MAX_PRIORITY);
        }
    }

    /**
     * 开屏广告专用的submit 任务
     *
     * @param task 任务
     * @param <T>  类型
     * @return 结果
     */
    public <T> Future<T> submitForSplashAd(@NonNull Callable<T> task) {
        Callable<T> ca = new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The urgent-audio priority is set on the pooled thread itself and stays in effect
                // for the later tasks that thread runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                return task.call();
            }
        };
        // An exception thrown by the callable is held in the returned Future and is rethrown by
        // get, not on the pool thread.
        return maxPriorityExecutor.submit(ca);
    }

    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region 普通线程池
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 普通优先级线程池
     *
     * @param run 任务
     */
    public void runNormal(Runnable run) {
        // Delegates with a zero delay, which skips the sleep.
        runNormalDelay(run, 0);
    }

    /**
     * 普通优先级线程池
     *
     * @param run         任务
     * @param delayMillis 延时执行 单位毫秒
     */
    public void runNormalDelay(Runnable run, long delayMillis) {

        if (run != null) {
            AdTask task = new AdTask() {
                @Override
                public void runReal() {
                    // The sleep holds one of the normal pool's few threads for the whole delay, so
                    // long delays can hold back other normal tasks.
                    if (delayMillis > 0) {
                        try {
                            Thread.sleep(delayMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    run.run();
                }
            };


            int id = (int) (System.currentTimeMillis() / 1000);

            task.setTaskId(id);
            dispatch(task, NORMAL);
        }
    }
    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region 在ui线程中执行任务
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 在主线程执行任务
     *
     * @param run 任务
     */
    public void runOnUiThread(Runnable run) {
        if (run != null) {
            AdTask task = new AdTask() {
                @Override
                public void runReal() {
                    run.run();
                }
            };

            int id = (int) (System.currentTimeMillis() / 1000);
            task.setTaskId(id);
            dispatch(task, UI_THREAD);
        }
    }

    /**
     * 如果当前处于主线程就直接执行，否则就切换到主线程执行任务
     *
     * @param run 任务
     */
    public void runOnUiThreadAuto(Runnable run) {
        // On the main thread the runnable runs synchronously, before this method returns. On any
        // other thread it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            if (run != null) {
                AdTask task = new AdTask() {
                    @Override
                    public void runReal() {
                        run.run();
                    }
                };

                int id = (int) (System.currentTimeMillis() / 1000);
                task.setTaskId(id);
                dispatch(task, UI_THREAD);
            }
        }
    }

    /**
     * 延时在主线程执行任务
     *
     * @param run         任务
     * @param delayMillis 延时
     */
    public void runOnUiThreadDelay(Runnable run, int delayMillis) {
        // Schedules on the main Handler without blocking any thread. Because the caller's own
        // runnable is posted, removeUiThread can cancel it.
        mainHandler.postDelayed(run, delayMillis);
    }

    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region 任务分发
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 任务分发
     *
     * @param runner   任务
     * @param priority 优先级
     */
    private static void dispatch(Runnable runner, int priority) {
        switch (priority) {

            case MAX_PRIORITY: {
                dispatchMaxPriority(runner);
                break;
            }

            case NORMAL: {
                normalExecutor.execute(runner);
                break;
            }

            case UI_THREAD: {
                mainHandler.post(runner);
                break;
            }
        }
    }

    // endregion

    public static final class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first loaded under the JVM's class-initialization
         * lock, so exactly one TaskManager and one pair of pools exist.
         */
        private static final TaskManager INSTANCE = new TaskManager();

        private InstanceHolder() {
        }

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }

}
