/*
 * Routes the activity's READ_PHONE_STATE request and its result to the annotated hooks in
 * LoginNewActivity. checkPhoneStatePermissionAndInit initializes at once when the permission is
 * already held. Otherwise it either hands a request object to the rationale hook or asks the
 * system directly with request code 2. onPhoneStatePermissionResult later maps the answer to the
 * granted, denied or never-ask-again hook.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class LoginNewActivityPermissionsDispatcher {
  private static final int REQUEST_READ_PHONE_STATE = 2;

  private static final String[] PHONE_STATE_PERMISSIONS = new String[] {"android.permission.READ_PHONE_STATE"};

  private LoginNewActivityPermissionsDispatcher() {
  }

  public static void checkPhoneStatePermissionAndInit(@NonNull LoginNewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
      target.initSdkWhenPermitted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
        target.onPhonePermissionRationale(new LoginNewActivityInitSDKPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_READ_PHONE_STATE);
      }
    }
  }

  public static void onPhoneStatePermissionResult(@NonNull LoginNewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      // Only request code 2 is handled; results for any other code are ignored.
      case REQUEST_READ_PHONE_STATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initSdkWhenPermitted();
      } else {
        // After a refusal, a rationale that is no longer offered is read as never-ask-again, and
        // otherwise as an ordinary denial; both hooks record the time and initialize the SDK.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
          target.onPhonePermissionNeverAskAgain();
        } else {
          target.onPhonePermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  public static String[] getPhoneStatePermissions() {
    return PHONE_STATE_PERMISSIONS;
  }

  public static final class LoginNewActivityInitSDKPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<LoginNewActivity> weakTarget;

    private LoginNewActivityInitSDKPermissionRequest(@NonNull LoginNewActivity target) {
      this.weakTarget = new WeakReference<LoginNewActivity>(target);
    }

    @Override
    public void proceed() {
      LoginNewActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, getPhoneStatePermissions(), REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void cancel() {
      LoginNewActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling is treated as a denial, so the refusal time is recorded and the SDK still
      // initializes.
      target.onPhonePermissionDenied();
    }
  }
}
