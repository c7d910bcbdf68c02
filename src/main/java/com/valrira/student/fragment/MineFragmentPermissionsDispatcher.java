/*
 * Gates opening the QR scanner for MineFragment behind camera and storage permissions. The entry
 * point either opens the scanner directly, shows a rationale, or asks the system. The result
 * handler maps the answer back to the fragment's callbacks. The direct request and the rationale's
 * proceed both use request code 4, which the result handler matches.
 */
package com.valrira.student.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class MineFragmentPermissionsDispatcher {

    private static final int REQUEST_CODE_OPEN_QR_SCAN = 4;

    private static final String[] PERMISSIONS_OPEN_QR_SCAN = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MineFragmentPermissionsDispatcher() {
    }

    public static void openQrScanWithPermissionCheck(@NonNull MineFragment target) {
        // All three permissions must already be held to skip the request.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSIONS_OPEN_QR_SCAN)) {
            target.openCaptureActivity();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_OPEN_QR_SCAN)) {
                target.showCameraRationale(new MineFragmentOpenQrScanPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSIONS_OPEN_QR_SCAN, REQUEST_CODE_OPEN_QR_SCAN);
            }
        }
    }

    public static void onOpenQrScanPermissionsResult(@NonNull MineFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_OPEN_QR_SCAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCaptureActivity();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_OPEN_QR_SCAN)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    public static final class MineFragmentOpenQrScanPermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so a rationale left showing does not keep a destroyed fragment alive. Once
         * the fragment is collected, proceed and cancel do nothing.
         */
        private final WeakReference<MineFragment> targetRef;

        private MineFragmentOpenQrScanPermissionRequest(@NonNull MineFragment target) {
            this.targetRef = new WeakReference<MineFragment>(target);
        }

        @Override
        public void proceed() {
            MineFragment target = this.targetRef.get();
            if (target == null) {
                return;
            }

            target.requestPermissions(PERMISSIONS_OPEN_QR_SCAN, REQUEST_CODE_OPEN_QR_SCAN);
        }

        @Override
        public void cancel() {
            MineFragment target = this.targetRef.get();
            if (target == null) {
                return;
            }

            target.onCameraPermissionDenied();
        }
    }
}
