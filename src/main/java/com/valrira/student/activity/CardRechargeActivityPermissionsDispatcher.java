/*
 * Decides whether the card screen's QR scan may start: it checks the camera and storage
 * permissions, shows a rationale or asks the system, and routes the answer back to the activity's
 * scan, denial or settings methods. Request code 1 links the request to its result, which only
 * works if the activity forwards onRequestPermissionsResult here.
 */
package com.valrira.student.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class CardRechargeActivityPermissionsDispatcher {

  private static final int REQUEST_SCAN_PERMISSION = 1;

  private static final String[] SCAN_PERMISSIONS = {
      Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private CardRechargeActivityPermissionsDispatcher() {
  }

  public static void checkAndStartScanWithPermissionCheck(@NonNull CardRechargeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, SCAN_PERMISSIONS)) {
      target.startQrScan();
    } else {
      // A rationale is shown when the system says one is needed; otherwise the system prompt is
      // requested directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, SCAN_PERMISSIONS)) {
        target.showPermissionRationale(new CardRechargeActivityOpenQrScanPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, SCAN_PERMISSIONS, REQUEST_SCAN_PERMISSION);
      }
    }
  }

  public static void onRequestPermissionsResult(@NonNull CardRechargeActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SCAN_PERMISSION:
        // The scan starts only if every requested permission was granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startQrScan();
        } else {
          // After a denial, no rationale means the user chose never to be asked again, so the
          // settings dialog appears; otherwise a denial toast.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, SCAN_PERMISSIONS)) {
            target.showPermissionSettingsDialog();
          } else {
            target.showPermissionDenied();
          }
        }
        break;
        default:
        break;
    }
  }

  public static final class CardRechargeActivityOpenQrScanPermissionRequest implements PermissionRequest {

    /**
     * Held weakly so a pending request does not keep a finished activity alive; both callbacks do
     * nothing once it is gone.
     */
    private final WeakReference<CardRechargeActivity> weakTarget;

    private CardRechargeActivityOpenQrScanPermissionRequest(@NonNull CardRechargeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CardRechargeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, getScanPermissions(), REQUEST_SCAN_PERMISSION);
    }

    @Override
    public void cancel() {
      CardRechargeActivity target = weakTarget.get();
      if (target == null) return;
        target.showPermissionDenied();

    }
  }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static String[] getScanPermissions() {
        return SCAN_PERMISSIONS;
    }
}
