/*
 * Robolectric tests that mount PersonalFragment over a started MainRevisionActivity and check what
 * it shows and which activity each tap starts, once signed in and once signed out. The open helper
 * builds the activity, then adds a fresh fragment into its main container with commitNow, so the
 * views exist before the test reads them. Because open returns the fragment, it hands the
 * controller back through a one-element array. Each test signs in through Session first; the
 * signed-out test then clears the refresh token data before calling open, so the order of those
 * two calls matters.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.fragment.PersonalFragment;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older personal page (PersonalFragment) in the main screen's place for the "mine" tab: the entries it has
 * that the mine tab has not, and the settings screen it opens with the user it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    /**
     * Returns the fragment and passes the activity controller out through holder[0], so holder
     * needs at least one slot.
     */
    private static PersonalFragment open(ActivityController<MainRevisionActivity>[] holder) {
        // Writes enter_school = 0 with commit, which writes synchronously, so the value is already
        // stored when the activity is set up below.
        St.app().getSharedPreferences("token", 0).edit().putInt("enter_school", 0).commit();
        // The extras present the launch as coming from SplashActivity, with loginCode 0.
        Intent i = new Intent(St.app(), MainRevisionActivity.class).putExtra("from", "SplashActivity").putExtra("loginCode", 0);
        ActivityController<MainRevisionActivity> c = Robolectric.buildActivity(MainRevisionActivity.class, i).setup();
        holder[0] = c;
        PersonalFragment p = new PersonalFragment();
        // commitNow runs the transaction at once, so the fragment's views are bound when open
        // returns; a plain commit would leave them to a later pass of the main looper.
        c.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_main_container, p).commitNow();
        return p;
    }

    /**
     * The array of generic controllers can only be created raw, hence the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void showsTheUserAndOpensItsOwnEntries() throws Exception {
        Session.login();
        ActivityController<MainRevisionActivity>[] c = new ActivityController[1];
        PersonalFragment p = open(c);
        MainRevisionActivity main = c[0].get();
        JsonObject u = St.user("1");
        // Waits until the nickname matches before asserting the other fields, so those asserts
        // only run once the page shows the user.
        St.until(() -> St.str(u, "nickname").equals(St.text(p.tvNick)));
        assertEquals(St.str(u, "phone"), St.text(p.tvPhone));
        assertEquals(St.str(u, "credits"), St.text(p.tvCriditsvalue));
        assertEquals(St.str(u, "coins"), St.text(p.tvCoinvalue));
        // Signed in, the login button is gone from the layout.
        assertEquals(View.GONE, p.btnLogin.getVisibility());
        // The medal entry must read "拥有N枚勋章" (owns N medals), with any number of digits for N.
        assertTrue(p.pivMyMedal.getDescrible().matches("拥有\\d+枚勋章"));

        // Each click is checked straight after it, so every assertion concerns the start caused by
        // the click just before it.
        p.iconDownload.performClick();
        assertEquals(DownloadListActivity.class.getName(), St.startedClass(main));
        p.pivMyOndemand.performClick();
        assertEquals(MyOndemandListActivity.class.getName(), St.startedClass(main));
        p.pivMyStore.performClick();
        assertEquals(CreditsStoreActivity.class.getName(), St.startedClass(main));
        p.pivInviteFriend.performClick();
        Intent invite = St.started(main);
        assertEquals(WebDisActivity.class.getName(), invite.getComponent().getClassName());
        // The invite entry opens WebDisActivity and passes a fixed invite address in jump_url.
        assertEquals("http://activity.example/inviteReceive/#/", invite.getStringExtra("jump_url"));

        // settings opens with the user shown here, and shows it without asking again
        p.layoutSetting.performClick();
        Intent settings = St.started(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The user goes to the settings screen as a serialized PersonalBean under UserData.
        PersonalBean shown = (PersonalBean) settings.getSerializableExtra("UserData");
        assertEquals(St.str(u, "nickname"), shown.getNick());
        // The nick is read right after setup, with no wait, so the settings screen must show the
        // handed-over user without another load.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertEquals(St.str(u, "nickname"), St.text(s.tvNick));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void signedOutItOffersLoginAndRegistration() throws Exception {
        Session.login();
        // Clearing the refresh token data after login makes the page open as signed out.
        TokenStore.getTokenStore().setRefreshTokenData(null);
        ActivityController<MainRevisionActivity>[] c = new ActivityController[1];
        PersonalFragment p = open(c);
        MainRevisionActivity main = c[0].get();
        assertEquals(View.VISIBLE, p.layoutUnlogin.getVisibility());
        assertEquals(View.VISIBLE, p.btnLogin.getVisibility());
        // Signed out, the credits value reads "0".
        assertEquals("0", St.text(p.tvCriditsvalue));

        p.tvRegister.performClick();
        assertEquals(RegisterActivity.class.getName(), St.startedClass(main));
        p.btnLogin.performClick();
        assertEquals(LoginNewActivity.class.getName(), St.startedClass(main));
        // An entry that needs an account leads to LoginNewActivity instead of its own screen.
        p.pivMyOndemand.performClick();
        assertEquals(LoginNewActivity.class.getName(), St.startedClass(main));
    }
}
