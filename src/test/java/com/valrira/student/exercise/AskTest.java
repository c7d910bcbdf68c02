/*
 * Robolectric tests of the question-and-answer screens. The first lists the user's questions in
 * MyAskActivity and opens the first one with a non-zero answer count. AnswerDetailActivity is
 * built from the Intent that list starts, and the test replies to an answer and checks the new
 * record in Ex.server().store. The second inserts an answer whose content has markup and checks
 * the HTML given to the row's MathView.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.activity.MyAskActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.view.MathView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My questions (asked under videos) and the answers to one of them, with a reply. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    @Test
    public void myQuestionsThenReadAndReplyToAnswers() throws Exception {
        List<JsonObject> mine = Ex.where("ask_questions", "user_id", Ex.uid());
        MyAskActivity ask = Robolectric.buildActivity(MyAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAskActivity.class)).setup().get();
        ListView list = ask.findViewById(R.id.listview_ask);
        // The list is expected to show at most 10 questions at first, so 14 stored questions
        // should give 10 rows.
        Looper2.until(() -> list.getAdapter().getCount() == Math.min(10, mine.size()), 10000);
        // The test needs at least two stored questions for this user.
        assertTrue(mine.size() >= 2);
        assertEquals(View.GONE, ask.findViewById(R.id.layout_loading).getVisibility());

        // open the first one that has answers
        int pos = -1;
        String qid = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so positions that are off screen can be read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            String n = ((TextView) row.findViewById(R.id.tv_answer_num)).getText().toString();
            if (!"0".equals(n)) {
                pos = i;
                break;
            }
        }
        assertTrue("a question with answers", pos >= 0);
        // Tapping a row starts the detail screen with the question id as the qid extra.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent toDetail = shadowOf(ask).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        qid = toDetail.getStringExtra("qid");
        List<JsonObject> answers = Ex.where("ask_answers", "question_id", qid);

        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, toDetail).setup().get();
        ListView answerList = detail.findViewById(R.id.listView_answer);
        // Every stored answer to the question is expected in the list.
        Looper2.until(() -> answerList.getAdapter().getCount() == answers.size(), 10000);
        assertEquals("评价详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // reply to the first answer: the reply box opens for its author, the reply is stored and listed
        answerList.performItemClick(answerList.getAdapter().getView(0, null, answerList), 0, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_allinput).getVisibility());
        EditText input = detail.findViewById(R.id.etDisuss);
        assertTrue(input.getHint().toString().startsWith("回复"));
        assertTrue(input.isFocused());
        shadowOf(detail).setCurrentFocus(input); // what the window reports as focused (Robolectric keeps it apart)
        input.setText("谢谢老师，我再练几道题");
        ((Button) detail.findViewById(R.id.btn_send)).performClick();
        // The new reply adds one row to the list.
        Looper2.until(() -> answerList.getAdapter().getCount() == answers.size() + 1, 10000);
        List<JsonObject> after = Ex.where("ask_answers", "question_id", qid);
        // The reply is the last record for the question in store order. is_comment 1 marks it as a
        // reply, not an answer.
        JsonObject reply = after.get(after.size() - 1);
        assertEquals("谢谢老师，我再练几道题", reply.get("content").getAsString());
        assertEquals(1, reply.get("is_comment").getAsInt());
        // The reply box is hidden again after sending.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_allinput).getVisibility());
    }

    @Test
    public void markupInAnAnswerIsShownAsText() throws Exception {
        // Builds an answer from teacher t1 to the current user on question 1. create is in Unix
        // seconds, one minute ahead, so it is the newest answer; the test reads the last row.
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", "t1");
        JsonObject answer = new JsonObject();
        answer.addProperty("question_id", 1);
        answer.add("start_user", teacher);
        answer.addProperty("to_user_id", Ex.uid());
        answer.addProperty("content", "<b>x</b> & y");
        answer.addProperty("is_comment", 0);
        answer.addProperty("aid", "0");
        answer.addProperty("create", System.currentTimeMillis() / 1000 + 60);
        Ex.server().store.insert("ask_answers", answer);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class);
        i.putExtra("qid", "1");
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, i).setup().get();
        ListView answerList = detail.findViewById(R.id.listView_answer);
        Looper2.until(() -> answerList.getAdapter().getCount() == Ex.where("ask_answers", "question_id", "1").size(), 10000);
        View row = answerList.getAdapter().getView(answerList.getAdapter().getCount() - 1, null, answerList);
        // The HTML last given to the MathView must end with the tags escaped, while the bare
        // ampersand stays as it is.
        String html = shadowOf((MathView) row.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.endsWith("&lt;b&gt;x&lt;/b&gt; & y"));
    }
}
