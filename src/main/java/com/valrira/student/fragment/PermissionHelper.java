/*
 * requestCamera and onRequestResult bracket one system permission round trip. The fragment calls
 * the first, and its permission callback must pass results to the second, which drops any other
 * request code. The rationale path hands the fragment a CameraPermissionRequest, whose proceed
 * re-enters the same round trip with the same code.
 */
package com.valrira.student.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 首页扫码前的相机权限检查。已有权限时直接扫码；需要说明理由时交给
 * IndexFragment.handleCameraPermission；结果通过 onRequestResult 返回，请求码为 6。
 */
public final class PermissionHelper {

    private static final int REQUEST_CODE_CAMERA = 6;

    private static final String[] PERMISSIONS_CAMERA = new String[]{"android.permission.CAMERA"};

    private PermissionHelper() {
    }

    public static void requestCamera(@NonNull IndexFragment target) {
        // requireActivity throws if the fragment is not attached, so call this only while it is.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSIONS_CAMERA)) {
            target.startScan();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
            target.handleCameraPermission(new CameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSIONS_CAMERA, REQUEST_CODE_CAMERA);
        }
    }

    public static void onRequestResult(@NonNull IndexFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // The grant array is checked first; the rationale state is asked only after a denial,
        // because it is what separates a plain refusal from one the user asked not to repeat.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.startScan();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
            // 拒绝且不再询问：引导用户去设置页手动开启
            target.showCameraPermissionDialog();
        } else {
            target.onCameraDenied();
        }
    }

    /**
     * 弱引用持有页面，页面已销毁时 proceed 和 cancel 什么也不做
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<IndexFragment> targetRef;

        private CameraPermissionRequest(@NonNull IndexFragment target) {
            targetRef = new WeakReference<IndexFragment>(target);
        }

        @Override
        public void proceed() {
            IndexFragment target = targetRef.get();
            if (target == null) {
                return;
            }
            // Uses the same request code, so the answer lands in onRequestResult just like a
            // direct request.
            target.requestPermissions(PERMISSIONS_CAMERA, REQUEST_CODE_CAMERA);
        }

        @Override
        public void cancel() {
            IndexFragment target = targetRef.get();
            if (target == null) {
                return;
            }
            // Declining the explanation is handled the same way as a denial that can still be
            // asked again.
            target.onCameraDenied();
        }
    }
}
