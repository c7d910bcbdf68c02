/*
 * Helpers the settings tests call to drive screens under Robolectric and to read what the app did.
 * They tap views and list items, wait on the main looper, read the newest custom toast, the next
 * started activity and the latest dialog, and query the stub server's JSON store. Every store read
 * or write goes through server() and holds the store's lock, because the server answers requests
 * on other threads while the tests read the same records. A test first triggers a request, then
 * calls until or toastIs, which keep running the main looper until the condition holds.
 */
package com.valrira.student.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the settings and FM tests read: the app's toasts, started screens, dialogs, lists, and the stand-in's store. */
public final class St {
    private St() {
    }

    public static StubServer server() {
        // The helpers below call this at every store access rather than keeping a field, so each
        // synchronized block and the read inside it use what StubServer.start() returns.
        return StubServer.start();
    }

    /** Runs the main looper until cond holds (the stand-in answers on other threads). */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        Looper2.until(cond, 8000);
    }

    /**
     * Taps a view the way a user does, one frame after the last tap. ButterKnife's click listeners ignore a tap
     * until the main looper has run the re-enable posted by the previous one; Robolectric drops that message when
     * it resets the looper between tests, so it is restored here before the tap.
     */
    public static void click(View v) {
        // Runs everything already posted first, so an earlier tap's pending work cannot land after
        // this one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            // Sets the static enabled flag directly. A missing or renamed field becomes an
            // AssertionError that fails the test, not a silent no-op.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** Waits until the latest toast reads text. */
    public static void toastIs(String text) throws InterruptedException {
        // Compares the expected text against toast() with equals, so a null result or an older
        // toast keeps the wait going.
        until(() -> text.equals(toast()));
    }

    /** The next screen the activity started (consumed), or null. */
    public static Intent started(Activity a) {
        // Each call removes the intent it returns, so calling started and then startedClass reads
        // two different launches.
        return shadowOf(a).getNextStartedActivity();
    }

    public static String startedClass(Activity a) {
        Intent i = started(a);
        // Returns null only when nothing was started; an intent without an explicit component
        // throws here.
        return i == null ? null : i.getComponent().getClassName();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The user of the stand-in's store by id. */
    public static JsonObject user(String id) {
        return find("users", "id", id);
    }

    /** Puts a user's profile in the state the profile tests start from: a girl in grade 8, nothing else set. */
    public static void knownProfile(JsonObject u) {
        // Writes under the store's lock, so a request served on another thread never sees a
        // half-reset record. The record is edited in place and nothing is inserted.
        synchronized (server().store) {
            u.addProperty("sex", 0);
            u.addProperty("grade", "8");
            u.addProperty("birthday", "");
            u.addProperty("area_id", "0");
            u.addProperty("school_id", "0");
            u.addProperty("subjects", "");
            u.addProperty("module", "");
            u.addProperty("classes", "");
            u.add("bind", new com.google.gson.JsonArray());
        }
    }

    public static String str(JsonObject o, String field) {
        // Returns null both when the field is absent and when it holds JSON null; numbers come
        // back in their string form.
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /** Stored items of a collection whose field equals value. */
    public static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        // Holds the lock for the whole scan so the server cannot add or change items
        // mid-iteration.
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) {
                JsonObject o = e.getAsJsonObject();
                // Compares by getAsString, so a stored number 1 matches the value "1". Items that
                // lack the field or hold null there are skipped.
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
            }
        }
        return out;
    }

    public static JsonObject find(String coll, String field, String value) {
        List<JsonObject> l = where(coll, field, value);
        // Gives the first match in store order, and null rather than an exception when nothing
        // matches.
        return l.isEmpty() ? null : l.get(0);
    }

    /** Lays a RecyclerView out and returns the item view at position (bound by its adapter). */
    public static View item(RecyclerView rv, int position) {
        // A fixed 1080-pixel width and a height of up to 20000 let positions down to that height
        // get view holders. A position beyond that has none and fails with the assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh == null) throw new AssertionError("no item at " + position);
        return vh.itemView;
    }

    /** A finger tap (down, up) on the item at position of a list that reacts to touches rather than clicks. */
    public static void tap(RecyclerView rv, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = item(rv, position);
        // Centre of the item in the RecyclerView's own coordinates, which is what
        // dispatchTouchEvent on rv expects. For example, an item at top 200 with height 100 gives
        // y = 250.
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        // Both events share the down time t. The up comes 50 ms later, so it reads as a short tap
        // rather than a long press.
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Returns the obtained events to MotionEvent's pool once they have been dispatched.
        down.recycle();
        up.recycle();
        // Runs whatever the touch handlers posted, such as the resulting click, before the test
        // checks the outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** All texts shown under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Walks depth-first with the parent before its children, in child index order. Buttons and
        // EditTexts count, because they are TextViews.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static android.content.Context app() {
        // The Robolectric application, for code that needs a Context outside any activity.
        return RuntimeEnvironment.getApplication();
    }
}
