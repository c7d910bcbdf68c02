package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
        assertEquals(2, next.getIntExtra("subject", 0));
    }

    @Test
    public void nativeExercisePageLoadsTheVideosSet() throws Exception {
        JsonObject v = Ex.server().store.list("ex_videos").get(0).getAsJsonObject();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseActivity.class);
        Bundle b = new Bundle();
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
        Ex.server().requests.clear();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineExerciseActivity.class);
        i.putExtra("vid", v.get("id").getAsString());
        OnlineExerciseActivity a = Robolectric.buildActivity(OnlineExerciseActivity.class, i).setup().get();
        Looper2.until(() -> ((TextView) a.findViewById(R.id.tv_maxnum)).getText().toString().startsWith("/"), 10000);
        assertTrue(Ex.server().requests.contains("https GET api.lessons.example/question/get"));
        assertFalse(Ex.server().requests.contains("http GET api.lessons.example/question/get"));
    }

    @Test
    public void examPageOfATopicPackageOpensWithTheDraftBoard() throws Exception {
        String url = "https://api.edu-service.example/package/exam_page?id=1&package_id=302";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOnlineActivity.class);
        intent.putExtra("url", url);
        ExamOnlineActivity a = Robolectric.buildActivity(ExamOnlineActivity.class, intent).setup().get();
        assertEquals(url, Ex.lastUrl(a.webviewExercise));
        ((ExerciseJavaScript) Ex.bridge(a.webviewExercise, "android")).openCanvas();
        Looper2.advance(10);
        assertEquals(View.VISIBLE, a.draftView.getVisibility());
        a.btDraftClose.performClick();
        assertEquals(View.GONE, a.draftView.getVisibility());
        assertTrue(a.btnNext.isEnabled());
    }
}
