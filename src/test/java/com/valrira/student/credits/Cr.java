/*
 * Static helpers that the credits tests share. They build activities with Robolectric, wait on the
 * main looper, read toasts, dialogs and views, and read or write the StubServer store. Every store
 * access here happens inside synchronized (server().store), and find and user go through where.
 * Each call to server() calls StubServer.start() and uses the store of whatever that returns.
 */
package com.valrira.student.credits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the credits-area tests share: starting a screen as its caller does, toasts, the stand-in's store. */
final class Cr {
    static final String UID = "1"; // the seed user 13800000001

    private Cr() {
    }

    /**
     * The intent names the class explicitly. setup() takes the activity through create, start and
     * resume before returning it, and null extras leave the intent without any.
     */
    static <T extends Activity> T start(Class<T> c, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Starts the screen the given intent (one the app fired) names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent fired, Class<T> expected) {
        // Fails with both class names when the app fired a different screen than the test
        // expected.
        if (!expected.getName().equals(fired.getComponent().getClassName())) {
            throw new AssertionError("started " + fired.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, fired).setup().get();
    }

    static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /**
     * Takes alternating keys and values. Integer values go in with putInt and all other values are
     * cast to String, so any other type throws ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException. For example, extras("pid", "3", "cridits", 1000) stores pid
     * as a string and cridits as an int.
     */
    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Integer) b.putInt((String) kv[k], (Integer) v);
            else b.putString((String) kv[k], (String) v);
        }
        return b;
    }

    static void until(BooleanSupplier cond) throws InterruptedException {
        // Looper2 polls the condition with an 8000 ms limit.
        Looper2.until(cond, 8000);
    }

    /** Lets the stand-in answer what is in flight and the main looper deliver it. */
    static void settle() throws InterruptedException {
        // Alternates 20 ms looper advances with 10 ms real sleeps, so background replies can land
        // in between; that is at most about 40 rounds in 400 ms.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            Looper2.advance(20);
            Thread.sleep(10);
        }
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null for toasts without a custom view and for views that lack tv_content.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    static void clearToasts() {
        ShadowToast.reset();
    }

    static String text(View v) {
        // Throws ClassCastException for any view that is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static boolean shown(View v) {
        // A null view counts as not shown.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The row view of a RecyclerView position (laid out on demand). */
    static View row(RecyclerView rv, int position) {
        // Uses an exact 1080 by 20000 measure and layout, so the RecyclerView binds many rows at
        // once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // becomes an assertion failure here.
        if (h == null) throw new AssertionError("no row at " + position);
        return h.itemView;
    }

    /** A finger tap on a RecyclerView row (screens that listen through OnItemTouchListener). */
    static void tap(RecyclerView rv, int position) {
        View v = row(rv, position);
        // The centre of the row, in the RecyclerView's own coordinates, which is where the touch
        // events are dispatched.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Events from obtain are recycled once they have been dispatched.
        down.recycle();
        up.recycle();
    }

    /** One frame of the screen: view animations only run while the screen is drawn. */
    static void draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, since Bitmap.createBitmap rejects a zero width or
        // height before the first layout.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
    }

    static StubServer server() {
        return StubServer.start();
    }

    static JsonObject user() {
        return find("users", "id", UID);
    }

    static int credits() {
        synchronized (server().store) {
            return user().get("credits").getAsInt();
        }
    }

    static void setCredits(int credits) {
        synchronized (server().store) {
            user().addProperty("credits", credits);
        }
    }

    static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) {
                JsonObject o = e.getAsJsonObject();
                // Skips records that lack the field or hold JSON null, and compares as strings, so
                // the stored integer 1 matches "1".
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
            }
        }
        return out;
    }

    static JsonObject find(String coll, String field, String value) {
        List<JsonObject> l = where(coll, field, value);
        // Returns the first match in store order, or null.
        return l.isEmpty() ? null : l.get(0);
    }

    /** Epoch seconds, days from now (the stand-in keeps times that way). */
    static long daysAgo(double days) {
        // Example: daysAgo(0.001) rounds 86.4 to 86, giving a time 86 seconds before now.
        return System.currentTimeMillis() / 1000 - Math.round(days * 86400);
    }

    static JsonObject insert(String coll, JsonObject o) {
        synchronized (server().store) {
            return server().store.insert(coll, o);
        }
    }
}
