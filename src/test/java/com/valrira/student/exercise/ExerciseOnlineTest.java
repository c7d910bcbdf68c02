/*
 * Drives the online exercise screen end to end against the seeded store. The setup picks a course
 * node that has both a sync pl_id and at least one question, and open() starts the activity with
 * the extras the course centre passes. The test then answers the shown question, submits it, ends
 * the set and checks the report. The screen's "n/total" counter, mapped onto the node's questions
 * sorted by id, tells which question is shown. The user's stored answers are read back to check
 * both the new row and the report's right rate.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Comparator;
import java.util.List;

/** The exercise set of a course node, started as the course centre starts it (pl_id, course_id). */
@RunWith(RobolectricTestRunner.class)
public class ExerciseOnlineTest {
    /**
     * Set by login() from the first qualifying node; all three stay null if no seeded node
     * qualifies.
     */
    private String video, plId, course;

    @Before
    public void login() throws Exception {
        Session.login();
        // a sync-course node that has an exercise set (the node's pl_id, its course)
        for (com.google.gson.JsonElement e : Ex.server().store.list("ex_videos")) {
            JsonObject v = e.getAsJsonObject();
            // A node qualifies only with a non-empty sync_pl_id and at least one question; the
            // loop returns at the first match, so store order decides which node is used.
            if (!v.get("sync_pl_id").getAsString().isEmpty() && !Ex.where("ex_questions", "video_id", v.get("id").getAsString()).isEmpty()) {
                video = v.get("id").getAsString();
                plId = v.get("sync_pl_id").getAsString();
                course = v.get("cid").getAsString();
                return;
            }
        }
    }

    private ExerciseOnlineActivity open() throws Exception {
        Intent toExercise = new Intent(RuntimeEnvironment.getApplication(), ExerciseOnlineActivity.class);
        toExercise.putExtra("pl_id", plId);
        toExercise.putExtra("from", "视频");
        toExercise.putExtra("course_id", course);
        ExerciseOnlineActivity a = Robolectric.buildActivity(ExerciseOnlineActivity.class, toExercise).setup().get();
        Ex.pageFinished(a.webviewExercise);
        // The counter gets text only once a question has been loaded, so the wait keys on it
        // rather than on the page.
        Looper2.until(() -> a.tvCount.getText().length() > 0, 10000);
        return a;
    }

    private List<JsonObject> set() {
        List<JsonObject> set = Ex.where("ex_questions", "video_id", video);
        // Sorts by numeric id, not by string, so id 10 follows 9; shown() relies on this order
        // matching the screen's numbering.
        set.sort(Comparator.comparingInt(q -> q.get("id").getAsInt()));
        return set;
    }

    /** The question the screen shows, from its "n/total" counter. */
    private JsonObject shown(ExerciseOnlineActivity a) {
        // Example: a counter of "2/5" splits into ["2","5"]; the total must equal the set size,
        // and the shown question is set index 1.
        String[] c = a.tvCount.getText().toString().split("/");
        assertEquals(String.valueOf(set().size()), c[1]);
        return set().get(Integer.parseInt(c[0]) - 1);
    }

    private static JsonObject lastAnswer(String uid, String qid) {
        JsonObject last = null;
        // Keeps the answer with the highest time; with >= the later row wins a tie. Returns null
        // when the question was never answered.
        for (JsonObject x : Ex.where("ex_answers", "user_id", uid)) {
            if (x.get("question_id").getAsString().equals(qid) && (last == null || x.get("time").getAsLong() >= last.get("time").getAsLong())) last = x;
        }
        return last;
    }

    @Test
    public void answerSubmitAndSeeTheReport() throws Exception {
        ExerciseOnlineActivity a = open();
        JsonObject q = shown(a);
        String right = q.get("answer").getAsString();
        assertTrue("the question went to the page", Ex.lastUrl(a.webviewExercise).startsWith("javascript: setContent("));
        // The difficulty label must show the question's "hard" value as is.
        assertEquals(q.get("hard").getAsString(), a.tvHard.getText().toString());

        // the page reports the option the user tapped
        ExerciseJavaScript page = Ex.bridge(a.webviewExercise, "android");
        // Calling the bridge method directly does what the page does when the user taps an option.
        page.confirmClick(right);
        assertEquals("确定", a.btnNext.getText().toString());
        // The answer count is taken before submitting, so the new row can be checked as exactly
        // one more.
        int before = Ex.where("ex_answers", "user_id", Ex.uid()).size();
        a.btnNext.performClick();
        // The page is told to show the result with the chosen option, quoted as a string literal.
        assertEquals("javascript: showResult('" + right + "')", Ex.lastUrl(a.webviewExercise));
        Looper2.until(() -> Ex.shown(a.rlAnswerResult), 10000);
        assertEquals("恭喜你~回答正确", a.tvAnswerResult.getText().toString());
        assertEquals("下一题", a.btnNext.getText().toString());
        assertEquals(before + 1, Ex.where("ex_answers", "user_id", Ex.uid()).size());
        JsonObject stored = lastAnswer(Ex.uid(), q.get("id").getAsString());
        assertEquals(right, stored.get("answer").getAsString());
        assertEquals(1, stored.get("right").getAsInt());

        // end the set: the report shows the right rate of the answers given
        a.btnEnd.performClick();
        // The report dialog fills its rate later, so the wait needs the dialog, the rate view and
        // non-empty text before anything is read.
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightrate) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightrate)).getText().length() > 0, 10000);
        // Recomputes the expected rate from each question's last answer, skipping unanswered ones.
        // Example: 3 answered and 2 right gives round(66.67) = 67, shown as "67%". The question
        // just answered makes answered at least 1.
        int answered = 0, rights = 0;
        for (JsonObject x : set()) {
            JsonObject last = lastAnswer(Ex.uid(), x.get("id").getAsString());
            if (last == null) continue;
            answered++;
            rights += last.get("right").getAsInt();
        }
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals(Math.round(rights * 100f / answered) + "%", ((TextView) report.findViewById(R.id.tv_rightrate)).getText().toString());
        // Only the fixed prefix of the beat line is checked; its figure is not derived here.
        assertTrue(((TextView) report.findViewById(R.id.tv_beat)).getText().toString().startsWith("你击败了全球"));
    }
}
