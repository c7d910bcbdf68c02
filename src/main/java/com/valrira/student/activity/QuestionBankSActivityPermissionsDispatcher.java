/*
 * Routes the download action through a runtime check of the two external storage permissions.
 * downloadWithPermissionCheck either calls the activity's download method at once, shows its
 * rationale dialog with a request object, or asks the system. The activity must pass the system's
 * answer to handlePermissionResult, which downloads on a grant or shows the settings dialog when
 * no rationale is due any more. Request code 6 ties each request to its result.
 */
package com.valrira.student.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class QuestionBankSActivityPermissionsDispatcher {
  private static final int REQUEST_DOWNLOADWITHPERMISSION = 6;

  private static final String[] PERMISSION_DOWNLOADWITHPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private QuestionBankSActivityPermissionsDispatcher() {
  }

  public static void downloadWithPermissionCheck(@NonNull QuestionBankSActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADWITHPERMISSION)) {
      target.downloadWithPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADWITHPERMISSION)) {
        target.showPermissionRationale(new QuestionBankSActivityDownloadExercisePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADWITHPERMISSION, REQUEST_DOWNLOADWITHPERMISSION);
      }
    }
  }

  public static void handlePermissionResult(@NonNull QuestionBankSActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOADWITHPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.downloadWithPermission();
      } else {
        // A denial while a rationale is still due stays silent; only when the system reports no
        // rationale, as after a denial with do not ask again, is the settings dialog shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADWITHPERMISSION)) {
          target.showPermissionDeniedDialog();
        }
      }
      break;
      default:
      break;
    }
  }

  public static final class QuestionBankSActivityDownloadExercisePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a finished activity alive; proceed
     * does nothing once the activity has been collected.
     */
    private final WeakReference<QuestionBankSActivity> weakTarget;

            private QuestionBankSActivityDownloadExercisePermissionRequest(@NonNull QuestionBankSActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

            @Override
    public void proceed() {
      QuestionBankSActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADWITHPERMISSION, REQUEST_DOWNLOADWITHPERMISSION);
    }

            /**
             * Refusing the rationale ends the flow with no download and no further dialog.
             */
            @Override
    public void cancel() {
    }
  }
}
