/*
 * A Service whose only override is onBind, which returns null, so a bind request gets no binder.
 */
package com.example.cjkt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service CustomApplcation starts with the PolyV SDK and stops when the application
 * terminates. It does no work of its own and offers no binding.
 */
public class PolyvService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
