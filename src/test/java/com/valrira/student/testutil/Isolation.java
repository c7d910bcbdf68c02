package com.valrira.student.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one test leaves behind for the next in the JVM all tests share. Robolectric gives each test a fresh
 * Application and Android state, but the app's static singletons and the main looper's Handler stay: screens of
 * earlier tests stay registered with the app's event buses, and an answer of the server stand-in to an earlier test's
 * screen, posted to the main looper after that test ended, would run in the next test (on a screen that is gone).
 * TestAPP calls beforeTest and afterTest around every test.
 */
public final class Isolation {
    /** Real time a test's requests get to finish after it ended (the server stand-in answers in far less). */
    static final long SETTLE_MS = 20000;

    private Isolation() {
    }

    /** Forgets what screens of earlier tests left in the app's statics (none of them belongs to this test). */
    public static void beforeTest() throws ReflectiveOperationException {
        clearStatic("org.greenrobot.eventbus.EventBus", "defaultInstance");
        clearStatic("com.valrira.student.util.eventBus.EventBus", "bus");
        // the same toast text from an earlier test would count as a repeat within two seconds and not show
        clearStatic("com.obvimex.libutil.ToastUtils", "lastMessage");
        // the screen an earlier test resumed last is not in front in this one
        clearStatic("com.valrira.student.application.APP", "currentActivity");
        // FileProvider keeps the folders of the first test that shared a file; each test has folders of its own
        Field shared = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        shared.setAccessible(true);
        ((Map<?, ?>) shared.get(null)).clear();
    }

    /**
     * Lets the requests the test's screens made finish and their answers run now, not in the next test. The test is
     * over: an answer that fails on a screen the test already ended is reported here, not charged to the test.
     */
    public static void afterTest(String test) {
        try {
            settle();
        } catch (RuntimeException e) {
            System.err.println("[Isolation] after " + test + ", an answer that arrived after the test failed on its screen:");
            e.printStackTrace();
        }
    }

    /**
     * Runs the main looper until no request of the app is on its way (no thread is inside an OkHttp call or a Volley
     * dispatcher's work, all answers posted have run), at most {@link #SETTLE_MS} of real time. Call it before ending
     * screens, so their answers do not arrive after they are gone.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + SETTLE_MS;
        int quiet = 0;
        List<String> busy = new ArrayList<>();
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = busyThreads();
            quiet = busy.isEmpty() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                System.err.println("[Isolation] requests still running after " + SETTLE_MS + " ms: " + busy);
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Threads working on a request of the app: inside an OkHttp call (sync or async), or a Volley dispatcher not waiting. */
    private static List<String> busyThreads() {
        List<String> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            String type = t.getKey().getClass().getName();
            boolean volley = type.equals("com.android.volley.NetworkDispatcher") || type.equals("com.android.volley.CacheDispatcher");
            boolean waiting = false;
            boolean inCall = false;
            for (StackTraceElement f : t.getValue()) {
                if (f.getClassName().startsWith("okhttp3.RealCall")) inCall = true;
                if (f.getClassName().equals("java.util.concurrent.PriorityBlockingQueue") && f.getMethodName().equals("take")) waiting = true;
            }
            if (inCall || (volley && !waiting && t.getKey().isAlive())) busy.add(t.getKey().getName());
        }
        return busy;
    }

    private static void clearStatic(String type, String name) throws ReflectiveOperationException {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
