/*
 * Delivers request outcomes to callbacks on the thread of a given Handler. CallbackResult carries
 * either a success value or an error code and message, together with its callback. The executor
 * posts each result to the Handler, where run() calls onSuccess or onError.
 */
package com.ximalaya.ting.android.adsdk.base.network;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class CallbackDispatcher {
    /**
     * Each runnable is posted to the Handler given to the constructor, so callbacks run on that
     * Handler's Looper thread and not on the caller's.
     */
    public final Executor executor;

    public static final class CallbackResult<T> implements Runnable {
        static final int RESULT_TYPE_ERROR = 1;
        static final int RESULT_TYPE_SUCCESS = 0;
        private final ResponseCallback<T> callback;
        private int code;
        private String message;
        /**
         * Fixed by the constructor that was used. Only the error constructor sets code and
         * message, and only the success constructor sets value.
         */
        private final int resultType;
        private final T value;

        public CallbackResult(T value, ResponseCallback<T> callback) {
            this.resultType = RESULT_TYPE_SUCCESS;
            this.callback = callback;
            this.value = value;
        }

        public CallbackResult(int code, String message, ResponseCallback<T> callback) {
            this.resultType = RESULT_TYPE_ERROR;
            this.code = code;
            this.message = message;
            this.callback = callback;
            this.value = null;
        }

        @Override
        public void run() {
            // A null callback makes the result a no-op.
            if (this.callback != null) {
                if (this.resultType == 0) {
                    this.callback.onSuccess(this.value);
                } else if (this.resultType == 1) {
                    this.callback.onError(this.code, this.message);
                }
            }
        }
    }

    public CallbackDispatcher(final Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    private <T> void postSuccess(ResponseCallback<T> callback, T t) {
        this.executor.execute(new CallbackResult<>(t, callback));
    }

    public final <T> void postError(int code, String message, ResponseCallback<T> callback) {
        this.executor.execute(new CallbackResult<>(code, message, callback));
    }
}
