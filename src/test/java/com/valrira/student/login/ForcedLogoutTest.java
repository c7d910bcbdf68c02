/*
 * Checks how the app ends a session: when the server refuses a request because the session ended
 * or no token was sent, when the token store is told the account signed in elsewhere, and when the
 * user logs out in the settings. The first two go through bindEmailAndGetNotice, which sends a
 * session-bound request from the e-mail screen and returns the notice activity the app started.
 * Each test then checks that the token is gone from the token store and the Login preferences,
 * which toast appeared, and what the notice screen shows and opens.
 */
package com.valrira.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.DialogLoginOutActivity;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.activity.EmailSettingActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Leaving the account: the notice the server's session codes force, and logging out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    private Application app;

    @Before
    public void server() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Binds an e-mail on the screen (a request that needs the session) and returns the notice the app opened. */
    private Intent bindEmailAndGetNotice() throws Exception {
        EmailSettingActivity email = Robolectric.buildActivity(EmailSettingActivity.class,
                new Intent(app, EmailSettingActivity.class).putExtra("type", 0)).setup().get();
        ((EditText) email.findViewById(R.id.edit_email)).setText("x" + System.nanoTime() + "@mail.example");
        email.findViewById(R.id.btn_getemail).performClick();
        // The notice is started on the application, not on the e-mail screen, so the wait polls
        // the application's shadow.
        Looper2.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        // The refused request leaves the e-mail screen open.
        assertFalse(email.isFinishing());
        // getNextStartedActivity also takes the intent off the queue, so later checks start from
        // what comes after it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void sessionEndedOnTheServerForcesReLogin() throws Exception {
        JsonObject user = Accounts.newUser("pass1234", false);
        String token = Session.login(user.get("phone").getAsString(), "pass1234");
        StubServer.start().store.logout(token); // 40004 from now on

        Intent notice = bindEmailAndGetNotice();
        assertEquals(DialogLoginOutActivity.class.getName(), notice.getComponent().getClassName());
        // The default of true means this passes only when the extra is present and false.
        assertFalse(notice.getBooleanExtra("isOtherLogin", true));
        assertNull("token dropped", TokenStore.getTokenStore().getToken());
        // The token must be gone from the Login preferences as well as from the token store.
        assertNull(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
        // The refused request left the server's record unchanged.
        assertFalse("no e-mail pending", user.has("email_pending"));
        assertEquals("登录已失效，请重新登录", Accounts.toast());

        DialogLoginOutActivity dialog = Robolectric.buildActivity(DialogLoginOutActivity.class, notice).setup().get();
        // The notice screen words the expiry differently from the toast, and both texts are
        // checked.
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.onBackPressed();
        // Back is ignored, so the confirm button is the only way out.
        assertFalse("back does not close the notice", dialog.isFinishing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isFinishing());
        // Confirming finishes the notice and opens the new login screen.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestWithoutTokenForcesLogin() throws Exception {
        // Without any token the request is refused with a please-sign-in toast, and the same
        // notice screen opens.
        Accounts.signOut();
        Intent notice = bindEmailAndGetNotice();
        assertEquals(DialogLoginOutActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("请先登录", Accounts.toast());
    }

    @Test
    public void signedInElsewhereNoticeNamesTheOtherDevice() throws Exception {
        Session.login();
        // what the app does on the server's 40011 (HttpCallback): drop the session and tell the user why
        TokenStore.getTokenStore().forceLogout(true);
        // forceLogout starts the notice at once, so it can be read without a looper wait.
        Intent notice = shadowOf(app).getNextStartedActivity();
        // The default of false means this passes only when the extra is set to true.
        assertTrue(notice.getBooleanExtra("isOtherLogin", false));
        assertNull(TokenStore.getTokenStore().getToken());
        DialogLoginOutActivity dialog = Robolectric.buildActivity(DialogLoginOutActivity.class, notice).setup().get();
        assertEquals("检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码。",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        Session.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cv_logout).performClick();
        Looper2.advance(0); // lets ButterKnife's click debouncer re-enable clicks (a static flag shared by all tests)
        assertNull(TokenStore.getTokenStore().getToken());
        assertNull(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
        // Logging out finishes the settings screen with result code 1 and opens the new login
        // screen.
        assertEquals(1, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
