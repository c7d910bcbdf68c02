/*
 * Reads test observations through Robolectric shadows and the stub server's in-memory store. These
 * are toast and dialog text, the next started intent, and stored records filtered by one field. It
 * also fires the WebView's page-finished callback and sets a connected Wi-Fi network. Store reads
 * hold the store's monitor, the same one tests lock while editing its lists.
 */
package com.valrira.student.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.testutil.Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** What the homework and message tests read: the app's toast, the latest dialog, the started screen, the stand-in's store. */
public final class Hw {
    private Hw() {
    }

    /** Text of the latest ToastUtil toast (its own layout), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast without a custom view, or whose view lacks tv_content, yields null, so only the
        // app's own toast layout is read.
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** Text of a TextView of the latest dialog, or null. */
    public static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        if (d == null || !d.isShowing()) return null;
        TextView tv = d.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    /** The next screen the activity started, or null. */
    public static Intent started(Activity a) {
        // Robolectric's getNextStartedActivity consumes the intent it returns, so a second call
        // after a single start gives null; tests call this once per action.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The page the WebView shows has finished loading (the WebView's own call to its client). */
    public static void pageLoaded(WebView web) {
        // Calls the client's onPageFinished with the last loaded URL; it needs a WebViewClient to
        // have been set on the WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The device is on Wi-Fi (the players play without asking about mobile data). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /** The id of a seed user (by phone). */
    public static String uid(String phone) {
        // Scans the users collection by phone and fails the test with AssertionError when no seed
        // user has it.
        for (JsonElement e : server().store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("phone").getAsString())) return u.get("id").getAsString();
        }
        throw new AssertionError("seed user missing");
    }

    public static String uid() {
        return uid(Session.USER);
    }

    /** Stored items of a collection whose field equals value. */
    public static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server().store) {
            for (JsonElement e : server().store.list(coll)) {
                JsonObject o = e.getAsJsonObject();
                // Skips records lacking the field or holding JSON null, and compares string forms,
                // so a numeric 7 matches "7".
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
            }
        }
        return out;
    }

    public static JsonObject find(String coll, String field, String value) {
        List<JsonObject> l = where(coll, field, value);
        // The first match in store order, or null when nothing matches.
        return l.isEmpty() ? null : l.get(0);
    }
}
