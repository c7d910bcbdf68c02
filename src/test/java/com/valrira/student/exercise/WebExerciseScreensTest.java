/*
 * Runs the two web-view exercise screens under Robolectric, each test starting from a logged-in
 * session. The single-question test opens ExerciseSingleActivity with a stored question id and
 * checks that the bundled page loads. After the page-finished signal, it expects a setContent
 * call, answers through the "android" bridge and expects showResult with the stored answer. The
 * video test uses a fresh learner and opens OnlineExerciseWebDisActivity with a video id. It finds
 * the question the page shows and answers it correctly, then checks that exactly one new answer is
 * stored and that the result, showResult call and accuracy labels follow.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ExerciseSingleActivity;
import com.valrira.student.activity.OnlineExerciseWebDisActivity;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;
import java.util.List;

/** The two screens on the bundled onlineExercise.html page: one question by id, and a video's set answered in the page. */
@RunWith(RobolectricTestRunner.class)
public class WebExerciseScreensTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    @Test
    public void singleQuestionShowsTheRightAnswerAfterAChoice() throws Exception {
        // The first stored question supplies the id, the option A text and the correct answer that
        // the rest of the test compares against.
        JsonObject q = Ex.server().store.list("ex_questions").get(0).getAsJsonObject();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExerciseSingleActivity.class);
        i.putExtra("qid", q.get("id").getAsInt());
        ExerciseSingleActivity a = Robolectric.buildActivity(ExerciseSingleActivity.class, i).setup().get();
        android.webkit.WebView web = a.findViewById(R.id.wv_exercise);
        // Nothing is sent to the page yet; the question content only follows the page-finished
        // signal on the next line.
        assertEquals("file:///android_asset/questionWeb/onlineExercise.html", Ex.lastUrl(web));
        Ex.pageFinished(web);
        // The question reaches the page as a javascript URL, so the condition holds once the last
        // loaded URL starts with setContent, bounded by 10000.
        Looper2.until(() -> Ex.lastUrl(web).startsWith("javascript: setContent("), 10000);
        // Index 1 of the setContent arguments must be option A's text, so the argument order is
        // part of what is tested.
        assertEquals(q.getAsJsonObject("options").get("A").getAsString(), Ex.jsArgs(web).get(1));
        ((ExerciseJavaScript) Ex.bridge(web, "android")).confirmClick("A");
        // The reply is checked only after advancing 10, so it is not expected synchronously inside
        // confirmClick.
        Looper2.advance(10);
        // showResult receives the stored correct answer, not the letter chosen.
        assertEquals("javascript: showResult('" + q.get("answer").getAsString() + "')", Ex.lastUrl(web));
    }

    @Test
    public void videoSetAnsweredInThePageIsSubmitted() throws Exception {
        // a learner of its own: other tests answer the seed user's sets (in full, right, for the prize wheel)
        String uid = Ex.freshLearner();
        JsonObject v = Ex.server().store.list("ex_videos").get(0).getAsJsonObject();
        // Every question whose video_id equals this video's id belongs to the set.
        List<JsonObject> set = Ex.where("ex_questions", "video_id", v.get("id").getAsString());
        // The sort is numeric, so ids 2 and 10 stay in that order, where a string sort would put
        // "10" first.
        set.sort(Comparator.comparingInt(x -> x.get("id").getAsInt()));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseWebDisActivity.class);
        Bundle b = new Bundle();
        b.putString("vid", v.get("id").getAsString());
        b.putString("from", "视频");
        i.putExtras(b);
        OnlineExerciseWebDisActivity a = Robolectric.buildActivity(OnlineExerciseWebDisActivity.class, i).setup().get();
        Ex.pageFinished(a.webviewContent);
        // A non-empty count label is the sign that the set has loaded; it reads a slash and the
        // set size, so five questions give "/5".
        Looper2.until(() -> a.tvMaxnum.getText().length() > 0, 10000);
        assertEquals("当前练习：" + v.get("title").getAsString(), a.tvTitlename.getText().toString());
        assertEquals("/" + set.size(), a.tvMaxnum.getText().toString());

        // the shown question is the first one not yet answered (or the first one)
        String body = Ex.jsArgs(a.webviewContent).get(0);
        JsonObject shown = null;
        // The shown question is found by matching the first setContent argument to question text;
        // with no match, shown stays null and the confirmClick line throws.
        for (JsonObject q : set) if (body.equals(q.get("question").getAsString())) shown = q;
        // Counting this learner's answers before the click lets the wait below look for exactly
        // one new row.
        int before = Ex.where("ex_answers", "user_id", uid).size();
        OnlineExerciseWebDisActivity.JavaScriptInterface page = Ex.bridge(a.webviewContent, "android");
        page.confirmClick(shown.get("answer").getAsString());
        Looper2.until(() -> Ex.where("ex_answers", "user_id", uid).size() == before + 1, 10000);
        Looper2.until(() -> "恭喜你~回答正确".contentEquals(a.tvAnswerResult.getText()), 10000);
        assertEquals("javascript: showResult('" + shown.get("answer").getAsString() + "')", Ex.lastUrl(a.webviewContent));
        // Only the prefix is checked, so the rate's value is free to change.
        assertTrue(a.tvRightrate.getText().toString().startsWith("准确率"));
    }
}
