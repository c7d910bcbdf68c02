/*
 * Runs a check-then-request flow for two permission groups on behalf of UserSettingActivity: the
 * camera group, which also includes both storage permissions, and the storage-only photo group.
 * Each ...WithPermissionCheck method calls the granted callback at once when every permission in
 * the group is held. Otherwise it passes a PermissionRequest to the rationale callback when the
 * platform wants one, or asks the system directly under the group's request code.
 * onRequestPermissionsResult then maps that code back to the granted or denied callback.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the settings screen's camera and photo permission requests and their results to callbacks
 * on UserSettingActivity. Request codes 11 and 12 must stay distinct. The activity must pass its
 * result codes through onRequestPermissionsResult.
 */
public final class UserSettingActivityPermissionsDispatcher {
  private static final int REQUEST_CAMERA = 11;

  /**
   * The getters return this array itself, so a caller that writes into it changes what later
   * checks ask for.
   */
  private static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_PHOTO = 12;

  private static final String[] PHOTO_PERMISSIONS = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserSettingActivityPermissionsDispatcher() {
  }

  public static String[] getCameraPermissions() {
    return CAMERA_PERMISSIONS;
  }

  public static String[] getPhotoPermissions() {
    return PHOTO_PERMISSIONS;
  }

  public static void onCameraPermissionGrantedWithPermissionCheck(@NonNull UserSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.onCameraPermissionGranted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
      target.onCameraRationale(new UserSettingActivityCameraPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }
  }

  public static void onRequestPermissionsResult(@NonNull UserSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onCameraPermissionGranted();
      } else {
        // The denied callback fires only when no rationale would be shown, which after a refusal
        // usually means the user chose not to be asked again. A refusal that still allows a
        // rationale calls nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
          target.onCameraPermissionDenied();
        }
      }
      break;
      case REQUEST_PHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onStoragePermissionGranted();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHOTO_PERMISSIONS)) {
          target.onStoragePermissionDenied();
        }
      }
      break;
      // Request codes other than 11 and 12 are ignored, so the activity can forward every result
      // here.
      default:
      break;
    }
  }

  public static void onStoragePermissionGrantedWithPermissionCheck(@NonNull UserSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PHOTO_PERMISSIONS)) {
      target.onStoragePermissionGranted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHOTO_PERMISSIONS)) {
      target.onStorageRationale(new UserSettingActivityPhotoPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PHOTO_PERMISSIONS, REQUEST_PHOTO);
    }
  }

  public static final class UserSettingActivityCameraPermissionPermissionRequest implements PermissionRequest {
    /**
     * The weak reference lets the activity be collected while the rationale UI still holds this
     * request; proceed() then returns without asking.
     */
    private final WeakReference<UserSettingActivity> weakTarget;

    private UserSettingActivityCameraPermissionPermissionRequest(@NonNull UserSettingActivity target) {
      this.weakTarget = new WeakReference<UserSettingActivity>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }

    /**
     * An empty cancel() means declining the rationale triggers neither the granted nor the denied
     * callback.
     */
    @Override
    public void cancel() {
    }
  }

  public static final class UserSettingActivityPhotoPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<UserSettingActivity> weakTarget;

    private UserSettingActivityPhotoPermissionPermissionRequest(@NonNull UserSettingActivity target) {
      this.weakTarget = new WeakReference<UserSettingActivity>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PHOTO_PERMISSIONS, REQUEST_PHOTO);
    }

    @Override
    public void cancel() {
    }
  }
}
