/*
 * Tests third-party sign-in. The login screen's img_qq entry is refused first for the missing
 * agreement, then for a missing app, and then by the sign-in service itself. BindAccountActivity
 * is built with the openid, type and access_token extras the login screen passes for an unbound
 * openid. On its first page an existing account is bound by phone and password; on its second page
 * a new account is registered and bound. openidLogin posts the login screen's openid request
 * straight to the stub server, and AccountBinds reads the bind list kept on the server's user
 * record, so the tests check the binding where the server stores it.
 */
package com.valrira.student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.activity.BindAccountActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Third-party sign-in. The sign-in SDK is a stand-in that refuses every authorization, so the login screen
 * shows its failure; the bind screen the app opens for an unbound third-party account is driven with the
 * extras the login screen would pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest {
    /**
     * The application context, whose package manager gets a fake installed app in the first test.
     */
    private Context ctx;

    @Before
    public void signedOut() {
        StubServer.start();
        Frames.pace();
        ctx = RuntimeEnvironment.getApplication();
        Accounts.signOut();
    }

    @Test
    public void qqSignInIsRefusedByTheSignInService() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        Frames.settle();
        login.findViewById(R.id.img_qq).performClick();
        // The agreement is checked before anything else, so with the box clear the tap stops at
        // once.
        assertEquals("请先同意《用户注册协议》和《隐私政策》", Accounts.toast());

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.img_qq).performClick();
        assertEquals("请先安装QQ应用", Accounts.toast());

        // Registers a package record with the name the login screen looks for, so the install
        // check passes and the authorization step runs.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(ctx.getPackageManager()).installPackage(qq);
        login.findViewById(R.id.img_qq).performClick();
        Frames.settle();
        // The authorization is refused, so no token is stored and no screen opens.
        assertEquals("授权失败", Accounts.toast());
        assertNull(TokenStore.getTokenStore().getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unboundQqAccountIsBoundToAnExistingAccountOnTheBindScreen() throws Exception {
        JsonObject user = Accounts.newUser("bindpass1", false);
        // The openid is built from the user id, for example id 7 gives "qq-7", so it is unique to
        // this user and unbound at first.
        String openid = "qq-" + user.get("id").getAsString();
        // the login screen's answer for an account nobody bound: 40001
        assertEquals(40001, openidLogin(openid, "t1").getInt("code"));

        // The same extras the login screen passes when the server answers 40001 for an openid.
        Intent intent = new Intent(ctx, BindAccountActivity.class)
                .putExtra("openid", openid).putExtra("type", "qq_app").putExtra("access_token", "t1");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        Frames.settle();
        ViewPager pager = bind.findViewById(R.id.vp_bind_account);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("已有示例学习账号", pager.getAdapter().getPageTitle(0).toString());

        EditText account = bind.findViewById(R.id.edit_phonenum);
        EditText password = bind.findViewById(R.id.edit_password);
        account.setText(user.get("phone").getAsString());
        password.setText("wrongpass1");
        // A wrong password is refused with a toast, and the user record gains no bind entry.
        bind.findViewById(R.id.btn_bindaccount).performClick();
        Frames.until(() -> "账号或密码错误".equals(Accounts.toast()), 5000);
        assertNull(AccountBinds.openid(user, "qq"));

        password.setText("bindpass1");
        bind.findViewById(R.id.btn_bindaccount).performClick();
        // With the right password the openid is bound to this user, a token is stored and the main
        // screen opens.
        Frames.until(() -> shadowOf(bind).peekNextStartedActivity() != null, 5000);
        assertEquals(MainRevisionActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(TokenStore.getTokenStore().getToken());
        assertEquals(openid, AccountBinds.openid(user, "qq"));
        // from now on the QQ account signs in by itself
        assertEquals(0, openidLogin(openid, "t2").getInt("code"));
    }

    @Test
    public void unboundWeiboAccountRegistersANewAccountOnTheBindScreen() throws Exception {
        String phone = Accounts.freePhone();
        // Built from a free phone, so this openid is bound to no account.
        String openid = "wb-" + phone;
        Intent intent = new Intent(ctx, BindAccountActivity.class)
                .putExtra("openid", openid).putExtra("type", "weibo_app").putExtra("access_token", "t1");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        Frames.settle();
        ((ViewPager) bind.findViewById(R.id.vp_bind_account)).setCurrentItem(1, false);
        Frames.settle();
        android.view.View tab = null;
        // Takes the view of the register page's fragment; if more than one is attached, the last
        // one found wins.
        for (androidx.fragment.app.Fragment f : bind.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valrira.student.fragment.NoAccountBindFragment) tab = f.getView();
        }
        android.view.View noAccount = tab;
        ((EditText) noAccount.findViewById(R.id.edit_phonenum)).setText(phone);
        noAccount.findViewById(R.id.btn_sendsms).performClick();
        Frames.until(() -> Accounts.smsCode(phone) != null, 5000);
        ((EditText) noAccount.findViewById(R.id.edit_captcha)).setText(Accounts.smsCode(phone));
        ((EditText) noAccount.findViewById(R.id.edit_password)).setText("weibo123");
        // The register page has its own agreement box, which starts clear, so this first tap is
        // refused on the screen.
        noAccount.findViewById(R.id.btn_register).performClick();
        assertEquals("请先同意《示例应用用户协议》和《隐私保护政策》", Accounts.toast());

        ((CheckBox) noAccount.findViewById(R.id.cb_agree)).setChecked(true);
        // Once the box is ticked, registering creates the account for the phone, binds the openid
        // under the weibo type and opens the main screen.
        noAccount.findViewById(R.id.btn_register).performClick();
        Frames.until(() -> shadowOf(bind).peekNextStartedActivity() != null, 5000);
        assertEquals(MainRevisionActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = Accounts.user(phone);
        assertNotNull(user);
        assertEquals(openid, AccountBinds.openid(user, "weibo"));
        assertTrue(TokenStore.getTokenStore().getToken() != null);
    }

    /** The app's QQ sign-in request (LoginNewActivity.loginWithThirdParty). */
    private static org.json.JSONObject openidLogin(String openid, String accessToken) throws Exception {
        // Arguments come as name/value pairs for the form. The answer's code is 40001 for an
        // unbound openid and 0 once it is bound.
        return Accounts.post("auth/login", "from", "android", "type", "openid", "access_token", accessToken,
                "openid", openid, "driver", "qq_app");
    }

    /** The third-party accounts a user has bound, as the server keeps them. */
    static final class AccountBinds {
        /**
         * Returns null when the user has no bind array or no entry of the given type; otherwise
         * the openid of the first matching entry.
         */
        static String openid(JsonObject user, String type) {
            if (!user.has("bind")) return null;
            for (com.google.gson.JsonElement e : user.getAsJsonArray("bind")) {
                if (type.equals(e.getAsJsonObject().get("type").getAsString())) return e.getAsJsonObject().get("openid").getAsString();
            }
            return null;
        }
    }
}
