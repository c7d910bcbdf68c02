/*
 * Test helpers that work on the StubServer's store and on the app's HTTP endpoint: they create
 * users with unused phone numbers, look up user records and the SMS codes the server saved, send
 * plain GET and form POST requests, end the local session and read the latest toast. Every store
 * access goes through StubServer.start(), and the records they return are what the tests read
 * after a flow to see what the server changed.
 */
package com.valrira.student.login;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Accounts of the login tests: fresh users on the stand-in server, SMS codes it issued, the toast shown. */
final class Accounts {
    /**
     * Seeds from the clock so separate runs start apart: if nanoTime % 10000000 is 1234567 the
     * seed is 13712345670 and the first number 13712345671; the largest seed is 13799999990, so
     * values stay 11 digits starting 137.
     */
    private static final AtomicLong NEXT = new AtomicLong(13700000000L + System.nanoTime() % 10000000L * 10);

    private Accounts() {
    }

    /** A phone number no user has. */
    static String freePhone() {
        String phone;
        // incrementAndGet gives concurrent callers distinct numbers, and the loop skips any number
        // a user already has.
        do {
            phone = String.valueOf(NEXT.incrementAndGet());
        } while (user(phone) != null);
        return phone;
    }

    /** A new user on the server, signed in with phone + password (is_virtual 1: a virtual account without a phone). */
    static JsonObject newUser(String password, boolean virtual) {
        String phone = freePhone();
        JsonObject u = new JsonObject();
        // A virtual account gets the username v plus the number and an empty phone, so it can sign
        // in only by username.
        u.addProperty("username", virtual ? "v" + phone : phone);
        u.addProperty("phone", virtual ? "" : phone);
        u.addProperty("password", password);
        u.addProperty("nickname", "tester");
        u.addProperty("email", "");
        u.addProperty("avatar", "");
        u.addProperty("sex", 0);
        u.addProperty("credits", 0);
        u.addProperty("login_days", 1);
        u.addProperty("total_login_times", 3);
        u.addProperty("enter_school", 0);
        u.addProperty("school_level", 0);
        u.addProperty("is_virtual", virtual ? 1 : 0);
        u.addProperty("grade", "");
        u.add("bind", new JsonArray());
        return StubServer.start().store.insert("users", u);
    }

    static JsonObject user(String phone) {
        // Returns null when no user has that phone, which is what freePhone loops on.
        return StubServer.start().store.find("users", "phone", phone);
    }

    /** The SMS code the server sent to the phone, or null. */
    static String smsCode(String phone) {
        JsonObject codes = StubServer.start().store.obj("sms_codes");
        // The codes sit in one object keyed by phone number.
        return codes.has(phone) ? codes.get(phone).getAsString() : null;
    }

    /** A GET on the stand-in server, as the app's client sends it. */
    static JSONObject get(String pathAndQuery) throws Exception {
        return new JSONObject(fetch(pathAndQuery));
    }

    /** A form POST on the stand-in server: name, value, name, value, ... */
    static JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields go in name, value pairs; an odd count makes the last index run past the array.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request req = new Request.Builder().url("https://api.edu-service.example/" + path).post(form.build()).build();
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    static String fetch(String pathAndQuery) throws Exception {
        Request req = new Request.Builder().url("https://api.edu-service.example/" + pathAndQuery).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            // Returns the raw body, for answers that are not JSON, such as the e-mail confirmation
            // page.
            return r.body().string();
        }
    }

    static void signOut() {
        // Clearing the refresh-token data is how the login tests start without a session.
        TokenStore.getTokenStore().setRefreshTokenData(null);
    }

    /** Text of the latest toast: ToastUtil's own view, or a plain Toast.makeText. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        TextView content = v == null ? null : v.findViewById(R.id.tv_content);
        return content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
