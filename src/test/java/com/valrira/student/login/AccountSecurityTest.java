/*
 * Drives the account-security screens of a signed-in user under Robolectric against the
 * StubServer, one flow per test. Each test opens an activity with the intent the previous screen
 * would send, clicks through it, waits on the main looper for the server's answer, and then checks
 * both the screen (toasts, texts, finishing) and the server's user record. The setup creates a
 * fresh phone user with password oldpass1 and signs it in, so every test starts with its own
 * account. Helpers in Accounts read SMS codes, toasts and records from the server's store, and
 * mailTo finds the verification mails the server recorded.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AccountSafeActivity;
import com.valrira.student.activity.EmailSettingActivity;
import com.valrira.student.activity.PassWordSetting;
import com.valrira.student.activity.PhoneSettingActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Account security of a signed-in user: password, phone (change or first bind) and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private Context ctx;
    /**
     * The server's record for this test's user; the flows end by reading password, phone and email
     * from it to see what the server changed.
     */
    private JsonObject user;
    /**
     * The user's phone, which is also its login account; it is always 11 digits, as
     * Accounts.freePhone makes them, which the masking in the password test needs.
     */
    private String phone;

    @Before
    public void signedIn() throws Exception {
        // Runs first so the server is up before newUser touches its store and before the first
        // request.
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        user = Accounts.newUser("oldpass1", false);
        phone = user.get("phone").getAsString();
        // Signs in over the server so the screens' requests carry a session; the returned token is
        // not needed here.
        Session.login(phone, "oldpass1");
    }

    /** The account-security screen as the settings screen opens it: with the profile's phone. */
    private AccountSafeActivity accountSafe(String phoneNum) {
        // The screen reads the phone from the phoneNum extra; an empty string means an account
        // without a phone, as accountWithoutAPhoneBindsOne uses it.
        Intent intent = new Intent(ctx, AccountSafeActivity.class).putExtra("phoneNum", phoneNum);
        // setup() runs create, start and resume, so views exist and their texts are set before the
        // test reads them.
        return Robolectric.buildActivity(AccountSafeActivity.class, intent).setup().get();
    }

    @Test
    public void changePasswordWithAnSmsCodeToTheBoundPhone() throws Exception {
        AccountSafeActivity safe = accountSafe(phone);
        // The expected mask keeps the first three and the last four digits: for 13712345671 it is
        // 137****5671.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals(masked, ((TextView) safe.findViewById(R.id.tv_phonenum)).getText().toString());
        assertEquals("已绑定", ((TextView) safe.findViewById(R.id.tv_bind)).getText().toString());
        safe.findViewById(R.id.layout_changepasw).performClick();
        // The click starts PassWordSetting from this screen; the real number travels in true_phone
        // while both screens show only the mask.
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals(phone, open.getStringExtra("true_phone"));

        PassWordSetting setting = Robolectric.buildActivity(PassWordSetting.class, open).setup().get();
        assertEquals(masked, ((TextView) setting.findViewById(R.id.tv_phone_num)).getText().toString());
        setting.findViewById(R.id.tv_send_captcha).performClick();
        // Waits for the send-success toast before reading the code, since the code is in the store
        // only after the server answered.
        Looper2.until(() -> "发送成功".equals(Accounts.toast()), 5000);
        ((EditText) setting.findViewById(R.id.et_verification_code)).setText(Accounts.smsCode(phone));
        ((EditText) setting.findViewById(R.id.et_new_password)).setText("changed9");
        ((EditText) setting.findViewById(R.id.et_sure_password)).setText("changed8");
        // The two new passwords differ (changed9 and changed8), so the screen refuses with a
        // mismatch toast on the click itself, which is why no wait is needed.
        setting.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次密码输入不一致", Accounts.toast());

        ((EditText) setting.findViewById(R.id.et_sure_password)).setText("changed9");
        setting.findViewById(R.id.btn_sure).performClick();
        // The screen finishes only after the server accepted the change, so waiting on finishing
        // keeps the toast check below from racing the answer.
        Looper2.until(setting::isFinishing, 5000);
        assertEquals("密码修改成功", Accounts.toast());
        // Both the stored record and a fresh login show that the new password is in effect.
        assertEquals("changed9", user.get("password").getAsString());
        assertNotNull(Session.login(phone, "changed9"));
    }

    @Test
    public void changePhoneWithACodeSentToTheNewNumber() throws Exception {
        AccountSafeActivity safe = accountSafe(phone);
        // For an account with a phone the bind button reads as a change button and opens
        // PhoneSettingActivity with type "1", the change mode.
        assertEquals("更换号码", ((Button) safe.findViewById(R.id.btn_bind)).getText().toString());
        safe.findViewById(R.id.btn_bind).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("type"));

        PhoneSettingActivity change = Robolectric.buildActivity(PhoneSettingActivity.class, open).setup().get();
        String newPhone = Accounts.freePhone();
        ((EditText) change.findViewById(R.id.edit_phonenum)).setText(newPhone);
        change.findViewById(R.id.btn_sendsms).performClick();
        // Polls the store for a code under the new number, which shows the server sent it there
        // and not to the old phone.
        Looper2.until(() -> Accounts.smsCode(newPhone) != null, 5000);
        ((EditText) change.findViewById(R.id.edit_captcha)).setText(Accounts.smsCode(newPhone));
        change.findViewById(R.id.btn_complete).performClick();
        Looper2.until(change::isFinishing, 5000);
        assertEquals("修改成功", Accounts.toast());
        // The record now holds the new phone, and the old password still signs in with it.
        assertEquals(newPhone, user.get("phone").getAsString());
        assertNotNull(Session.login(newPhone, "oldpass1"));
    }

    @Test
    public void phoneChangeRefusesANumberInUseAndAWrongCode() throws Exception {
        // Opened directly with the extras the security screen would pass: type "1" for change mode
        // and the phone in true_phone and hide_phone.
        PhoneSettingActivity change = Robolectric.buildActivity(PhoneSettingActivity.class,
                new Intent(ctx, PhoneSettingActivity.class).putExtra("type", "1").putExtra("true_phone", phone)
                        .putExtra("hide_phone", phone)).setup().get();
        EditText newPhone = change.findViewById(R.id.edit_phonenum);
        // Session.USER is another account's phone, so the server refuses to send a code to it.
        newPhone.setText(Session.USER);
        change.findViewById(R.id.btn_sendsms).performClick();
        Looper2.until(() -> "该手机号已被其他账号使用".equals(Accounts.toast()), 5000);
        // The send button keeps its original label, so no countdown started, and no code was
        // stored for that number.
        assertEquals("发送验证码", ((Button) change.findViewById(R.id.btn_sendsms)).getText().toString());
        assertNull(Accounts.smsCode(Session.USER));

        // A free number for which no code was ever sent, so 000000 cannot match and the server
        // answers with a wrong-code toast.
        newPhone.setText(Accounts.freePhone());
        ((EditText) change.findViewById(R.id.edit_captcha)).setText("000000");
        change.findViewById(R.id.btn_complete).performClick();
        Looper2.until(() -> "验证码错误".equals(Accounts.toast()), 5000);
        // On refusal the screen stays open, the confirm button gets its label back and the record
        // keeps the old phone.
        assertFalse(change.isFinishing());
        assertEquals("确认修改", ((Button) change.findViewById(R.id.btn_complete)).getText().toString());
        assertEquals(phone, user.get("phone").getAsString());
    }

    @Test
    public void accountWithoutAPhoneBindsOne() throws Exception {
        JsonObject noPhone = Accounts.newUser("nophone1", false);
        // A normal user becomes one without a phone: it gets the username u plus its number, its
        // phone is blanked, and it then signs in by that username.
        String name = "u" + noPhone.get("phone").getAsString();
        noPhone.addProperty("username", name);
        noPhone.addProperty("phone", "");
        Session.login(name, "nophone1");

        AccountSafeActivity safe = accountSafe("");
        assertEquals("未绑定", ((TextView) safe.findViewById(R.id.tv_bind)).getText().toString());
        assertEquals("绑定手机", ((Button) safe.findViewById(R.id.btn_bind)).getText().toString());
        safe.findViewById(R.id.btn_bind).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        // Type "0" opens PhoneSettingActivity in bind mode, which hides the old-phone row.
        assertEquals("0", open.getStringExtra("type"));

        PhoneSettingActivity bind = Robolectric.buildActivity(PhoneSettingActivity.class, open).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.layout_oldphone).getVisibility());
        String newPhone = Accounts.freePhone();
        ((EditText) bind.findViewById(R.id.edit_phonenum)).setText(newPhone);
        bind.findViewById(R.id.btn_sendsms).performClick();
        Looper2.until(() -> Accounts.smsCode(newPhone) != null, 5000);
        ((EditText) bind.findViewById(R.id.edit_captcha)).setText(Accounts.smsCode(newPhone));
        bind.findViewById(R.id.btn_complete).performClick();
        Looper2.until(bind::isFinishing, 5000);
        assertEquals("绑定成功", Accounts.toast());
        // The no-phone user's record, not the setup user's, receives the bound number.
        assertEquals(newPhone, noPhone.get("phone").getAsString());
    }

    @Test
    public void changeEmailNeedsThePasswordAndSendsAVerificationMail() throws Exception {
        // Gives the setup user an existing address, which must stay in place until the new one is
        // confirmed.
        user.addProperty("email", "old@mail.example");
        // Type is an int extra here, unlike the string type PhoneSettingActivity takes; 1 is the
        // change mode that asks for the password.
        Intent intent = new Intent(ctx, EmailSettingActivity.class).putExtra("type", 1);
        EmailSettingActivity email = Robolectric.buildActivity(EmailSettingActivity.class, intent).setup().get();
        EditText password = email.findViewById(R.id.edit_password);
        EditText address = email.findViewById(R.id.edit_email);
        address.setText("not-an-address");
        // A malformed address is refused on the screen itself, so the toast is there right after
        // the click without a wait.
        email.findViewById(R.id.btn_getemail).performClick();
        assertEquals("邮箱格式不正确", Accounts.toast());

        String newAddress = "n" + phone + "@mail.example";
        address.setText(newAddress);
        password.setText("wrongpass");
        email.findViewById(R.id.btn_getemail).performClick();
        // The wrong password is refused by the server; the button's label comes back so the user
        // can try again.
        Looper2.until(() -> "密码错误".equals(Accounts.toast()), 5000);
        assertEquals("获取验证邮件", ((Button) email.findViewById(R.id.btn_getemail)).getText().toString());

        password.setText("oldpass1");
        email.findViewById(R.id.btn_getemail).performClick();
        Looper2.until(email::isFinishing, 5000);
        assertEquals("验证邮件发送成功，请登录邮箱验证", Accounts.toast());
        // The mail is recorded with its recipient, yet the record's email stays the old address
        // until the link is followed.
        JsonObject mail = mailTo(newAddress);
        assertNotNull("verification mail recorded", mail);
        assertEquals("old@mail.example", user.get("email").getAsString());
        // following the mail's link confirms the address
        String link = mail.get("link").getAsString();
        // The link carries the server's host; cutting it at profile/ leaves the path and query
        // that fetch appends to its own base URL.
        assertTrue(Accounts.fetch(link.substring(link.indexOf("profile/"))).contains("邮箱验证成功"));
        assertEquals(newAddress, user.get("email").getAsString());
    }

    @Test
    public void bindEmailOnAnAccountWithoutOne() throws Exception {
        EmailSettingActivity email = Robolectric.buildActivity(EmailSettingActivity.class,
                new Intent(ctx, EmailSettingActivity.class).putExtra("type", 0)).setup().get();
        // Type 0 is the bind mode, which needs no password and hides its field.
        assertEquals(View.GONE, email.findViewById(R.id.edit_password).getVisibility());
        String address = "b" + phone + "@mail.example";
        ((EditText) email.findViewById(R.id.edit_email)).setText(address);
        email.findViewById(R.id.btn_getemail).performClick();
        Looper2.until(email::isFinishing, 5000);
        assertNotNull(mailTo(address));
        // A newly bound address waits in email_pending, apart from email, until it is confirmed.
        assertEquals(address, user.get("email_pending").getAsString());
    }

    @Test
    public void accountCancellationLeadsToCustomerService() {
        AccountSafeActivity safe = accountSafe(phone);
        // The first click shows a confirmation dialog, and cancel only closes it.
        safe.findViewById(R.id.rl_cancellation).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        safe.findViewById(R.id.rl_cancellation).performClick();
        ask.findViewById(R.id.tv_confirm).performClick();
        // Confirming opens a second, different dialog with the service contact rather than
        // cancelling anything.
        android.app.Dialog service = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(service != ask && service.isShowing());
        assertEquals("微信号：SERVICE-001", ((TextView) service.findViewById(R.id.tv_wechat_id)).getText().toString());
        // The copy button puts only the ID, without the label before it, on the system clipboard.
        service.findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SERVICE-001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("user still there: nothing is cancelled here", user, Accounts.user(phone));
    }

    /**
     * Scans the recorded mails in the store's order and returns the first one whose to field
     * equals the address, or null when none does; start() is used here only to reach the server's
     * store.
     */
    private static JsonObject mailTo(String address) {
        for (JsonElement e : StubServer.start().store.list("profile_mails")) {
            if (address.equals(e.getAsJsonObject().get("to").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
