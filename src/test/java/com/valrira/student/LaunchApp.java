/*
 * Runs the app under Robolectric in a single JUnit test that can also be started from main. launch
 * resolves the launcher activity, creates it, and lets the main looper work for a fixed stretch of
 * real time. If that activity started another one, the second is created and run the same way,
 * because Robolectric records started activities without creating them. The screen left at the end
 * is printed as an indented view tree, followed by the topmost showing dialog, and can also be
 * drawn to a PNG.
 */
package com.valrira.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app the way a user does: resolves the LAUNCHER activity from the manifest, drives it on the main
 * looper for -Dlaunch.seconds, prints the screen shown (view tree and visible texts, and the dialog on top) and saves
 * a PNG of it (-Dlaunch.png). With -Dlaunch.user=NAME -Dlaunch.password=PW it starts as a later run of that signed-in
 * user (the splash screen then checks the stored token with the server). No "Test" suffix: Surefire skips it; `mvn -q test-compile exec:exec@launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Runs the test through JUnitCore, prints each failure's stack trace, and exits with 0 only
     * when everything passed, so a script can check the result.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println("[launch] " + f.getTrace()));
        System.out.println(r.getRunCount() - r.getFailureCount() + " passed, " + r.getFailureCount() + " failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        stubserver.StubServer.start();
        String user = System.getProperty("launch.user");
        if (user != null && !user.isEmpty()) {
            // a later run of a signed-in user: privacy accepted before, token stored by an earlier login
            com.valrira.student.testutil.Session.login(user, System.getProperty("launch.password", ""));
            com.obvimex.libutil.cache.CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_SPLASH_USERAGREEMENT_AGREEED", true);
            com.obvimex.libutil.cache.CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_NOT_FIRST_RUN", true);
            System.out.println("[launch] signed in as " + user);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; with no LAUNCHER activity the list is empty and get(0) throws.
        String name = found.get(0).activityInfo.name;
        System.out.println("[launch] launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup drives the activity through create, start and resume before the loop runs its
        // posted work.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Seconds come from -Dlaunch.seconds, 3 if unset; the loop idles the main looper every 20
        // ms of wall time until then.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 3);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity shown = activity;
        // Only the first activity started by the launcher is followed; anything the second one
        // starts is not.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("[launch] started next: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextClass, next).setup().get();
            long until = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 3);
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        System.out.println("[launch] activity shown: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        dump(root, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is ignored, so only one that is still showing is printed and drawn.
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("[launch] dialog on top:");
            dump(dialogRoot, 0);
        }
        String png = System.getProperty("launch.png");
        if (png != null) {
            // Fixed 1080 by 1920 canvas; the decor view is measured and laid out to exactly that
            // size before drawing.
            int w = 1080, h = 1920;
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            layout(root, w, h);
            root.draw(c);
            if (dialogRoot != null) {
                // Dims the screen with black at alpha 120 of 255, then draws the dialog 90% wide
                // and at most two thirds tall, shifted by w/20 and h/6: 54 px from the left, which
                // centers its 972 px width, and 320 px down.
                c.drawARGB(120, 0, 0, 0);
                dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h * 2 / 3, View.MeasureSpec.AT_MOST));
                dialogRoot.layout(0, 0, w * 9 / 10, dialogRoot.getMeasuredHeight());
                c.translate(w / 20f, h / 6f);
                dialogRoot.draw(c);
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[launch] screenshot: " + png);
        }
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static void dump(View v, int depth) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder("[launch] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids without a resource entry make the lookup throw; such views print without a name.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        // Text is printed in quotes only when it is not empty.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
