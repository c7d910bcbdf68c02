// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.record;

import android.content.Context;

import com.dorsarix.phonenumberauthsdk.gatewayauth.model.UStruct;
import com.dorsarix.phonenumberauthsdk.gatewayauth.util.SdkDebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the one-click phone login SDK's record store: it keeps the SDK's action records in
 * memory (logging them in debug mode) and runs the SDK's background tasks one after another on
 * its own worker thread.
 */
public class AuthRecordStore {

    private static volatile AuthRecordStore instance;

    private final List<UStruct> records = new ArrayList<UStruct>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AuthRecordStore");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AuthRecordStore() {
    }

    public static AuthRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthRecordStore.class) {
                if (instance == null) {
                    instance = new AuthRecordStore();
                }
            }
        }
        return instance;
    }

    public void addRecord(UStruct record) {
        synchronized (records) {
            records.add(record);
        }
        SdkDebugLog.d("record: " + record);
    }

    public void submit(Runnable task) {
        worker.execute(task);
    }
}
