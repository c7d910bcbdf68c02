/*
 * Tests of the screens showing what a user already owns or has watched. Each test opens a real
 * activity and waits for its list to fill. It then checks rows against store records and against
 * the intents or results a tap produces. Most tests use the seed user, whose records carry user_id
 * "1", through Session.login. Tests needing an empty or controlled history use CourseUi.freshUser
 * and write records into the store before opening the screen. Expected values are computed from
 * the store, except a few ids the seed user is known to own.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.CourseHistoryActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.MyCourseCenterActivity;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.MySynCourseActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The user's own courses: synchronised courses, study records, watch history, on-demand videos, the old course centre. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private static <T extends android.app.Activity> T open(Class<T> c) {
        // setup() runs the activity through create, start and resume, so its first load has begun
        // when the test gets it.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static List<JsonObject> mine(String collection, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : CourseUi.store().list(collection)) {
            // Keeps records whose user_id, read as a string, equals uid, in store order.
            if (e.getAsJsonObject().get("user_id").getAsString().equals(uid)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    @Test
    public void mySyncedCoursesHandBackTheOnePicked() throws Exception {
        Session.login();
        MySynCourseActivity a = open(MySynCourseActivity.class);
        List<JsonObject> owned = mine("sync_bought", "1");
        // Wait for one row per owned course before reading rows. The test expects rows in the
        // store's sync_bought order, so row 1 matches owned.get(1).
        until(() -> a.rvSynCourse.getAdapter().getItemCount() == owned.size());
        // At least two owned courses are needed so that position 1 exists.
        assertTrue(owned.size() >= 2);
        assertEquals(View.GONE, a.llNoCourseCover.getVisibility());
        JsonObject second = CourseUi.store().find("sync_courses", "id", owned.get(1).get("course_id").getAsString());
        View row = CourseUi.row(a.rvSynCourse, 1);
        assertEquals(second.get("name").getAsString(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Tapping a row finishes the screen with result code 5050 and hands back the picked
        // course's subject, version and grade as int extras. getIntExtra gives 0 for a missing
        // one.
        CourseUi.tap(a.rvSynCourse, 1);
        assertTrue(a.isFinishing());
        assertEquals(5050, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(second.get("subject_id").getAsInt(), result.getIntExtra("subject_id", 0));
        assertEquals(second.get("version_id").getAsInt(), result.getIntExtra("version_id", 0));
        assertEquals(second.get("grade_id").getAsInt(), result.getIntExtra("grade_id", 0));
    }

    @Test
    public void noSyncedCourseShowsTheCover() throws Exception {
        // A fresh user owns no synchronised course, so the empty cover must appear instead of the
        // list.
        CourseUi.freshUser();
        MySynCourseActivity a = open(MySynCourseActivity.class);
        until(() -> a.llNoCourseCover.getVisibility() == View.VISIBLE);
        a.tvGoFind.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void studyRecordsSumUpEachSubjectOfTheBoughtCourses() throws Exception {
        Session.login();
        CourseRecordActivity a = open(CourseRecordActivity.class);
        // subjects of the chapters the seed user owns, by themselves or through a package
        Set<String> subjects = new LinkedHashSet<>();
        // The LinkedHashSet drops repeated subjects and keeps first-seen order. Its size is
        // therefore the number of rows, and its first element is the subject expected in row 0.
        for (JsonElement e : CourseUi.store().list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            if (id.equals("101") || id.equals("103") || id.equals("108") || id.equals("105") || id.equals("106") || id.equals("107")) {
                subjects.add(c.get("sid").getAsString());
            }
        }
        until(() -> a.rvCourserecord.getAdapter().getItemCount() == subjects.size());
        assertEquals("学习记录", a.tvTitle.getText().toString());
        View first = CourseUi.row(a.rvCourserecord, 0);
        String firstSubject = CourseUi.store().find("course_subjects", "id", subjects.iterator().next()).get("name").getAsString();
        assertEquals(firstSubject, ((TextView) first.findViewById(R.id.tv_course_name)).getText().toString());
        // 数学: two courses owned (101 and 103)
        assertTrue(((TextView) first.findViewById(R.id.tv_chapter_progress_num)).getText().toString().endsWith("/2"));
    }

    @Test
    public void watchedCoursesListAndOpenTheCourse() throws Exception {
        Session.login();
        CourseHistoryActivity a = open(CourseHistoryActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView_coursehistory);
        Set<String> cids = new LinkedHashSet<>();
        // One row per distinct course, so several play records with the same cid count once.
        for (JsonObject r : mine("play_records", "1")) cids.add(r.get("cid").getAsString());
        until(() -> rv.getAdapter().getItemCount() == cids.size());
        assertTrue(cids.size() >= 2);
        assertEquals(View.GONE, a.findViewById(R.id.frameLayout_coursehistory_noCourse).getVisibility());
        View latest = CourseUi.row(rv, 0);
        String title = ((TextView) latest.findViewById(R.id.textView_myCourse_title)).getText().toString();
        // Map the shown title back to a chapter id. This expects chapter titles to be unique in
        // the store.
        String cid = CourseUi.store().find("chapters", "title", title).get("id").getAsString();
        JsonObject latestRecord = null;
        for (JsonObject r : mine("play_records", "1")) {
            // Strict > keeps the earliest of equal times, so a tie resolves to the first record in
            // store order.
            if (latestRecord == null || r.get("time").getAsLong() > latestRecord.get("time").getAsLong()) latestRecord = r;
        }
        assertEquals("the latest watched course first", latestRecord.get("cid").getAsString(), cid);
        // Two areas of the same row open different screens, each passing the course id as the
        // "cid" string extra.
        latest.findViewById(R.id.relativeLayout_myCourse_toCourse).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cid, next.getExtras().getString("cid"));
        latest.findViewById(R.id.relativeLayout_myCourse_content).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cid, next.getExtras().getString("cid"));
    }

    @Test
    public void watchHistoryPagesOnAndOpensTheVideo() throws Exception {
        // A fresh user has no play history, so the list holds only the twelve records written
        // below.
        String uid = CourseUi.freshUser();
        // twelve watched videos: more than one page of ten
        List<JsonObject> videos = new ArrayList<>();
        // Takes the first twelve videos in store order and skips the rest.
        for (JsonElement e : CourseUi.store().list("videos")) if (videos.size() < 12) videos.add(e.getAsJsonObject());
        for (int i = 0; i < videos.size(); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("user_id", Integer.parseInt(uid));
            r.addProperty("video_id", videos.get(i).get("id").getAsInt());
            r.addProperty("cid", videos.get(i).get("cid").getAsInt());
            r.addProperty("position", 30);
            // Times rise by 100 per record, so video 11 is the latest, with time 1700000030 + 1100
            // = 1700001130. Start and end lie 30 apart, matching play_length 30.
            r.addProperty("start_time", 1700000000 + i * 100);
            r.addProperty("play_length", 30);
            r.addProperty("time", 1700000030 + i * 100);
            // Written before the screen opens, so the records exist when it first loads.
            CourseUi.store().list("play_records").add(r);
        }
        VideoHistoryActivity a = open(VideoHistoryActivity.class);
        RecyclerView rv = a.rvVideoHistory;
        // The first page holds ten rows. Scrolling to the last row brings in the next page, which
        // makes the count exactly twelve.
        until(() -> rv.getAdapter().getItemCount() >= 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        until(() -> rv.getAdapter().getItemCount() == 12);
        // latest first, every video once
        Set<String> titles = new LinkedHashSet<>();
        // Twelve distinct titles means no row repeats across the page boundary, and the first
        // title must be the latest video's.
        for (int i = 0; i < 12; i++) titles.add(((TextView) CourseUi.row(rv, i).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(12, titles.size());
        assertEquals(videos.get(11).get("title").getAsString(), titles.iterator().next());

        CourseUi.tap(rv, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videos.get(11).get("cid").getAsString(), next.getStringExtra("cid"));
    }

    @Test
    public void onDemandVideosPlayOnWifiAndAskOnMobileData() throws Exception {
        Session.login();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi is the active network here, so a tap plays the video at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MyOndemandListActivity a = open(MyOndemandListActivity.class);
        List<String> owned = new ArrayList<>();
        // Owned on-demand videos are the seed user's course_bought records of type "video", in
        // store order. Their item_id is what the player receives as "vid".
        for (JsonObject b : mine("course_bought", "1")) if (b.get("type").getAsString().equals("video")) owned.add(b.get("item_id").getAsString());
        final int n = owned.size();
        until(() -> a.lvOndemand.getAdapter().getCount() == n);
        assertTrue(n >= 2);
        assertEquals(View.GONE, a.llBlank.getVisibility());
        ListView lv = a.lvOndemand;
        // performItemClick goes through the ListView's item listener with position and id both 0.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owned.get(0), next.getStringExtra("vid"));

        // Switch to mobile data before the second tap. Now no activity starts, and a dialog asks
        // first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("mobile data needs the setting", null, shadowOf(a).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
    }

    @Test
    public void oldCourseCentreListsTheSubjectByModule() throws Exception {
        Session.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCourseCenterActivity.class);
        // The subject extra picks whose chapters are listed. The value 1 matches the sid counted
        // below.
        intent.putExtra("subject", 1);
        MyCourseCenterActivity a = Robolectric.buildActivity(MyCourseCenterActivity.class, intent).setup().get();
        int modules = CourseUi.store().list("course_modules").size();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.vp_course_choose);
        // One page per module plus a leading "全部" page for all modules, hence modules + 1.
        until(() -> pager.getAdapter().getCount() == modules + 1);
        // pageViews is private, so it is read reflectively. Page 0 is the all-modules list and
        // must hold every chapter of subject 1.
        List<View> pages = CourseUi.field(a, "pageViews");
        int chinese = CourseUi.count("chapters", "sid", "1");
        until(() -> ((RecyclerView) pages.get(0)).getAdapter().getItemCount() == chinese);
        assertTrue(chinese >= 2);
        com.google.android.material.tabs.TabLayout tabs = a.findViewById(R.id.tl_couse_type);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
    }
}
