/*
 * Gates two SubmitFeedActivity actions behind Android runtime permissions, using
 * PermissionsDispatcher helpers. Each ...WithPermissionCheck method runs the activity's granted
 * callback at once when every permission in its set is held. When the system wants a rationale
 * shown, it hands a retry request to the activity's rationale callback instead. Otherwise it asks
 * the system directly. The answer comes back through onRequestPermissionsResult, where the request
 * code picks the permission set and then the granted or denied callback. The camera set is the
 * storage set plus CAMERA.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class SubmitFeedActivityPermissionsDispatcher {
    /**
     * Codes 7 and 8 must stay distinct, because onRequestPermissionsResult tells the camera answer
     * from the storage answer only by this number.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 7;
    /**
     * The camera flow also asks for both storage permissions. All three must be granted before
     * onCameraPermissionGranted() runs.
     */
    private static final String[] PERMISSION_CAMERA_PERMISSION = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_PHOTO_PERMISSION = 8;
    private static final String[] PERMISSION_PHOTO_PERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private SubmitFeedActivityPermissionsDispatcher() {
    }

    /**
     * Returns the dispatcher's own array, not a copy, so callers must not change its elements or
     * every later check sees the change.
     */
    public static String[] getCameraPermissions() {
        return PERMISSION_CAMERA_PERMISSION;
    }

    /**
     * Same rule as getCameraPermissions: this is the live storage array shared with both storage
     * checks.
     */
    public static String[] getStoragePermissions() {
        return PERMISSION_PHOTO_PERMISSION;
    }

    public static void onRequestPermissionsResult(@NonNull SubmitFeedActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // verifyPermissions requires every entry of grantResults to be granted. One denial
                // among the three camera permissions takes the else branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else {
                    // A denial while a rationale is still due stays silent. The denied callback
                    // fires only once the system stops offering a rationale, as after the user
                    // chose not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA_PERMISSION)) {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_PHOTO_PERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHOTO_PERMISSION)) {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            // Codes other than 7 and 8 are ignored, so the activity can forward every permission
            // result here without filtering.
            default:
                break;
        }
    }

    /**
     * The checks run in order: all held runs the action now; a due rationale passes a request
     * whose proceed() asks again; otherwise the system dialog opens with code 7.
     */
    public static void onCameraPermissionGrantedWithPermissionCheck(@NonNull SubmitFeedActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA_PERMISSION)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA_PERMISSION)) {
            target.onCameraRationale(new SubmitFeedActivityCameraPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA_PERMISSION, REQUEST_CAMERA_PERMISSION);
        }
    }

    public static void onStoragePermissionGrantedWithPermissionCheck(@NonNull SubmitFeedActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHOTO_PERMISSION)) {
            target.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHOTO_PERMISSION)) {
            target.onStorageRationale(new SubmitFeedActivityPhotoPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PHOTO_PERMISSION, REQUEST_PHOTO_PERMISSION);
        }
    }

    /**
     * Holds the activity weakly, so a rationale dialog keeping this object does not keep a
     * finished activity alive; proceed() then does nothing.
     */
    public static final class SubmitFeedActivityCameraPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<SubmitFeedActivity> weakTarget;

        private SubmitFeedActivityCameraPermissionPermissionRequest(@NonNull SubmitFeedActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SubmitFeedActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA_PERMISSION, REQUEST_CAMERA_PERMISSION);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Same pattern as the camera request, for the storage set with request code 8.
     */
    public static final class SubmitFeedActivityPhotoPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<SubmitFeedActivity> weakTarget;

        private SubmitFeedActivityPhotoPermissionPermissionRequest(@NonNull SubmitFeedActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SubmitFeedActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PHOTO_PERMISSION, REQUEST_PHOTO_PERMISSION);
        }

        @Override
        public void cancel() {
        }
    }
}
