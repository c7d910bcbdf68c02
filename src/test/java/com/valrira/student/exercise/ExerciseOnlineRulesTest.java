/*
 * Tests edge branches of the video exercise set. The setup picks the first video that has at least
 * two questions, and every test opens ExerciseOnlineActivity for that video. Each test replays
 * page load so the counter fills. shown maps the counter's current index to a question by sorting
 * that video's stored questions by id. Answers and feedback go through the page's android bridge
 * object, and the tests check banners, toasts, dialogs and rows written to the store.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.ExerciseRuleActivity;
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

/** The exercise set's branches: a wrong answer, moving on without answering to the end of the set, question feedback, rules. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseOnlineRulesTest {
    /**
     * Id of the video chosen in login; it stays null if no video has two questions.
     */
    private String video;

    @Before
    public void login() throws Exception {
        Session.login();
        for (JsonElement e : Ex.server().store.list("ex_videos")) {
            JsonObject v = e.getAsJsonObject();
            // At least two questions are needed so there is a question after the first one.
            if (Ex.where("ex_questions", "video_id", v.get("id").getAsString()).size() >= 2) {
                video = v.get("id").getAsString();
                return;
            }
        }
    }

    /** Opened by video id, as the video screen's router does (vid, from). */
    private ExerciseOnlineActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExerciseOnlineActivity.class);
        i.putExtra("vid", Integer.parseInt(video));
        i.putExtra("from", "视频");
        ExerciseOnlineActivity a = Robolectric.buildActivity(ExerciseOnlineActivity.class, i).setup().get();
        // Replays the page load so the screen goes on past waiting for its page; the counter then
        // shows current/total.
        Ex.pageFinished(a.webviewExercise);
        Looper2.until(() -> a.tvCount.getText().length() > 0, 10000);
        return a;
    }

    private JsonObject shown(ExerciseOnlineActivity a) {
        List<JsonObject> set = Ex.where("ex_questions", "video_id", video);
        set.sort(Comparator.comparingInt(q -> q.get("id").getAsInt()));
        // The counter reads current/total: "2/5" picks index 1 of the id-sorted list, so this
        // relies on the screen ordering the set by id.
        return set.get(Integer.parseInt(a.tvCount.getText().toString().split("/")[0]) - 1);
    }

    private static int credits() {
        return Ex.find("users", "id", Ex.uid()).get("credits").getAsInt();
    }

    @Test
    public void wrongAnswerIsShownAndEarnsNoCredits() throws Exception {
        ExerciseOnlineActivity a = open();
        JsonObject q = shown(a);
        // Any letter other than the stored answer is wrong: C is used when the answer is A, and A
        // otherwise.
        String wrong = "A".equals(q.get("answer").getAsString()) ? "C" : "A";
        int before = credits();
        ((ExerciseJavaScript) Ex.bridge(a.webviewExercise, "android")).confirmClick(wrong);
        a.btnNext.performClick();
        Looper2.until(() -> Ex.shown(a.rlAnswerResult), 10000);
        assertEquals("啊哦~回答错了哟", a.tvAnswerResult.getText().toString());
        assertEquals(before, credits());
        // After 800 ms the result banner must have hidden itself.
        Looper2.advance(800);
        assertFalse("the banner hides itself", Ex.shown(a.rlAnswerResult));
    }

    @Test
    public void nextWithoutAnsweringWalksToTheEndOfTheSet() throws Exception {
        ExerciseOnlineActivity a = open();
        int total = Integer.parseInt(a.tvCount.getText().toString().split("/")[1]);
        // Allows at most total + 1 clicks and stops once next is disabled; each round waits until
        // the counter changes or the button disables, so a click that does neither times out.
        for (int step = 0; step <= total && a.btnNext.isEnabled(); step++) {
            String before = a.tvCount.getText().toString();
            a.btnNext.performClick();
            Looper2.until(() -> !a.tvCount.getText().toString().equals(before) || !a.btnNext.isEnabled(), 10000);
        }
        assertFalse("no question after the last one", a.btnNext.isEnabled());
        // The walk ends on the last question, for example "5/5", with the last-question toast.
        assertEquals(total + "/" + total, a.tvCount.getText().toString());
        assertEquals("已经是最后一题了", Ex.toast());
    }

    @Test
    public void feedbackNeedsATypeAndADescription() throws Exception {
        ExerciseOnlineActivity a = open();
        String qid = shown(a).get("id").getAsString();
        ((ExerciseJavaScript) Ex.bridge(a.webviewExercise, "android")).superMan(qid);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView sure = d.findViewById(R.id.tv_sure);
        // Confirming before a type is picked is refused with a toast.
        sure.performClick();
        assertEquals("请选择问题类型", Ex.toast());

        RecyclerView types = d.findViewById(R.id.rv_question_type);
        Looper2.advance(10);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.arrExerciseFeedback).length, types.getAdapter().getItemCount());
        // A real touch tap, because the list hears taps through item-touch listeners; position 1
        // picks the second type and brings its matching hint.
        Ex.tapItem(types, 1);
        EditText desc = d.findViewById(R.id.edit_desc);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.arrExerciseFeedbackHint)[1], desc.getHint().toString());
        // This description is too short, so the confirm is refused with the length toast.
        desc.setText("答案不对");
        sure.performClick();
        assertEquals("请输入问题描述，且内容不低于10个字符", Ex.toast());

        int before = Ex.where("profile_feedback", "object_id", qid).size();
        desc.setText("第二个选项才是对的，请核对一下答案");
        sure.performClick();
        Looper2.until(() -> !d.isShowing(), 10000);
        List<JsonObject> sent = Ex.where("profile_feedback", "object_id", qid);
        assertEquals(before + 1, sent.size());
        JsonObject f = sent.get(sent.size() - 1);
        // The stored type is one more than the tapped position, so position 1 becomes 2;
        // submit_type "3" is what this screen sends.
        assertEquals(2, f.get("type").getAsInt());
        assertEquals("3", f.get("submit_type").getAsString());
        assertTrue(f.get("content").getAsString().startsWith("第二个选项才是对的"));
    }

    @Test
    public void rulesButtonOpensTheRules() throws Exception {
        ExerciseOnlineActivity a = open();
        // The toolbar's right text records an intent for the rules screen, which is then built
        // from that intent.
        a.tb.getTv_right().performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExerciseRuleActivity.class.getName(), next.getComponent().getClassName());
        ExerciseRuleActivity rules = Robolectric.buildActivity(ExerciseRuleActivity.class, next).setup().get();
        rules.findViewById(R.id.layout_back).performClick();
        // The back layout finishes the rules screen.
        assertTrue(rules.isFinishing());
    }
}
