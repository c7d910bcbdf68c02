/*
 * Pauses Robolectric's choreographer for a test and then drives frames and posted work only by
 * moving the clock a frame at a time, so screens with endless animations can settle and tests can
 * wait for server answers.
 */
package com.valrira.student.login;

import com.valrira.student.testutil.Looper2;

import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

/**
 * Frame pacing for tests that open the login screen. Its shooting stars fly forever (each flight restarts
 * when it ends). Robolectric's default vsync moves the clock on by itself for every frame, so once a star
 * is in flight an idle main looper never settles. With the choreographer paused, frames run only as the
 * test moves the clock, so waits here move it a frame at a time.
 */
public final class Frames {
    private static final long FRAME_MS = 16;

    private Frames() {
    }

    /** For the rest of this test (Robolectric resets it after each test). */
    public static void pace() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(FRAME_MS));
    }

    /** Lays out what was just created or changed (runs the pending frame). */
    public static void settle() {
        // Two frames rather than one, so a frame posted just after the current one also runs.
        Looper2.advance(2 * FRAME_MS);
    }

    /** Runs frames and posted work until cond holds (answers from the stand-in server), at most timeoutMs real time. */
    public static void until(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            // The deadline is wall-clock time, since the server answers on other threads while the
            // paused clock moves only here.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            Looper2.advance(FRAME_MS);
            // The short sleep gives those threads time to deliver between frames.
            Thread.sleep(5);
        }
    }
}
