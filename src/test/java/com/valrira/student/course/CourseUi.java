/*
 * Helpers shared by the course-area Robolectric tests, all reading the stub server's Store so that
 * assertions are checked against the store's records. freshUser clones the seed user into a new
 * account and signs in as it. row and tap drive RecyclerView rows, and toast reads the text from
 * the latest toast's custom view. count tallies store records, and field reaches private fields of
 * a screen. Every wait goes through until, so all waits share one limit.
 */
package com.valrira.student.course;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** What the course-area tests share: fresh users, taps on list rows, the toast shown. */
final class CourseUi {
    /**
     * Counter shared by every freshUser call in the JVM. incrementAndGet makes the first suffix 1,
     * so each new account gets its own username.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    private CourseUi() {
    }

    static Store store() {
        return StubServer.start().store;
    }

    /** Registers a user who has bought nothing and has an empty cart, and signs in as that user; returns the user's id. */
    static String freshUser() throws Exception {
        Store db = store();
        // The zero-padded four-digit counter keeps usernames distinct. For example, the third call
        // gives "13904040003", and past 9999 the suffix grows to five digits.
        String phone = String.format("1390404%04d", USERS.incrementAndGet());
        // The copy starts the new user with the seed user's fields. deepCopy keeps the edits below
        // off the seed record itself.
        JsonObject u = db.find("users", "username", Session.USER).deepCopy();
        // Drop the copied id so the new record does not carry the seed user's id. The id returned
        // below is read back from u after the insert.
        u.remove("id");
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        u.addProperty("password", "fresh123");
        db.insert("users", u);
        // Sign in only after the insert, since the login uses the new phone and password.
        Session.login(phone, "fresh123");
        return u.get("id").getAsString();
    }

    static void until(BooleanSupplier cond) throws InterruptedException {
        // Every wait in these tests passes through here with the same 20000 limit, so changing it
        // changes them all.
        Looper2.until(cond, 20000);
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast was shown or the toast has no custom view, and also when that
        // view lacks tv_content.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** The row view at position, scrolled into sight. */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        // Scroll first: a RecyclerView binds holders only for rows that are laid out, so
        // findViewHolderForAdapterPosition is null for off-screen positions.
        rv.scrollToPosition(position);
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the row at position (the lists take row clicks from a gesture detector on the list). */
    static void tap(RecyclerView rv, int position) throws InterruptedException {
        View row = row(rv, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        // Touch near the top of the row, at most 5 px down. An 80 px row gives top + 5 and a 6 px
        // row gives top + 3, so the point stays inside the row.
        float y = row.getTop() + Math.min(row.getHeight() / 2f, 5f);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up come at one spot 10 ms apart and go to the list, not the row, so the list's
        // gesture detector sees a short tap.
        MotionEvent up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // MotionEvent.obtain takes events from a pool, so they are recycled once dispatched.
        down.recycle();
        up.recycle();
    }

    static int count(String collection, String field, String value) {
        int n = 0;
        for (JsonElement e : store().list(collection)) {
            JsonObject o = e.getAsJsonObject();
            // Objects lacking the field are skipped. Values compare as strings, so a number 1
            // matches "1".
            if (o.has(field) && o.get(field).getAsString().equals(value)) n++;
        }
        return n;
    }

    /** A field of a screen that holds its popup lists privately. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses. The unchecked
        // cast means a wrong T fails where the caller uses the value.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
