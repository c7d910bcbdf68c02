/*
 * Builds the thread pools and the single background handler that the task layer runs its work on.
 * Each factory call returns a new pool with its own counter for thread names. getBackgroundHandler
 * lazily creates one shared handler thread and returns the same handler on every later call.
 */
package com.ximalaya.ting.android.adsdk.bridge.task;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutors {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is kept between 2 and 4. With 8 processors, min(7, 4) gives 4. With 2 processors,
     * min(1, 4) gives 1 and max raises it to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = Math.min(5, CPU_COUNT * 2 + 1);
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static Handler backgroundHandler;

    /**
     * 最高优先级 线程池
     * 线程优先级 Thread.MAX_PRIORITY
     */
    public static ExecutorService createPriorityExecutor(final String thread_name_prefix) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, thread_name_prefix + mCount.getAndIncrement());
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        };
        // Because the queue is unbounded, this pool runs at most its 20 core threads at once.
        // Further tasks wait in the queue rather than growing the pool toward the maximum size.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(20, Integer.MAX_VALUE,
                5, TimeUnit.SECONDS, queue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 普通优先级 线程池
     */
    public static ExecutorService createNormalExecutor(final String thread_name_prefix) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, thread_name_prefix + mCount.getAndIncrement());
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue, threadFactory);
        // Lets even core threads exit after 30 idle seconds, so a pool that is not used drops to
        // no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (Handler.class) {
                if (backgroundHandler == null) {

                    // One thread serves every caller, so posted runnables run one at a time, in
                    // the order they were posted.
                    HandlerThread mThread = new HandlerThread("ad-background-handler-thread");
                    mThread.start();
                    backgroundHandler = new Handler(mThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }
}
