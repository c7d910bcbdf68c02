/*
 * Helpers shared by the order-area tests: starting an activity with extras through Robolectric,
 * polling until a condition holds, reading text from the app's custom toast layout and from list
 * rows, and reading or seeding records in the StubServer store. Every read or write of the store
 * locks the store object, so these steps never interleave with other code that holds the same
 * lock. newOrder inserts an order and derives its displayed number from the id the store assigns.
 * Tests then match screen text against that number and read state back through where and find.
 */
package com.valrira.student.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the order-area tests share: starting a screen as its caller does, the app's toast text, the stand-in's store. */
final class Ord {
    static final String UID = "1"; // the seed user 13800000001
    /**
     * This is the fixed second-precision format for every create, pay, apply, review and refund
     * time written into the store.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Ord() {
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so its views exist
     * when this returns. A null bundle starts it with no extras.
     */
    static <T extends Activity> T start(Class<T> c, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Arguments alternate key and value. An Integer or Boolean value goes in with its typed put,
     * and anything else is cast to String. For example, extras("type", 1) stores int 1, while
     * extras("type", "0") stores the string "0".
     */
    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Integer) b.putInt((String) kv[k], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) kv[k], (Boolean) v);
            else b.putString((String) kv[k], (String) v);
        }
        return b;
    }

    static void until(BooleanSupplier cond) throws InterruptedException {
        // Every wait in the order tests goes through here with the same limit of 20000 passed to
        // Looper2.until.
        Looper2.until(cond, 20000);
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with no view, or a view without tv_content, gives null rather than throwing, so
        // callers can poll until the text is non-null.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    static void clearToasts() {
        // Clearing the recorded toasts stops a later toast() from returning one left over from an
        // earlier step.
        ShadowToast.reset();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The row view of a RecyclerView position (laid out on demand). */
    static View row(RecyclerView rv, int position) {
        // Measuring and laying out at exactly 1080 by 20000 makes the RecyclerView bind many rows
        // at once. This lets findViewHolderForAdapterPosition reach positions far down the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // A position that is still unbound at that height fails the test instead of returning
        // null.
        if (h == null) throw new AssertionError("no row at " + position);
        return h.itemView;
    }

    static StubServer server() {
        return StubServer.start();
    }

    static JsonObject user() {
        return find("users", "id", UID);
    }

    /**
     * Values are compared as strings, so a numeric user_id of 1 matches "1". Records that lack the
     * field, or hold JSON null in it, are skipped.
     */
    static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) {
                JsonObject o = e.getAsJsonObject();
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

    static String now(long minusMinutes) {
        // Local time minus the given minutes; now(0) is the current moment.
        return LocalDateTime.now().minusMinutes(minusMinutes).format(TIME);
    }

    /** A new order of the seed user for one good, in the given status (paid ones paid payMinutesAgo). */
    static JsonObject newOrder(String kind, String id, String amount, String status, long payMinutesAgo) {
        // Delegates with no course, which leaves the item's course field out.
        return newOrder(kind, id, null, amount, status, payMinutesAgo);
    }

    /** Adds packages to an order's goods, as the cart submits a course with packages. */
    static JsonObject withPackages(JsonObject order, String... ids) {
        // Appends one package item per id to the order's items array while holding the store lock.
        // With no ids, the order is returned unchanged.
        synchronized (server().store) {
            for (String id : ids) {
                JsonObject it = new JsonObject();
                it.addProperty("kind", "package");
                it.addProperty("id", id);
                order.getAsJsonArray("items").add(it);
            }
        }
        return order;
    }

    /** The same for a synchronised course's price option (kind step_price, with the course it buys). */
    static JsonObject newOrder(String kind, String id, String course, String amount, String status, long payMinutesAgo) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Integer.parseInt(UID));
        JsonArray items = new JsonArray();
        JsonObject it = new JsonObject();
        it.addProperty("kind", kind);
        it.addProperty("id", id);
        if (course != null) it.addProperty("course", course);
        items.add(it);
        o.add("items", items);
        o.addProperty("amount", amount);
        o.addProperty("status", status);
        // an unpaid or cancelled order is made now: newer than the orders earlier tests made (the lists page by time)
        boolean unpaid = "1".equals(status) || "4".equals(status);
        // For a paid order with payMinutesAgo 60, create_time is 61 minutes ago and pay_time is 60
        // minutes ago, so payment always follows creation by one minute.
        o.addProperty("create_time", now(unpaid ? 0 : payMinutesAgo + 1));
        if (unpaid) o.add("pay_time", JsonNull.INSTANCE);
        else o.addProperty("pay_time", now(payMinutesAgo));
        // Unpaid and cancelled orders carry an empty payport; every other status is marked as paid
        // by Alipay.
        o.addProperty("payport", "1".equals(status) || "4".equals(status) ? "" : "alipay");
        synchronized (server().store) {
            server().store.insert("order_orders", o);
            // The insert must have set id on the object. orderid is then "T" followed by that id,
            // which is the number the order lists display.
            o.addProperty("orderid", "T" + o.get("id").getAsString());
        }
        return o;
    }
}
