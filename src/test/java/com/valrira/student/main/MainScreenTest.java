/*
 * Drives the main activity under Robolectric and checks which tab fragment is visible, hidden or
 * never added after taps and new intents. Each test opens the screen through Main with a mode
 * number: 0 gives the ordinary home, course, statistics and mine tabs, and 1 gives the school home
 * and school mine tabs. Because fragment switches and server answers arrive after the triggering
 * call, every check first waits with Main.waitFor. The version-check tests read and temporarily
 * change the app_version record in Main.server().store, locking that store and restoring the value
 * so later tests see the original.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen after login: its four tabs in both modes, and the version check it runs on start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after every test, pass or fail, so screens opened by one test are closed before the
     * next one starts.
     */
    @After
    public void closeScreens() {
        Main.closeAll();
    }

    @Test
    public void opensAfterLoginAndSwitchesTheFourTabs() throws Exception {
        MainRevisionActivity main = Main.open(0);
        // The home fragment is shown by a transaction that may not have run when open returns, so
        // the test waits instead of asserting at once.
        Main.waitFor(() -> main.indexFragment.isVisible());
        assertTrue(main.llHost.isSelected());
        // In mode 0 the school home fragment is never added, so the two modes use separate
        // fragment sets.
        assertFalse(main.schoolIndexFragment.isAdded());

        main.llMyCourse.performClick();
        Main.waitFor(() -> main.courseFragment.isVisible());
        // Switching tabs hides the previous fragment rather than removing it, which is why
        // isHidden is checked and not isAdded.
        assertTrue(main.indexFragment.isHidden());
        assertTrue(main.llMyCourse.isSelected());
        assertFalse(main.llHost.isSelected());

        main.llOrbit.performClick();
        Main.waitFor(() -> main.statisticsFragment.isVisible());
        assertTrue(main.courseFragment.isHidden());

        main.llMine.performClick();
        Main.waitFor(() -> main.mineFragment.isVisible());
        assertTrue(main.statisticsFragment.isHidden());
        assertTrue(main.llMine.isSelected());

        main.llHost.performClick();
        Main.waitFor(() -> main.indexFragment.isVisible());
        assertTrue(main.mineFragment.isHidden());
    }

    @Test
    public void jumpsIntoTheMainScreenSelectTheirTab() throws Exception {
        // A controller is needed here instead of Main.open so that later intents can be delivered
        // to this same running instance.
        ActivityController<MainRevisionActivity> c = Main.controller(0);
        MainRevisionActivity main = c.get();
        Main.waitFor(() -> main.indexFragment.isVisible());

        // a link from outside the app (cjkt://app/orbit) reaches the running main screen through the manifest and
        // opens the statistics tab
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cjkt://app/orbit"));
        // MATCH_DEFAULT_ONLY only resolves activities whose intent filter includes the default
        // category, so this fails if the manifest filter for the scheme is missing or lacks that
        // category.
        ResolveInfo to = main.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen takes cjkt:// links", to);
        assertEquals(MainRevisionActivity.class.getName(), to.activityInfo.name);
        // newIntent delivers to the running activity, so the link gets the resolved package and
        // class as an explicit component, as the system would after resolution.
        c.newIntent(link.setClassName(to.activityInfo.packageName, to.activityInfo.name));
        Main.waitFor(() -> main.statisticsFragment.isVisible());
        assertTrue(main.llOrbit.isSelected());

        // after a purchase the app jumps to the course tab, naming the subject to select
        Intent bought = new Intent(main, MainRevisionActivity.class).putExtra("TabFragment", 1)
                .putExtra("subject", 2).putExtra("module", -1).putExtra("needSelect", true);
        // TabFragment 1 picks the course tab, and the subject, module and needSelect extras must
        // reach the course fragment's arguments, where they are checked next.
        c.newIntent(bought);
        Main.waitFor(() -> main.courseFragment.isVisible());
        assertTrue(main.llMyCourse.isSelected());
        assertEquals(2, main.courseFragment.getArguments().getInt("subject"));
        assertTrue(main.courseFragment.getArguments().getBoolean("needSelect"));
        // A second intent to the running screen must reuse it, not finish it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void schoolModeShowsTheSchoolHomeAndMineTabs() throws Exception {
        MainRevisionActivity main = Main.open(1);
        Main.waitFor(() -> main.schoolIndexFragment.isVisible());
        // In school mode the ordinary home fragment is never added.
        assertFalse(main.indexFragment.isAdded());

        main.llMine.performClick();
        Main.waitFor(() -> main.schoolMineFragment.isVisible());
        assertFalse(main.mineFragment.isAdded());
    }

    @Test
    public void versionCheckOffersNoUpdateWhenTheServerVersionIsNotNewer() throws Exception {
        JsonObject v = Main.server().store.obj("app_version");
        // The no-update case depends on the server's versionCode equalling the app's, so it is not
        // newer.
        assertEquals("the stand-in's version equals the app's versionCode 1", 1, v.get("versionCode").getAsInt());
        MainRevisionActivity main = Main.open(0);
        // the contact answer (asked right after the version) and the home page's answers are in: the check has run
        String wx = Main.server().store.obj("contact").get("wx").getAsString();
        Main.waitFor(() -> wx.equals(CacheUtils.getString(main, "wx_id")) && main.indexFragment.rvHotCourse.getAdapter() != null
                && main.indexFragment.rvHotCourse.getAdapter().getItemCount() > 0);
        // An extra 300 ms wait gives a dialog posted after the version answer time to appear, so
        // the null check cannot pass merely because nothing was shown yet.
        long until = System.currentTimeMillis() + 300;
        Main.waitFor(() -> System.currentTimeMillis() > until);
        // A null result means no dialog carrying that title text is showing.
        assertNull(Main.dialogWithText("版本更新"));
    }

    @Test
    public void versionCheckOffersTheUpdateWhenTheServerVersionIsNewer() throws Exception {
        JsonObject v = Main.server().store.obj("app_version");
        int before = v.get("versionCode").getAsInt();
        // Locks the same store object other code locks, so the edit does not interleave with them;
        // bumping by one, e.g. 1 to 2, makes the server version newer than the app's.
        synchronized (Main.server().store) {
            v.addProperty("versionCode", before + 1);
        }
        try {
            MainRevisionActivity main = Main.open(0);
            Main.waitFor(() -> Main.dialogWithText("版本更新") != null);
            Dialog d = Main.dialogWithText("版本更新");
            // The dialog must show the server's change log text somewhere in its view tree.
            assertTrue(Main.hasText(d.getWindow().getDecorView(), v.get("changeLog").getAsString()));
            // Cancel dismisses the dialog, leaving the app running.
            d.findViewById(R.id.btn_cancel).performClick();
            assertFalse(d.isShowing());
            assertNotNull(main);
        } finally {
            // Restored in finally so a failed assertion cannot leave the raised version for later
            // tests.
            synchronized (Main.server().store) {
                v.addProperty("versionCode", before);
            }
        }
    }
}
