/*
 * Tests two WebView review screens by calling their JavaScript bridges directly. The first test
 * finds a course node with at least two questions and opens its review screen as the course centre
 * does. It answers the first question right in lower case and the second wrong, then skips to the
 * end until the screen finishes. The other two open a homework's explanations by id and page
 * through them. The empty case uses a temporary homework copy that is always removed afterwards.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Comparator;
import java.util.List;

/** Review screens: a course node's review questions (answers checked on the device) and a homework's explanations. */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreensTest {

    @Before
    public void login() throws Exception {
        Session.login();
        // the right / wrong / next sounds: Robolectric's player needs to know the clips
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void reviewACourseNodeChecksAnswersAndEndsAfterTheLast() throws Exception {
        JsonObject node = null;
        for (JsonElement e : Ex.server().store.list("ex_videos")) {
            JsonObject v = e.getAsJsonObject();
            // Two questions are needed so that one can be answered right and another wrong; the
            // first matching node in store order is used.
            if (!v.get("sync_pl_id").getAsString().isEmpty() && Ex.where("ex_questions", "video_id", v.get("id").getAsString()).size() >= 2) {
                node = v;
                break;
            }
        }
        List<JsonObject> set = Ex.where("ex_questions", "video_id", node.get("id").getAsString());
        // Sorted by numeric id, because the screen's first question is checked against set.get(0)
        // for its difficulty and answer.
        set.sort(Comparator.comparingInt(q -> q.get("id").getAsInt()));

        // the course centre's review dialog
        Intent reExercise = new Intent(RuntimeEnvironment.getApplication(), ReExerciseActivity2.class);
        Bundle bd = new Bundle();
        bd.putString("pl_id", node.get("sync_pl_id").getAsString());
        bd.putString("course_id", node.get("cid").getAsString());
        reExercise.putExtras(bd);
        ReExerciseActivity2 a = Robolectric.buildActivity(ReExerciseActivity2.class, reExercise).setup().get();
        WebView web = a.findViewById(R.id.webview_content);
        assertEquals("file:///android_asset/questionWeb/reExercise.html", Ex.lastUrl(web));
        Ex.pageFinished(web);
        TextView max = a.findViewById(R.id.tv_maxnum);
        Looper2.until(() -> max.getText().length() > 0, 10000);
        assertEquals("/" + set.size(), max.getText().toString());
        assertEquals("当前练习：" + node.get("title").getAsString(), ((TextView) a.findViewById(R.id.tv_titlename)).getText().toString());
        assertEquals(set.get(0).get("hard").getAsString(), ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());

        ReExerciseActivity2.JavaScriptInterface page = Ex.bridge(web, "android");
        String right = set.get(0).get("answer").getAsString();
        // A lower-case answer must still count as right, and showResult gets the stored form:
        // right answer "B" passed as "b" yields showResult('B').
        page.confirmClick(right.toLowerCase());
        Looper2.advance(10);
        assertEquals("javascript: showResult('" + right + "')", Ex.lastUrl(web));
        assertEquals("恭喜你~回答正确", ((TextView) a.findViewById(R.id.tv_answer_result)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_answer_result).getVisibility());

        page.nextClick();
        Looper2.advance(10);
        // This progress view shows only the current number.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        // Picks an answer that is surely wrong: "B" when the right answer is "A", otherwise "A".
        page.confirmClick("A".equals(set.get(1).get("answer").getAsString()) ? "B" : "A");
        Looper2.advance(10);
        assertEquals("啊哦~回答错了哟", ((TextView) a.findViewById(R.id.tv_answer_result)).getText().toString());
        // From question 2, set.size() - 1 skips move past the last question. With 4 questions, i
        // runs from 2 to 4, and the third skip ends the screen with a toast.
        for (int i = 2; i <= set.size(); i++) {
            page.skipClick();
            Looper2.advance(10);
        }
        assertEquals("没有题目啦，请进行下一节的学习吧", Ex.toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeworkExplanationsPageThroughTheQuestions() throws Exception {
        JsonObject hw = null;
        // The user's class comes from their membership row; the first homework of that class with
        // type 2 is used.
        String cls = Ex.find("hw_members", "user_id", Ex.uid()).get("class_id").getAsString();
        for (JsonObject h : Ex.where("hw_homeworks", "class_id", cls)) {
            if (h.get("type").getAsInt() == 2) {
                hw = h;
                break;
            }
        }
        // The explanation count must equal the length of the homework's question_ids.
        int count = hw.getAsJsonArray("question_ids").size();
        // the homework list opens a question-set homework's explanations by its id ("hid")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookExerciseExplainActivity.class);
        Bundle b = new Bundle();
        b.putString("hid", hw.get("id").getAsString());
        intent.putExtras(b);
        LookExerciseExplainActivity a = Robolectric.buildActivity(LookExerciseExplainActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview_content);
        assertEquals("file:///android_asset/questionWeb/exerciseExplain.html", Ex.lastUrl(web));
        Ex.pageFinished(web);
        TextView max = a.findViewById(R.id.tv_maxnum);
        Looper2.until(() -> max.getText().length() > 0, 10000);
        assertEquals("/" + count, max.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.layout_loading).getVisibility());
        // setContent(question, A..D, explanation, my answer, right answer, last)
        List<String> args = Ex.jsArgs(web);
        JsonObject first = Ex.find("ex_questions", "id", hw.getAsJsonArray("question_ids").get(0).getAsString());
        // In the argument order listed above, index 7 is the right answer and index 8 the last
        // flag, which is "0" on the first question.
        assertEquals(first.get("answer").getAsString(), args.get(7));
        assertEquals("0", args.get(8));

        LookExerciseExplainActivity.JavaScriptInterface page = Ex.bridge(web, "android");
        // Going back from the first question stays there and shows a toast.
        page.lastClick();
        Looper2.advance(10);
        assertEquals("当前已经是第一题了", Ex.toast());
        // Each next moves the plain number counter up by one, from 2 to count, and after the loop
        // the last flag must be "1".
        for (int i = 2; i <= count; i++) {
            page.nextClick();
            Looper2.advance(10);
            assertEquals(String.valueOf(i), ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        }
        assertEquals("1", Ex.jsArgs(web).get(8));
        // confirmClick with no argument closes the explanation screen.
        page.confirmClick();
        Looper2.advance(10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void explanationsOfAHomeworkWithoutQuestionsSayThereAreNone() throws Exception {
        String cls = Ex.find("hw_members", "user_id", Ex.uid()).get("class_id").getAsString();
        JsonObject hw = null;
        for (JsonObject h : Ex.where("hw_homeworks", "class_id", cls)) {
            if (h.get("type").getAsInt() == 2) {
                // The copy gets an empty question_ids, so the seeded homework is left as it was;
                // the copy's id is read from the row that insert returns.
                hw = h.deepCopy();
                break;
            }
        }
        hw.add("question_ids", new com.google.gson.JsonArray());
        String id = Ex.server().store.insert("hw_homeworks", hw).get("id").getAsString();
        // The finally block removes the copy even when an assertion fails, so later tests see the
        // store as seeded.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookExerciseExplainActivity.class);
            Bundle b = new Bundle();
            b.putString("hid", id);
            intent.putExtras(b);
            LookExerciseExplainActivity a = Robolectric.buildActivity(LookExerciseExplainActivity.class, intent).setup().get();
            Ex.pageFinished(a.findViewById(R.id.webview_content));
            // With no questions, the screen must show the no-more-questions toast and hide its
            // loading layout instead of waiting forever.
            Looper2.until(() -> "没有题目啦，请进行下一节的学习吧".equals(Ex.toast()), 10000);
            assertEquals(View.GONE, a.findViewById(R.id.layout_loading).getVisibility());
        } finally {
            Ex.server().store.remove("hw_homeworks", "id", id);
        }
    }
}
