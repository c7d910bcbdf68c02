/*
 * Checks and requests the CALL_PHONE permission for AboutCJKTActivity and routes the result back
 * into it. callPhoneWithPermissionCheck either calls straight through or asks the system.
 * onCallPhonePermissionResult then calls callPhone when granted. If refused, it chooses between
 * the never-ask-again and the denied handlers.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class AboutCJKTActivityPermissionsDispatcher {
    /**
     * This is the request code passed to requestPermissions; results arriving with any other code
     * fall through the switch untouched.
     */
    private static final int REQUEST_CALL_PHONE = 0;

    private static final String[] PERMISSIONS_CALL_PHONE = {"android.permission.CALL_PHONE"};

    private AboutCJKTActivityPermissionsDispatcher() {
    }

    public static void callPhoneWithPermissionCheck(@NonNull AboutCJKTActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CALL_PHONE)) {
            target.callPhone();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_CALL_PHONE, REQUEST_CALL_PHONE);
        }
    }

    public static void onCallPhonePermissionResult(@NonNull AboutCJKTActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                }
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CALL_PHONE)) {
                    target.onCallPhoneNeverAskAgain();
                }
                else {
                    target.onCallPhoneDenied();
                }
                break;
            default:
                break;
        }
    }
}
