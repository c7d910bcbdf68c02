/*
 * Guards the QR scan behind camera and storage permissions. openQrScanWithPermissionCheck starts
 * the scan at once if all three are held; otherwise it asks for them, first offering a rationale
 * when the platform says one is due. The fragment must forward its permission result to
 * onRequestPermissionsResult, which starts the scan or reports denial or never-ask-again.
 */
package com.valrira.student.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class NewSchoolMineFragmentPermissionsDispatcher {
  private static final String[] requiredPermissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request code that ties the request to its result; results carrying any other code are ignored.
   */
  private static final int CAMERA_STORAGE_REQUEST_CODE = 5;

  private NewSchoolMineFragmentPermissionsDispatcher() {
  }

  public static String[] getRequiredPermissions() {
    return requiredPermissions;
  }

  public static void onRequestPermissionsResult(@NonNull NewSchoolMineFragment target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case CAMERA_STORAGE_REQUEST_CODE:
        // Proceeds only when the grant results report every permission as granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCameraScan();
        } else {
          // After a denial, a rationale no longer being due is read as the user having chosen not
          // to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, requiredPermissions)) {
            target.onCameraPermissionNeverAskAgain();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  public static void openQrScanWithPermissionCheck(@NonNull NewSchoolMineFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), requiredPermissions)) {
      target.startCameraScan();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, requiredPermissions)) {
        target.onCameraPermissionRationale(new NewSchoolMineFragmentOpenQrScanPermissionRequest(target));
      } else {
        target.requestPermissions(requiredPermissions, CAMERA_STORAGE_REQUEST_CODE);
      }
    }
  }

  public static final class NewSchoolMineFragmentOpenQrScanPermissionRequest implements PermissionRequest {
    /**
     * Weak so that a pending rationale request does not keep the fragment alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<NewSchoolMineFragment> targetRef;

    private NewSchoolMineFragmentOpenQrScanPermissionRequest(@NonNull NewSchoolMineFragment target) {
      this.targetRef = new WeakReference<NewSchoolMineFragment>(target);
    }

    @Override
    public void proceed() {
      NewSchoolMineFragment target = targetRef.get();
      if (target == null) return;
      target.requestPermissions(NewSchoolMineFragmentPermissionsDispatcher.getRequiredPermissions(), CAMERA_STORAGE_REQUEST_CODE);
    }

    @Override
    public void cancel() {
      NewSchoolMineFragment target = targetRef.get();
      if (target == null) return;
      target.onCameraPermissionDenied();
    }
  }
}
