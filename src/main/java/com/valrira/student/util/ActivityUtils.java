/*
 * Decides whether a given activity is what the user sees, using two checks in order: the app
 * process must be at foreground importance, and then one of the app's tasks must have that
 * activity's class on top.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /**
     * True when activity is the top activity of the app's task that is in front.
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        // Fills state for this process only, so no list of other apps is needed.
        ActivityManager.getMyMemoryState(state);
        if (state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ComponentName top = task.getTaskInfo().topActivity;
            // Matches by class name, so any instance of the same activity class on top also
            // counts.
            if (top != null && activity.getClass().getName().equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
