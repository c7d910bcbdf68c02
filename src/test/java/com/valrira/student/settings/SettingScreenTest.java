/*
 * Robolectric tests of SettingActivity. Each test signs in through Session and builds the activity
 * with a plain intent that carries no user extra. They cover the header and the screens its
 * entries start, the cache size and clearing, the update check against the server's version
 * record, the two switches and what they store, logging out, and the signed-out state. Tests that
 * change shared state put it back: the update test restores versionCode in a finally block, and
 * the switch test clicks each switch a second time.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheManager;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.AboutCJKTActivity;
import com.valrira.student.activity.AccountSafeActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.SetDownloadPath;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.application.APP;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen (SettingActivity) as the home and mine tabs open it. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * No UserData extra, unlike the launch from the personal page, so the screen has to load the
     * user itself.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(St.app(), SettingActivity.class)).setup().get();
    }

    @Test
    public void showsTheSignedInUserAndOpensItsEntries() throws Exception {
        Session.login();
        SettingActivity s = open();
        JsonObject u = St.user("1");
        // Waits for the nickname, then checks the phone line, which carries the prefix 手机：
        // (phone).
        St.until(() -> St.str(u, "nickname").equals(St.text(s.tvNick)));
        assertEquals("手机：" + St.str(u, "phone"), St.text(s.tvPhonenum));
        assertEquals(View.VISIBLE, s.cvLogout.getVisibility());
        assertEquals("V1.0", s.pivCheckUpdata.getDescrible());

        St.click(s.rlUser);
        assertEquals(UserSettingActivity.class.getName(), St.startedClass(s));
        St.click(s.pivAccountSafe);
        Intent safe = St.started(s);
        assertEquals(AccountSafeActivity.class.getName(), safe.getComponent().getClassName());
        // AccountSafeActivity receives the phone number under phoneNum.
        assertEquals(St.str(u, "phone"), safe.getStringExtra("phoneNum"));
        St.click(s.pivDirStore);
        assertEquals(SetDownloadPath.class.getName(), St.startedClass(s));
        St.click(s.pivAbout);
        assertEquals(AboutCJKTActivity.class.getName(), St.startedClass(s));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        Session.login();
        // Writes 4096 bytes into the app's cache folder, so the shown size cannot be 0B.
        File junk = new File(St.app().getCacheDir(), "settings-junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity s = open();
        String before = s.pivClearCache.getDescrible();
        // The entry shows exactly the string CacheManager.getTotalCacheSize gives for this
        // context.
        assertEquals(CacheManager.getTotalCacheSize(s), before);
        assertFalse("0B".equals(before));

        St.click(s.pivClearCache);
        Dialog d = St.dialog();
        assertTrue(d.isShowing());
        // Confirming the dialog deletes the file, and the entry reads 0B afterwards.
        St.click(d.findViewById(R.id.btn_confirm));
        assertFalse(junk.exists());
        assertEquals("0B", s.pivClearCache.getDescrible());
    }

    @Test
    public void checkingForUpdatesComparesTheServersVersionCode() throws Exception {
        Session.login();
        SettingActivity s = open();
        St.click(s.pivCheckUpdata);
        // With the stored versionCode, the check finds nothing newer and only shows a toast.
        St.toastIs("暂未发现新版本");

        // a newer build on the server offers the update instead
        JsonObject v = St.server().store.obj("app_version");
        int was = v.get("versionCode").getAsInt();
        // Raises the server's versionCode to 2; the finally block puts the old value back even
        // when the check fails.
        v.addProperty("versionCode", 2);
        try {
            // The dialog showing before the click is remembered, so the wait only passes for a
            // newly shown dialog.
            Dialog before = St.dialog();
            St.click(s.pivCheckUpdata);
            St.until(() -> St.dialog() != before && St.dialog() != null && St.dialog().isShowing());
            assertTrue(St.texts(St.dialog().findViewById(R.id.tv_title)).contains("版本更新"));
        } finally {
            v.addProperty("versionCode", was);
        }
    }

    @Test
    public void switchesAreRemembered() throws Exception {
        Session.login();
        SettingActivity s = open();
        // Each switch's state is read first, and after a click the stored flag must be the
        // opposite.
        boolean net = s.sbNetSet.isChecked();
        St.click(s.sbNetSet);
        assertEquals(!net, CacheUtils.getBoolean(s, "CARD_NET_SWITCH"));
        boolean night = s.sbNightStyle.isChecked();
        St.click(s.sbNightStyle);
        assertEquals(!night, CacheUtils.getBoolean(s, "NIGHT_SWITCH"));
        // If night mode was off, the click turns it on and the window brightness becomes 0.2; if
        // it was on, the brightness becomes -1, the BRIGHTNESS_OVERRIDE_NONE value.
        assertEquals(night ? -1f : 0.2f, s.getWindow().getAttributes().screenBrightness, 0.001f);
        // Second clicks, in reverse order, return both stored flags to what they were.
        St.click(s.sbNightStyle);
        St.click(s.sbNetSet);
        assertEquals(net, CacheUtils.getBoolean(s, "CARD_NET_SWITCH"));
        assertEquals(night, CacheUtils.getBoolean(s, "NIGHT_SWITCH"));
    }

    @Test
    public void loggingOutDropsTheTokenAndOpensLogin() throws Exception {
        Session.login();
        SettingActivity s = open();
        St.click(s.cvLogout);
        // Logout clears the login flag, the token store and the token kept in the Login
        // preferences, starts login, and finishes with result code 1.
        assertFalse(APP.isLogin());
        assertNull(TokenStore.getTokenStore().getToken());
        assertNull(St.app().getSharedPreferences("Login", 0).getString("token", null));
        assertEquals(LoginNewActivity.class.getName(), St.startedClass(s));
        assertEquals(1, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    @Test
    public void signedOutTheAccountEntriesLeadToLogin() throws Exception {
        Session.login();
        // Clearing the refresh token data after login makes the screen open as signed out.
        TokenStore.getTokenStore().setRefreshTokenData(null);
        SettingActivity s = open();
        assertEquals(View.VISIBLE, s.tvUnlogin.getVisibility());
        // The nick and the logout card are INVISIBLE, not GONE, so they still take up their space.
        assertEquals(View.INVISIBLE, s.tvNick.getVisibility());
        assertEquals(View.INVISIBLE, s.cvLogout.getVisibility());
        St.click(s.rlUser);
        assertEquals(LoginNewActivity.class.getName(), St.startedClass(s));
        St.click(s.pivAccountSafe);
        assertEquals(LoginNewActivity.class.getName(), St.startedClass(s));
        // the entries that need no account still open
        St.click(s.pivAbout);
        // Only checks that the about entry starts some screen, not which class.
        assertNotNull(St.started(s));
    }
}
