/*
 * Tests registration: on the register tab of LoginNewActivity (phone, SMS code, password), on the
 * older RegisterActivity reached from LoginActivity, and on the profile questions of
 * RegisterDetailInfoActivity that follow. registerTab builds the login screen, ticks the agreement
 * box, turns the pager to its second page and returns that page's view, because its field ids
 * repeat those of the login tab. Success is checked on the server record, the token store and the
 * cached account values. The tap helper sends a real down/up pair so that RecyclerView items
 * inside dialogs react as they would to a finger.
 */
package com.valrira.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.RegisterDetailInfoActivity;
import com.valrira.student.fragment.RegisteredFragment;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Registering with phone + SMS code + password on the register tab, then the profile questions after it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The application context, used to read the values that CacheUtils stores after a
     * registration.
     */
    private Context ctx;

    @Before
    public void signedOut() {
        StubServer.start();
        Frames.pace();
        ctx = RuntimeEnvironment.getApplication();
        Accounts.signOut();
    }

    /**
     * Set by registerTab, so the tests can check whether the login screen finishes and which
     * screen it starts.
     */
    private LoginNewActivity login;

    /** The register tab of the login screen (its fields share ids with the login tab's: looked up in the tab). */
    private View registerTab() {
        // The agreement box is ticked before the tab is used, so the register button is not
        // refused for that reason.
        login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        Frames.settle();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ViewPager pager = login.findViewById(R.id.vp_login_or_reg);
        assertEquals(2, pager.getAdapter().getCount());
        // Passing false turns the page without a smooth scroll, so after settle() the register
        // fragment exists and has a view.
        pager.setCurrentItem(1, false);
        Frames.settle();
        // Returns the view of the first RegisteredFragment found. If none is attached the test
        // fails here instead of finding the login tab's fields, which use the same ids.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisteredFragment) return f.getView();
        }
        throw new AssertionError("no register tab");
    }

    @Test
    public void registerWithPhoneSmsCodeAndPassword() throws Exception {
        View tab = registerTab();
        String phone = Accounts.freePhone();
        ((EditText) tab.findViewById(R.id.et_phone)).setText(phone);
        // The tap hides the link and shows a 60S countdown at once, before the server's answer
        // arrives.
        tab.findViewById(R.id.tv_get_code).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals("60S", ((TextView) tab.findViewById(R.id.tv_countdown)).getText().toString());
        Frames.until(() -> "发送成功".equals(Accounts.toast()), 5000);
        String code = Accounts.smsCode(phone);
        assertNotNull("the server sent a code", code);

        ((EditText) tab.findViewById(R.id.et_code)).setText(code);
        ((EditText) tab.findViewById(R.id.et_password)).setText("newpass1");
        tab.findViewById(R.id.btn_register).performClick();
        // A successful registration finishes the login screen, and the wait ends there.
        Frames.until(login::isFinishing, 5000);

        JsonObject user = Accounts.user(phone);
        assertNotNull("registered on the server", user);
        assertEquals("newpass1", user.get("password").getAsString());
        // Registering also signs in: a token is stored, and the phone and the server's user id are
        // cached under account and USER_ID.
        assertNotNull(TokenStore.getTokenStore().getToken());
        assertEquals(phone, CacheUtils.getString(ctx, "account"));
        assertEquals(user.get("id").getAsString(), CacheUtils.getString(ctx, "USER_ID"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile-questions screen opens next, and it is told through jumpClass which screen
        // to open after it.
        assertEquals(MainRevisionActivity.class.getName(), next.getStringExtra("jumpClass"));
        // the code is used up
        assertNull(Accounts.smsCode(phone));
    }

    @Test
    public void registrationRefusesTakenPhoneWrongCodeAndBadInput() throws Exception {
        View tab = registerTab();
        EditText phone = tab.findViewById(R.id.et_phone);
        // Session.USER is a phone that already has an account, so the server refuses to send a
        // code.
        phone.setText(Session.USER);
        tab.findViewById(R.id.tv_get_code).performClick();
        Frames.until(() -> "该手机号已注册".equals(Accounts.toast()), 5000);
        // After the refusal the countdown is gone and the get-code link can be tapped again.
        assertEquals("get-code link back after the refusal", View.VISIBLE, tab.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_countdown).getVisibility());

        // Four digits fail the format check. The toast is there right after the click, so no
        // request is made.
        phone.setText("1234");
        tab.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号格式不正确", Accounts.toast());

        String fresh = Accounts.freePhone();
        phone.setText(fresh);
        ((EditText) tab.findViewById(R.id.et_password)).setText("abc");
        ((EditText) tab.findViewById(R.id.et_code)).setText("123456");
        // A three-letter password is refused on the screen, before the made-up code 123456 reaches
        // the server.
        tab.findViewById(R.id.btn_register).performClick();
        assertEquals("short password refused before sending", "密码长度不能小于6位", Accounts.toast());

        ((EditText) tab.findViewById(R.id.et_password)).setText("goodpass1");
        tab.findViewById(R.id.btn_register).performClick();
        // With a valid password the server checks the code and refuses it; no account is made and
        // the login screen stays open.
        Frames.until(() -> "验证码错误".equals(Accounts.toast()), 5000);
        assertNull(Accounts.user(fresh));
        assertFalse(login.isFinishing());
    }

    @Test
    public void profileQuestionsAfterRegisteringAreSavedThenTheMainScreenOpens() throws Exception {
        // The profile questions need a signed-in user, so one is made and logged in first.
        JsonObject user = Accounts.newUser("pass1234", false);
        Session.login(user.get("phone").getAsString(), "pass1234");
        Intent intent = new Intent(ctx, RegisterDetailInfoActivity.class).putExtra("jumpClass", MainRevisionActivity.class.getName());
        RegisterDetailInfoActivity info = Robolectric.buildActivity(RegisterDetailInfoActivity.class, intent).setup().get();
        Frames.settle();
        TextView enter = info.findViewById(R.id.tv_enter_host);
        // The enter button stays disabled until a role, a subject and a grade are all chosen.
        assertFalse(enter.isEnabled());

        // This role choice alone does not enable enter; the server record later shows role "2".
        info.findViewById(R.id.iv_parent).performClick();
        assertFalse("subject and grade still missing", enter.isEnabled());
        // subjects come from the server; the dialog shows them once loaded
        Frames.until(() -> {
            try {
                java.lang.reflect.Field f = RegisterDetailInfoActivity.class.getDeclaredField("subjects");
                f.setAccessible(true);
                return !((java.util.List<?>) f.get(info)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 5000);
        info.findViewById(R.id.fl_choose_subject).performClick();
        Dialog subjects = ShadowDialog.getLatestDialog();
        RecyclerView rvSubject = subjects.findViewById(R.id.rv_subject);
        RecyclerView rvModule = subjects.findViewById(R.id.rv_module);
        // Subject item 1 and module item 0 are chosen. The summary line then joins the two, which
        // the "——" check below relies on.
        tap(rvSubject, 1);
        tap(rvModule, 0);
        subjects.findViewById(R.id.tv_close).performClick();
        TextView subject = info.findViewById(R.id.tv_subject);
        assertTrue(subject.getText().toString(), subject.getText().toString().contains("——"));

        info.findViewById(R.id.fl_choose_grade).performClick();
        Dialog grades = ShadowDialog.getLatestDialog();
        RecyclerView rvGrade = grades.findViewById(R.id.rv_grade);
        tap(rvGrade, 0); // the 小学 heading is not a grade
        assertEquals("请选择您的年级", ((TextView) info.findViewById(R.id.tv_grade)).getText().toString());
        tap(rvGrade, 9); // 八年级
        assertEquals("八年级", ((TextView) info.findViewById(R.id.tv_grade)).getText().toString());
        grades.findViewById(R.id.tv_close).performClick();
        assertTrue(enter.isEnabled());

        // Entering saves role, grade, subjects and module on the server, finishes the screen, and
        // opens jumpClass with newUser set to true.
        enter.performClick();
        Frames.until(info::isFinishing, 5000);
        assertEquals("2", user.get("role").getAsString());
        assertEquals("8", user.get("grade").getAsString());
        assertFalse(user.get("subjects").getAsString().isEmpty());
        assertFalse(user.get("module").getAsString().isEmpty());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("newUser", false));
        assertEquals(5035, shadowOf(info).getResultCode());
    }

    @Test
    public void olderRegisterScreenFromTheOldLoginScreen() throws Exception {
        // The old login screen's register button opens RegisterActivity, which is then built from
        // that very intent.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Frames.settle();
        old.findViewById(R.id.btn_register).performClick();
        Intent open = shadowOf(old).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        Frames.settle();
        String phone = Accounts.freePhone();
        ((EditText) reg.findViewById(R.id.edit_phonenum)).setText(phone);
        reg.findViewById(R.id.btn_sendsms).performClick();
        Frames.until(() -> "发送成功".equals(Accounts.toast()), 5000);
        ((EditText) reg.findViewById(R.id.edit_captcha)).setText(Accounts.smsCode(phone));
        ((EditText) reg.findViewById(R.id.edit_password)).setText("oldscreen1");
        reg.findViewById(R.id.icon_check).performClick(); // untick the agreement
        // The agreement box starts ticked, so the tap above cleared it and this register is
        // refused on the screen at once.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("请先同意《星辰学苑用户协议》和《隐私保护政策》", Accounts.toast());
        // Ticking the box again lets the same filled-in form go to the server.
        reg.findViewById(R.id.icon_check).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        Frames.until(() -> shadowOf(reg).peekNextStartedActivity() != null, 5000);

        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegisterDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // The older screen also creates the account, stores a token and caches the phone, as the
        // register tab does.
        assertNotNull(Accounts.user(phone));
        assertNotNull(TokenStore.getTokenStore().getToken());
        assertEquals(phone, CacheUtils.getString(ctx, "account"));
    }

    /** A tap on the item at position: down and up at its centre, as a finger gives. */
    private static void tap(RecyclerView rv, int position) {
        // Items exist only once the list is measured and laid out: 1080 wide and at most 1920
        // high. A position beyond what fits has no view, and the assertion below catches that.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        View item = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " shown", item);
        // The centre of the item. For example, an item at left 0 and 1080 wide, top 120 and 80
        // high gives the point (540, 160).
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at the same point, so the list reads a tap and not a drag
        // or a long press.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Both events are returned to the MotionEvent pool once they have been dispatched.
        down.recycle();
        up.recycle();
    }
}
