/*
 * Creates a new learner in the server store, inserts play and answer records dated relative to
 * now, signs in as that learner and reads the figures on the statistics tab. Records go straight
 * into the play_records and ex_answers tables, so the figures come only from what the server
 * computes over them. child finds the video or answer fragment among the statistics fragment's
 * children and returns null until they exist, which is why every lookup sits inside waitFor. Times
 * are Unix seconds, and daysAgo shifts a record back by whole days of DAY seconds.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.fragment.TestStaticticsFragment;
import com.valrira.student.fragment.VideoStaticticsFragment;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

/** The statistics tab: a learner's watching and answering over the chosen period, computed by the server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTabTest {

    @After
    public void closeScreens() {
        Main.closeAll();
    }

    /**
     * One day in seconds: 24 * 60 * 60 = 86400.
     */
    private static final long DAY = 86400;

    /** A new learner with no history, so the figures are exactly what this test records. */
    private static String newLearner() {
        Store db = Main.server().store;
        // Microseconds since an arbitrary origin, taken modulo 100000000 and zero-padded to eight
        // digits, give a different 11-digit phone per call, e.g. 12345 gives 13900012345.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        JsonObject u = new JsonObject();
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        u.addProperty("password", "stats123");
        u.addProperty("nickname", "Stats " + phone);
        u.addProperty("avatar", "");
        u.addProperty("credits", 0);
        u.addProperty("coins", 0);
        u.addProperty("enter_school", 0);
        u.addProperty("school_level", 0);
        u.addProperty("is_virtual", 0);
        u.addProperty("login_days", 1);
        u.addProperty("total_login_times", 1);
        // The store assigns the id, which tests read back by looking the user up by phone.
        db.insert("users", u);
        return phone;
    }

    private static JsonObject videoOfSubject(String sid, JsonObject not) {
        for (JsonObject v : Main.list("videos")) {
            JsonObject c = Main.server().store.find("chapters", "id", v.get("cid").getAsString());
            // Matches a video whose chapter belongs to the subject; the not argument is compared
            // by reference to skip one video, and callers pass null.
            if (c != null && c.get("sid").getAsString().equals(sid) && v != not) return v;
        }
        throw new AssertionError("no video of subject " + sid);
    }

    private static void watched(String uid, JsonObject video, int seconds, boolean toTheEnd, long daysAgo) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject r = new JsonObject();
        r.addProperty("user_id", Integer.parseInt(uid));
        r.addProperty("video_id", video.get("id").getAsInt());
        r.addProperty("cid", video.get("cid").getAsInt());
        // Watching to the end stores the video's full timelen as position; otherwise the position
        // is 10 seconds.
        r.addProperty("position", toTheEnd ? video.get("timelen").getAsInt() : 10);
        // start_time lies the given seconds before time, so the play ends daysAgo days before now.
        r.addProperty("start_time", now - daysAgo * DAY - seconds);
        r.addProperty("play_length", seconds);
        r.addProperty("time", now - daysAgo * DAY);
        Main.server().store.insert("play_records", r);
    }

    private static void answered(String uid, JsonObject question, boolean right, long daysAgo) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", Integer.parseInt(uid));
        a.addProperty("question_id", question.get("id").getAsInt());
        a.addProperty("answer", "A");
        // Every answer is "A"; only the right flag decides whether it counts as correct.
        a.addProperty("right", right ? 1 : 0);
        a.addProperty("timelen", 30);
        a.addProperty("time", System.currentTimeMillis() / 1000 - daysAgo * DAY);
        a.addProperty("source", "video");
        Main.server().store.insert("ex_answers", a);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(MainRevisionActivity main, Class<T> type) {
        // Returns early before the statistics fragment is added, since an unattached fragment has
        // no child fragment manager.
        if (!main.statisticsFragment.isAdded()) return null;
        for (Fragment f : main.statisticsFragment.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    private static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void statisticsShowTheLearnersWatchingAndAnswersOfThePeriod() throws Exception {
        String phone = newLearner();
        String uid = Main.server().store.find("users", "phone", phone).get("id").getAsString();
        List<JsonObject> subjects = Main.list("course_subjects");
        JsonObject a = videoOfSubject(subjects.get(0).get("id").getAsString(), null);
        JsonObject b = videoOfSubject(subjects.get(1).get("id").getAsString(), null);
        watched(uid, a, 30 * 60, true, 1);        // 30 minutes to the end, yesterday
        watched(uid, b, 10 * 60, false, 2);       // 10 minutes, two days ago
        watched(uid, b, 60 * 60, true, 40);       // an hour, long before this week
        List<JsonObject> questions = Main.list("ex_questions");
        answered(uid, questions.get(0), true, 1);
        answered(uid, questions.get(1), false, 1);
        answered(uid, questions.get(2), true, 0);
        answered(uid, questions.get(3), true, 60);

        Session.login(phone, "stats123");
        Context ctx = RuntimeEnvironment.getApplication();
        MainRevisionActivity main = Main.build(MainRevisionActivity.class, new Intent(ctx, MainRevisionActivity.class)).get();
        main.llOrbit.performClick();
        Main.waitFor(() -> main.statisticsFragment.isVisible() && child(main, VideoStaticticsFragment.class) != null);
        VideoStaticticsFragment video = child(main, VideoStaticticsFragment.class);
        Main.waitFor(() -> !text(video.tvAllWatchedVideoNum).isEmpty());
        // the tabs are narrowed to their titles, so the indicator underlines the title only
        assertTrue(main.statisticsFragment.tlStatistics.getTabAt(0).view.getLayoutParams().width > 0);

        // this week: two videos, one of them to the end, 40 minutes, 3/4 of them on the first subject
        assertEquals("1", text(video.tvAllWatchedVideoNum));
        assertEquals("40mins", text(video.tvAllWatchedVideoTime));
        assertEquals(subjects.size(), video.gvSubject.getAdapter().getCount());
        assertEquals(subjects.get(0).get("name").getAsString(), text(video.tvSubject));
        assertEquals("75%", text(video.tvPercent));
        assertEquals("1", text(video.tvWatchedVideoNum));
        // The subject row shows a's 1800 seconds as 30.00 minutes.
        assertEquals("30.00", text(video.tvWatchedVideoTime));

        // all time: the old hour counts too
        video.tvTimeChoose.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        GridView grid = choose.findViewById(R.id.gv_time);
        // Position 2 of the period grid is the all-time choice, as the label checked below
        // confirms.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Main.waitFor(() -> text(video.tvAllWatchedVideoTime).startsWith("1h"));
        // All time adds the old hour: 30 + 10 + 60 = 100 minutes, shown as 1h40mins, and two
        // videos now count (a and the old play of b).
        assertEquals("1h40mins", text(video.tvAllWatchedVideoTime));
        assertEquals("全部", text(video.tvTimeChoose));
        assertEquals("2", text(video.tvAllWatchedVideoNum));

        // the answers tab: three answers this week, two right
        main.statisticsFragment.vpStatistics.setCurrentItem(1, false);
        Main.waitFor(() -> child(main, TestStaticticsFragment.class) != null
                && child(main, TestStaticticsFragment.class).tvTotalCompleteQuestionNum != null
                && "3".equals(text(child(main, TestStaticticsFragment.class).tvTotalCompleteQuestionNum)));
        TestStaticticsFragment test = child(main, TestStaticticsFragment.class);
        // Two right of three this week is 66.7%, shown rounded as 67%; the answer from 60 days ago
        // is left out.
        assertEquals("67%", text(test.tvTotalTightRate));
    }

    /** The first question of the subject (of == true) or of another subject (of == false). */
    private static JsonObject questionOf(String sid, boolean of) {
        for (JsonObject q : Main.list("ex_questions")) {
            JsonObject v = Main.server().store.find("ex_videos", "id", q.get("video_id").getAsString());
            // A question's subject comes from its ex_videos record; of flips whether a match or a
            // mismatch is wanted.
            if (v != null && v.get("subject_id").getAsString().equals(sid) == of) return q;
        }
        throw new AssertionError("no question for subject " + sid);
    }

    @Test
    public void aSubjectTappedInTheGridShowsItsOwnFiguresWhenTwoShareAPercent() throws Exception {
        String phone = newLearner();
        String uid = Main.server().store.find("users", "phone", phone).get("id").getAsString();
        List<JsonObject> subjects = Main.list("course_subjects");
        String first = subjects.get(0).get("id").getAsString();
        String name = subjects.get(0).get("name").getAsString();
        // Both subjects get 20 minutes, so they tie at 50% and only the tap decides which is
        // shown.
        watched(uid, videoOfSubject(first, null), 20 * 60, true, 1);
        watched(uid, videoOfSubject(subjects.get(1).get("id").getAsString(), null), 20 * 60, true, 1);
        // One answer inside the first subject and one outside it, both this week.
        answered(uid, questionOf(first, true), true, 1);
        answered(uid, questionOf(first, false), true, 1);
        Session.login(phone, "stats123");
        MainRevisionActivity main = Main.build(MainRevisionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainRevisionActivity.class)).get();
        main.llOrbit.performClick();
        Main.waitFor(() -> child(main, VideoStaticticsFragment.class) != null);
        VideoStaticticsFragment video = child(main, VideoStaticticsFragment.class);
        Main.waitFor(() -> !text(video.tvAllWatchedVideoNum).isEmpty());
        // Tapping grid position 0 must show that subject's own name, not another with the same
        // percent.
        video.gvSubject.performItemClick(null, 0, 0);
        assertEquals(name, text(video.tvSubject));

        main.statisticsFragment.vpStatistics.setCurrentItem(1, false);
        Main.waitFor(() -> child(main, TestStaticticsFragment.class) != null
                && child(main, TestStaticticsFragment.class).tvTotalCompleteQuestionNum != null
                && "2".equals(text(child(main, TestStaticticsFragment.class).tvTotalCompleteQuestionNum)));
        TestStaticticsFragment test = child(main, TestStaticticsFragment.class);
        test.gvSubject.performItemClick(null, 0, 0);
        assertEquals(name, text(test.tvSubject));
    }

    @Test
    public void aLearnerWithNothingThisWeekSeesDashes() throws Exception {
        String phone = newLearner();
        String uid = Main.server().store.find("users", "phone", phone).get("id").getAsString();
        // The only record is 20 days old, outside this week.
        watched(uid, Main.list("videos").get(0), 20 * 60, true, 20);
        Session.login(phone, "stats123");
        MainRevisionActivity main = Main.build(MainRevisionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainRevisionActivity.class)).get();
        main.llOrbit.performClick();
        Main.waitFor(() -> child(main, VideoStaticticsFragment.class) != null);
        VideoStaticticsFragment video = child(main, VideoStaticticsFragment.class);
        Main.waitFor(() -> !text(video.tvAllWatchedVideoNum).isEmpty());
        // Without records in the period, the figures show dashes instead of zeros.
        assertEquals("--", text(video.tvAllWatchedVideoNum));
        assertEquals("--", text(video.tvAllWatchedVideoTime));
        assertEquals("--", text(video.tvBeatStudentPercent));
        assertEquals("--", text(video.tvPercent));
    }
}
