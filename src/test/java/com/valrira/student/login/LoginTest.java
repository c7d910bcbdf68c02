/*
 * Drives the sign-in screens under Robolectric against StubServer, one scenario per test, each
 * starting after StubServer.start(), Frames.pace() and Accounts.signOut(). A test builds an
 * activity, fills its fields and clicks its buttons. It then checks the stored token, the
 * CacheUtils values, the last toast from Accounts.toast() and the next activity the screen
 * started. The virtual-account test chains two activities: the login screen starts the conversion
 * screen for a result, and the test hands that screen's result code back to the login screen by
 * hand.
 */
package com.valrira.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.DetermineLoginActivity;
import com.valrira.student.activity.GetPasswordBack;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.OneClickLoginActivity;
import com.valrira.student.activity.VirtualAccountToRealActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Signing in: the login tab of LoginNewActivity, a virtual account made real, the older login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The Robolectric application, used to read the shared preferences and CacheUtils values that
     * a successful login writes.
     */
    private Context ctx;

    /**
     * Runs before every test, so the refusal tests can assert a null token without leftovers from
     * an earlier sign-in.
     */
    @Before
    public void signedOut() {
        StubServer.start();
        Frames.pace();
        ctx = RuntimeEnvironment.getApplication();
        Accounts.signOut();
    }

    /**
     * Builds LoginNewActivity through its full setup lifecycle and calls Frames.settle before
     * touching the agreement box. With agree false the box is left untouched, which
     * loginWaitsForTheAgreementAndAnAccount uses to reach the refusal toast.
     */
    private LoginNewActivity loginScreen(boolean agree) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        Frames.settle();
        if (agree) ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        return login;
    }

    /**
     * Sets both fields directly; loginWaitsForTheAgreementAndAnAccount shows that text in these
     * fields is what turns the login button clickable.
     */
    private static void type(LoginNewActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheMainScreen() throws Exception {
        LoginNewActivity login = loginScreen(true);
        type(login, Session.USER, Session.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes only on the success path, so isFinishing is the signal that the
        // server answered and the follow-up steps ran.
        Frames.until(login::isFinishing, 5000);

        String token = TokenStore.getTokenStore().getToken();
        assertNotNull(token);
        // The same token must appear in two preference files, "token" and "Login", both under key
        // "token".
        assertEquals(token, ctx.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(token, ctx.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
        JsonObject user = Accounts.user(Session.USER);
        assertEquals(user.get("id").getAsString(), CacheUtils.getString(ctx, "USER_ID"));
        assertEquals(Session.USER, CacheUtils.getString(ctx, "account"));
        // The expected toast is built from the stub user's own credits record, so it holds
        // whatever credit value the server stores.
        assertEquals("登录成功,+" + user.get("credits").getAsInt() + "积分", Accounts.toast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail this check, so the screen must put
        // newUser=false explicitly.
        assertFalse(next.getBooleanExtra("newUser", true));
        // the server knows the stored token
        assertEquals(0, Accounts.get("token/verify?token=" + token).getInt("code"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        LoginNewActivity login = loginScreen(true);
        type(login, Session.USER, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        // The toast is the only sign that the refused request came back, so the test waits on it
        // before checking that nothing was stored and no screen was started.
        Frames.until(() -> "账号或密码错误".equals(Accounts.toast()), 5000);
        assertNull(TokenStore.getTokenStore().getToken());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWaitsForTheAgreementAndAnAccount() {
        LoginNewActivity login = loginScreen(false);
        // Before any account is typed the button is not clickable at all, so this case never
        // reaches the agreement check.
        assertFalse("no account typed: button off", login.findViewById(R.id.btn_login).isClickable());
        type(login, Session.USER, Session.PASSWORD);
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        login.findViewById(R.id.btn_login).performClick();
        // The agreement refusal is asserted without any wait, so it must be raised at once on the
        // click, before any request is made.
        assertEquals("请先同意《用户注册协议》和《隐私政策》", Accounts.toast());
        assertFalse(login.isFinishing());

        // The forgot-password link works even though the agreement box is still unchecked.
        login.findViewById(R.id.tv_forgotpasw).performClick();
        assertEquals(GetPasswordBack.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheLoginScreenStopsItsShootingStars() {
        ActivityController<LoginNewActivity> ctl = Robolectric.buildActivity(LoginNewActivity.class).setup();
        // the first star is in flight by 3 s, the third appears only after 4 s
        Looper2.advance(3000);
        // The header's child count is taken as the number of stars shown so far.
        ViewGroup header = ctl.get().findViewById(R.id.rl_header);
        int stars = header.getChildCount();
        View first = header.getChildAt(0);
        // The activity is destroyed before the position is recorded. If a star animation kept
        // running, 6000 more ms would add a child or move this star, and one of the two asserts
        // below would fail.
        ctl.pause().stop().destroy();
        float x = first.getTranslationX();
        Looper2.advance(6000);
        assertEquals(stars, header.getChildCount());
        assertEquals(x, first.getTranslationX(), 0f);
    }

    @Test
    public void virtualAccountIsMadeRealWithAPhoneAndSmsCode() throws Exception {
        // The returned object is read again after the bind, for phone and is_virtual, so the
        // checks below depend on it showing the stored account's later values.
        JsonObject virtual = Accounts.newUser("virt123", true);
        ActivityController<LoginNewActivity> ctl = Robolectric.buildActivity(LoginNewActivity.class).setup();
        Frames.settle();
        LoginNewActivity login = ctl.get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, virtual.get("username").getAsString(), "virt123");
        login.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = shadowOf(login);
        // A virtual account does not finish the login; the screen instead starts a conversion
        // screen for a result, so the test waits for that pending start.
        Frames.until(() -> shadow.peekNextStartedActivityForResult() != null, 5000);

        ShadowActivity.IntentForResult toReal = shadow.getNextStartedActivityForResult();
        assertEquals(VirtualAccountToRealActivity.class.getName(), toReal.intent.getComponent().getClassName());
        assertEquals(5028, toReal.requestCode);
        assertFalse("login waits for the conversion", login.isFinishing());

        // The conversion screen is built with the exact intent the login screen started, so it
        // gets that intent's extras.
        VirtualAccountToRealActivity real = Robolectric.buildActivity(VirtualAccountToRealActivity.class, toReal.intent).setup().get();

        Frames.settle();
        String phone = Accounts.freePhone();
        ((EditText) real.findViewById(R.id.et_phone)).setText(phone);
        // With only a phone typed, the bind button stays disabled until a code is entered, as the
        // check after setting the code shows.
        assertFalse("bind needs a code", real.findViewById(R.id.tv_bind).isEnabled());
        real.findViewById(R.id.tv_send_code).performClick();
        // Waits for two things: the stub server has issued a code for this phone, and the send
        // button has turned disabled after the request.
        Frames.until(() -> Accounts.smsCode(phone) != null && !real.findViewById(R.id.tv_send_code).isEnabled(), 5000);
        assertEquals("操作成功", Accounts.toast());
        ((EditText) real.findViewById(R.id.et_code)).setText(Accounts.smsCode(phone));
        assertTrue(real.findViewById(R.id.tv_bind).isEnabled());
        real.findViewById(R.id.tv_bind).performClick();
        Frames.until(real::isFinishing, 5000);

        assertEquals(phone, virtual.get("phone").getAsString());
        assertEquals(0, virtual.get("is_virtual").getAsInt());
        assertEquals(5052, shadowOf(real).getResultCode());
        assertEquals(MainRevisionActivity.class.getName(), shadowOf(real).getNextStartedActivity().getComponent().getClassName());
        // the conversion's result closes the login screen, and the new phone signs in
        shadow.receiveResult(toReal.intent, 5052, null);
        assertTrue(login.isFinishing());
        // The account's original password now signs in with the bound phone as the account name.
        assertNotNull(Session.login(phone, "virt123"));
    }

    @Test
    public void virtualAccountConversionRefusesAWrongCode() throws Exception {
        JsonObject virtual = Accounts.newUser("virt123", true);
        // Signs in as the virtual account first, because this test opens the conversion screen
        // directly instead of coming from the login screen.
        Session.login(virtual.get("username").getAsString(), "virt123");
        VirtualAccountToRealActivity real = Robolectric.buildActivity(VirtualAccountToRealActivity.class,
                new Intent(ctx, VirtualAccountToRealActivity.class).putExtra("credits", 0).putExtra("isNewUser", false)).setup().get();
        Frames.settle();
        String phone = Accounts.freePhone();
        ((EditText) real.findViewById(R.id.et_phone)).setText(phone);
        real.findViewById(R.id.tv_send_code).performClick();
        Frames.until(() -> Accounts.smsCode(phone) != null, 5000);
        // Picks a code that differs from the issued one: 000000, or 111111 when the issued code
        // happens to be 000000.
        String wrong = Accounts.smsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) real.findViewById(R.id.et_code)).setText(wrong);
        real.findViewById(R.id.tv_bind).performClick();
        Frames.until(() -> "验证码错误".equals(Accounts.toast()), 5000);
        assertFalse(real.isFinishing());
        // After the refusal the account is still virtual and its phone is still empty.
        assertEquals(1, virtual.get("is_virtual").getAsInt());
        assertEquals("", virtual.get("phone").getAsString());
    }

    @Test
    public void oneClickLoginIsRefusedAndFallsBackToPasswordLogin() throws Exception {
        OneClickLoginActivity oneClick = Robolectric.buildActivity(OneClickLoginActivity.class).setup().get();
        Frames.settle();
        ((EditText) oneClick.findViewById(R.id.edit_phonenum)).setText(Session.USER);
        oneClick.findViewById(R.id.btn_login_register).performClick();
        // The one-click attempt is refused. The screen falls back to LoginActivity, passing the
        // typed number as the account extra, and stores no token.
        Frames.until(() -> shadowOf(oneClick).peekNextStartedActivity() != null, 8000);
        Intent next = shadowOf(oneClick).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Session.USER, next.getStringExtra("account"));
        assertNull(TokenStore.getTokenStore().getToken());

        // LoginActivity is built from the fallback intent, so its account field should come
        // prefilled from the account extra.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        Frames.settle();
        // both screens label their entries; every shown text is a label or a glyph, none a word that names the view
        List<String> shown = shownTexts(oneClick.getWindow().getDecorView(), shownTexts(old.getWindow().getDecorView(), new ArrayList<>()));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("QQ", "微信", "微博", "注册账号", "忘记密码？")));
        // The regex matches any text made only of ASCII letters and spaces that has at least one
        // lowercase letter, e.g. "Login" or "phone number". "QQ" passes because it has no
        // lowercase letter, an empty field passes for the same reason, and Chinese labels pass
        // because they contain other characters.
        for (String text : shown) assertFalse(text, text.matches("[A-Za-z ]*[a-z][A-Za-z ]*"));
        assertEquals(Session.USER, ((EditText) old.findViewById(R.id.edit_phonenum)).getText().toString());
        ((EditText) old.findViewById(R.id.edit_password)).setText(Session.PASSWORD);
        old.findViewById(R.id.btn_login).performClick();
        Frames.until(old::isFinishing, 5000);
        assertNotNull(TokenStore.getTokenStore().getToken());
        assertEquals(MainRevisionActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserOpensStudentOrTeacherAccountLogin() {
        DetermineLoginActivity chooser = Robolectric.buildActivity(DetermineLoginActivity.class).setup().get();
        Frames.settle();
        chooser.findViewById(R.id.determin_personal).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // The teacher entry starts a screen of its own, told apart only by its extras.
        chooser.findViewById(R.id.determin_teacher).performClick();
        Intent teacher = shadowOf(chooser).getNextStartedActivity();
        // A default of 0 means a missing extra fails; 1 marks the teacher path that LoginActivity
        // reads.
        assertEquals(1, teacher.getIntExtra("determine", 0));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, teacher).setup().get();

        Frames.settle();
        EditText account = login.findViewById(R.id.edit_phonenum);
        assertEquals("请输入老师提供的账号", account.getHint().toString());
        assertEquals("", account.getText().toString());
        // On the teacher path the account field starts empty with its own hint, and the
        // forgot-password button is hidden but still takes up its space.
        assertEquals(android.view.View.INVISIBLE, login.findViewById(R.id.btn_forgotpasw).getVisibility());
    }

    /**
     * Walks the tree depth first, adding the text of each visible TextView; EditText and Button
     * count too, as subclasses. It tests only each view's own visibility flag and stops at any
     * view that is not VISIBLE, so the children of a GONE or INVISIBLE group are never reached. It
     * returns the list it was given, so calls can be nested to merge several screens.
     */
    private static List<String> shownTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownTexts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
