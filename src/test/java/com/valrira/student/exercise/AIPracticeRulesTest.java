/*
 * Runs a first AI practice for a user with no earlier sessions. The guide screen must show no
 * subject or grade and must lead to the choose screen. Opening practice records the first module
 * of the first stored subject as the user's choice. The practice loop then answers each question
 * wrongly. It checks that reporting is refused before answering, that a wrong answer sends
 * showVideo with the question's video title, and that a free video lets practice go on. The first
 * paid video ends the loop by turning the recommendation into a new unpaid order and a
 * ConfirmOrderActivity intent of type onDemand.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AIPracticeMatchActivity;
import com.valrira.student.activity.AIStudyFirstInActivity;
import com.valrira.student.activity.AISubjectChooseActivity;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.javascript.ExerciseJavaScript;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A first practice of a user who has never chosen subject and grade: the guide leads to the choice; feedback only
 * after answering; a wrong answer recommends the question's video, which plays only when bought, else an order.
 */
@RunWith(RobolectricTestRunner.class)
public class AIPracticeRulesTest {

    @Test
    public void newUserChoosesFirstAndUnboughtRecommendedVideoOffersAnOrder() throws Exception {
        Session.login("13800000002", "study456");
        // The user's id from the stub store keys every later lookup of sessions, choices and
        // orders.
        String uid = Ex.find("users", "username", "13800000002").get("id").getAsString();
        // Precondition: the user has no practice session yet, so the guide behaves as for a first
        // visit.
        assertTrue("never practised", Ex.where("ex_ai_sessions", "user_id", uid).isEmpty());

        AIStudyFirstInActivity guide = Robolectric.buildActivity(AIStudyFirstInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIStudyFirstInActivity.class)).setup().get();
        Ex.drawFrame(guide); // the intro animation plays once it is on screen
        Looper2.until(() -> Ex.shown(guide.tvOpenAiStudy), 10000);
        // After the button shows, a further second lets the guide finish its start-up before
        // visibility is checked.
        Looper2.advance(1000);
        assertEquals("no subject and grade chosen yet", View.GONE, guide.llSubjectGrade.getVisibility());
        guide.tvOpenAiStudy.performClick();
        Intent toChoose = shadowOf(guide).getNextStartedActivity();
        assertEquals(AISubjectChooseActivity.class.getName(), toChoose.getComponent().getClassName());

        AISubjectChooseActivity choose = Robolectric.buildActivity(AISubjectChooseActivity.class, toChoose).setup().get();
        Looper2.until(() -> choose.rvModule.getAdapter().getItemCount() > 0, 10000);
        // With no earlier choice, the default is the first module of the first stored subject,
        // which must be what ex_ai_choices records.
        String firstSubject = Ex.server().store.list("ex_subjects").get(0).getAsJsonObject().get("id").getAsString();
        String firstModule = Ex.where("ex_modules", "subject_id", firstSubject).get(0).get("id").getAsString();
        choose.tvOpenAiPractice.performClick();
        // The next activity is only started once the choice has been saved, so waiting for it also
        // waits for the save.
        Looper2.until(() -> shadowOf(choose).peekNextStartedActivity() != null, 10000);
        assertEquals(firstModule, Ex.find("ex_ai_choices", "user_id", uid).get("mid").getAsString());

        AIPracticeMatchActivity match = Robolectric.buildActivity(AIPracticeMatchActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        Ex.untilAdvancing(() -> Ex.shown(match.llExercise), 10000);
        Ex.pageFinished(match.wvExercise);
        match.topbar.getTv_right().performClick();
        // Reporting before an answer is refused with this toast; after an answer, the same button
        // opens the report dialog.
        assertEquals("做完此习题才能报错", Ex.toast());

        // The session holds the question order; question i of the loop is question_ids[i].
        JsonObject session = Ex.where("ex_ai_sessions", "user_id", uid).get(0);
        ExerciseJavaScript page = Ex.bridge(match.wvExercise, "android");
        // There is no upper bound: the loop ends only at the break taken for the first question
        // whose video is paid.
        for (int i = 0; ; i++) {
            JsonObject q = Ex.find("ex_questions", "id", session.getAsJsonArray("question_ids").get(i).getAsString());
            JsonObject video = Ex.find("videos", "id", q.get("video_id").getAsString());
            // A video counts as paid when its isfree field is "0".
            boolean paid = "0".equals(video.get("isfree").getAsString());
            // Always picks a wrong option: B when the answer is A, otherwise A.
            page.confirmClick("A".equals(q.get("answer").getAsString()) ? "B" : "A");
            match.tvChoose.performClick();
            // a wrong answer recommends the question's video
            Looper2.until(() -> Ex.lastUrl(match.wvExercise).startsWith("javascript: showVideo('"), 10000);
            // The second argument 'true' is part of the exact string expected for a recommended
            // video.
            assertEquals("javascript: showVideo('" + video.get("title").getAsString() + "','true')", Ex.lastUrl(match.wvExercise));
            if (paid) {
                // Orders are counted before the click so that exactly one new order can be
                // asserted.
                int orders = Ex.where("order_orders", "user_id", uid).size();
                page.recommendVideo();
                Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_on_demand) != null, 10000);
                Dialog offer = ShadowDialog.getLatestDialog();
                offer.findViewById(R.id.tv_on_demand).performClick();
                Looper2.until(() -> shadowOf(match).peekNextStartedActivity() != null, 10000);
                Intent toOrder = shadowOf(match).getNextStartedActivity();
                assertEquals(ConfirmOrderActivity.class.getName(), toOrder.getComponent().getClassName());
                assertEquals("onDemand", toOrder.getStringExtra("type"));
                assertEquals(orders + 1, Ex.where("order_orders", "user_id", uid).size());
                JsonObject order = Ex.find("order_orders", "id", toOrder.getStringExtra("id"));
                assertNotNull(order);
                // Status "1" is what the stored order must carry straight after creation.
                assertEquals("an order is created unpaid", "1", order.get("status").getAsString());
                break;
            }
            assertEquals("下一题", match.tvChoose.getText().toString());
            // answered: now the question can be reported
            match.topbar.getTv_right().performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_question_type));
            ShadowDialog.getLatestDialog().dismiss();
            match.tvChoose.performClick();
            int shown = i + 1;
            // Indexes in setContent are 1-based, so after question i=0 the wait is for
            // setContent('2'.
            Looper2.until(() -> Ex.lastUrl(match.wvExercise).startsWith("javascript: setContent('" + (shown + 1) + "'"), 10000);
        }
    }
}
