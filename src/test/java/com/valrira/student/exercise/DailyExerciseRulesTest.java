/*
 * Checks that a user who already has a daily-exercise record stamped now sees the done state and
 * cannot fetch questions. It signs in a second seed user and stores that user's id under USER_ID,
 * where the screen keeps progress per user. It then inserts an ex_daily_done row for that user
 * before the activity is built, so the screen loads with the record already present.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily exercise can be done once a day: done today, the start button only says so. */
@RunWith(RobolectricTestRunner.class)
public class DailyExerciseRulesTest {

    @Test
    public void doneTodayCannotStartAgain() throws Exception {
        Session.login("13800000002", "study456");
        String uid = Ex.find("users", "username", "13800000002").get("id").getAsString();
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "USER_ID", uid);
        JsonObject done = new JsonObject();
        done.addProperty("user_id", Integer.parseInt(uid));
        done.addProperty("credits", 15);
        // The time is in seconds since the epoch, the unit the other tests use for stored times,
        // so the record counts as done today.
        done.addProperty("time", System.currentTimeMillis() / 1000);
        Ex.server().store.insert("ex_daily_done", done);

        ExerciseOnceDayActivity a = Robolectric.buildActivity(ExerciseOnceDayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseOnceDayActivity.class)).setup().get();
        Looper2.until(() -> a.tvCount.getText().length() > 0, 10000);
        assertEquals("已完成", a.tvStateDes.getText().toString());
        // The counter shows how many done records this user has, including the one just inserted.
        assertEquals(String.valueOf(Ex.where("ex_daily_done", "user_id", uid).size()), a.tvCount.getText().toString());
        a.fmState.performClick();
        // 3500 ms covers the loading turn that the full daily test waits out before answering
        // starts; an empty pager then means the click fetched nothing.
        Looper2.advance(3500);
        assertEquals("no questions are fetched", 0, a.vpExercise.getAdapter().getCount());
    }
}
