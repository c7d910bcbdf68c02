/*
 * Tests WebDisActivity, which takes its page URL and options from intent extras, loads the page
 * into its WebView and routes the page's callbacks into app screens. open(extras) builds the
 * activity. The tests then drive the shadow WebView through its last loaded URL, its WebViewClient
 * and WebChromeClient callbacks, and the BuyJavaScript object registered as "android". Hw supplies
 * the test server, the intents that were started and the last toast. One test covers
 * TestActivity's list of scanned video entries, each of which opens a page in this container.
 */
package com.valrira.student.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.TestActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.homework.Hw;
import com.valrira.student.javascript.BuyJavaScript;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.obvimex.libhttp.model.QrCodeVideoListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The web container: pages the app opens (privacy policy, an ad), the page's calls into the app, links into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * This URL is passed as jump_url and also fetched directly over HTTP in the same test.
     */
    private static final String PRIVACY = "https://www.edu-site.example/privacy-policy.html";

    private static WebDisActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDisActivity.class);
        intent.putExtras(extras);
        // setup takes the activity through create, start and resume, so the page is already
        // loading when this returns.
        return Robolectric.buildActivity(WebDisActivity.class, intent).setup().get();
    }

    private static Bundle url(String u) {
        Bundle b = new Bundle();
        b.putString("jump_url", u);
        return b;
    }

    @Test
    public void privacyPolicyFromTheSplashScreen() throws Exception {
        // Called only for its side effects; the return value is unused.
        Hw.server();
        // as the splash screen's policy link opens it when online
        WebDisActivity a = open(url(PRIVACY));
        // The policy URL is loaded unchanged, and this page gets no share button.
        assertEquals(PRIVACY, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.GONE, a.topbar.getTv_right().getVisibility());
        // the stand-in serves the policy, the same document the app ships for offline use
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(PRIVACY).build()).execute();
        assertEquals(200, page.code());
        // A direct OkHttp request to the same URL gets a 200 response whose body contains "隐私".
        assertTrue(page.body().string().contains("隐私"));

        // loaded: the page's title becomes the screen's, the page's tip bar is closed
        Hw.pageLoaded(a.webView);
        assertEquals("javascript:tooltip_bar_close()", shadowOf(a.webView).getLastLoadedUrl());
        shadowOf(a.webView).getWebChromeClient().onReceivedTitle(a.webView, "隐私保护政策");
        assertEquals("隐私保护政策", a.topbar.getTv_title().getText().toString());

        // back with no page history closes it
        a.topbar.findViewById(R.id.tv_left).performClick();
        // With no page history, the top bar's left button finishes the activity instead of going
        // back a page.
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineThePolicyComesFromTheApp() {
        Bundle b = url("file:///android_asset/officialDocument/隐私保护政策.html");
        b.putString("title", "隐私保护政策");
        WebDisActivity a = open(b);
        // An asset file URL is loaded exactly as given, with no token appended.
        assertEquals("file:///android_asset/officialDocument/隐私保护政策.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void studyAppPagesGetTheTokenAndShareFromTheTopBar() throws Exception {
        Session.login();
        Bundle b = url("https://activity.studyapp.example/spring.html?from=ads");
        b.putString("title", "春季活动");
        b.putString("description", "春季活动报名中");
        b.putString("jump_type", "info_type");
        WebDisActivity a = open(b);
        // The login token is appended after the existing query with "&&token=", so "?from=ads"
        // becomes "?from=ads&&token=" followed by the token.
        assertEquals("https://activity.studyapp.example/spring.html?from=ads&&token=" + TokenStore.getTokenStore().getToken(),
                shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.topbar.getTv_right().getVisibility());
        a.topbar.getTv_right().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        // Picking a share target whose app is not installed shows this toast instead of sharing.
        assertEquals("请先安装微信应用", Hw.toast());
    }

    @Test
    public void pageBridgeCallsReachTheApp() throws Exception {
        Session.login();
        WebDisActivity a = open(url("https://mobile.studyapp.example/#/packages"));
        // The object the page calls is the BuyJavaScript registered on the WebView under the name
        // "android".
        BuyJavaScript page = (BuyJavaScript) shadowOf(a.webView).getJavascriptInterface("android");

        page.goToCourseDetail("101");
        Intent course = Hw.started(a);
        assertEquals(VideoDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("cid"));

        // The id "undefined" is ignored and starts nothing, while a real id opens
        // ConfirmOrderActivity with it.
        page.toPayOrder("undefined");
        assertNull(Hw.started(a));
        page.toPayOrder("77");
        Intent pay = Hw.started(a);
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("77", pay.getStringExtra("id"));

        // buying: a package not bought yet becomes an unpaid order to confirm; a bought one is refused
        page.goBuy("301");
        // goBuy answers only after a server call, so the test waits for a started activity instead
        // of checking at once.
        Looper2.until(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
        Intent confirm = Hw.started(a);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        JsonObject order = Hw.find("order_orders", "id", confirm.getStringExtra("id"));
        assertEquals(Hw.uid(), order.get("user_id").getAsString());
        // The new order belongs to the signed-in user and has status "1"; that is the order
        // ConfirmOrderActivity is given.
        assertEquals("1", order.get("status").getAsString());
        page.goBuy("304");
        // For a package the user already owns, the refusal arrives as a toast and no screen is
        // started.
        Looper2.until(() -> Hw.toast() != null && Hw.toast().startsWith("您已购买过"), 20000);
        assertNull(Hw.started(a));

        page.toRecharge();
        assertEquals(WalletActivity.class.getName(), Hw.started(a).getComponent().getClassName());

        // the page asks for a sign-in: the login screen is opened for this screen by name
        page.requestToken();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginNewActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("WebDisActivity", login.intent.getStringExtra("activity"));
        // The login screen is started for result with request code 37, and the "activity" extra
        // names this screen.
        assertEquals(37, login.requestCode);

        // the page turns its share button on; the button asks the page to share
        page.ifShare(true);
        // ifShare's effect on the button is only seen after the main looper runs, hence the
        // advance before each check.
        Looper2.advance(10);
        assertEquals(View.VISIBLE, a.topbar.getTv_right().getVisibility());
        a.topbar.getTv_right().performClick();
        // The share button does not share by itself; it loads javascript:share() so the page
        // handles the share.
        assertEquals("javascript:share()", shadowOf(a.webView).getLastLoadedUrl());
        page.ifShare(false);
        Looper2.advance(10);
        assertEquals(View.GONE, a.topbar.getTv_right().getVisibility());
    }

    @Test
    public void linksIntoTheAppFromThePage() {
        // The Wi-Fi state is set before the activity opens.
        Hw.onWifi();
        WebDisActivity a = open(url("https://www.studyapp.example/activity/list.html"));
        WebView web = a.webView;
        // an app link opens the app's own screen for it
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "studyapp://coursedetail/101"));
        Intent view = Hw.started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("studyapp://coursedetail/101"), view.getData());
        // studyapp pages stay in the container
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.studyapp.example/activity/2.html"));

        // a page that plays a video hands it to the full-screen player
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.studyapp.example/play.html?pl_id=5a17d389_3", null);
        Intent play = Hw.started(a);
        assertEquals(VideoFullActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5a17d389_3", play.getStringExtra("pl_id"));
        // The pl_id query value is passed to VideoFullActivity, and the container finishes after
        // handing the video over.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAdOpenedBeforeTheAppGoesOnToTheScreenNamed() {
        Bundle b = url("https://activity.studyapp.example/spring.html");
        b.putString("fromType", "guideAds");
        b.putString("nextActivity", "LoginActivity");
        WebDisActivity a = open(b);
        a.onBackPressed();
        // When fromType is guideAds, back starts the screen named by nextActivity and then
        // finishes this one.
        assertEquals(LoginActivity.class.getName(), Hw.started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrCodeVideoListOpensEachEntryInTheWebContainer() {
        ArrayList<QrCodeVideoListData> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // as the scan result arrives from the server
            list.add(new com.google.gson.Gson().fromJson("{\"title\":\"第" + i + "讲\",\"content\":\"https://www.studyapp.example/qrcode/video"
                    + i + ".html\",\"pcrName\":\"有理数\"}", QrCodeVideoListData.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
        intent.putExtra("QrCodeVideoListData", list);
        TestActivity a = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.rv);
        MessageCentreTest.layOut(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("第2讲", ((android.widget.TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        // The top bar title comes from the entries' pcrName.
        assertEquals("有理数", ((com.valrira.student.view.TopBar) a.findViewById(R.id.topbar)).getTv_title().getText().toString());

        // an entry opens its page
        android.view.View second = rv.findViewHolderForAdapterPosition(1).itemView;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up event at a point inside row 1 go through the list's touch handling. The
        // looper advance then lets the resulting click run.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, second.getLeft() + 5, second.getTop() + 5, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, second.getLeft() + 5, second.getTop() + 5, 0));
        Looper2.advance(300);
        Intent web = Hw.started(a);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // The entry's content URL becomes the container's jump_url.
        assertEquals("https://www.studyapp.example/qrcode/video2.html", web.getStringExtra("jump_url"));
    }
}
