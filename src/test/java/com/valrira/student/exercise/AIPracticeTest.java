/*
 * Robolectric test that follows AI practice end to end: the statistics report, the subject and
 * grade chooser, one practice set answered through the page's JavaScript bridge, and the result
 * screen. Each screen is built from the Intent the previous one started, so both the launches and
 * their extras are checked. The records in Ex.server().store tell the test what each screen should
 * show and which answer is right. The ex_ai_choices and ex_ai_sessions records are read back after
 * the app's calls to confirm what was stored.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.activity.AIPracticeMatchActivity;
import com.valrira.student.activity.AIPracticeResultActivity;
import com.valrira.student.activity.AIStatisticsActivity;
import com.valrira.student.activity.AISubjectChooseActivity;
import com.valrira.student.adapter.RvAIReportAdapter;
import com.valrira.student.R;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.settings.St;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** AI practice from the index entry: the report, choosing subject and grade, a practice set, its result. */
@RunWith(RobolectricTestRunner.class)
public class AIPracticeTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    /**
     * Module id (mid) of the ex_ai_choices record Ex.find returns for the current user, or null
     * when it returns none; compared after choosing to confirm the new choice was saved.
     */
    private static String chosenModule() {
        JsonObject c = Ex.find("ex_ai_choices", "user_id", Ex.uid());
        return c == null ? null : c.get("mid").getAsString();
    }

    @Test
    public void chooseSubjectPractiseAndSeeTheResult() throws Exception {
        // the index opens the report for a user who has practised before
        AIStatisticsActivity report = Robolectric.buildActivity(AIStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIStatisticsActivity.class)).setup().get();
        // The report counts as loaded once its comment text is set.
        Looper2.until(() -> report.tvComment.getText().length() > 0, 10000);
        JsonObject module = Ex.find("ex_modules", "id", chosenModule());
        JsonObject subject = Ex.find("ex_subjects", "id", module.get("subject_id").getAsString());
        // Expected header: subject name, a space and module name inside corner brackets.
        assertEquals("【" + subject.get("name").getAsString() + " " + module.get("name").getAsString() + "】", report.tvSubjectGrade.getText().toString());
        assertTrue(report.rvPracticeStatistic.getAdapter().getItemCount() > 0);
        // a chapter's row shows its own views only: its name, then the expand toggle's label and icon
        Looper2.advance(10);
        RecyclerView rows = report.rvPracticeStatistic;
        RvAIReportAdapter.ParentViewHolder group = (RvAIReportAdapter.ParentViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        assertTrue(group.tvSubject.getText().length() > 0);
        assertEquals(Arrays.asList(group.tvSubject.getText().toString(), "展开全部", report.getString(R.string.down_triangle)),
                St.texts(group.itemView));

        // change subject and grade
        report.tvSubjectGrade.performClick();
        Intent toChoose = shadowOf(report).getNextStartedActivity();
        assertEquals(AISubjectChooseActivity.class.getName(), toChoose.getComponent().getClassName());
        AISubjectChooseActivity choose = Robolectric.buildActivity(AISubjectChooseActivity.class, toChoose).setup().get();
        int subjects = Ex.server().store.list("ex_subjects").size();
        // Waits until the chooser lists every subject in the store.
        Looper2.until(() -> choose.rvSubject.getAdapter().getItemCount() == subjects, 10000);
        Looper2.advance(10);
        // Looks for the first subject, in store order, that differs from the current one and has
        // at least one module, so picking it changes the module.
        int pick = -1;
        String pickedSubject = null;
        com.google.gson.JsonArray all = Ex.server().store.list("ex_subjects");
        for (int i = 0; i < all.size(); i++) {
            String sid = all.get(i).getAsJsonObject().get("id").getAsString();
            if (!sid.equals(subject.get("id").getAsString()) && !Ex.where("ex_modules", "subject_id", sid).isEmpty()) {
                pick = i;
                pickedSubject = sid;
                break;
            }
        }
        Ex.tapItem(choose.rvSubject, pick);
        // The test expects the app to pick this subject's first module in store order.
        String expectedModule = Ex.where("ex_modules", "subject_id", pickedSubject).get(0).get("id").getAsString();
        choose.tvOpenAiPractice.performClick();
        // peekNextStartedActivity leaves the Intent in place for the getNextStartedActivity call
        // below.
        Looper2.until(() -> shadowOf(choose).peekNextStartedActivity() != null, 10000);
        assertEquals(expectedModule, chosenModule());
        Intent toPractice = shadowOf(choose).getNextStartedActivity();
        assertEquals(AIPracticeMatchActivity.class.getName(), toPractice.getComponent().getClassName());
        assertEquals(expectedModule, toPractice.getStringExtra("mid"));

        // practise: right answers for the first question, wrong for the others
        AIPracticeMatchActivity match = Robolectric.buildActivity(AIPracticeMatchActivity.class, toPractice).setup().get();
        Ex.untilAdvancing(() -> Ex.shown(match.llExercise), 10000);
        Ex.pageFinished(match.wvExercise);
        ExerciseJavaScript page = Ex.bridge(match.wvExercise, "android");
        JsonObject session = null;
        // The last session for this user in store order is taken as the one this page just
        // started.
        for (JsonObject s : Ex.where("ex_ai_sessions", "user_id", Ex.uid())) session = s;
        // A final copy so the lambdas below can read it.
        final JsonObject practised = session;
        assertEquals(expectedModule, practised.get("mid").getAsString());
        int count = practised.getAsJsonArray("question_ids").size();
        int rights = 0, total = 0;
        // One pass per question; total counts the questions answered so far.
        while (true) {
            // setContent(index, count, difficulty, score, question, A..D, explanation)
            List<String> args = Ex.jsArgs(match.wvExercise);
            assertTrue(Ex.lastUrl(match.wvExercise), Ex.lastUrl(match.wvExercise).startsWith("javascript: setContent("));
            // Arguments 0 and 1 are the 1-based index of the question and the size of the set.
            assertEquals(String.valueOf(total + 1), args.get(0));
            assertEquals(String.valueOf(count), args.get(1));
            String qid = practised.getAsJsonArray("question_ids").get(total).getAsString();
            String answer = Ex.find("ex_questions", "id", qid).get("answer").getAsString();
            // Only the first question gets the right answer. Later ones get A, or B when A is
            // right, so they are wrong. With five questions, rights ends at 1.
            String choice = total == 0 ? answer : ("A".equals(answer) ? "B" : "A");
            if (choice.equals(answer)) rights++;
            total++;
            // The bridge call selects the choice as the page would; the choose button then submits
            // it.
            page.confirmClick(choice);
            assertTrue(match.tvChoose.isEnabled());
            match.tvChoose.performClick();
            int answered = total;
            // answered copies total for the lambda; the wait ends when the stored session holds
            // that many answers.
            Looper2.until(() -> practised.getAsJsonArray("answers").size() == answered, 10000);
            assertEquals(choice.equals(answer) ? 1 : 0, practised.getAsJsonArray("answers").get(total - 1).getAsJsonObject().get("right").getAsInt());
            if (!choice.equals(answer)) {
                // a wrong answer also fetches a recommended video, shown on the page when it comes
                Looper2.until(() -> Ex.lastUrl(match.wvExercise).startsWith("javascript: showVideo("), 10000);
            }
            String label = match.tvChoose.getText().toString();
            // The button reads 完成 after the last question and 下一题 before it.
            if (label.equals("完成")) break;
            assertEquals("下一题", label);
            match.tvChoose.performClick();
            String shown = String.valueOf(total);
            // The next question is shown once a new setContent call carries an index other than
            // the last one.
            Looper2.until(() -> Ex.lastUrl(match.wvExercise).startsWith("javascript: setContent(")
                    && !Ex.jsArgs(match.wvExercise).get(0).equals(shown), 10000);
        }
        assertEquals(count, total);
        match.tvChoose.performClick();
        // Finishing sets result code 5048 and starts the result screen with the session id as
        // qs_id.
        assertEquals(5048, shadowOf(match).getResultCode());
        Intent toResult = shadowOf(match).getNextStartedActivity();
        assertEquals(AIPracticeResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals(practised.get("id").getAsInt(), toResult.getIntExtra("qs_id", 0));

        // the result: the score of the answers given
        AIPracticeResultActivity result = Robolectric.buildActivity(AIPracticeResultActivity.class, toResult).setup().get();
        Looper2.until(() -> result.tvFinalMarks.getText().length() > 0, 10000);
        // Rounded percentage of right answers: 1 of 5 gives 20, and 1 of 3 gives round(33.33) =
        // 33.
        assertEquals(String.valueOf(Math.round(rights * 100f / total)), result.tvFinalMarks.getText().toString());
        JsonObject picked = Ex.find("ex_subjects", "id", pickedSubject);
        // The result names the newly picked subject, not the one shown on the report.
        assertEquals(picked.get("name").getAsString(), result.tvSubject.getText().toString());
        assertNotEquals("", result.tvComment.getText().toString());
        assertNotNull(result.rvRecommendCourse.getAdapter());
        assertTrue(result.rvRecommendCourse.getAdapter().getItemCount() >= 1);
    }
}
