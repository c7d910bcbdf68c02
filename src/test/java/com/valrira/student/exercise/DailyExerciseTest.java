/*
 * Plays one full daily exercise and checks the credits it earns. After starting, the test finds
 * each question's WebView fragment in the pager and replays onPageFinished so the app injects the
 * question. It reads the question id from the app's last javascript call and answers through the
 * page's android bridge. It then presses the bottom button twice, once to check the answer and
 * once to move on. Even positions get the right answer and odd positions a wrong one, so the
 * expected credits follow from the count of right answers.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.valrira.student.fragment.ExerciseWebFragment;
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

import java.util.List;

/** The daily exercise: start, answer every question, finish; the credits are computed from the answers. */
@RunWith(RobolectricTestRunner.class)
public class DailyExerciseTest {

    @Before
    public void login() throws Exception {
        Session.login();
        // the login screen keeps the user's id; the daily exercise keeps its progress per user id
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "USER_ID", Ex.uid());
    }

    /**
     * Matches the fragment by its position argument; fragments whose view does not exist yet are
     * skipped, and null means the page is not attached.
     */
    private static WebView pageOf(ExerciseOnceDayActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExerciseWebFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView().findViewById(R.id.wv_exercise);
            }
        }
        return null;
    }

    @Test
    public void doTodaysExerciseAndEarnCredits() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The done count before the run lets the finishing record be detected as exactly one more.
        int doneBefore = Ex.where("ex_daily_done", "user_id", Ex.uid()).size();
        ExerciseOnceDayActivity a = Robolectric.buildActivity(ExerciseOnceDayActivity.class, new Intent(app, ExerciseOnceDayActivity.class)).setup().get();
        Looper2.until(() -> a.tvCount.getText().length() > 0, 10000);
        assertEquals(String.valueOf(doneBefore), a.tvCount.getText().toString());
        assertEquals("点击开始", a.tvStateDes.getText().toString());

        a.fmState.performClick();
        Looper2.until(() -> a.vpExercise.getAdapter().getCount() > 0, 10000);
        // Moves past the 3500 ms loading turn, after which the answer bar is shown.
        Looper2.advance(3500);
        assertTrue("answering starts when the loading turn ends", Ex.shown(a.rlBottom));
        int count = a.vpExercise.getAdapter().getCount();

        int rights = 0;
        for (int i = 0; i < count; i++) {
            // Gives the pager a turn to attach the page for question i before it is looked up.
            Looper2.advance(10);
            WebView web = pageOf(a, i);
            assertNotNull("page of question " + (i + 1), web);
            Ex.pageFinished(web);
            // The first quoted argument of the app's last javascript call is the question id, used
            // to look up the stored answer.
            List<String> args = Ex.jsArgs(web);
            JsonObject q = Ex.find("ex_questions", "id", args.get(0));
            String answer = q.get("answer").getAsString();
            // Even positions answer right; odd positions pick B when the answer is A and A
            // otherwise, so they are always wrong. With 5 questions, rights ends at 3.
            String choice = i % 2 == 0 ? answer : ("A".equals(answer) ? "B" : "A");
            if (choice.equals(answer)) rights++;
            ExerciseJavaScript page = Ex.bridge(web, "android");
            page.confirmClick(choice);
            Looper2.advance(10);
            assertTrue(a.tvChoose.isEnabled());
            a.tvChoose.performClick();
            // The check click makes the app call showResult with the right answer first and the
            // chosen one second.
            assertTrue(Ex.lastUrl(web).startsWith("javascript: showResult('" + answer + "','" + choice + "'"));
            if (i < count - 1) {
                assertEquals("下一题", a.tvChoose.getText().toString());
                a.tvChoose.performClick();
            }
        }
        assertEquals("完成", a.tvChoose.getText().toString());
        a.tvChoose.performClick();
        Looper2.until(() -> Ex.where("ex_daily_done", "user_id", Ex.uid()).size() == doneBefore + 1, 10000);
        // 10 for finishing, 5 per right answer, plus 50 only when all are right: 3 right of 5
        // gives 10 + 15 = 25, and 1 right of 1 gives 10 + 5 + 50 = 65.
        int expected = 10 + 5 * rights + (rights == count ? 50 : 0);
        List<JsonObject> done = Ex.where("ex_daily_done", "user_id", Ex.uid());
        assertEquals(expected, done.get(done.size() - 1).get("credits").getAsInt());
        // Waits until the latest dialog is the completion dialog, identified by its tv_complete
        // view.
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete) != null, 10000);
        Dialog complete = ShadowDialog.getLatestDialog();
        assertEquals("+" + expected, ((TextView) complete.findViewById(R.id.tv_add_credits)).getText().toString());
    }
}
