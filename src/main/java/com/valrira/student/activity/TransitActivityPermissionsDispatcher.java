/*
 * Connects TransitActivity to the Android runtime-permission API for READ_PHONE_STATE, using
 * request code 10. readPhoneStateWithPermissionCheck calls the granted callback at once, hands a
 * PermissionRequest to the rationale callback, or asks the system directly. The activity's
 * onRequestPermissionsResult must forward to onPermissionsResult, which then picks the granted,
 * denied or never-ask-again callback.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class TransitActivityPermissionsDispatcher {
    private static final int REQUEST_READ_PHONE_STATE = 10;

    private static final String[] PERMISSION_READ_PHONE_STATE = new String[]{"android.permission.READ_PHONE_STATE"};

    private TransitActivityPermissionsDispatcher() {
    }

    /**
     * Returns the shared array itself rather than a copy.
     */
    public static String[] getPermissionReadPhoneState() {
        return PERMISSION_READ_PHONE_STATE;
    }

    public static void readPhoneStateWithPermissionCheck(@NonNull TransitActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READ_PHONE_STATE)) {
            target.onReadPhoneStateGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READ_PHONE_STATE)) {
                target.onReadPhoneStateRationale(new TransitActivityInitSDKPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
            }
        }
    }

    public static void onPermissionsResult(@NonNull TransitActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onReadPhoneStateGranted();
                } else {
                    // After a refusal, a false rationale flag means the user chose not to be asked
                    // again; true means an ordinary denial that can be asked again later.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READ_PHONE_STATE)) {
                        target.onReadPhoneStateNeverAskAgain();
                    } else {
                        target.onReadPhoneStateDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static final class TransitActivityInitSDKPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive; proceed and
         * cancel do nothing once the reference is cleared.
         */
        private final WeakReference<TransitActivity> targetRef;

        private TransitActivityInitSDKPermissionRequest(@NonNull TransitActivity target) {
            this.targetRef = new WeakReference<TransitActivity>(target);
        }

        @Override
        public void proceed() {
            TransitActivity target = targetRef.get();
            if (target == null) return;
            // Uses the same request code so the result reaches the REQUEST_READ_PHONE_STATE case
            // in onPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
        }

        @Override
        public void cancel() {
            TransitActivity target = targetRef.get();
            if (target == null) return;
            target.onReadPhoneStateDenied();
        }
    }
}
