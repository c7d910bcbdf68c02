/*
 * Drives the homework screens of the logged-in seed user against the stub server's store. It
 * covers the list's order and tap behaviour on a trial, answering every question of a running
 * question homework and submitting, and the video homework screen's reload, chosen video and saved
 * progress. Expected values are read from the store through Hw, so the tests follow the seed data
 * rather than fixed numbers. openList, tap and latestPopup are shared with the other homework
 * tests. Store edits are recorded as undo actions that run after each test.
 */
package com.valrira.student.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.DoHomeworkActivity;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The class homework of the seed user (in a class, on a trial): the list, doing a question homework and a video homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /** Store changes a test makes for itself, undone after it. */
    private final List<Runnable> undo = new ArrayList<>();

    /**
     * JUnit runs this after every test, failing ones included, and creates a new instance per
     * test, so each undo list only holds that test's edits.
     */
    @After
    public void undoStoreChanges() {
        for (Runnable r : undo) r.run();
    }

    /** The homework of the user's class as the server orders it (newest start first). */
    private static List<JsonObject> classHomework(String uid) {
        // Fails with a NullPointerException if the user has no membership record.
        String cls = Hw.find("hw_members", "user_id", uid).get("class_id").getAsString();
        List<JsonObject> out = new ArrayList<>(Hw.where("hw_homeworks", "class_id", cls));
        // Sorts by start descending: starts 300, 100, 200 become 300, 200, 100, the order the list
        // rows are compared against.
        out.sort(Comparator.comparingLong((JsonObject h) -> h.get("start").getAsLong()).reversed());
        return out;
    }

    /**
     * Builds the list screen through its full lifecycle, then waits up to 20 seconds for the
     * adapter to have rows; a class with no homework would time out here.
     */
    static HomeworkListActivity openList() throws Exception {
        HomeworkListActivity a = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        Looper2.until(() -> a.MyListViewHomework.getAdapter().getCount() > 0, 20000);
        return a;
    }

    /**
     * Builds the row view from the adapter and fires an item click whose id equals its position.
     * Looper2.advance(50) then runs so the click's follow-up work happens before the caller checks
     * dialogs or started screens.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Looper2.advance(50);
    }

    private static String name(ListView list, int position) {
        return ((com.obvimex.libhttp.model.ClassesHomeBean.HomeworksBean) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void listShowsTheClassHomeworkAndOpensItWithTheTrialReminder() throws Exception {
        Session.login();
        HomeworkListActivity a = openList();
        List<JsonObject> hw = classHomework(Hw.uid());
        ListView list = a.MyListViewHomework;
        // The list shows at most three homework: five stored give 3 rows, two stored give 2.
        assertEquals(Math.min(3, hw.size()), list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) assertEquals(hw.get(i).get("name").getAsString(), name(list, i));
        assertEquals(View.GONE, a.layoutLoading.getVisibility());

        // first tap of the day on a trial: the reminder with the days left; the newest homework has not started yet
        long expire = Hw.find("hw_vip", "user_id", Hw.uid()).get("expire").getAsLong();
        // Adding 86399 before dividing rounds the remaining seconds up to whole days: 90000
        // seconds left gives (90000 + 86399) / 86400 = 2 days.
        long days = (expire - System.currentTimeMillis() / 1000 + 86399) / 86400;
        // Precondition: the newest homework has not started, which is why doing it raises the
        // not-started toast below.
        assertTrue(hw.get(0).get("start").getAsLong() > System.currentTimeMillis() / 1000);
        tap(list, 0);
        assertEquals("你还不是vip会员哦，体验会员为期一个月，你还有" + days + "天体验时间", Hw.dialogText(R.id.tv_detail));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dohomewprk).performClick();
        assertEquals("别急，还没到开始时间呢", Hw.toast());
        assertNull(Hw.started(a));
        // Dismissed so the reminder is no longer the showing dialog when later taps are made.
        ShadowDialog.getLatestDialog().dismiss();

        // later taps the same day open the homework: a question homework, then a video homework with its teacher
        tap(list, 1);
        // The second tap of the day opens the question homework at index 1 directly, with its id
        // as the "id" extra.
        Intent exercise = Hw.started(a);
        assertEquals(HomeworkExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(hw.get(1).get("id").getAsString(), exercise.getStringExtra("id"));
        // The row at index 2 is a video homework, opened in DoHomeworkActivity with its id and the
        // teacher's name.
        tap(list, 2);
        Intent video = Hw.started(a);
        assertEquals(DoHomeworkActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(hw.get(2).get("id").getAsString(), video.getStringExtra("id"));
        // The expected name is the username of the hw_teachers record named by the homework's
        // teacher_id.
        assertEquals(Hw.find("hw_teachers", "id", hw.get(2).get("teacher_id").getAsString()).get("username").getAsString(),
                video.getStringExtra("teacher_name"));
    }

    @Test
    public void answerAQuestionHomeworkAndSubmitIt() throws Exception {
        Session.login();
        String uid = Hw.uid();
        JsonObject homework = null;
        // The last match wins, so among several running question homework the one started earliest
        // is used; with none, hid below fails with a NullPointerException.
        for (JsonObject h : classHomework(uid)) {
            if (h.get("type").getAsInt() == 2 && h.get("start").getAsLong() < System.currentTimeMillis() / 1000
                    && h.get("end").getAsLong() > System.currentTimeMillis() / 1000) homework = h;
        }
        String hid = homework.get("id").getAsString();
        // Removes the user's stored answers for this homework one at a time until removeAnswer
        // finds none, so the run starts with nothing answered; the size check just skips the scan
        // on an empty collection.
        synchronized (Hw.server().store) {
            while (Hw.server().store.list("hw_answers").size() > 0 && removeAnswer(uid, hid)) { }
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkExerciseActivity.class);
        Bundle b = new Bundle();
        b.putString("id", hid);
        intent.putExtras(b);
        HomeworkExerciseActivity a = Robolectric.buildActivity(HomeworkExerciseActivity.class, intent).setup().get();
        Hw.pageLoaded(a.webviewContent);
        int total = homework.getAsJsonArray("question_ids").size();
        // The total is shown as "/" plus the count, e.g. "/5" for five question ids.
        Looper2.until(() -> ("/" + total).equals(a.tvMaxnum.getText().toString()), 20000);
        assertEquals("1", a.tvProgress.getText().toString());
        JsonObject q1 = Hw.find("ex_questions", "id", homework.getAsJsonArray("question_ids").get(0).getAsString());
        // The first question's text is passed to the page in a javascript setContent call, which
        // is the last URL loaded.
        assertTrue(shadowOf(a.webviewContent).getLastLoadedUrl().startsWith("javascript: setContent('" + q1.get("question").getAsString()));

        // the page reports the picked option; each answer goes to the server and the next question comes
        HomeworkExerciseActivity.JavaScriptInterface page =
                (HomeworkExerciseActivity.JavaScriptInterface) shadowOf(a.webviewContent).getJavascriptInterface("android");
        // Answers in question order, compared with the stored ones at the end.
        List<String> given = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            String qid = homework.getAsJsonArray("question_ids").get(i).getAsString();
            // The first answer is always "A" and the rest are the stored correct answers, so both
            // a possibly wrong and right answers go through storage.
            String answer = i == 0 ? "A" : Hw.find("ex_questions", "id", qid).get("answer").getAsString();
            given.add(answer);
            // the question's timer has ticked (a real user takes longer than a tick to answer)
            Looper2.until(() -> !a.tvTime.getText().toString().matches("00:00:0+"), 20000);
            // All but the last question use nextClick and wait for the 1-based progress to
            // advance, e.g. "2" after index 0. The last uses confirmClick, which leads to the
            // answer card instead.
            if (i < total - 1) {
                page.nextClick(answer);
                String next = String.valueOf(i + 2);
                Looper2.until(() -> next.equals(a.tvProgress.getText().toString()), 20000);
            } else {
                page.confirmClick(answer);
            }
        }
        // after the last one the answer card: all done, submit closes the homework
        Looper2.until(() -> latestPopup() != null && latestPopup().isShowing(), 20000);
        View card = latestPopup().getContentView();
        // A hidden uncompleted section means the card counts every question as answered.
        assertEquals(View.GONE, card.findViewById(R.id.layout_uncomplete).getVisibility());
        card.findViewById(R.id.btn_commit).performClick();
        // Submitting finishes the screen with result code 5031 and the success toast.
        assertTrue(a.isFinishing());
        assertEquals(5031, shadowOf(a).getResultCode());
        assertEquals("提交成功", Hw.toast());

        // Each question must have a stored answer equal to the one given; if several records
        // match, the last in store order is compared.
        for (int i = 0; i < total; i++) {
            String qid = homework.getAsJsonArray("question_ids").get(i).getAsString();
            JsonObject stored = null;
            for (JsonObject x : Hw.where("hw_answers", "user_id", uid)) {
                if (x.get("homework_id").getAsString().equals(hid) && x.get("question_id").getAsString().equals(qid)) stored = x;
            }
            assertNotNull("answer " + qid + " stored", stored);
            assertEquals(given.get(i), stored.get("answer").getAsString());
        }
    }

    /**
     * Removes the first record of this user for the homework and returns true, or returns false
     * when none is left. It iterates the copy Hw.where returns, so removing from the store list
     * does not disturb the loop. The caller's lock is the same monitor Hw.where takes again, which
     * Java's reentrant monitors allow.
     */
    private static boolean removeAnswer(String uid, String hid) {
        for (JsonObject x : Hw.where("hw_answers", "user_id", uid)) {
            if (x.get("homework_id").getAsString().equals(hid)) {
                Hw.server().store.list("hw_answers").remove(x);
                return true;
            }
        }
        return false;
    }

    /**
     * The most recent PopupWindow Robolectric recorded for the application; null before any popup
     * was shown.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void comingBackToAVideoHomeworkShowsEachVideoOnce() throws Exception {
        Session.login();
        JsonObject homework = null;
        for (JsonObject h : classHomework(Hw.uid())) {
            // Picks the last already-started video homework in start-descending order, i.e. the
            // earliest started one.
            if (h.get("type").getAsInt() == 1 && h.get("start").getAsLong() < System.currentTimeMillis() / 1000) homework = h;
        }
        // Sets Wi-Fi before the screen starts so playback does not stop to ask about mobile data.
        Hw.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoHomeworkActivity.class);
        Bundle b = new Bundle();
        b.putString("id", homework.get("id").getAsString());
        b.putString("teacher_name", "");
        b.putString("avatar", "");
        intent.putExtras(b);
        org.robolectric.android.controller.ActivityController<DoHomeworkActivity> c = Robolectric.buildActivity(DoHomeworkActivity.class, intent).setup();
        DoHomeworkActivity a = c.get();
        android.widget.LinearLayout tiles = a.findViewById(R.id.ll_videos);
        int videos = homework.getAsJsonArray("videos").size();
        // Waits until one tile exists per video of the homework.
        Looper2.until(() -> tiles.getChildCount() == videos, 20000);

        // away and back: the homework is loaded again (the teacher's note is written anew with it)
        android.widget.TextView teacher = a.findViewById(R.id.tv_teacher_name);
        // The note is cleared so that new text after returning proves the homework was loaded
        // again.
        teacher.setText("");
        // Drives the screen through leaving and coming back, which triggers the reload.
        c.pause().stop().restart().start().resume();
        Looper2.until(() -> teacher.getText().length() > 0, 20000);
        // The tile count still equals the video count, so the reload replaced the tiles instead of
        // adding a second set.
        assertEquals(videos, tiles.getChildCount());
    }

    @Test
    public void videoHomeworkPlaysTheFirstUnfinishedVideoAndKeepsItsProgress() throws Exception {
        Session.login();
        String uid = Hw.uid();
        JsonObject homework = null;
        for (JsonObject h : classHomework(uid)) {
            if (h.get("type").getAsInt() == 1 && h.get("start").getAsLong() < System.currentTimeMillis() / 1000) homework = h;
        }
        String hid = homework.get("id").getAsString();
        // the user stopped a minute before the end of the first video (the seed has it watched to its end)
        String firstCvid = homework.getAsJsonArray("videos").get(0).getAsJsonObject().get("id").getAsString();
        // Moves the first video's seeded progress back 60 seconds, e.g. 300 becomes 240, only when
        // at least 60 were seeded; the undo puts the seeded value back after the test.
        for (JsonObject p : Hw.where("hw_video_progress", "user_id", uid)) {
            int seeded = p.get("learn_timelen").getAsInt();
            if (p.get("class_video_id").getAsString().equals(firstCvid) && seeded >= 60) {
                p.addProperty("learn_timelen", seeded - 60);
                undo.add(() -> p.addProperty("learn_timelen", seeded));
            }
        }
        Hw.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoHomeworkActivity.class);
        Bundle b = new Bundle();
        b.putString("id", hid);
        b.putString("teacher_name", "");
        b.putString("avatar", "");
        intent.putExtras(b);
        org.robolectric.android.controller.ActivityController<DoHomeworkActivity> c = Robolectric.buildActivity(DoHomeworkActivity.class, intent).setup();
        DoHomeworkActivity a = c.get();
        android.widget.LinearLayout tiles = a.findViewById(R.id.ll_videos);
        int videos = homework.getAsJsonArray("videos").size();
        // Waits for one tile per video before checking the chosen video.
        Looper2.until(() -> tiles.getChildCount() == videos, 20000);
        // the teacher's note is signed with the teacher's name, once "老师"
        String teacher = Hw.find("hw_teachers", "id", homework.get("teacher_id").getAsString()).get("username").getAsString();
        String signed = ((android.widget.TextView) a.findViewById(R.id.tv_teacher_name)).getText().toString();
        // The name is followed by "老师：" exactly once, even if the stored username could already
        // end in it.
        assertEquals(teacher + "老师：", signed);
        assertFalse(signed.contains("老师老师"));

        // the first video whose watching and questions are not both done is chosen
        JsonObject first = homework.getAsJsonArray("videos").get(0).getAsJsonObject();
        String cvid = first.get("id").getAsString();
        List<JsonObject> set = Hw.where("ex_questions", "video_id", first.get("video_id").getAsString());
        // Counts this user's stored answers for this homework and this class video.
        int tested = 0;
        for (JsonObject x : Hw.where("hw_answers", "user_id", uid)) {
            if (x.get("homework_id").getAsString().equals(hid) && x.get("class_video_id").getAsString().equals(cvid)) tested++;
        }
        // Precondition: the first video's questions are not all answered, so it is the one chosen.
        assertTrue(tested < set.size());
        android.widget.TextView name = a.findViewById(R.id.tv_videoname);
        assertEquals(Hw.find("ex_videos", "id", first.get("video_id").getAsString()).get("title").getAsString(), name.getText().toString());
        android.widget.TextView qnum = a.findViewById(R.id.tv_qnum);
        // The button label shows answered over total, e.g. "去做题（1/4）".
        assertEquals("去做题（" + tested + "/" + set.size() + "）", qnum.getText().toString());

        // its questions open in the homework exercise with the class video
        a.findViewById(R.id.btn_doexercise).performClick();
        // The "vid" extra is the class video's own id, not its video_id.
        Intent toQuestions = Hw.started(a);
        assertEquals(HomeworkExerciseActivity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals(cvid, toQuestions.getStringExtra("vid"));

        // leaving the screen reports how far the video was watched
        com.easefun.polyvsdk.video.PolyvVideoView player = a.findViewById(R.id.videoview);
        // Watched seconds for this class video as stored before the player runs.
        int before = progress(uid, cvid);
        // the player resumes where the user stopped, once it knows the video's length
        Looper2.until(() -> player.getDuration() > 0, 10000);
        // Positions are in milliseconds: 240 stored seconds means the player starts at 240000.
        assertEquals(before * 1000, player.getCurrentPosition());
        // Seeks 30 seconds past the stored point.
        player.seekTo((before + 30) * 1000L);
        // Pausing is what reports progress; the wait expects the stored value to grow by exactly
        // those 30 seconds.
        c.pause();
        Looper2.until(() -> progress(uid, cvid) == before + 30, 20000);
    }

    /**
     * Returns learn_timelen in seconds from the user's first progress record for the class video,
     * or 0 when there is none.
     */
    private static int progress(String uid, String cvid) {
        for (JsonObject p : Hw.where("hw_video_progress", "user_id", uid)) {
            if (p.get("class_video_id").getAsString().equals(cvid)) return p.get("learn_timelen").getAsInt();
        }
        return 0;
    }
}
