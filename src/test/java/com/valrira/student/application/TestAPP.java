/*
 * Supplies the Application for Robolectric tests. A primary storage volume is registered before
 * the real start-up runs, and per-test hooks use reflection to clear static listener and
 * click-debounce state. The hooks then hand off to Isolation before and after each test.
 */
package com.valrira.student.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.obvimex.libhttp.token.loginstate.LoginStateObservable;
import com.obvimex.libhttp.token.loginstate.Observable;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The app's Application under Robolectric (found by its "Test" name): the real APP on a device whose shared storage
 * is mounted, plus a reset before each test of the static state that Robolectric does not reset between tests (it
 * gives each test a fresh Application and Android state, not fresh static fields of the app and its libraries).
 */
public class TestAPP extends APP implements TestLifecycleApplication {

    /**
     * A phone has its shared storage mounted as its primary volume; Robolectric lists no volume. The device's is
     * Robolectric's external storage directory, so the app's own choice of download folder (APP) finds it.
     */
    @Override
    public void onCreate() {
        // The volume must be added before super.onCreate(), since the javadoc's download-folder
        // choice in APP runs during that call and would otherwise find no volume.
        StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated;0", Environment.getExternalStorageDirectory(),
                "内部存储", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
        try {
            // screens that earlier tests left open would reload on this test's sign-in
            Field list = Observable.class.getDeclaredField("list");
            // The list field is not public, so reflection opens it, and clearing it on the shared
            // instance drops every listener that earlier tests registered.
            list.setAccessible(true);
            ((List<?>) list.get(LoginStateObservable.getInstance())).clear();
            // ButterKnife ignores clicks until a posted runnable runs again; a test that ended before it ran would
            // leave every later click ignored
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target; setting it to true lets this test's
            // first click through.
            enabled.setBoolean(null, true);
            // Runs after the reflective resets. A reflective failure is rethrown as
            // IllegalStateException, which stops the test before it starts.
            com.valrira.student.testutil.Isolation.beforeTest();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Hands Isolation a "Class.method" label, for example
        // "SplashActivityTest.refusingTwiceExits".
        com.valrira.student.testutil.Isolation.afterTest(method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
}
