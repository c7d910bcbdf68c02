/*
 * Tests the textbook-synchronised course screen, which takes subject, version and grade from the
 * "lock" preferences. open writes those three values and waits for the course list to fill. The
 * tests then expand sections and check the lock, free and last-learned markers on video rows. They
 * also buy a duration, and change subject through the module entry's dialog, which writes the new
 * choice back to "lock". Row positions count every visible row: chapters, sections and the videos
 * of an opened section.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.BuyOrderInfoActivity;
import com.valrira.student.activity.SyncCourseActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The textbook-synchronised course as the home screen opens it: subject, version and grade stored in prefs "lock". */
@RunWith(RobolectricTestRunner.class)
public class SyncCourseTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before each test, so every screen opens with them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static SyncCourseActivity open(int subject, int version, int grade) throws InterruptedException {
        // commit() writes synchronously, so the values are in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit()
                .putInt("subjectID", subject).putInt("syn_version_id", version).putInt("syn_grade_id", grade).commit();
        SyncCourseActivity a = Robolectric.buildActivity(SyncCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SyncCourseActivity.class)).setup().get();
        // The adapter may still be null while loading, so it is checked before its count.
        until(() -> a.rvSynCourse.getAdapter() != null && a.rvSynCourse.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unboughtCourseIsLockedBeyondItsFreeVideosAndBuysThroughTheOrderScreen() throws Exception {
        CourseUi.freshUser();
        // Subject 1, with -1 for version and grade as every caller here passes.
        SyncCourseActivity a = open(1, -1, -1);
        RecyclerView rv = a.rvSynCourse;
        assertEquals("语文", a.sync_kemu.getText().toString());
        assertEquals(View.VISIBLE, a.flSynGoBuy.getVisibility());
        assertEquals("two chapters as tabs", 2, a.tlSynModule.getTabCount());

        // open the second section of chapter 1: its videos are not free
        View section = CourseUi.row(rv, 2);
        // Row 0 is chapter 1, row 1 its first section, and row 2 the second section.
        assertEquals("第2节", text(section, R.id.tv_chapter));
        int before = rv.getAdapter().getItemCount();
        section.performClick();
        // Opening the section inserts its two videos right after it, at rows 3 and 4.
        until(() -> rv.getAdapter().getItemCount() == before + 2);
        View locked = CourseUi.row(rv, 3);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.ll_download).getVisibility());
        // Tapping the lock shows a toast that the course must be unlocked first.
        locked.findViewById(R.id.iv_lock).performClick();
        assertEquals("解锁课程后才能学习哦~", CourseUi.toast());

        // the first section's videos are free to watch, but downloading needs the course bought
        View free = CourseUi.row(rv, 1);
        // Opening section 1 inserts its videos from row 2 on, pushing section 2 down.
        free.performClick();
        View freeVideo = CourseUi.row(rv, 2);
        assertEquals(View.VISIBLE, freeVideo.findViewById(R.id.iv_free_flag).getVisibility());
        assertEquals(View.VISIBLE, freeVideo.findViewById(R.id.ll_video).getVisibility());
        // Free videos play but do not download: the download tap only shows a toast.
        freeVideo.findViewById(R.id.iv_to_download).performClick();
        assertEquals("您尚未购买此课程，暂不能进行下载", CourseUi.toast());

        // buying: the first tap opens the durations, the second orders the one chosen
        a.flSynGoBuy.performClick();
        // The first tap opens the duration panel, whose first option reads 1年, instead of
        // ordering.
        assertEquals(View.VISIBLE, a.synchronize_money_linback.getVisibility());
        assertEquals("1年", a.synchronize_money_text1.getText().toString());
        // Picking the second option sets the shown price to ¥ plus the price of sync_prices record
        // 5.
        a.synchronize_money_reback2.performClick();
        JsonObject twoYears = CourseUi.store().find("sync_prices", "id", "5");
        assertEquals("¥" + twoYears.get("price").getAsString(), a.tv_syn_price.getText().toString());
        // With a duration chosen, the second tap creates an unpaid order for price id 5. It then
        // opens BuyOrderInfoActivity with type "syn_course".
        a.flSynGoBuy.performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("syn_course", next.getStringExtra("type"));
        JsonObject order = CourseUi.store().find("order_orders", "id", next.getStringExtra("id"));
        assertNotNull(order);
        assertTrue("created unpaid", order.get("pay_time").isJsonNull());
        assertEquals("5", order.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(View.VISIBLE, a.flSynGoBuy.getVisibility());
    }

    @Test
    public void boughtCourseOpensAtTheLastVideoWithEverythingUnlocked() throws Exception {
        Session.login();   // owns 人教版七年级数学同步课 and last watched its second video
        // The seed user owns this subject-2 course. The version and grade labels show the matched
        // course's values even though prefs hold -1.
        SyncCourseActivity a = open(2, -1, -1);
        RecyclerView rv = a.rvSynCourse;
        assertEquals(View.GONE, a.flSynGoBuy.getVisibility());
        assertEquals("人教版", a.tvSynVersionStr.getText().toString());
        assertEquals("七年级", a.tvSynGradeStr.getText().toString());
        // chapter, its first section opened at the last video, then the rest
        View last = CourseUi.row(rv, 3);
        // Row 3 is the opened section's second video, the one last watched.
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_last_learned_flag).getVisibility());
        View section = CourseUi.row(rv, 4);
        int before = rv.getAdapter().getItemCount();
        // Row 4, the next section, expands into two videos that show no lock because the course is
        // bought.
        section.performClick();
        until(() -> rv.getAdapter().getItemCount() == before + 2);
        View paid = CourseUi.row(rv, 5);
        assertEquals(View.GONE, paid.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_video).getVisibility());
    }

    @Test
    public void noMatchingCourseSaysSo() throws Exception {
        Session.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit()
                .putInt("subjectID", 5).putInt("syn_version_id", -1).putInt("syn_grade_id", -1).commit();
        // Built without an explicit intent. Subject 5 from "lock" matches no course, so the screen
        // only toasts and never sets an adapter.
        SyncCourseActivity a = Robolectric.buildActivity(SyncCourseActivity.class).setup().get();
        until(() -> "暂时未匹配到课程".equals(CourseUi.toast()));
        assertTrue(a.rvSynCourse.getAdapter() == null);
    }

    @Test
    public void moduleEntryChangesSubjectFromTheDialog() throws Exception {
        Session.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit()
                .putInt("subjectID", 1).putInt("syn_version_id", -1).putInt("syn_grade_id", -1).commit();
        // as the one-module entry (TransitActivity) opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncCourseActivity.class);
        // isModule marks the one-module entry, which shows the change-course button.
        intent.putExtra("isModule", true);
        SyncCourseActivity a = Robolectric.buildActivity(SyncCourseActivity.class, intent).setup().get();
        // subjectList is private and fills as subjects load, so the wait checks that it is
        // non-empty.
        java.util.List<com.obvimex.libhttp.model.IndexHomeBean.SynchronizeBean> subjects = CourseUi.field(a, "subjectList");
        until(() -> !subjects.isEmpty() && "语文".contentEquals(a.sync_kemu.getText()));
        assertEquals(View.VISIBLE, a.tvChangeCourse.getVisibility());

        a.tvChangeCourse.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.RadioGroup schools = dialog.findViewById(R.id.rg_syn_subjects);
        assertTrue("one button per school stage", schools.getChildCount() >= 2);
        RecyclerView list = dialog.findViewById(R.id.rv_subject);
        // The dialog lists one row per loaded subject in the same order, so the index of id "2" is
        // the row to tap.
        until(() -> list.getAdapter().getItemCount() == subjects.size());
        int math = -1;
        for (int i = 0; i < subjects.size(); i++) if ("2".equals(subjects.get(i).getId())) math = i;
        assertTrue(math >= 0);
        CourseUi.tap(list, math);
        // the seed user studied 人教版七年级数学同步课 last
        TextView course = dialog.findViewById(R.id.tv_sync_version);
        JsonObject last = CourseUi.store().find("sync_courses", "id", "401");
        // After the tap, the dialog shows the course last studied in that subject, record 401,
        // with its learned status.
        until(() -> last.get("name").getAsString().contentEquals(course.getText()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_learned_status).getVisibility());

        // Confirming closes the dialog and writes subject 2 with course 401's version and grade
        // into "lock". The screen then shows 数学 with no buy bar.
        dialog.findViewById(R.id.rl_to_sync_course).performClick();
        assertTrue(!dialog.isShowing());
        android.content.SharedPreferences lock = RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0);
        assertEquals(2, lock.getInt("subjectID", 0));
        assertEquals(last.get("version_id").getAsInt(), lock.getInt("syn_version_id", 0));
        assertEquals(last.get("grade_id").getAsInt(), lock.getInt("syn_grade_id", 0));
        until(() -> "数学".contentEquals(a.sync_kemu.getText()));
        assertEquals("bought", View.GONE, a.flSynGoBuy.getVisibility());
    }
}
