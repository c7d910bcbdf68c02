/*
 * Checks the two home tabs of MainRevisionActivity (index 0 and the school home at index 1)
 * against the stub server's store. Main.list gives the records behind each block, and the counts
 * of each list or banner must match them. Entries and banners are tapped and the started intents
 * compared, draining old intents first with Main.next. Some tests change the shared store under
 * its lock (emptying ads, setting hwreview, adding a play record) and always put it back in
 * finally, so later tests see the usual data. Helpers lay out lists and pagers by hand, idle the
 * main looper and send touch events so taps land on real item views.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.CalenderCourseActivity;
import com.valrira.student.activity.FreeActivity;
import com.valrira.student.activity.HotCourseActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.SafeEducationActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.fragment.NewIndexFragment;
import com.valrira.student.fragment.NewSchoolIndexFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home tab: its blocks come from the server, its entries open their screens, the activity pop-up shows once. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @After
    public void closeScreens() {
        // Closes the screens that Main opened, so each test builds its own main screen.
        Main.closeAll();
    }

    /** The home tab once the answers of its requests have arrived (the subject grid comes in an answer of its own). */
    private static NewIndexFragment loadedHome(MainRevisionActivity main) throws InterruptedException {
        // Waits until the four lists filled by separate answers have items; the other blocks are
        // assumed loaded by then.
        NewIndexFragment home = main.indexFragment;
        Main.waitFor(() -> home.rvFreeCourse.getAdapter() != null && Main.count(home.rvFreeCourse) > 0
                && Main.count(home.rvEducation) > 0 && Main.count(home.rv_subject) > 0 && Main.count(home.rvIndexSubject) > 0);
        return home;
    }

    private static int flagged(String flag) {
        // Counts chapters whose flags, written out as JSON, hold the flag in quotes. For example,
        // ["free","hot"] is counted for hot, and quoting the flag keeps it from matching inside a
        // longer flag name.
        int n = 0;
        for (JsonObject c : Main.list("chapters")) if (c.has("flags") && c.get("flags").toString().contains("\"" + flag + "\"")) n++;
        return n;
    }

    private static int freeVideos() {
        // The free block shows at most six videos, so a store with eight free videos gives 6.
        int n = 0;
        for (JsonObject v : Main.list("videos")) if ("1".equals(v.get("isfree").getAsString())) n++;
        return Math.min(n, 6);
    }

    /** Dots under a banner: one per page. */
    private static int pages(View banner) {
        // Child 1 of a banner is the row of dots; child 0 is its pager, which other helpers use.
        return ((LinearLayout) ((android.view.ViewGroup) banner).getChildAt(1)).getChildCount();
    }

    @Test
    public void homeLoadsEveryBlockFromTheServer() throws Exception {
        NewIndexFragment home = loadedHome(Main.open(0));

        assertEquals(Main.list("home_ads").size(), pages(home.cbTopBanner));
        assertEquals(Main.list("course_subjects").size(), Main.count(home.rvIndexSubject));
        assertEquals(Main.list("home_index_links").size(), home.llIndexLink.getChildCount());
        assertEquals("two of the junior-to-senior courses", 2, Main.count(home.rvCsg));
        // The free block holds the capped free videos followed by the chapters flagged free.
        assertEquals(freeVideos() + flagged("free"), Main.count(home.rvFreeCourse));
        assertEquals(flagged("sale"), Main.count(home.rvLimitCourse));
        assertEquals(flagged("hot"), Main.count(home.rvHotCourse));
        assertEquals(Main.list("packages").size(), pages(home.cbBottomPackages));
        assertTrue(home.rgSynSubjects.getChildCount() >= 2);
        assertTrue(Main.count(home.rv_subject) >= 2);
        assertTrue(Main.count(home.rvEducation) >= 2);
        for (int n : new int[]{Main.count(home.rvIndexSubject), Main.count(home.rvFreeCourse), Main.count(home.rvLimitCourse),
                Main.count(home.rvHotCourse), pages(home.cbTopBanner), pages(home.cbBottomPackages)}) {
            assertTrue("every block holds two or more items", n >= 2);
        }
        // Shown while hwreview is 0; the store-review test below hides it.
        assertEquals(View.VISIBLE, home.llReview.getVisibility());
    }

    @Test
    public void schoolHomeLoadsItsBlocksFromTheServer() throws Exception {
        MainRevisionActivity main = Main.open(1);
        NewSchoolIndexFragment home = main.schoolIndexFragment;
        Main.waitFor(() -> home.rvFreeCourse.getAdapter() != null && Main.count(home.rvFreeCourse) > 0 && Main.count(home.rv_subject) > 0);
        assertEquals(Main.list("home_ads").size(), pages(home.cbTopBanner));
        assertEquals(freeVideos() + flagged("free"), Main.count(home.rvFreeCourse));
        assertEquals(2, Main.count(home.rvCsg));
        assertTrue(Main.count(home.rv_subject) >= 2);
        // the first two topic packages fill the two topic cards
        List<String> topics = new java.util.ArrayList<>();
        // Topic packages in store order; only the first two are shown, and each card's title is
        // its child 1.
        for (JsonObject p : Main.list("packages")) if (p.has("topic") && p.get("topic").getAsInt() == 1) topics.add(p.get("title").getAsString());
        assertTrue(topics.size() >= 2);
        for (int i = 0; i < 2; i++) {
            android.widget.TextView title = (android.widget.TextView) ((LinearLayout) home.llTopic.getChildAt(i)).getChildAt(1);
            assertEquals(topics.get(i), title.getText().toString());
        }
    }

    @Test
    public void homeLinksOpenTheScreensTheServerNames() throws Exception {
        MainRevisionActivity main = Main.open(0);
        NewIndexFragment home = loadedHome(main);
        List<JsonObject> links = Main.list("home_index_links");
        // The expected screens in link order: each tap must match both the and_activity name the
        // server gives and this fixed list.
        Class<?>[] expected = {HotCourseActivity.class, FreeActivity.class, SafeEducationActivity.class, CalenderCourseActivity.class,
                LiveCourseListActivity.class};
        // Clears any earlier intent, so each Main.next in the loop returns that link's intent.
        Main.next(main);
        Intent started = null;
        for (int i = 0; i < links.size(); i++) {
            home.llIndexLink.getChildAt(i).performClick();
            started = Main.next(main);
            assertNotNull(links.get(i).get("title").getAsString(), started);
            assertEquals("com.valrira.student.activity." + links.get(i).get("and_activity").getAsString(),
                    started.getComponent().getClassName());
            assertEquals(expected[i].getName(), started.getComponent().getClassName());
        }
        // the last link reaches the live course list
        assertEquals(LiveCourseListActivity.class.getName(), started.getComponent().getClassName());
        // Building the last link's screen from its intent shows that its course list loads from
        // the server.
        LiveCourseListActivity live = Main.build(LiveCourseListActivity.class, started).get();
        Main.waitFor(() -> live.lvCourse.getAdapter().getCount() > 0);
    }

    @Test
    public void searchBarAndNewsOpenTheirScreensAndBannersOpenByType() throws Exception {
        MainRevisionActivity main = Main.open(0);
        NewIndexFragment home = loadedHome(main);
        Main.next(main);

        home.layoutSearch.performClick();
        assertEquals(SearchActivity.class.getName(), Main.next(main).getComponent().getClassName());
        home.tvEducationMore.performClick();
        assertEquals(InfoCenterActivity.class.getName(), Main.next(main).getComponent().getClassName());

        // the top banner: a package page, a course page, then a web page
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) home.cbTopBanner).getChildAt(0);
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
        List<JsonObject> ads = Main.list("home_ads");
        // Moves to a page whose position is a multiple of the ad count, which the loop takes as ad
        // 0. For example, with 3 ads at position 500 it goes to 498.
        vp.setCurrentItem(vp.getCurrentItem() - vp.getCurrentItem() % ads.size(), false);
        Main.waitFor(() -> vp.getChildCount() > 0);
        int first = vp.getCurrentItem();
        for (int i = 0; i < ads.size(); i++) {
            vp.setCurrentItem(first + i, false);
            // Idling the main looper lets the page settle at the new position before the tap.
            shadowIdle();
            currentPage(vp).performClick();
            Intent started = Main.next(main);
            String type = ads.get(i).get("type").getAsString();
            if (type.equals("package")) {
                assertEquals(PackageDetailActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(ads.get(i).get("id").getAsString(), started.getStringExtra("sid"));
            } else if (type.equals("chapter")) {
                assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(ads.get(i).get("id").getAsString(), started.getStringExtra("cid"));
            } else {
                // A web page may be started from the application and not from the main screen, so
                // both are checked.
                if (started == null) started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(WebDisActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(ads.get(i).get("url").getAsString(), started.getStringExtra("jump_url"));
            }
        }
    }

    @Test
    public void theNewsHeadlineOnScreenOpensItsArticleBeforeAnyFlip() throws Exception {
        MainRevisionActivity main = Main.open(0);
        NewIndexFragment home = loadedHome(main);
        // Reads the headline on screen and finds the article with that title; if titles repeat,
        // the last one wins.
        String shown = ((android.widget.TextView) home.vfRecom.getCurrentView().findViewById(R.id.tv_title)).getText().toString();
        JsonObject article = null;
        for (JsonObject a : Main.list("info_articles")) if (shown.equals(a.get("title").getAsString())) article = a;
        assertNotNull(shown, article);
        Main.next(main);

        home.vfRecom.performClick();
        // The article may be opened from the application or from the main screen, so both are
        // checked.
        Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (web == null) web = Main.next(main);
        assertNotNull("the tap opens nothing", web);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("jump_url").endsWith("id=" + article.get("id").getAsString()));
    }

    @Test
    public void afterASchoolTabSwitchTheFirstBookIsMarkedAndAnotherCanBeTapped() throws Exception {
        NewIndexFragment home = loadedHome(Main.open(0));
        // Selects book 1, then switches to the second school tab, which must mark its first book
        // again.
        tapBook(home.rv_subject, 1);
        home.rgSynSubjects.getChildAt(1).performClick();
        assertTrue(Main.count(home.rv_subject) >= 2);
        assertTrue(book(home.rv_subject, 0).isSelected());
        tapBook(home.rv_subject, 1);
        assertTrue(book(home.rv_subject, 1).isSelected());
        assertTrue(!book(home.rv_subject, 0).isSelected());
    }

    private static View book(androidx.recyclerview.widget.RecyclerView rv, int position) {
        // Idles the looper, then lays the list out 20000 wide and 200 high, so even a long
        // horizontal row of books has views. A position without a view makes
        // findViewHolderForAdapterPosition return null, and the test fails there.
        shadowIdle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 20000, 200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapBook(androidx.recyclerview.widget.RecyclerView rv, int position) {
        View row = book(rv, position);
        long t = android.os.SystemClock.uptimeMillis();
        // The row's centre is where both events land, 50 ms apart, so the list reads a tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards lets the click's posted work run before the selection is checked.
        shadowIdle();
    }

    @Test
    public void withNoAdsTappingTheTopBannerPlaceholderOpensNothing() throws Exception {
        // Empties the live ads list in place under the store's lock and keeps a deep copy. The
        // finally block puts the ads back even if an assertion fails.
        com.google.gson.JsonArray ads = Main.server().store.list("home_ads");
        com.google.gson.JsonArray kept;
        synchronized (Main.server().store) {
            kept = ads.deepCopy();
            while (ads.size() > 0) ads.remove(0);
        }
        try {
            MainRevisionActivity main = Main.open(0);
            tapOnlyPage(main, loadedHome(main).cbTopBanner);
            MainRevisionActivity school = Main.open(1);
            NewSchoolIndexFragment schoolHome = school.schoolIndexFragment;
            Main.waitFor(() -> schoolHome.rvFreeCourse.getAdapter() != null && Main.count(schoolHome.rvFreeCourse) > 0);
            tapOnlyPage(school, schoolHome.cbTopBanner);
        } finally {
            synchronized (Main.server().store) {
                ads.addAll(kept);
            }
        }
    }

    private static void tapOnlyPage(MainRevisionActivity main, View banner) throws Exception {
        // Drains every pending intent, taps the pager's only page and requires that nothing
        // starts.
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        Main.waitFor(() -> vp.getChildCount() > 0);
        shadowIdle();
        while (Main.next(main) != null) ;
        currentPage(vp).performClick();
        assertNull(Main.next(main));
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View currentPage(androidx.viewpager.widget.ViewPager vp) {
        // The current page is the non-decor child whose left edge is within 2 px of the pager's
        // scroll offset.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            androidx.viewpager.widget.ViewPager.LayoutParams lp = (androidx.viewpager.widget.ViewPager.LayoutParams) c.getLayoutParams();
            if (!lp.isDecor && Math.abs(c.getLeft() - vp.getScrollX()) < 2) return c;
        }
        throw new AssertionError("no page at the pager's position");
    }

    @Test
    public void underStoreReviewTheHomeHidesTheReviewAndLinkBlocks() throws Exception {
        // Sets hwreview on the live settings under the lock and puts it back to 0 in finally, so
        // other tests see the blocks.
        JsonObject settings = Main.server().store.obj("home_settings");
        synchronized (Main.server().store) {
            settings.addProperty("hwreview", 1);
        }
        try {
            NewIndexFragment home = loadedHome(Main.open(0));
            assertEquals(View.GONE, home.llReview.getVisibility());
            assertEquals(View.GONE, home.llIndexLink.getVisibility());
        } finally {
            synchronized (Main.server().store) {
                settings.addProperty("hwreview", 0);
            }
        }
    }

    @Test
    public void homeOffersToResumeTheLastVideo() throws Exception {
        // the learner's latest play, stopped part way (a play that other tests recorded may have stopped at 0)
        JsonObject played = Main.list("videos").get(1);
        // Takes the latest time in any record, so the new record, at that time plus one, is the
        // newest. For example, a latest time of 1000 gives time 1001 and start_time 941 for a
        // 60-second play stopped at 60.
        long latest = 0;
        for (JsonObject r : Main.list("play_records")) latest = Math.max(latest, r.get("time").getAsLong());
        JsonObject record = new JsonObject();
        record.addProperty("user_id", Integer.parseInt(Main.uid()));
        record.addProperty("video_id", played.get("id").getAsInt());
        record.addProperty("cid", played.get("cid").getAsInt());
        record.addProperty("position", 60);
        record.addProperty("start_time", latest + 1 - 60);
        record.addProperty("play_length", 60);
        record.addProperty("time", latest + 1);
        synchronized (Main.server().store) {
            Main.server().store.list("play_records").add(record);
        }
        try {
            resumeOffered();
        } finally {
            synchronized (Main.server().store) {
                // Removes the same record object even if the check fails, so other tests keep
                // their play records.
                Main.server().store.list("play_records").remove(record);
            }
        }
    }

    private static void resumeOffered() throws Exception {
        MainRevisionActivity main = Main.open(0);
        NewIndexFragment home = main.indexFragment;
        // Waits until the home screen's snackbar area holds a 继续 button.
        Main.waitFor(() -> findButton(home.clSnackbar, "继续") != null);
        // the learner's latest play record
        JsonObject last = null;
        // The learner's record with the greatest time; with equal times the later one in the list
        // wins, because of >=.
        for (JsonObject r : Main.list("play_records")) {
            if (r.get("user_id").getAsString().equals(Main.uid()) && (last == null || r.get("time").getAsLong() >= last.get("time").getAsLong())) last = r;
        }
        JsonObject video = Main.server().store.find("videos", "id", last.get("video_id").getAsString());
        // The snackbar names the video in 《》.
        assertTrue(containsText(home.clSnackbar, "《" + video.get("title").getAsString() + "》"));
        Main.next(main);
        // The 继续 button opens the video page with the video's vid and cid.
        findButton(home.clSnackbar, "继续").performClick();
        Intent resume = Main.next(main);
        assertEquals(VideoDetailActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(video.get("id").getAsString(), resume.getStringExtra("vid"));
        assertEquals(video.get("cid").getAsString(), resume.getStringExtra("cid"));
    }

    private static View findButton(View v, String text) {
        // Depth-first search for a Button whose text equals the given text exactly; returns null
        // if none is found.
        if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findButton(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean containsText(View v, String text) {
        // Depth-first search for any TextView whose text contains the given text.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void activityPopUpShowsOnceAndOpensItsLink() throws Exception {
        // The store's first index dialog is the one the home screen shows.
        JsonObject running = Main.list("index_dialogs").get(0);
        MainRevisionActivity main = Main.open(0);
        Main.waitFor(() -> popUp() != null);
        Dialog popUp = popUp();
        // Its id is cached under activity_id, which is what keeps it from showing again.
        assertEquals(running.get("id").getAsString(), CacheUtils.getString(main, "activity_id"));

        // Tapping the image closes the dialog and opens the link in WebDisActivity.
        popUp.findViewById(R.id.iv_activity).performClick();
        assertTrue(!popUp.isShowing());
        Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The web screen may be started from the application or from the main screen, so the main
        // screen is read when the application's intent is missing or is another screen.
        if (web == null || !WebDisActivity.class.getName().equals(web.getComponent().getClassName())) web = Main.next(main);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(running.get("linkurl").getAsString(), web.getStringExtra("jump_url"));

        // the same activity is not shown again
        ShadowDialog.reset();
        MainRevisionActivity again = Main.open(0);
        loadedHome(again);
        // Waiting for the hot-course list gives the home screen time to show a pop-up, if it
        // would.
        Main.waitFor(() -> Main.count(again.indexFragment.rvHotCourse) > 0);
        assertNull(popUp());
    }

    private static Dialog popUp() {
        // The first dialog still showing that holds the activity image; null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_activity) != null) return d;
        }
        return null;
    }
}
