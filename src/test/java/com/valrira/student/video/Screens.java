/*
 * Static helpers the video tests use to set Robolectric's device state and to read back what the
 * app did. wifi, mobileData and offline replace the active network that the shadowed
 * ConnectivityManager reports, so they must run before the code under test checks connectivity.
 * toast reads the text of the latest toast. rows filters one collection of the stub server's
 * in-memory store. shown and placeholderWords inspect the view tree, and placeholderWords walks it
 * recursively.
 */
package com.valrira.student.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Device state and reading helpers shared by the video and download tests. */
public final class Screens {
    private Screens() {
    }

    /** The text of the app's last toast (ToastUtil shows its own view). */
    public static String toast() {
        // This gives null when no toast has been shown yet, or when the latest toast has no custom
        // view.
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        // A toast whose view has no tv_content child, such as a plain Toast.makeText toast, also
        // gives null.
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    public static void wifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    public static void mobileData() {
        network(ConnectivityManager.TYPE_MOBILE);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected and available for the given type
        // (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE), with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Rows of a store collection whose field equals value. */
    public static List<JsonObject> rows(String collection, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        // This reads the store of the StubServer instance that start() returns.
        for (JsonElement e : StubServer.start().store.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings, so the int 103 matches a stored 103 as well as
            // "103". Rows that lack the field, or hold JSON null in it, are skipped.
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) out.add(o);
        }
        return out;
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Visible texts and hints under v that are bare English words naming a view ("video name"), not content. */
    public static List<String> placeholderWords(View v) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE prunes its whole subtree, so words inside hidden
        // containers are never reported.
        if (!shown(v)) return out;
        if (v instanceof TextView) {
            for (CharSequence t : new CharSequence[]{((TextView) v).getText(), ((TextView) v).getHint()}) {
                // The pattern only accepts ASCII letters and spaces that start with a letter. For
                // example, "video name" is reported, while "即将播放 : x", "59" and the empty string
                // are not.
                if (t != null && t.toString().matches("[A-Za-z][A-Za-z ]*")) out.add(t.toString());
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(placeholderWords(g.getChildAt(i)));
        }
        return out;
    }
}
