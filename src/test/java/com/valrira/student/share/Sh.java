/*
 * Helpers for the sharing and cash-back tests. They create a signed-in learner and extra store
 * records (invitees and cash-back entries), read back entries and sent SMS codes, start or follow
 * activities under Robolectric, and wait on the main looper. Store access goes through server()
 * and holds the store's lock, since the server changes the same records from its own threads.
 * newLearner returns the object it inserted, and the tests later read fields the server sets on
 * it, such as invited_by or rebate_phone.
 */
package com.valrira.student.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the sharing / cash-back tests share: a learner of their own, screens, toasts, the stand-in's store. */
final class Sh {
    private Sh() {
    }

    static StubServer server() {
        return StubServer.start();
    }

    /** A new learner (own invite code, nobody invited by them) signed in; returns its store record. */
    static JsonObject newLearner() throws Exception {
        server();
        // An 11-digit number: 139 followed by eight digits of a random UUID's hash. For example,
        // hash 123456789 gives 13923456789, which also becomes the username.
        String phone = "139" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100000000);
        JsonObject u;
        synchronized (server().store) {
            // every field a learner record has, taken from a seed learner, then made this one's own
            u = server().store.find("users", "id", "2").deepCopy();
        }
        // The id is removed and left to the insert below; email, bind and classes are dropped so
        // the new learner carries none of the seed's bindings.
        u.remove("id");
        for (String k : new String[]{"email", "bind", "classes"}) u.remove(k);
        u.addProperty("total_login_times", 0);
        u.addProperty("phone", phone);
        u.addProperty("username", phone);
        u.addProperty("password", "pw123456");
        u.addProperty("nickname", "新同学" + phone.substring(7));
        // Both values come from the phone: for 13923456789 the nickname ends in 6789 and the
        // invite code is T456789.
        u.addProperty("invite_code", "T" + phone.substring(5));
        // These fields hold explicit JSON nulls rather than being absent, because the tests call
        // isJsonNull on invited_by and rebate_phone.
        u.add("invited_by", JsonNull.INSTANCE);
        u.addProperty("credits", 0);
        u.addProperty("coins", 0);
        u.add("rebate_phone", JsonNull.INSTANCE);
        u.add("alipay_account", JsonNull.INSTANCE);
        u.add("alipay_name", JsonNull.INSTANCE);
        synchronized (server().store) {
            server().store.insert("users", u);
        }
        // Signs in only after the insert, so the record exists when the login request reaches the
        // server.
        Session.login(phone, "pw123456");
        return u;
    }

    /** A user invited by the given one. */
    static JsonObject inviteeOf(JsonObject inviter) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", "");
        u.addProperty("username", "invitee" + UUID.randomUUID().toString().substring(0, 6));
        u.addProperty("password", "x");
        u.addProperty("nickname", "好友");
        // Copies the inviter's id element, so the inviter must already hold an id from the store.
        u.add("invited_by", inviter.get("id"));
        synchronized (server().store) {
            return server().store.insert("users", u);
        }
    }

    /** A cash-back entry of the user. */
    static JsonObject entry(JsonObject user, String type, String desc, String money, int status, String time) {
        JsonObject e = new JsonObject();
        e.add("user_id", user.get("id"));
        e.addProperty("type", type);
        e.addProperty("desc", desc);
        e.addProperty("money", money);
        e.addProperty("status", status);
        e.addProperty("create_time", time);
        synchronized (server().store) {
            return server().store.insert("share_cashback", e);
        }
    }

    static java.util.List<JsonObject> entries(JsonObject user) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        synchronized (server().store) {
            for (com.google.gson.JsonElement e : server().store.list("share_cashback")) {
                // Matches the two ids by their string form. Every entry must carry a user_id, or
                // this throws.
                if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The SMS code the stand-in sent to a phone. */
    static String smsCode(String phone) {
        synchronized (server().store) {
            JsonObject codes = server().store.obj("sms_codes");
            // Codes are kept under the phone as key, one per phone; the result is null until a
            // code has been sent.
            return codes.has(phone) ? codes.get(phone).getAsString() : null;
        }
    }

    /** The page a screen's WebView loaded, as the stand-in serves it (Robolectric's WebView fetches nothing). */
    static String page(android.webkit.WebView web) throws java.io.IOException {
        // Fetches the last loaded URL over HTTP with a new OkHttp client, blocking the test
        // thread. try-with-resources closes the response.
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    static <T extends Activity> T start(Class<T> c, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        // setup() takes the activity through create, start and resume, so its first load has
        // already begun when this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T follow(Intent fired, Class<T> expected) {
        // Fails with both class names when the click fired a different screen.
        if (!expected.getName().equals(fired.getComponent().getClassName())) {
            throw new AssertionError("started " + fired.getComponent().getClassName() + ", not " + expected.getName());
        }
        // Built from the fired intent itself, so the extras the app put on it reach the new
        // activity.
        return Robolectric.buildActivity(expected, fired).setup().get();
    }

    static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        // Keys and values alternate; an odd count runs past the end of the array and throws.
        for (int k = 0; k < kv.length; k += 2) b.putString(kv[k], kv[k + 1]);
        return b;
    }

    static void until(BooleanSupplier cond) throws InterruptedException {
        Looper2.until(cond, 8000);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Only toasts built with the app's own layout holding tv_content yield text; all others
        // read as null.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static boolean shown(View v) {
        // Null counts as not shown, and only VISIBLE counts as shown, so INVISIBLE and GONE both
        // give false.
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
