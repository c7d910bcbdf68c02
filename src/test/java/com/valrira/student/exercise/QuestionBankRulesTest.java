/*
 * Opens the question bank screen for the first seeded subject, applies the "wrong" filter from its
 * popup, and pages through every listed question. At each question it checks the arguments the
 * screen passes to the page's setContent call against the store. Expected counts come from
 * count(), which classifies each done question only by the user's latest answer. A question first
 * answered wrong and later right is therefore not in the wrong list.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Question bank review: the right/wrong filter, the page's answers, the ends of the list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankRulesTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    private static JsonObject lastAnswer(String qid) {
        // The latest answer is the one with the highest time, with the later row winning a tie;
        // returns null if the question was never answered.
        JsonObject last = null;
        for (JsonObject a : Ex.where("ex_answers", "user_id", Ex.uid())) {
            if (a.get("question_id").getAsString().equals(qid) && (last == null || a.get("time").getAsLong() >= last.get("time").getAsLong())) last = a;
        }
        return last;
    }

    /** Done questions of the subject whose last answer was right (1) or wrong (0), -1 for all. */
    private static int count(int subject, int right) {
        // Example: with right = 0, a question answered right then wrong counts, but one answered
        // wrong then right does not; right = -1 counts every done question of the subject.
        int n = 0;
        for (JsonElement e : Ex.server().store.list("ex_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (Ex.find("ex_videos", "id", q.get("video_id").getAsString()).get("subject_id").getAsInt() != subject) continue;
            JsonObject last = lastAnswer(q.get("id").getAsString());
            if (last != null && (right < 0 || last.get("right").getAsInt() == right)) n++;
        }
        return n;
    }

    @Test
    public void wrongFilterListsOnlyWronglyAnsweredQuestions() throws Exception {
        int subject = Ex.server().store.list("ex_subjects").get(0).getAsJsonObject().get("id").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionBankSActivity.class);
        intent.putExtra("subject", subject);
        QuestionBankSActivity bank = Robolectric.buildActivity(QuestionBankSActivity.class, intent).setup().get();
        // Lets the fragment transaction posted during setup run, so the review fragment exists
        // before it is looked up.
        Looper2.advance(10);
        // The review fragment is taken as the first one the manager holds.
        View look = bank.getSupportFragmentManager().getFragments().get(0).getView();
        WebView web = look.findViewById(R.id.webview_content);
        Ex.pageFinished(web);
        TextView progress = look.findViewById(R.id.tv_exercise_progress);
        Looper2.until(() -> progress.getText().length() > 0, 10000);
        int wrong = count(subject, 0);
        // The seed must hold at least one wrong answer in this subject, or the paging loop below
        // would check nothing.
        assertTrue("seed user has wrong answers in the subject", wrong >= 1);

        look.findViewById(R.id.layout_exercise_result).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerView_courseversion);
        Looper2.advance(10);
        // Position 2 of the popup's list must be the wrong option; its label is checked before
        // clicking.
        RecyclerView.ViewHolder wrongOption = options.findViewHolderForAdapterPosition(2);
        assertEquals("错误", ((TextView) wrongOption.itemView.findViewById(R.id.textView_myCourse_version)).getText().toString());
        wrongOption.itemView.performClick();
        // After filtering, the counter restarts at 1 over the wrong count, and choosing an option
        // dismisses the popup.
        Looper2.until(() -> progress.getText().toString().equals("1/" + wrong), 10000);
        assertTrue(!popup.isShowing());

        // every listed question: the page gets its right answer and the user's (wrong) answer
        for (int i = 1; i <= wrong; i++) {
            Looper2.until(() -> Ex.lastUrl(web).startsWith("javascript: setContent("), 10000);
            List<String> args = Ex.jsArgs(web);
            JsonObject q = null;
            // The question row is found by matching setContent's first argument against question
            // text; if two rows share a text, the later one in store order is used.
            for (JsonElement e : Ex.server().store.list("ex_questions")) {
                if (e.getAsJsonObject().get("question").getAsString().equals(args.get(0))) q = e.getAsJsonObject();
            }
            JsonObject last = lastAnswer(q.get("id").getAsString());
            assertEquals(0, last.get("right").getAsInt());
            // Argument 6 must carry the question's right answer and argument 7 the user's latest
            // answer, which the check above requires to be wrong.
            assertEquals(q.get("answer").getAsString(), args.get(6));
            assertEquals(last.get("answer").getAsString(), args.get(7));
            look.findViewById(R.id.btn_next).performClick();
        }
        // Pressing next on the last question keeps the counter at wrong/wrong and shows a toast
        // instead of moving.
        assertEquals("当前已是最后一题", Ex.toast());
        assertEquals(wrong + "/" + wrong, progress.getText().toString());
    }
}
