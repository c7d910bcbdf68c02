/*
 * Robolectric tests for edge cases in the question screens and for formula conversion. Each test
 * seeds rows straight into the stub server's store through Ex, builds the real activity and waits
 * for its list to fill. It then checks toasts, started intents or stored rows. The
 * unanswered-question test dates its row one minute ahead so that it sorts to the top of the
 * newest-first list. The reply test picks an existing question that already has stored answers.
 * Every test relies on the sign-in done before it runs.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.activity.MyAskActivity;
import com.valrira.student.model.Comments;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Q&A branches: a question nobody answered yet does not open, an empty reply is not sent. */
@RunWith(RobolectricTestRunner.class)
public class AskRulesTest {

    /**
     * Signs in before each test; the tests then read and write store rows under the id from
     * Ex.uid().
     */
    @Before
    public void login() throws Exception {
        Session.login();
    }

    @Test
    public void unansweredQuestionDoesNotOpen() throws Exception {
        // a question the user has just asked under a video
        JsonObject asked = new JsonObject();
        asked.addProperty("user_id", Integer.parseInt(Ex.uid()));
        asked.addProperty("video_id", Ex.server().store.list("ex_videos").get(0).getAsJsonObject().get("id").getAsInt());
        asked.addProperty("content", "这一步为什么要变号？");
        // The create time is in seconds since the epoch and one minute in the future, so this row
        // is newer than any seeded one and lands at position 0.
        asked.addProperty("create", System.currentTimeMillis() / 1000 + 60);
        Ex.server().store.insert("ask_questions", asked);

        MyAskActivity ask = Robolectric.buildActivity(MyAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAskActivity.class)).setup().get();
        ListView list = ask.findViewById(R.id.listview_ask);
        // The list fills from the server asynchronously; the wait allows up to 10000 ms before it
        // fails.
        Looper2.until(() -> list.getAdapter().getCount() > 0, 10000);
        // newest first
        View row = list.getAdapter().getView(0, null, list);
        // A count of zero is what keeps the click from opening the detail screen.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_answer_num)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("此评价暂无回复", Ex.toast());
        // No intent was recorded, so the detail screen was never started.
        assertNull(shadowOf(ask).getNextStartedActivity());
    }

    @Test
    public void aFormulaWithElementOfAndInfinityIsConverted() throws Exception {
        JsonObject asked = new JsonObject();
        asked.addProperty("user_id", Integer.parseInt(Ex.uid()));
        asked.addProperty("video_id", Ex.server().store.list("ex_videos").get(0).getAsJsonObject().get("id").getAsInt());
        // The double backslashes are Java escapes, so the stored content holds a single backslash
        // before in and infinity.
        asked.addProperty("content", "为什么$x\\in(0,\\infty)$时成立？");
        asked.addProperty("create", System.currentTimeMillis() / 1000 + 60);
        Ex.server().store.insert("ask_questions", asked);

        MyAskActivity ask = Robolectric.buildActivity(MyAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAskActivity.class)).setup().get();
        ListView list = ask.findViewById(R.id.listview_ask);
        Looper2.until(() -> list.getAdapter().getCount() > 0, 10000);
        String content = null;
        // The comments are read from the activity's data rather than from views, so the check sees
        // the content after the app has converted it; the last matching entry wins.
        for (Object c : MyAskActivity.getComments(ask)) {
            if (((Comments) c).content.contains("时成立")) content = ((Comments) c).content;
        }
        // The inline $...$ formula must come back in \( ... \) delimiters, with a space after
        // infinity; content is passed as the message so a failure shows the converted text.
        assertTrue(content, content.contains("\\(x\\in(0,\\infty )\\)"));
    }

    @Test
    public void emptyReplyIsNotSent() throws Exception {
        String qid = null;
        // Picks one of the signed-in user's questions that has at least one stored answer; when
        // several qualify, the last one in store order is used.
        for (JsonObject q : Ex.where("ask_questions", "user_id", Ex.uid())) {
            if (!Ex.where("ask_answers", "question_id", q.get("id").getAsString()).isEmpty()) qid = q.get("id").getAsString();
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("qid", qid);
        i.putExtras(b);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, i).setup().get();
        ListView answers = detail.findViewById(R.id.listView_answer);
        Looper2.until(() -> answers.getAdapter().getCount() > 0, 10000);
        // The answer count is taken before the send, so an unchanged count afterwards proves
        // nothing was posted.
        int stored = Ex.where("ask_answers", "question_id", qid).size();
        // Clicking an answer opens the reply box; send is then pressed with the input still empty.
        answers.performItemClick(answers.getAdapter().getView(0, null, answers), 0, 0);
        detail.findViewById(R.id.btn_send).performClick();
        // Moves the clock on 500 ms, so any posted request or delayed UI work has had its turn
        // before the counts are compared.
        Looper2.advance(500);
        assertEquals(stored, Ex.where("ask_answers", "question_id", qid).size());
        assertEquals("the reply box stays open", View.VISIBLE, detail.findViewById(R.id.layout_allinput).getVisibility());
        // tapping outside closes it
        shadowOf(detail).setCurrentFocus(detail.findViewById(R.id.etDisuss));
        detail.findViewById(R.id.view_blank).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_allinput).getVisibility());
    }
}
