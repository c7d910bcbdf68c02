/*
 * Drives the forgotten-password flow: askCode fills a phone on GetPasswordBack and taps send, the
 * test reads the code the server issued, submits it, and then follows the started intent into
 * RestPasswordActivity to set the new password twice. Both tests start with the stub server
 * running and nobody signed in, so every user from Accounts.newUser is fresh. The happy path
 * checks the server's user record and then a real login. The refusal test shows that an unknown
 * phone, a wrong code and unequal passwords each stop the flow and leave the old password in
 * place.
 */
package com.valrira.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.GetPasswordBack;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.RestPasswordActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A forgotten password: phone + SMS code on GetPasswordBack, the new password twice on RestPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Runs before each test, so no token or account from an earlier test leaks into this one.
     */
    @Before
    public void signedOut() {
        StubServer.start();
        Accounts.signOut();
    }

    /**
     * The screen is built through setup(), so its views exist before findViewById. The send button
     * stops being clickable right after the tap, before any answer is awaited, and every caller
     * relies on that check.
     */
    private static GetPasswordBack askCode(String phone) throws Exception {
        GetPasswordBack back = Robolectric.buildActivity(GetPasswordBack.class).setup().get();
        ((EditText) back.findViewById(R.id.edit_phonenum)).setText(phone);
        Button send = back.findViewById(R.id.btn_sendsms);
        send.performClick();
        assertFalse(send.isClickable());
        return back;
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() throws Exception {
        JsonObject user = Accounts.newUser("oldpass1", false);
        String phone = user.get("phone").getAsString();
        GetPasswordBack back = askCode(phone);
        // Waits, with a 5000 limit, for the success toast that follows the server's answer.
        Looper2.until(() -> "发送成功".equals(Accounts.toast()), 5000);
        // Moves the clock one second so the countdown's first update has run; the label then reads
        // 60 seconds.
        Looper2.advance(1000);
        assertEquals("(60)秒后重发", ((Button) back.findViewById(R.id.btn_sendsms)).getText().toString());
        // The code is read from the stub server's record for this phone rather than from an SMS.
        String code = Accounts.smsCode(phone);
        ((EditText) back.findViewById(R.id.edit_captcha)).setText(code);
        back.findViewById(R.id.btn_paswback).performClick();
        // The next screen starts only after the server accepts the code. peekNextStartedActivity
        // leaves the intent in place, so the get on the next step still finds it.
        Looper2.until(() -> shadowOf(back).peekNextStartedActivity() != null, 5000);

        Intent next = shadowOf(back).getNextStartedActivity();
        assertEquals(RestPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(code, next.getStringExtra("code"));

        // Built from that same intent, so the reset screen receives the phone and code extras
        // checked above.
        RestPasswordActivity reset = Robolectric.buildActivity(RestPasswordActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.edit_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.edit_surepaswinput)).setText("newpass2");
        reset.findViewById(R.id.btn_sure_reset).performClick();
        Looper2.until(() -> "密码重置成功".equals(Accounts.toast()), 5000);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The check relies on user being the record the server itself holds, so the new password
        // shows in it without a fresh fetch.
        assertEquals("newpass2", user.get("password").getAsString());
        assertNotNull(Session.login(phone, "newpass2"));
    }

    @Test
    public void resetRefusesUnknownPhoneWrongCodeAndUnequalPasswords() throws Exception {
        // A phone that no account uses, so the server refuses to send a code to it.
        String nobody = Accounts.freePhone();
        GetPasswordBack unknown = askCode(nobody);
        Looper2.until(() -> "该手机号未注册".equals(Accounts.toast()), 5000);
        // After the refusal the button shows its send label again instead of a countdown.
        assertEquals("button back after the refusal", "发送验证码", ((Button) unknown.findViewById(R.id.btn_sendsms)).getText().toString());
        assertNull(Accounts.smsCode(nobody));

        JsonObject user = Accounts.newUser("oldpass1", false);
        String phone = user.get("phone").getAsString();
        GetPasswordBack back = askCode(phone);
        Looper2.until(() -> Accounts.smsCode(phone) != null, 5000);
        // Picks a code that surely differs from the issued one: if the server issued 000000 the
        // test sends 111111, otherwise it sends 000000.
        String wrong = Accounts.smsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) back.findViewById(R.id.edit_captcha)).setText(wrong);
        back.findViewById(R.id.btn_paswback).performClick();
        Looper2.until(() -> "验证码错误".equals(Accounts.toast()), 5000);
        assertNull(shadowOf(back).getNextStartedActivity());

        // The reset screen is given the right phone and code directly, so only the unequal
        // passwords are under test.
        Intent intent = new Intent(back, RestPasswordActivity.class).putExtra("phone", phone).putExtra("code", Accounts.smsCode(phone));
        RestPasswordActivity reset = Robolectric.buildActivity(RestPasswordActivity.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.edit_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.edit_surepaswinput)).setText("newpass3");
        reset.findViewById(R.id.btn_sure_reset).performClick();
        // No wait is needed: the toast is already there when performClick returns, so the mismatch
        // is refused inside the click, before any request.
        assertEquals("两次密码输入不一致", Accounts.toast());
        assertEquals("oldpass1", user.get("password").getAsString());
    }
}
