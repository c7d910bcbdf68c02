/*
 * Opens a course detail by its "cid" and compares the title, teacher, video rows and buy state
 * with the store. open() waits until the title has text, which shows the detail has loaded, before
 * any assertion runs. The tests cover an unbought course for a fresh user and a bought one for the
 * seed user together with its exercise. They also cover a sign-in made while away that reloads on
 * return, and a signed-out buy that goes to login.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One course's detail (opened from the course lists with the course id as "cid"): bought state from the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private static CourseDetailActivity open(String cid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        intent.putExtras(bundle);
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tv_title);
        // The title is empty until the course loads, so waiting for any text hands tests a loaded
        // screen.
        until(() -> title.getText().length() > 0);
        return a;
    }

    private static int videos(String cid) {
        // Counts the videos in the store whose cid matches.
        return CourseUi.count("videos", "cid", cid);
    }

    @Test
    public void unboughtCourseOffersCartAndBuyAndKeepsTheExerciseLocked() throws Exception {
        // The fresh user owns nothing, so course 111 shows as unbought with a cart that starts
        // empty.
        String uid = CourseUi.freshUser();
        CourseDetailActivity a = open("111");
        JsonObject course = CourseUi.store().find("chapters", "id", "111");
        assertEquals(course.get("title").getAsString(), ((TextView) a.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("主讲：" + course.get("author").getAsString(), ((TextView) a.findViewById(R.id.tv_teacher)).getText().toString());
        ListView list = a.findViewById(R.id.myListView_course);
        // The header and footer add two items, so a course with five videos gives seven.
        assertEquals("header, the course's videos, footer", videos("111") + 2, list.getAdapter().getCount());
        assertTrue(videos("111") >= 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_btn).getVisibility());

        View footer = CourseUi.field(a, "footerView");
        // For an unbought course the footer only shows a toast and starts nothing.
        footer.performClick();
        assertEquals("您尚未购买此课程，暂不能进行综合练习，快去购买吧！", CourseUi.toast());

        Button cart = a.findViewById(R.id.btn_addcart);
        cart.performClick();
        // Once the server accepts the item, the button's label changes, and a second tap opens the
        // cart instead of adding again.
        until(() -> "前往购物车".contentEquals(cart.getText()));
        assertEquals("课程已成功加入购物车", CourseUi.toast());
        assertEquals(1, CourseUi.count("cart", "user_id", uid));
        cart.performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btn_buy).performClick();
        // Buying first creates an unpaid order on the server and only then starts confirmation;
        // peek waits without consuming the intent.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        JsonObject order = CourseUi.store().find("order_orders", "id", next.getStringExtra("id"));
        assertNotNull(order);
        assertEquals(uid, order.get("user_id").getAsString());
        assertTrue("created unpaid", order.get("pay_time").isJsonNull());
        JsonObject line = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("111", line.get("id").getAsString());
    }

    @Test
    public void boughtCourseHidesBuyingAndOpensTheExercise() throws Exception {
        Session.login();   // has bought 101
        CourseDetailActivity a = open("101");
        assertEquals("已购买", ((Button) a.findViewById(R.id.btn_buystate)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.layout_btn).getVisibility());
        ListView list = a.findViewById(R.id.myListView_course);
        assertEquals(videos("101") + 2, list.getAdapter().getCount());

        // the seed user has done fewer questions than the course has, so the exercise opens
        View footer = CourseUi.field(a, "footerView");
        footer.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExerciseOnlineActivity.class.getName(), next.getComponent().getClassName());

        // it shows the questions of the course's videos, one by one
        int questions = 0;
        for (com.google.gson.JsonElement v : CourseUi.store().list("ex_videos")) {
            // Questions are summed over every exercise video of course 101, matched by video_id.
            if ("101".equals(v.getAsJsonObject().get("cid").getAsString())) questions += CourseUi.count("ex_questions", "video_id", v.getAsJsonObject().get("id").getAsString());
        }
        assertTrue(questions >= 2);
        ExerciseOnlineActivity ex = Robolectric.buildActivity(ExerciseOnlineActivity.class, next).setup().get();
        // The shadow web view never finishes loading on its own, so the test calls the client's
        // onPageFinished itself to go on to the questions.
        shadowOf(ex.webviewExercise).getWebViewClient().onPageFinished(ex.webviewExercise, shadowOf(ex.webviewExercise).getLastLoadedUrl());
        until(() -> ex.tvCount.getText().length() > 0);
        // The counter ends with the total, so six questions must give a counter ending in "/6".
        assertTrue(ex.tvCount.getText().toString().endsWith("/" + questions));
        // The questions reach the page through a javascript: URL calling setContent.
        assertTrue(shadowOf(ex.webviewExercise).getLastLoadedUrl().startsWith("javascript: setContent("));
        assertTrue(ex.btnNext.isEnabled());
    }

    @Test
    public void signingInWhileAwayShowsTheBoughtRowsOnReturn() throws Exception {
        Session.login();   // has bought 101
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0);
        String token = login.getString("token", null);
        // The token is kept and then removed, so the first load runs signed out and it can be
        // restored later.
        login.edit().remove("token").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("cid", "101");
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        ListView list = c.get().findViewById(R.id.myListView_course);
        // Child 1 is the first video row after the header, and waiting for its tv_desc means the
        // signed-out rows have been drawn.
        until(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.tv_desc) != null);

        // signed in on the way (the login screen), the course reloads as bought when the user comes back
        login.edit().putString("token", token).commit();
        // Running the full pause-to-resume cycle returns to the screen, which is when the course
        // must reload as bought.
        c.pause().stop().restart().start().resume();
        until(() -> "已购买".contentEquals(((Button) c.get().findViewById(R.id.btn_buystate)).getText()));
        // Waits for the pending layout, so child 1 is a row bound from the reloaded data.
        until(() -> !list.isLayoutRequested());
        // The row re-bound as bought must carry the precision view.
        assertNotNull(list.getChildAt(1).findViewById(R.id.textView_myCourse_precision));
    }

    @Test
    public void signedOutBuyGoesToLogin() throws Exception {
        Session.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().remove("token").commit();
        CourseDetailActivity a = open("102");
        int orders = CourseUi.store().list("order_orders").size();
        // While signed out, both taps start the login screen; the two intents are read in the same
        // order.
        a.findViewById(R.id.btn_buy).performClick();
        a.findViewById(R.id.btn_addcart).performClick();
        assertEquals(com.valrira.student.activity.LoginNewActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(com.valrira.student.activity.LoginNewActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The unchanged order count shows that neither tap reached the server's order creation.
        assertEquals("no order without a sign-in", orders, CourseUi.store().list("order_orders").size());
    }
}
