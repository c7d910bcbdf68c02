/*
 * Routes the READ_PHONE_STATE request for MainRevisionActivity. If the permission is already held
 * it goes straight to initSdkGranted; if a rationale is due, showPhoneStateRationale receives a
 * request object; otherwise the system dialog opens with request code 3. The answer returns
 * through handlePermissionResult, which picks the granted, never-ask-again or denied callback.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class MainRevisionActivityPermissionsDispatcher {
  private static final String[] phoneStatePermissions = new String[] {android.Manifest.permission.READ_PHONE_STATE};

  /**
   * Must match between the requestPermissions calls and handlePermissionResult; results carrying
   * other codes are ignored.
   */
  private static final int permissionRequestCode = 3;

  private MainRevisionActivityPermissionsDispatcher() {
  }

  public static String[] getPhoneStatePermissions() {
    return phoneStatePermissions;
  }

  public static void requestPhoneStatePermissions(@NonNull MainRevisionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, phoneStatePermissions)) {
      target.initSdkGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, phoneStatePermissions)) {
        target.showPhoneStateRationale(new MainRevisionActivityInitSDKPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, phoneStatePermissions, permissionRequestCode);
      }
    }
  }

  public static void handlePermissionResult(@NonNull MainRevisionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case permissionRequestCode:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initSdkGranted();
        } else {
          // After a refusal, no rationale being due means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, phoneStatePermissions)) {
            target.onPhoneStateNeverAskAgain();
          } else {
            target.onPhoneStateDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  public static final class MainRevisionActivityInitSDKPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive; proceed and
     * cancel do nothing once it is cleared.
     */
    private final WeakReference<MainRevisionActivity> weakTarget;

    private MainRevisionActivityInitSDKPermissionRequest(@NonNull MainRevisionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainRevisionActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, getPhoneStatePermissions(), permissionRequestCode);
    }

    @Override
    public void cancel() {
      MainRevisionActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.onPhoneStateDenied();
    }
  }
}
