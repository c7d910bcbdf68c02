/*
 * Robolectric tests of the rank screen, its share card and the three honour lists, run against the
 * stub server's store after signing in. Expected values are computed from the same store the
 * server answers from. Tests that swap a route's handler or remove store records put them back in
 * finally, so later tests see the same data. Store edits and reads happen while holding the
 * store's monitor, because requests are served on other threads. Counts of Volley's
 * NetworkDispatcher threads, taken before and after reloading a list, check that a reload adds no
 * dispatcher threads.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.HonorActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.fragment.AdvanceRankFragment;
import com.valrira.student.fragment.InvincibleRankFragment;
import com.valrira.student.testutil.Session;
import com.valrira.student.util.TabLayoutUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Json;
import stubserver.StubServer;

/** The credit ranks (weekly stars and the all-time list with my place), sharing my place, the honour lists. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /** All learners' all-time credits: the users and the seeded others. */
    private static List<Integer> allCredits() {
        // Holds the store's monitor while reading the three collections, so a request served on
        // another thread cannot change them partway through. A record without credits counts as 0.
        List<Integer> out = new ArrayList<>();
        synchronized (Cr.server().store) {
            for (String c : new String[]{"users", "peer_students", "credits_rank_peers"}) {
                for (JsonElement e : Cr.server().store.list(c)) {
                    JsonObject o = e.getAsJsonObject();
                    out.add(o.has("credits") ? o.get("credits").getAsInt() : 0);
                }
            }
        }
        // Descending order, so index 0 is the highest total. For example, [5, 100000, 20] becomes
        // [100000, 20, 5].
        out.sort((x, y) -> y - x);
        return out;
    }

    /**
     * Index 0 is the weekly list and 1 is the all-time list, matching the tab titles checked
     * below.
     */
    private static RecyclerView page(RankActivity a, int i) {
        // the pager holds both lists, added in page order
        return (RecyclerView) a.vpActivityRank.getChildAt(i);
    }

    @Test
    public void theAllTimeListIsOrderedByCreditsWithMyPlaceOnTop() throws Exception {
        // Needed so that the first of the ten ranked rows is the user, whose nick can then be
        // compared with the header.
        Cr.setCredits(100000); // first place
        RankActivity a = Cr.start(RankActivity.class, null);
        // The all-time page must have more than its header row before rows are counted.
        Cr.until(() -> a.vpActivityRank.getChildCount() == 2 && page(a, 1).getAdapter().getItemCount() > 1);
        assertEquals("每周之星", a.tl.getTabAt(0).getText().toString());
        assertEquals("围观学霸", a.tl.getTabAt(1).getText().toString());
        assertEquals(Cr.user().get("nickname").getAsString(), Cr.text(a.tvNick));

        RecyclerView total = page(a, 1);
        assertEquals(11, total.getAdapter().getItemCount()); // my place and the first ten
        // Row 0 is the user's own place, so the ranked rows are 1 to 10, matched with allCredits
        // indexes 0 to 9.
        assertEquals("第1名", Cr.text(Cr.row(total, 0).findViewById(R.id.tv_my_rank)));
        assertEquals("100000", Cr.text(Cr.row(total, 0).findViewById(R.id.tv_my_credits)));
        List<Integer> credits = allCredits();
        for (int i = 1; i <= 10; i++) {
            assertEquals(String.valueOf(credits.get(i - 1)), Cr.text(Cr.row(total, i).findViewById(R.id.tv_credits)));
        }
        // In first place the user also appears in row 1, under the same nickname as the header.
        assertEquals(Cr.text(a.tvNick), Cr.text(Cr.row(total, 1).findViewById(R.id.tv_nick)));

        // the weekly stars: ordered by this week's credits
        RecyclerView week = page(a, 0);
        // Collects the weekly credits from row 1 on, since row 0 is the user's place. It then
        // checks they are already descending, with no need to know the week's data.
        List<Integer> w = new ArrayList<>();
        for (int i = 1; i < week.getAdapter().getItemCount(); i++) {
            w.add(Integer.parseInt(Cr.text(Cr.row(week, i).findViewById(R.id.tv_credits))));
        }
        List<Integer> sorted = new ArrayList<>(w);
        sorted.sort((x, y) -> y - x);
        assertEquals(sorted, w);
        assertTrue(Cr.text(Cr.row(week, 0).findViewById(R.id.tv_my_rank)).matches("第\\d+名"));

        // The icon leads to the credits screen.
        a.ivIcon.performClick();
        assertEquals(MyCreditsActivity.class.getName(), Cr.next(a).getComponent().getClassName());
    }

    @Test
    public void theTabsCanTakeEqualSharesWithGivenMargins() throws Exception {
        RankActivity a = Cr.start(RankActivity.class, null);
        Cr.until(() -> a.tl.getTabCount() == 2);
        // The margins are taken as dp. The assertions expect equal weight 1 and a right margin
        // equal to 10 dip converted with the system display metrics.
        TabLayoutUtils.setIndicator(a.tl, 10, 10);
        LinearLayout.LayoutParams tab = (LinearLayout.LayoutParams) a.tl.getTabAt(1).view.getLayoutParams();
        assertEquals(1f, tab.weight, 0f);
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()), tab.rightMargin);
    }

    @Test
    public void sharingMyPlaceDrawsTheCardAndTheShareItselfCannotBeDone() throws Exception {
        RankActivity a = Cr.start(RankActivity.class, null);
        Cr.until(() -> a.vpActivityRank.getChildCount() == 2 && page(a, 0).getAdapter().getItemCount() > 1);
        // no profile cached yet (the mine tab has not loaded it): the card falls back to a default name
        com.obvimex.libutil.cache.CacheUtils.putObject(a, "USER_DATA", null);
        // The right title button opens the share card for the page in view, here the weekly page
        // 0.
        a.tvRight.performClick();
        Dialog card = Cr.dialog();
        assertTrue(card.isShowing());
        // With no cached profile, the card shows the default name.
        assertEquals("星河学园用户", Cr.text(card.findViewById(R.id.user_name)));
        assertTrue(Cr.text(card.findViewById(R.id.tv_content)).matches("我本周打败了全球[0-9.]+%的用户！"));
        String weekRank = Cr.text(Cr.row(page(a, 0), 0).findViewById(R.id.tv_my_rank));
        // The card's rank is the bare number. Wrapping it in the list row's prefix and suffix must
        // give that row's text.
        assertEquals(weekRank, "第" + Cr.text(card.findViewById(R.id.tv_rank)) + "名");

        // no QQ on the device
        card.findViewById(R.id.layout_qq).performClick();
        // With no such app installed, the share is refused with a toast and the card closes.
        assertEquals("请先安装QQ应用", Cr.toast());
        assertTrue(!card.isShowing());

        // with WeChat installed, the share service stand-in reports the share failed
        PackageInfo wx = new PackageInfo();
        // Registering a package with this name in the shadow package manager lets the share get
        // past the installed-app check. The package is removed at the end.
        wx.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // the profile as the mine tab caches it
        com.obvimex.libutil.cache.CacheUtils.putObject(a, "USER_DATA", new com.google.gson.Gson().fromJson(
                "{\"nick\":\"小林同学\",\"avatar\":\"https://api.edu-service.example/static/avatar_1.png\"}", com.obvimex.libhttp.model.PersonalBean.class));
        // Switching to the all-time page makes the next card use that page's wording, which has no
        // 本周.
        a.vpActivityRank.setCurrentItem(1);
        a.tvRight.performClick();
        Dialog total = Cr.dialog();
        assertEquals("小林同学", Cr.text(total.findViewById(R.id.user_name)));
        assertTrue(Cr.text(total.findViewById(R.id.tv_content)).matches("我打败了全球[0-9.]+%的用户！"));
        total.findViewById(R.id.layout_wechat).performClick();
        // The share ends in the failure toast, which arrives some time after the click.
        Cr.until(() -> "分享失败".equals(Cr.toast()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
    }

    @Test
    public void theHonourListsShowTheTopThreeAndMyStanding() throws Exception {
        HonorActivity a = Cr.start(HonorActivity.class, null);
        // Study, invincible and progress lists.
        assertEquals(3, a.tlHonor.getTabCount());
        assertEquals("学霸榜", a.tlHonor.getTabAt(0).getText().toString());
        // Index 0 is read before any tab switch, so it is the first tab's fragment.
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        Cr.until(() -> !Cr.shown(page.findViewById(R.id.layout_loading)));
        TextView gold = page.findViewById(R.id.textView_gold_name);
        assertTrue(gold.getText().length() > 0);
        assertTrue(Cr.text(page.findViewById(R.id.textView_gold_data)).startsWith("积分"));
        assertTrue(Cr.text(page.findViewById(R.id.textView_studyRank_rank)).matches("我的排名: \\d+名"));
        RecyclerView rest = page.findViewById(R.id.recyclerView_studyRank);
        // Twenty-seven rows follow the top three, so the list shows thirty learners with the
        // store's full data.
        assertEquals(27, rest.getAdapter().getItemCount());

        // the "invincible" list (most right answers) and the progress list
        a.vpHonor.setCurrentItem(1);
        // Fragments are found by type, not by index, because switching tabs adds fragments to the
        // manager.
        View god = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InvincibleRankFragment).findFirst().get().getView();
        Cr.until(() -> !Cr.shown(god.findViewById(R.id.layout_loading)));
        assertTrue(((TextView) god.findViewById(R.id.textView_gold_name)).getText().length() > 0);
        assertEquals(27, ((RecyclerView) god.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
        a.vpHonor.setCurrentItem(2);
        Cr.until(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AdvanceRankFragment));
        View advance = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdvanceRankFragment).findFirst().get().getView();
        Cr.until(() -> !Cr.shown(advance.findViewById(R.id.layout_loading)));
        androidx.viewpager.widget.ViewPager best = advance.findViewById(R.id.viewPager);
        assertEquals(11, best.getAdapter().getCount()); // the week's best and the first ten
    }

    @Test
    public void theHonourListsShowFewerThanThirtyLearners() throws Exception {
        // without the other learners of the ranks and the users other tests registered, only the
        // two seeded users and the classmates are ranked
        com.google.gson.JsonArray peers = Cr.server().store.list("credits_rank_peers");
        com.google.gson.JsonArray users = Cr.server().store.list("users");
        com.google.gson.JsonArray kept, registered = new com.google.gson.JsonArray();
        int below;
        synchronized (Cr.server().store) {
            // A deep copy keeps the removed peers so the same records can be put back after the
            // array is emptied.
            kept = peers.deepCopy();
            while (peers.size() > 0) peers.remove(0);
            while (users.size() > 2) registered.add(users.remove(2));
            // Expected rows: the users left plus the classmates, less the top three shown above
            // the list. For example, 2 users and 10 classmates give 9 rows.
            below = users.size() + Cr.server().store.list("peer_students").size() - 3;
        }
        try {
            HonorActivity a = Cr.start(HonorActivity.class, null);
            View page = a.getSupportFragmentManager().getFragments().get(0).getView();
            Cr.until(() -> !Cr.shown(page.findViewById(R.id.layout_loading)));
            assertEquals(below, ((RecyclerView) page.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
            a.vpHonor.setCurrentItem(1);
            View god = a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof InvincibleRankFragment).findFirst().get().getView();
            Cr.until(() -> !Cr.shown(god.findViewById(R.id.layout_loading)));
            assertEquals(below, ((RecyclerView) god.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
        } finally {
            synchronized (Cr.server().store) {
                // Restored in finally, even when an assertion fails.
                peers.addAll(kept);
                users.addAll(registered);
            }
        }
    }

    /** Volley's network threads alive now (four to each request queue, never ending until it is stopped). */
    private static long requestThreads() {
        // Counts live dispatcher threads in the whole JVM, not only those of this screen.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void choosingSubjectsOnTheStudyListStartsNoNewRequestThreads() throws Exception {
        HonorActivity a = Cr.start(HonorActivity.class, null);
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        Cr.until(() -> !Cr.shown(page.findViewById(R.id.layout_loading)));
        // Baseline taken after the first list has loaded.
        long threads = requestThreads();
        for (String subject : new String[]{"语文", "英语", "总排行"}) {
            ArrayList<View> title = new ArrayList<>();
            // Finds the subject's title by its visible text and taps the first match.
            page.findViewsWithText(title, subject, View.FIND_VIEWS_WITH_TEXT);
            title.get(0).performClick(); // each tap loads that subject's list
        }
        Cr.settle();
        // An equal count means the subject loads added no dispatcher threads.
        assertEquals(threads, requestThreads());
    }

    @Test
    public void comingBackToTheAdvanceListStartsNoNewRequestThreads() throws Exception {
        HonorActivity a = Cr.start(HonorActivity.class, null);
        a.vpHonor.setCurrentItem(2);
        View first = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof AdvanceRankFragment).findFirst().get().getView();
        Cr.until(() -> !Cr.shown(first.findViewById(R.id.layout_loading)));
        long threads = requestThreads();
        a.vpHonor.setCurrentItem(0); // the advance list's view is let go
        a.vpHonor.setCurrentItem(2); // and made anew, which loads the list again
        View again = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof AdvanceRankFragment).findFirst().get().getView();
        // A new view shows the fragment's view was rebuilt, so the reload actually ran.
        assertTrue(again != first);
        Cr.until(() -> !Cr.shown(again.findViewById(R.id.layout_loading)));
        assertEquals(threads, requestThreads());
    }

    /** Opens the honour lists on the given tab, leaves them while the answer of route is held back, then lets it (or answer's) come. */
    private static void leaveBeforeTheAnswer(String route, int tab, StubServer.Handler answer) throws Exception {
        // The current handler is kept so it can answer the held request and be put back
        // afterwards.
        StubServer.Handler real = Cr.server().route("GET " + route);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // The replacement signals that the request arrived, then blocks the server thread for up
        // to 8 seconds until released. It answers with answer, or with the saved handler when
        // answer is null, and signals answered in finally even if handling throws.
        Cr.server().get(route, req -> {
            asked.countDown();
            release.await(8, TimeUnit.SECONDS);
            try {
                return (answer != null ? answer : real).handle(req);
            } finally {
                answered.countDown();
            }
        });
        try {
            ActivityController<HonorActivity> c = Robolectric.buildActivity(HonorActivity.class).setup();
            c.get().vpHonor.setCurrentItem(tab);
            // The screen is destroyed only once the request is known to be in flight, so the
            // answer arrives after it is gone.
            assertTrue(asked.await(8, TimeUnit.SECONDS));
            c.pause().stop().destroy(); // back: the screen is gone before the answer
        } finally {
            // The handler is restored and the request released in finally, so a failed assertion
            // cannot leave the route blocked or replaced.
            Cr.server().get(route, real);
            release.countDown();
        }
        // Confirms the held request was answered before the remaining work is run.
        assertTrue(answered.await(8, TimeUnit.SECONDS));
        Cr.settle(); // the answer reaches the left list
    }

    @Test
    public void leavingTheStudyListBeforeItsAnswerIsQuiet() throws Exception {
        // the answer when the account has signed in on another device: the list asks for a new login
        leaveBeforeTheAnswer("rank/talent", 0, req -> Json.fail(40011, "请重新登录"));
    }

    @Test
    public void leavingTheAdvanceListBeforeItsAnswerIsQuiet() throws Exception {
        // Null means the route's normal answer is sent.
        leaveBeforeTheAnswer("rank/advance", 2, null);
    }

    @Test
    public void theAdvanceListShowsTheRanksWhenTheWeekHasNoBest() throws Exception {
        StubServer.Handler advance = Cr.server().route("GET rank/advance");
        // the server's reply without the week's best ("supper")
        Cr.server().get("rank/advance", req -> {
            // Takes the normal reply and drops the supper field from its data before sending it.
            JsonObject reply = (JsonObject) advance.handle(req);
            reply.getAsJsonObject("data").remove("supper");
            return reply;
        });
        try {
            HonorActivity a = Cr.start(HonorActivity.class, null);
            a.vpHonor.setCurrentItem(2);
            Cr.until(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x instanceof AdvanceRankFragment));
            View page = a.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x instanceof AdvanceRankFragment).findFirst().get().getView();
            Cr.until(() -> !Cr.shown(page.findViewById(R.id.layout_loading)));
            androidx.viewpager.widget.ViewPager best = page.findViewById(R.id.viewPager);
            // A missing adapter counts as zero, so the assertion fails with a count instead of an
            // exception.
            assertEquals(10, best.getAdapter() == null ? 0 : best.getAdapter().getCount()); // the first ten
        } finally {
            // Puts the normal handler back whatever the outcome.
            Cr.server().get("rank/advance", advance);
        }
    }
}
