/*
 * Robolectric tests of older exercise screens: the subject picker, OnlineExerciseActivity and
 * ExamOnlineActivity. nativePage builds the exercise page for the first ex_videos record and waits
 * until its loader is hidden or the connection-failure toast appears. failing swaps a server route
 * for one that throws, and the closer it returns puts the old handler back, so tests hold it in
 * try-with-resources. Several tests call Ex.freshLearner first and then check the records and the
 * request log of Ex.server() after the page acts.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ExamOnlineActivity;
import com.valrira.student.activity.OnlineExerciseActivity;
import com.valrira.student.activity.QuestionBankActivity;
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import stubserver.StubServer;

/** The older exercise screens: the subject picker, the native exercise page, and the exam page of a topic package. */
@RunWith(RobolectricTestRunner.class)
public class OtherExerciseScreensTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    @Test
    public void subjectPickerOpensTheSubjectsBank() throws Exception {
        QuestionBankActivity picker = Robolectric.buildActivity(QuestionBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionBankActivity.class)).setup().get();
        picker.findViewById(R.id.relativelayout_questionbank_math).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(QuestionBankSActivity.class.getName(), next.getComponent().getClassName());
        // The math entry is expected to pass subject 2.
        assertEquals(2, next.getIntExtra("subject", 0));
    }

    @Test
    public void nativeExercisePageLoadsTheVideosSet() throws Exception {
        JsonObject v = Ex.server().store.list("ex_videos").get(0).getAsJsonObject();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseActivity.class);
        Bundle b = new Bundle();
        // The video id goes in through a Bundle here and through putExtra in the next test; both
        // end up in the same extras.
        b.putString("vid", v.get("id").getAsString());
        i.putExtras(b);
        OnlineExerciseActivity a = Robolectric.buildActivity(OnlineExerciseActivity.class, i).setup().get();
        TextView max = a.findViewById(R.id.tv_maxnum);
        Looper2.until(() -> max.getText().toString().startsWith("/"), 10000);
        assertEquals("/" + Ex.where("ex_questions", "video_id", v.get("id").getAsString()).size(), max.getText().toString());
        assertEquals("当前练习：" + v.get("title").getAsString(), ((TextView) a.findViewById(R.id.tv_titlename)).getText().toString());
    }

    @Test
    public void nativeExercisePageAsksForTheSetOverHttps() throws Exception {
        JsonObject v = Ex.server().store.list("ex_videos").get(0).getAsJsonObject();
        // The log is cleared so that only requests from this page are checked.
        Ex.server().requests.clear();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseActivity.class);
        i.putExtra("vid", v.get("id").getAsString());
        OnlineExerciseActivity a = Robolectric.buildActivity(OnlineExerciseActivity.class, i).setup().get();
        Looper2.until(() -> ((TextView) a.findViewById(R.id.tv_maxnum)).getText().toString().startsWith("/"), 10000);
        // Log entries take the form of scheme, method, then host and path.
        assertTrue(Ex.server().requests.contains("https GET api.lessons.example/question/get"));
        assertFalse(Ex.server().requests.contains("http GET api.lessons.example/question/get"));
    }

    /**
     * Opens the native exercise page of the first video's set and waits until its set is shown or its load has failed
     * (with the csrf name the app keeps after fetching token/csrf).
     */
    private static ActivityController<OnlineExerciseActivity> nativePage() throws Exception {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is stored before the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("csrf_code_key", "csrf_token").commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseActivity.class);
        i.putExtra("vid", Ex.server().store.list("ex_videos").get(0).getAsJsonObject().get("id").getAsString());
        ActivityController<OnlineExerciseActivity> c = Robolectric.buildActivity(OnlineExerciseActivity.class, i).setup();
        // Either outcome ends the wait, so both the failure tests and the success tests can use
        // this helper.
        Looper2.until(() -> !Ex.shown(c.get().findViewById(R.id.layout_loading))
                || "连接服务器失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        return c;
    }

    /** The stand-in answers the route (e.g. "POST question/post") with a server error (500) until the returned closer runs. */
    private static AutoCloseable failing(String route) {
        // The current handler is kept so the closer can restore it.
        StubServer.Handler own = Ex.server().route(route);
        // Keeps what follows the first space, so "POST question/post" gives "question/post".
        String path = route.substring(route.indexOf(' ') + 1);
        // A "GET " prefix registers with get; any other route registers with post.
        BiConsumer<String, StubServer.Handler> put = route.startsWith("GET ") ? Ex.server()::get : Ex.server()::post;
        put.accept(path, req -> {
            throw new IllegalStateException("server down");
        });
        return () -> put.accept(path, own);
    }

    @Test
    public void nativeExercisePageLetsGoOfTheLoaderWhenTheSetCannotBeLoaded() throws Exception {
        // try-with-resources puts the route back even when an assertion throws.
        try (AutoCloseable down = failing("GET question/get")) {
            OnlineExerciseActivity a = nativePage().get();
            assertEquals("连接服务器失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(Ex.shown(a.findViewById(R.id.layout_loading)));
        }
    }

    @Test
    public void nativeExercisePageLetsGoOfTheScreenWhenTheAnswerCannotBeSent() throws Exception {
        Ex.freshLearner(); // with the whole set still to do
        OnlineExerciseActivity a = nativePage().get();
        try (AutoCloseable down = failing("POST question/post")) {
            // Picks choice A and submits it; the committing overlay should show at once.
            a.findViewById(R.id.layout_wholechoice_a).performClick();
            a.findViewById(R.id.btn_sure).performClick();
            assertTrue(Ex.shown(a.findViewById(R.id.layout_commiting)));
            Looper2.until(() -> "连接服务器失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertTrue(Ex.server().requests.contains("https POST api.lessons.example/question/post"));
            // The overlay is hidden again after the failed send.
            assertFalse(Ex.shown(a.findViewById(R.id.layout_commiting)));
        }
    }

    @Test
    public void nativeExercisePageReportsTheQuestionShownBeforeItIsAnswered() throws Exception {
        String learner = Ex.freshLearner();
        OnlineExerciseActivity a = nativePage().get();
        // The lowest question id for the video is taken as the first question shown, turned into a
        // string for the comparison.
        String first = Ex.where("ex_questions", "video_id", a.getIntent().getStringExtra("vid")).stream()
                .mapToInt(q -> q.get("id").getAsInt()).min().getAsInt() + "";
        // Opens feedback, marks the answer as wrong, adds a description and submits.
        a.findViewById(R.id.tv_feedback).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.tv_answer_wrong).performClick();
        ((EditText) d.findViewById(R.id.edit_desc)).setText("答案有误");
        d.findViewById(R.id.tv_sure).performClick();
        // Waits for a feedback record from this learner; its object_id must be the question on
        // screen.
        Looper2.until(() -> Ex.find("profile_feedback", "user_id", learner) != null, 10000);
        assertEquals(first, Ex.find("profile_feedback", "user_id", learner).get("object_id").getAsString());
    }

    @Test
    public void nativeExercisePageStopsItsClockWhenClosed() throws Exception {
        Ex.freshLearner(); // with the whole set still to do
        ActivityController<OnlineExerciseActivity> c = nativePage();
        TextView clock = c.get().findViewById(R.id.tv_time);
        // The clock shows a non-zero time, so it has started.
        Looper2.until(() -> !"00:00:00".contentEquals(clock.getText()), 5000);
        c.pause().stop().destroy();
        // Both real time and looper time are allowed to pass, so the check holds whichever one the
        // clock uses. The first pair lets any update already due land before the reading.
        Thread.sleep(300);
        Looper2.advance(300);
        String shown = clock.getText().toString();
        Thread.sleep(300);
        Looper2.advance(300);
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void examPageOfATopicPackageOpensWithTheDraftBoard() throws Exception {
        String url = "https://api.edu-service.example/package/exam_page?id=1&package_id=302";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOnlineActivity.class);
        intent.putExtra("url", url);
        ExamOnlineActivity a = Robolectric.buildActivity(ExamOnlineActivity.class, intent).setup().get();
        // The WebView loads the given URL unchanged.
        assertEquals(url, Ex.lastUrl(a.webviewExercise));
        ((ExerciseJavaScript) Ex.bridge(a.webviewExercise, "android")).openCanvas();
        Looper2.advance(10);
        assertEquals(View.VISIBLE, a.draftView.getVisibility());
        a.btDraftClose.performClick();
        assertEquals(View.GONE, a.draftView.getVisibility());
        // Closing the draft board leaves the next button enabled.
        assertTrue(a.btnNext.isEnabled());
    }
}
