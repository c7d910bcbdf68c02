/*
 * Lets Robolectric tests wait on main-looper work: until drains the looper until a condition holds
 * or a real-time deadline passes, and advance moves the looper's own clock so delayed posts run.
 */
package com.valrira.student.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for main-looper work: answers of the server stand-in arrive from worker threads, animations run on time. */
public final class Looper2 {
    private Looper2() {
    }

    /** Runs the main looper until cond holds (answers from the stand-in server), at most timeoutMs of real time. */
    public static void until(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time because the awaited answers come from other threads, not
        // from looper time. The condition is checked before each drain, so a condition that
        // already holds returns without running anything.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Moves the main looper's clock on by ms (animations, count-downs, delayed messages). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        SystemClock.uptimeMillis();
    }
}
