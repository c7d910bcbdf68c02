/*
 * Helpers shared by the main-screen tests. They build activities through Robolectric and record
 * every controller so closeAll can end them in reverse order. They also sign the seed user in,
 * open the main screen with the extras and preference it is given from the splash path, and read
 * the server's store, shown dialogs, toasts and view text. The opened list is static, so every
 * test that builds screens needs closeAll run after it.
 */
package com.valrira.student.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.testutil.Isolation;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** What the main-screen tests share: signing in and opening the main screen, reading dialogs, toasts and lists. */
final class Main {
    private Main() {
    }

    static StubServer server() {
        // Every helper that reads the store calls this instead of keeping its own reference.
        return StubServer.start();
    }

    /** Signs the seed user in (school mode when enterSchool != 0) and opens the main screen as the splash does. */
    static MainRevisionActivity open(int enterSchool) throws Exception {
        return controller(enterSchool).get();
    }

    static ActivityController<MainRevisionActivity> controller(int enterSchool) throws Exception {
        Session.login();
        Context ctx = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes the mode before the activity is built.
        ctx.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putInt("enter_school", enterSchool).commit();
        Intent intent = new Intent(ctx, MainRevisionActivity.class);
        // The extras present the start as coming from the splash screen with login code 0.
        intent.putExtra("from", "SplashActivity");
        intent.putExtra("loginCode", 0);
        return build(MainRevisionActivity.class, intent);
    }

    /**
     * Controllers in build order; closeAll walks the list backwards, then empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen from its intent; closeAll() ends it after the test. */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup runs create, start, postCreate, resume and visible in turn, so the returned
        // activity is resumed and its views are laid out.
        return c.setup();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /**
     * Ends the screens a test opened, so their fragments stop listening for sign-ins and stop asking the
     * server in later tests.
     */
    static void closeAll() {
        // answers to requests still on their way reach the screens while they are there
        Isolation.settle();
        // Ends the newest screen first, taking each through pause, stop and destroy in lifecycle
        // order.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that failed to start cannot be ended either
            }
        }
        // Clearing the list keeps the next test from ending these controllers a second time.
        opened.clear();
    }

    static int count(RecyclerView rv) {
        // An adapter that is not yet set counts as zero rows, so waits on the count keep polling.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null for a toast without a custom view, or one whose view has no tv_content.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** The showing dialog holding a TextView with this text, or null. */
    static Dialog dialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Searches only dialogs that are still showing and have a window; dismissed dialogs in
            // the shown list are skipped.
            if (d.isShowing() && d.getWindow() != null && hasText(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        // Depth-first search of the view tree that needs the whole text to match exactly; a
        // partial match does not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The next activity this one started, or null. */
    static Intent next(Activity a) {
        // Takes from the activity's queue of started intents and removes the intent it returns.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The seed user's id in the stand-in. */
    static String uid() {
        for (JsonElement e : server().store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            // Matches on the user's whole JSON text containing Session.USER, not on a single
            // field, and returns the first match's id.
            if (u.toString().contains(Session.USER)) return u.get("id").getAsString();
        }
        throw new AssertionError("seed user missing");
    }

    static List<JsonObject> list(String coll) {
        List<JsonObject> out = new ArrayList<>();
        // Copies while holding the store's lock, so the test iterates over its own separate list.
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // The limit is given in milliseconds: 20 seconds.
        Looper2.until(cond, 20000);
    }
}
