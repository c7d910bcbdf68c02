/*
 * Runs a video download only once both storage permissions are held, and asks the user for them
 * when they are not. downloadVideosWithPermission either calls downloadVideos at once, or saves
 * its arguments in a pending request and starts the rationale or the system request. The activity
 * must forward its results to onRequestPermissionsResult, which then grants that request or
 * reports a lasting denial. The pending request lives in one static slot.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obvimex.libhttp.model.VideoDetailBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class VideoDetailActivityPermissionsDispatcher {
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult;
     * results with any other code are ignored here.
     */
    private static final int REQUEST_CODE = 13;

    private static final String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only one download can wait at a time. A second call made before the result arrives replaces
     * the first, and the slot is emptied after every result with REQUEST_CODE.
     */
    private static GrantableRequest pendingRequest;

    private VideoDetailActivityPermissionsDispatcher() {}

    public static String[] getPermissions() {
        return PERMISSIONS_STORAGE;
    }

    /**
     * Example: permission was missing and the user allows both. verifyPermissions then passes, and
     * the stored request runs downloadVideos with the index, flag and bean saved earlier.
     */
    public static void onRequestPermissionsResult(@NonNull VideoDetailActivity target, int requestCode, int[] grantResults){
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) pendingRequest.grant();
            } else {
                // Denied with no rationale to show, which Android reports once the user has asked
                // not to be asked again, so the activity is told instead of asking once more.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_STORAGE)) {
                    target.onStorageNeverAskAgain();
                }
            }
            pendingRequest = null;
        }
    }

    public static void downloadVideosWithPermission(@NonNull VideoDetailActivity target, int currentPlayingIndex, boolean isDownLoadAll, VideoDetailBean.VideosBean videoBean) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_STORAGE)) {
            target.downloadVideos(currentPlayingIndex, isDownLoadAll, videoBean);
        } else{
            pendingRequest = new VideoDetailActivityRequestPermissionPermissionRequest(target, currentPlayingIndex, isDownLoadAll, videoBean);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_STORAGE)) {
                target.showStoragePermissionRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS_STORAGE, REQUEST_CODE);
            }
        }
    }

    public static final class VideoDetailActivityRequestPermissionPermissionRequest implements GrantableRequest {
        /**
         * Weak, so a request waiting in the static slot does not keep a finished activity alive.
         * grant and proceed do nothing once the activity has been collected.
         */
        private final WeakReference<VideoDetailActivity> activityRef;
        private final int currentPlayingIndex;
        private final boolean isDownLoadAll;
        private final VideoDetailBean.VideosBean videoBean;

        private VideoDetailActivityRequestPermissionPermissionRequest(@NonNull VideoDetailActivity target, int currentPlayingIndex, boolean isDownLoadAll, VideoDetailBean.VideosBean videoBean) {
            this.activityRef = new WeakReference<>(target);
            this.currentPlayingIndex = currentPlayingIndex;
            this.isDownLoadAll = isDownLoadAll;
            this.videoBean = videoBean;
        }

        @Override
        public void grant() {
            VideoDetailActivity target = activityRef.get();
            if (target == null) return;
            target.downloadVideos(currentPlayingIndex, isDownLoadAll, videoBean);
        }

        @Override
        public void cancel() {}

        @Override
        public void proceed() {
            VideoDetailActivity target = activityRef.get();
            if (target == null) return;
            // Used after the rationale is shown. It starts the system request with the same code,
            // so the answer comes back through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, VideoDetailActivityPermissionsDispatcher.getPermissions(), REQUEST_CODE);
        }
    }
}
