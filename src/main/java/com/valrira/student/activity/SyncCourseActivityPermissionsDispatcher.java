/*
 * Runs SyncCourseActivity's course download only after both storage permissions are held.
 * downloadWithPermissionWithPermissionCheck downloads at once when they are. Otherwise it stores a
 * request carrying the course in a static field and asks the system. onRequestPermissionsResult
 * then either grants that stored request, which downloads the saved course, or shows the
 * activity's denial dialog. It clears the field in both cases.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valrira.student.bean.SynCourseBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class SyncCourseActivityPermissionsDispatcher {
    private static final int REQUEST_SYNC_PERMISSION = 9;
    private static final String[] PERMISSION_SYNC_PERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds only one request. A second downloadWithPermissionWithPermissionCheck call before the result arrives
     * replaces the first course.
     */
    private static GrantableRequest pendingRequest;

    private SyncCourseActivityPermissionsDispatcher() {
    }

    public static String[] getStoragePermissions() {
        return PERMISSION_SYNC_PERMISSION;
    }

    public static void onRequestPermissionsResult(@NonNull SyncCourseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // 9 is the same value as REQUEST_SYNC_PERMISSION. Any other code leaves pendingRequest
            // untouched.
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // With nothing stored, a granted result downloads nothing.
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // Only a denial with no rationale left to show opens the dialog; a plain
                    // denial does nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SYNC_PERMISSION)) {
                        target.showStoragePermissionDeniedDialog();
                    }
                }
                // Cleared on grant and denial alike, so a later result cannot replay this course.
                pendingRequest = null;
                break;
        }
    }

    public static void downloadWithPermissionWithPermissionCheck(@NonNull SyncCourseActivity target, SynCourseBean courseBean) {
        String[] PERMISSIONS = PERMISSION_SYNC_PERMISSION;
        // There is no rationale branch here: a missing permission always goes straight to the
        // system request, after the course is saved.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.downloadWithPermission(courseBean);
        } else {
            pendingRequest = new SyncCourseActivityRequestPermissionPermissionRequest(target, courseBean);
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_SYNC_PERMISSION);
        }
    }

    public static final class SyncCourseActivityRequestPermissionPermissionRequest implements GrantableRequest {
        private final WeakReference<SyncCourseActivity> weakTarget;
        private final SynCourseBean courseBean;

        /**
         * Keeps the course strongly but the activity weakly. grant() and proceed() return without
         * effect once the activity has been collected.
         */
        private SyncCourseActivityRequestPermissionPermissionRequest(@NonNull SyncCourseActivity target, SynCourseBean bean) {
            this.weakTarget = new WeakReference<>(target);
            this.courseBean = bean;
        }

        @Override
        public void proceed() {
            SyncCourseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SYNC_PERMISSION, REQUEST_SYNC_PERMISSION);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            SyncCourseActivity target = weakTarget.get();
            if (target == null) return;
            target.downloadWithPermission(courseBean);
        }
    }
}
