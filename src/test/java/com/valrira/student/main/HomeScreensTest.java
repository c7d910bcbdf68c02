/*
 * Opens the screens reachable from the home and mine tabs with a signed-in session. Each test
 * compares what a screen lists against records fetched with Main.list or the stub store, then
 * checks the intent a tap starts. Every test signs in first and calls Main.closeAll afterwards.
 * Rows are tapped through tap(), which sends a real down and up touch pair to a laid-out row.
 * started() looks for the resulting intent on the activity and then on the application. For the
 * code-video cases, the network type is faked through Robolectric's ConnectivityManager shadow.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AdsActivity;
import com.valrira.student.activity.CalenderCourseActivity;
import com.valrira.student.activity.FreeActivity;
import com.valrira.student.activity.HotCourseActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.activity.SafeEducationActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.adapter.RecyclerViewIndexVideoAdapter;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

/** The screens the home and mine tabs open: ads, hot and free courses, QR-code videos, safety education, calendar, news. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @After
    public void closeScreens() {
        Main.closeAll();
    }

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Starts the activity with a plain explicit intent carrying no extras.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Main.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity some screen started, whether through itself or through the application (the router). */
    private static Intent started(Activity a) {
        Intent i = Main.next(a);
        // Robolectric records starts made through the application context on the application's
        // shadow, not on the activity's, so the fallback catches screens that route through the
        // application.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Makes a connected network of the given ConnectivityManager type the active one, with subtype
     * 0 and isAvailable true; the playback tests switch between TYPE_WIFI and TYPE_MOBILE with it.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP 50 ms apart at the row's centre, in the RecyclerView's
     * coordinates, and idles the main looper so any posted click handling runs. For a row at left
     * 0 and width 1080, x is 540. It fails at once when the position has no laid-out view, e.g. a
     * row scrolled out of range.
     */
    private static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " laid out", row);
        long t = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void adsListShowsTheRunningNoticesAndOpensOne() throws Exception {
        AdsActivity ads = start(AdsActivity.class);
        RecyclerView rv = ads.findViewById(R.id.rv_ads);
        // Rows arrive after the screen starts, so the count is compared only once some are shown.
        Main.waitFor(() -> Main.count(rv) > 0);
        List<JsonObject> notices = Main.list("notice_ads");
        assertEquals(notices.size(), Main.count(rv));
        assertEquals(View.GONE, ads.findViewById(R.id.rl_no_ads).getVisibility());
        assertEquals("广而告之", ads.tvTitle.getText().toString());

        // The first row is the notice that ends latest; in the stub's notice_ads order that is the
        // second record, hence get(1) below.
        tap(rv, 0);
        Intent web = started(ads);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // latest ending first
        assertEquals(notices.get(1).get("linkurl").getAsString(), web.getStringExtra("jump_url"));
    }

    @Test
    public void hotCoursesListTheServersHotCourses() throws Exception {
        HotCourseActivity hot = start(HotCourseActivity.class);
        RecyclerView rv = hot.findViewById(R.id.rv_courses);
        Main.waitFor(() -> Main.count(rv) > 0);
        int n = 0;
        // Counts a chapter when its flags JSON text contains the quoted word "hot". Flags
        // ["hot","free"] count, but a flag spelled "hottest" would not, because the quotes must
        // match too.
        for (JsonObject c : Main.list("chapters")) if (c.has("flags") && c.get("flags").toString().contains("\"hot\"")) n++;
        assertEquals(n, Main.count(rv));
        // Requires at least two hot courses in the stub data, so the equality above proves real
        // filtering rather than matching a trivial count.
        assertTrue(n >= 2);
        assertEquals(View.GONE, hot.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void freeZoneShowsFreeVideosAndFreeCoursesOnTwoTabs() throws Exception {
        FreeActivity free = start(FreeActivity.class);
        ViewPager vp = free.findViewById(R.id.vp_list);
        assertEquals(2, vp.getAdapter().getCount());
        RecyclerView videos = free.findViewById(R.id.rv_video);
        Main.waitFor(() -> videos != null && Main.count(videos) > 0);
        int freeVideos = 0;
        for (JsonObject v : Main.list("videos")) if ("1".equals(v.get("isfree").getAsString())) freeVideos++;
        // The video tab shows at most 20 rows, so 35 free videos expect 20 rows and 7 expect 7.
        assertEquals(Math.min(freeVideos, 20), Main.count(videos));

        // Jumps without smooth scrolling to the second page, whose list holds the free courses.
        vp.setCurrentItem(1, false);
        RecyclerView courses = free.findViewById(R.id.rv_course);
        Main.waitFor(() -> courses != null && Main.count(courses) > 0);
        int freeCourses = 0;
        for (JsonObject c : Main.list("chapters")) if (c.has("flags") && c.get("flags").toString().contains("\"free\"")) freeCourses++;
        assertEquals(freeCourses, Main.count(courses));
        assertTrue(freeCourses >= 2);
    }

    @Test
    public void homeFreeVideoRowShowsItsTitleAndLikes() {
        CJKTVideo v = new CJKTVideo();
        v.title = "函数的单调性";
        v.likenum = 12;
        Application app = RuntimeEnvironment.getApplication();
        // Tests the home-tab row on its own: the adapter gets one video, with no activity or
        // server involved.
        RecyclerViewIndexVideoAdapter adapter = new RecyclerViewIndexVideoAdapter(app, Collections.singletonList(v));
        // The FrameLayout only serves as the parent for inflating the row; view type 0 is the only
        // type this test uses.
        RecyclerViewIndexVideoAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("函数的单调性", holder.titleView.getText().toString());
        // The likes label is built from likenum, so a likenum of 12 gives "(12)" after the label
        // word.
        assertEquals("好评 (12)", holder.favourableView.getText().toString());
    }

    @Test
    public void scanningABookCodeOpensItsVideoList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the scan icon is tapped, so the tap is not answered
        // with a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainRevisionActivity main = Main.open(0);
        main.llMine.performClick();
        Main.waitFor(() -> main.mineFragment.isVisible());
        MineFragment mine = main.mineFragment;
        // This call discards any intent the main screen has already started, so the next call
        // returns only what the scan tap started.
        Main.next(main);
        mine.ivScan.performClick();
        Intent scan = Main.next(main);
        assertNotNull("the scanner opens", scan);
        // Matched by class-name suffix only, since this test doesn't reference the scanner class
        // itself.
        assertTrue(scan.getComponent().getClassName().endsWith(".CaptureActivity"));

        JsonObject code = Main.list("qr_codes").get(0);
        // The scanner's answer is faked as RESULT_OK, with the code's id placed in the URL's id
        // query parameter under the ScanResult extra.
        Intent result = new Intent().putExtra("ScanResult", "https://api.edu-service.example/mobile/qrcode?id=" + code.get("id").getAsString());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        final Intent[] list = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because a lambda may
        // only capture effectively final locals.
        Main.waitFor(() -> (list[0] = Main.next(main)) != null);
        assertEquals(QrCodeVideoListActivity.class.getName(), list[0].getComponent().getClassName());

        QrCodeVideoListActivity videos = Main.build(QrCodeVideoListActivity.class, list[0]).get();
        RecyclerView rv = videos.findViewById(R.id.rv);
        // The list shows one row per id in the code's video_ids array.
        assertEquals(code.getAsJsonArray("video_ids").size(), Main.count(rv));
        assertTrue(Main.hasText(videos.topBar, code.get("name").getAsString()));

        // on wifi a video plays at once
        network(ConnectivityManager.TYPE_WIFI);
        // Discards intents started while the list was built, so the tap's intent is the next one.
        Main.next(videos);
        tap(rv, 0);
        Intent play = Main.next(videos);
        assertEquals(VideoFullActivity.class.getName(), play.getComponent().getClassName());
        JsonObject first = Main.server().store.find("videos", "id", code.getAsJsonArray("video_ids").get(0).getAsString());
        // The player gets the pl_id of the first video the code lists, looked up in the store by
        // that video's id.
        assertEquals(first.get("pl_id").getAsString(), play.getStringExtra("pl_id"));
    }

    @Test
    public void aCodeVideoOnMobileDataWaitsForTheSettingAndOpensSettings() throws Exception {
        JsonObject code = Main.list("qr_codes").get(0);
        // Builds the list's extra without a scan: it fetches the code's page, extracts its JSON
        // and parses it into QrCodeVideoListData objects.
        List<?> parsed = new com.google.gson.Gson().fromJson(com.valrira.student.util.QrCodeParser.extractJson(
                com.valrira.student.util.QrCodeParser.fetchHtml("https://api.edu-service.example/mobile/qrcode?id=" + code.get("id").getAsString())),
                new com.google.gson.reflect.TypeToken<List<com.obvimex.libhttp.model.QrCodeVideoListData>>() {
                }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeVideoListActivity.class)
                .putExtra("QrCodeVideoListData", (java.io.Serializable) parsed);
        QrCodeVideoListActivity videos = Main.build(QrCodeVideoListActivity.class, intent).get();
        // Mobile data is set after the screen is built and before the tap, so only the tap's
        // handling sees it.
        network(ConnectivityManager.TYPE_MOBILE);
        Main.next(videos);
        tap((RecyclerView) videos.findViewById(R.id.rv), 0);
        // On mobile data the tap starts nothing and shows a confirmation dialog instead;
        // confirming it opens SettingActivity, not the player.
        assertNull("not played on mobile data", Main.next(videos));
        android.app.Dialog ask = Main.dialogWithText("当前无wifi，是否允许用流量播放");
        assertNotNull(ask);
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals(SettingActivity.class.getName(), Main.next(videos).getComponent().getClassName());
    }

    @Test
    public void safetyEducationListsVideosAndArticlesAndCountsAReading() throws Exception {
        SafeEducationActivity safe = start(SafeEducationActivity.class);
        RecyclerView articles = safe.findViewById(R.id.rv_article);
        RecyclerView videos = safe.findViewById(R.id.rv_video);
        Main.waitFor(() -> Main.count(articles) > 0 && Main.count(videos) > 0);
        assertEquals(Main.list("safety_articles").size(), Main.count(articles));
        assertEquals(Main.list("safety_videos").size(), Main.count(videos));

        JsonObject first = Main.list("safety_articles").get(0);
        // The read count is recorded before the tap so that the increase caused by the tap can be
        // detected.
        int hits = first.get("hits").getAsInt();
        tap(articles, 0);
        Intent web = started(safe);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("jump_url").endsWith("mobile/safety/article?id=" + first.get("id").getAsString()));
        // The hit count rises in the store after the article opens, so the test waits for the
        // stored value to exceed the one read before the tap.
        Main.waitFor(() -> Main.server().store.find("safety_articles", "id", first.get("id").getAsString()).get("hits").getAsInt() > hits);
    }

    @Test
    public void calendarShowsThisMonthAndPagesThroughMonths() throws Exception {
        CalenderCourseActivity cal = start(CalenderCourseActivity.class);
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = now.get(java.util.Calendar.YEAR), month = now.get(java.util.Calendar.MONTH) + 1;
        assertTrue(Main.hasText(cal.topBar, year + "年" + month + "月"));
        // Pages 501 and 499 are taken as next and previous month around the current one. For month
        // 12, next rolls to month 1 of year + 1; for month 1, previous falls to month 12 of year -
        // 1.
        cal.vpCalender.setCurrentItem(501, false);
        Main.waitFor(() -> true);
        int nextYear = month == 12 ? year + 1 : year, nextMonth = month == 12 ? 1 : month + 1;
        assertTrue(Main.hasText(cal.topBar, nextYear + "年" + nextMonth + "月"));
        cal.vpCalender.setCurrentItem(499, false);
        Main.waitFor(() -> true);
        int prevYear = month == 1 ? year - 1 : year, prevMonth = month == 1 ? 12 : month - 1;
        assertTrue(Main.hasText(cal.topBar, prevYear + "年" + prevMonth + "月"));
    }

    @Test
    public void newsCentreListsTheArticlesAndOpensOne() throws Exception {
        InfoCenterActivity info = start(InfoCenterActivity.class);
        RecyclerView rv = info.findViewById(R.id.rv_info_center);
        // Waits for more than one item because the load-more footer alone already counts as one.
        Main.waitFor(() -> Main.count(rv) > 1);
        List<JsonObject> all = Main.list("info_articles");
        // the rows plus the load-more footer
        assertEquals(Math.min(10, all.size()) + 1, Main.count(rv));
        tap(rv, 0);
        Intent web = started(info);
        assertNotNull(web);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // Row 0 is the first record in the list, and its id ends the article URL the web screen
        // opens.
        assertTrue(web.getStringExtra("jump_url").endsWith("mobile/article/detail?id=" + all.get(0).get("id").getAsString()));
    }
}
