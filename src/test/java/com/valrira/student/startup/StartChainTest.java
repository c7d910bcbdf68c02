/*
 * Covers SplashActivity routing on runs after the first, and the ads page it can route through.
 * Before each test the first-run flag is set and the live show_page entry of the stub server is
 * kept. splash() builds the splash and allows up to 5 s for a test-given condition on its private
 * fields. It then accepts the agreement dialog and advances the clock past the animation, after
 * which the next started intent shows the route. Private flags and fields are read by reflection
 * through field() and flag().
 */
package com.valrira.student.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.GuideAdsActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.SplashActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Later runs of the app: SplashActivity's routes past the first run, and the ads page in between. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private Context ctx;
    /**
     * The live show_page object of the stub server; changing it changes what the splash is told,
     * so a test that edits it restores it.
     */
    private JsonObject showPage;

    @Before
    public void laterRun() {
        ctx = RuntimeEnvironment.getApplication();
        showPage = StubServer.start().store.obj("show_page");
        // Marks the app as already run, so the splash does not take its first-run route.
        CacheUtils.putBoolean(ctx, "IS_NOT_FIRST_RUN", true);
    }

    /**
     * A later run after a policy update: the splash asks for the agreement again and starts its line
     * animation (whose end routes) only once it is accepted. The test accepts it after the token check and
     * the show-page answer are in, as they are on a device long before the 2 s animation ends (here frames
     * may run the whole animation at once, so it must not start before the answers).
     */
    private SplashActivity splash(Looper2Condition answersIn) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Looper2.until(() -> answersIn.holds(splash), 5000);
        // The latest dialog is the agreement dialog; pressing its confirm button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // 3000 ms of clock time covers the 2 s animation with room to spare.
        Looper2.advance(3000);
        return splash;
    }

    private interface Looper2Condition {
        boolean holds(SplashActivity splash);
    }

    @Test
    public void storedValidTokenOpensMainScreenWithTheTokenCheckAnswer() throws Exception {
        Session.login();
        // Requires a valid token check and a show-page answer that left ads off, so the route is
        // the main screen.
        SplashActivity splash = splash(a -> flag(a, "tokenValid") && !flag(a, "showAds"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = StubServer.start().store.find("users", "phone", Session.USER);
        // days, credits and loginCode come from the token check answer, so they must match the
        // seed user's login_days and credits, and 0.
        assertEquals(user.get("login_days").getAsInt(), next.getIntExtra("days", -1));
        assertEquals(user.get("credits").getAsInt(), next.getIntExtra("credits", -1));
        assertEquals(0, next.getIntExtra("loginCode", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unknownStoredTokenOpensLogin() throws Exception {
        // A token the server does not know, with no login first.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("no-such-token", null));
        SplashActivity splash = splash(a -> !flag(a, "showAds"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // the forced-logout notice of the 40004 answer may come first
        while (next != null && !next.getComponent().getClassName().equals(LoginNewActivity.class.getName())) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("login opened", next);
        // the token check's 40004 answer clears the stored token (login may open before it is in)
        Looper2.until(() -> TokenStore.getTokenStore().getToken() == null, 5000);
    }

    @Test
    public void noNetworkOpensOfflineDownloads() throws Exception {
        Session.login();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash routes to the offline downloads list.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = splash(a -> !flag(a, "showAds"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showPageFlagRoutesThroughAdsPageWhichCountsDownToMain() throws Exception {
        Session.login();
        int before = showPage.get("show").getAsInt();
        // show set to 1 makes the splash go through the ads page; the finally block puts the
        // earlier value back for later tests.
        showPage.addProperty("show", 1);
        try {
            SplashActivity splash = splash(a -> flag(a, "tokenValid"));
            Intent ads = shadowOf(splash).getNextStartedActivity();
            assertEquals(GuideAdsActivity.class.getName(), ads.getComponent().getClassName());
            // The ads page is told by simple class name which screen to open after it.
            assertEquals("MainRevisionActivity", ads.getStringExtra("nextActivity"));

            GuideAdsActivity page = Robolectric.buildActivity(GuideAdsActivity.class, ads).setup().get();
            TextView skip = page.findViewById(R.id.tv_skip);
            // Each second the skip label counts down 3, 2, 1; nothing starts until the fourth
            // second, when the main screen opens with the extras passed along.
            for (String shown : new String[]{"3s 跳过", "2s 跳过", "1s 跳过"}) {
                Looper2.advance(1000);
                assertEquals(shown, skip.getText().toString());
            }
            assertNull(shadowOf(page).getNextStartedActivity());
            Looper2.advance(1000);
            Intent main = shadowOf(page).getNextStartedActivity();
            assertEquals(MainRevisionActivity.class.getName(), main.getComponent().getClassName());
            // Different defaults on the two sides make this fail if the extra is missing from
            // either intent.
            assertEquals(ads.getIntExtra("days", -1), main.getIntExtra("days", -2));
            assertTrue(page.isFinishing());
        } finally {
            showPage.addProperty("show", before);
        }
    }

    @Test
    public void adsPageSkipAndAdClick() throws Exception {
        Intent toGuide = new Intent(ctx, GuideAdsActivity.class).putExtra("nextActivity", "GuideActivity");
        GuideAdsActivity skipped = Robolectric.buildActivity(GuideAdsActivity.class, toGuide).setup().get();
        skipped.findViewById(R.id.tv_skip).performClick();
        // nextActivity GuideActivity is resolved to the class of that name in the activity
        // package.
        assertEquals("com.valrira.student.activity.GuideActivity",
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        // A copy of the intent, so the second page gets the same extras.
        GuideAdsActivity page = Robolectric.buildActivity(GuideAdsActivity.class, new Intent(toGuide)).setup().get();
        String link = StubServer.start().store.obj("guide_page").getAsJsonObject("page").get("linkurl").getAsString();
        // The background click opens a link only once the guide_page answer has set jumpUrl to it.
        Looper2.until(() -> link.equals(field(page, "jumpUrl")), 5000);
        page.findViewById(R.id.iv_bg).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("jump_url"));
        assertEquals("GuideActivity", web.getStringExtra("nextActivity"));
        assertEquals("guideAds", web.getStringExtra("fromType"));
    }

    private static boolean flag(Object o, String name) {
        // Unboxes the field's value; a null Boolean would throw NullPointerException.
        return (Boolean) field(o, name);
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses; any
            // reflection failure becomes an AssertionError so it fails the test.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
