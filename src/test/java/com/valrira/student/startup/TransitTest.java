/*
 * Opens TransitActivity with a module extra and checks the screen it starts and that it finishes.
 * When signed out, it hands the module to LoginNewActivity with isModule set, and after a real
 * login the login screen sends the module back to TransitActivity. When signed in, modules map to
 * CourseCenterActivity subjects, a tab of the main screen, or user settings. Module 11, for a
 * student in no class, walks through the no-class and class-choice dialogs to a join stored on the
 * server. The last test checks that a refused phone-state permission is stored with its time and
 * asked again only after two days.
 */
package com.valrira.student.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.TransitActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.login.Frames;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The entry for a jump into one module: login first when signed out, then the module's screen. */
@RunWith(RobolectricTestRunner.class)
public class TransitTest {
    private Context ctx;

    @Before
    public void server() {
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // Granted for every test, so no permission request comes between opening and routing; the
        // last test denies it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private TransitActivity open(int module) {
        // setup runs create, start and resume, so the routing has happened when this returns.
        return Robolectric.buildActivity(TransitActivity.class, new Intent(ctx, TransitActivity.class).putExtra("module", module)).setup().get();
    }

    @Test
    public void signedOutModuleJumpLogsInFirstThenComesBack() throws Exception {
        // No refresh token data means signed out.
        TokenStore.getTokenStore().setRefreshTokenData(null);
        Frames.pace(); // the login screen's stars fly forever
        TransitActivity transit = open(3);
        Intent toLogin = shadowOf(transit).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), toLogin.getComponent().getClassName());
        // isModule and module make the login screen return here rather than go on to the main
        // screen.
        assertTrue(toLogin.getBooleanExtra("isModule", false));
        assertEquals(3, toLogin.getIntExtra("module", 0));
        assertTrue(transit.isFinishing());

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, toLogin).setup().get();
        Frames.settle();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_account)).setText(Session.USER);
        ((EditText) login.findViewById(R.id.et_password)).setText(Session.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The login request completes over frames; the screen finishes when signed in, and its
        // next intent must carry module 3 back.
        Frames.until(login::isFinishing, 5000);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(TransitActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("module", 0));
    }

    @Test
    public void modulesOpenTheirScreens() throws Exception {
        Session.login();
        // module numbers and subject codes differ: 1 -> 2, 2 -> 1, 6 -> 7, 7 -> 9
        int[][] subjects = {{1, 2}, {2, 1}, {3, 3}, {6, 7}, {7, 9}};
        for (int[] pair : subjects) {
            // Each module gets a fresh TransitActivity, and only its own started intent is read.
            TransitActivity transit = open(pair[0]);
            Intent next = shadowOf(transit).getNextStartedActivity();
            assertEquals(CourseCenterActivity.class.getName(), next.getComponent().getClassName());
            // The message names the failing module.
            assertEquals("module " + pair[0], pair[1], next.getIntExtra("subject", 0));
            assertTrue(transit.isFinishing());
        }
        // Module 8 opens the main screen on tab 2, and module 0 opens user settings.
        Intent revision = shadowOf(open(8)).getNextStartedActivity();
        assertEquals(MainRevisionActivity.class.getName(), revision.getComponent().getClassName());
        assertEquals(2, revision.getIntExtra("tab", 0));
        assertEquals(UserSettingActivity.class.getName(), shadowOf(open(0)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeworkModuleWithoutAClassFindsTheTeachersClassesAndJoins() throws Exception {
        // A new student in no class, so module 11 shows the no-class dialog.
        JsonObject user = newStudent();
        // The first stored teacher; their phone is what the student enters.
        JsonObject teacher = StubServer.start().store.list("hw_teachers").get(0).getAsJsonObject();
        TransitActivity transit = open(11);
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog noClass = ShadowDialog.getLatestDialog();
        EditText phone = noClass.findViewById(R.id.editText_noclass_phone);
        // 123 is not the teacher's phone, and confirming with it must leave the dialog open.
        phone.setText("123");
        noClass.findViewById(R.id.textView_noclass_sureAdd).performClick();
        assertTrue(noClass.isShowing());

        phone.setText(teacher.get("phone").getAsString());
        noClass.findViewById(R.id.textView_noclass_sureAdd).performClick();
        // The class choice counts as shown once the latest dialog is no longer the no-class one.
        Looper2.until(() -> ShadowDialog.getLatestDialog() != noClass, 5000);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(teacher.get("username").getAsString() + "的班级",
                ((TextView) choice.findViewById(R.id.textView_choiceclass_title)).getText().toString());
        RecyclerView list = choice.findViewById(R.id.recyclerView_choiceClass);
        // The dialog's list has no window layout here, so it is measured 1000 px wide and at most
        // 1500 high and laid out by hand, which gives the layout manager row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // The first of the teacher's classes in store order must be the row at position 0.
        String firstClass = teachersClasses(teacher).get(0).getAsString();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        // the class's row: its name and the join button's label, at a height a finger can tap
        JsonObject cls = null;
        for (JsonElement e : StubServer.start().store.list("hw_classes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(firstClass)) cls = e.getAsJsonObject();
        }
        assertEquals(java.util.Arrays.asList(cls.get("name").getAsString(), "加入"), com.valrira.student.settings.St.texts(row));
        // 48 dp in pixels is density times 48, for example 96 px at density 2.
        assertTrue(row.findViewById(R.id.tv_join).getHeight() >= 48 * ctx.getResources().getDisplayMetrics().density);
        row.findViewById(R.id.tv_join).performClick();
        // The join is a request, and the transit screen starts the homework list when its answer
        // runs.
        Looper2.until(() -> shadowOf(transit).peekNextStartedActivity() != null, 5000);
        assertEquals(HomeworkListActivity.class.getName(), shadowOf(transit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("成功加入班级", com.valrira.student.login.ToastText.latest());
        boolean member = false;
        // Checks all memberships; the last one for this user decides, and it must name the first
        // class.
        for (JsonElement e : StubServer.start().store.list("hw_members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user_id").getAsString().equals(user.get("id").getAsString())) member = m.get("class_id").getAsString().equals(firstClass);
        }
        assertTrue("joined on the server", member);
    }

    @Test
    public void phoneStateIsAskedAgainOnlyTwoDaysAfterARefusal() throws Exception {
        Session.login();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission denied, opening module 3 requests it.
        TransitActivity first = open(3);
        ShadowActivity.PermissionsRequest ask = shadowOf(first).getLastRequestedPermission();
        assertNotNull("asked for the phone state", ask);
        // a plain refusal: the system would explain the permission next time
        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // Answers the request as refused; the screen stores the refusal time in ms under
        // READ_PHONE_STATE.
        first.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        long refused = CacheUtils.getLong(ctx, "READ_PHONE_STATE");
        assertTrue(refused > 0);

        TransitActivity second = open(3);
        assertNull("not asked again within two days", shadowOf(second).getLastRequestedPermission());
        // Within two days the screen goes straight to the course center without asking.
        assertEquals(CourseCenterActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Moves the stored refusal back by 2 × 24 × 60 × 60 × 1000 = 172 800 000 ms plus 1, just
        // past the two-day window.
        CacheUtils.putLong(ctx, "READ_PHONE_STATE", refused - 2L * 24 * 60 * 60 * 1000 - 1);
        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        assertNotNull("asked again after two days", shadowOf(open(3)).getLastRequestedPermission());
    }

    /**
     * Ids of every class whose teacher_ids lists the teacher, in store order.
     */
    private static JsonArray teachersClasses(JsonObject teacher) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : StubServer.start().store.list("hw_classes")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("teacher_ids")) {
                if (t.getAsString().equals(teacher.get("id").getAsString())) ids.add(e.getAsJsonObject().get("id"));
            }
        }
        return ids;
    }

    /** A signed-in student in no class. */
    private static JsonObject newStudent() throws Exception {
        // The phone number comes from nanoTime, so calls in one run get different numbers.
        String phone = String.valueOf(13600000000L + System.nanoTime() % 100000000L);
        JsonObject u = new JsonObject();
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        u.addProperty("password", "pass1234");
        u.addProperty("nickname", "student");
        u.addProperty("email", "");
        u.addProperty("avatar", "");
        u.addProperty("credits", 0);
        u.addProperty("coins", 0);
        u.addProperty("login_days", 1);
        u.addProperty("total_login_times", 2);
        u.addProperty("enter_school", 0);
        u.addProperty("school_level", 0);
        u.addProperty("is_virtual", 0);
        u.add("bind", new JsonArray());
        // Inserted straight into the server's users, then signed in through Session with the same
        // phone and password.
        StubServer.start().store.insert("users", u);
        Session.login(phone, "pass1234");
        return u;
    }
}
