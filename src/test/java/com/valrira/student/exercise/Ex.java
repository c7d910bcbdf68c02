/*
 * Static helpers shared by the exercise tests. They read the stub server's in-memory store and
 * drive WebView pages through Robolectric's shadows. They also produce the taps, frames and
 * clock-advancing waits that Robolectric does not produce on its own. Store reads and the insert
 * in freshLearner synchronize on the store object. uid and freshLearner both look users up by the
 * seed username, and freshLearner also signs the new user in.
 */
package com.valrira.student.exercise;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** What the exercise tests read: the app's toast text, the pages' bridge, and the stand-in's store. */
final class Ex {
    private Ex() {
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast without a custom view, or whose view lacks tv_content, gives null, so a
        // comparison with expected text then fails.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** The object a page reaches as window.<name>. */
    @SuppressWarnings("unchecked")
    static <T> T bridge(WebView web, String name) {
        // Returns the object the app registered under that name on the WebView; the cast is
        // unchecked, so a wrong T only fails where the caller uses it.
        return (T) shadowOf(web).getJavascriptInterface(name);
    }

    /** The page the WebView loaded has finished loading (what the platform tells the screen's WebViewClient). */
    static void pageFinished(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        // Calls the client the screen installed, with the URL it last loaded, so the screen's own
        // onPageFinished code runs.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** Like Looper2.until, but the main looper's clock runs on meanwhile (screens that wait a while after an answer). */
    static void untilAdvancing(java.util.function.BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        // The timeout uses wall-clock time while the looper's clock moves 50 ms each round; the 5
        // ms sleep gives other threads time between rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            com.valrira.student.testutil.Looper2.advance(50);
            Thread.sleep(5);
        }
    }

    /** A finger tap on the item at position of a RecyclerView (its item-touch listeners hear it as a user's tap). */
    static void tapItem(androidx.recyclerview.widget.RecyclerView rv, int position) {
        android.view.View item = rv.getLayoutManager().findViewByPosition(position);
        if (item == null) throw new AssertionError("item " + position + " not laid out");
        // The centre of the item in the RecyclerView's coordinates, since getLeft and getTop are
        // relative to the parent.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down at the same point, which reads as a tap rather
        // than a drag.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Both events were obtained from the pool and are handed back once dispatched.
        down.recycle();
        up.recycle();
    }

    /** Draws the activity's window once, as the first frame on screen (Robolectric never draws on its own). */
    static void drawFrame(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects a zero size
        // when the decor has not been laid out.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(frame));
    }

    /** The quoted arguments of the last javascript: call the app made on the page. */
    static List<String> jsArgs(WebView web) {
        List<String> out = new ArrayList<>();
        // Captures each single-quoted argument and allows backslash escapes inside it: for
        // showResult('B','A') it returns B and A, and escaped characters keep their backslash.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(lastUrl(web));
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static StubServer server() {
        // The tests treat repeated calls as one server: rows inserted through one call are read
        // back through another.
        return StubServer.start();
    }

    /** The seed user's id in the stand-in (user 13800000001). */
    static String uid() {
        // Matches the seed phone number anywhere in the user's JSON, not only in the username
        // field.
        for (JsonElement e : server().store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.toString().contains("13800000001")) return u.get("id").getAsString();
        }
        throw new AssertionError("seed user missing");
    }

    private static final java.util.concurrent.atomic.AtomicInteger LEARNERS = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Signs in a new learner (a copy of the seed user under another phone number, with no answers of its own) and
     * returns its id: for tests that need question sets nobody has answered yet (other tests answer the seed user's).
     */
    static String freshLearner() throws Exception {
        // The counter gives each learner its own number: the first is 13906060001, the second
        // 13906060002.
        String phone = String.format("1390606%04d", LEARNERS.incrementAndGet());
        JsonObject u;
        synchronized (server().store) {
            // Copies the seed user so the learner has the same profile fields; the id is removed
            // before the insert, and reading id afterwards relies on the insert having given the
            // object one.
            u = server().store.find("users", "username", "13800000001").deepCopy();
            u.remove("id");
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("password", "learner123");
            server().store.insert("users", u);
        }
        com.valrira.student.testutil.Session.login(phone, "learner123");
        return u.get("id").getAsString();
    }

    /** Stored items of a collection whose field equals value. */
    static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) {
                JsonObject o = e.getAsJsonObject();
                // Rows that lack the field or hold JSON null are skipped; other values are
                // compared by their string form, so the number 5 matches "5".
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
            }
        }
        return out;
    }

    static JsonObject find(String coll, String field, String value) {
        List<JsonObject> l = where(coll, field, value);
        // Returns the first match in store order, or null when nothing matches.
        return l.isEmpty() ? null : l.get(0);
    }
}
