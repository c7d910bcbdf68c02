/*
 * Checks the course centre opened with a subject and a module in its bundle, comparing each module
 * page's row count with counts taken from the store. Helpers read the pager's per-module views and
 * count chapters by subject and by optional version, grade and module, where zero or less means no
 * filter. The tests drive the version and grade popups, the cart toggles, a bought row, the
 * package subject and the synced-course buy path. They check intents, toasts and store rows.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.MySynCourseActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The course centre as the course tab's "find courses" button opens it: subject and module from the caller. */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {

    @Before
    public void setUp() throws Exception {
        // The seed user signed in here is the one the later tests count as user id "1" and who
        // owns course 101.
        Session.login();
    }

    private static CourseCenterActivity open(int subject, int module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        bundle.putInt("module", module);
        intent.putExtras(bundle);
        // Both values travel as int extras in one bundle; tests that do not rely on a chosen page
        // pass -1 as the module.
        return Robolectric.buildActivity(CourseCenterActivity.class, intent).setup().get();
    }

    /** The list on module page i (the pager keeps one list per module of the answer). */
    private static RecyclerView page(CourseCenterActivity a, int i) throws Exception {
        List<View> pages = CourseUi.field(a, "moduleViews");
        // Returns null while the page list is shorter than i or the page is not a RecyclerView, so
        // callers can poll before the pages exist.
        return pages.size() > i && pages.get(i) instanceof RecyclerView ? (RecyclerView) pages.get(i) : null;
    }

    private static int rows(CourseCenterActivity a, int i) throws Exception {
        RecyclerView rv = page(a, i);
        // -1 marks a missing page and never equals a real count, so a wait on rows keeps polling.
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static int chapters(int subject, int version, int grade, int module) {
        int n = 0;
        for (JsonElement e : CourseUi.store().list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sid").getAsInt() != subject) continue;
            // A filter of zero or less is skipped: chapters(2, -1, -1, 1) counts subject 2's
            // chapters in module 1 of any version and grade.
            if (version > 0 && c.get("version").getAsInt() != version) continue;
            if (grade > 0 && c.get("grade").getAsInt() != grade) continue;
            if (module > 0 && c.get("mid").getAsInt() != module) continue;
            n++;
        }
        return n;
    }

    private static int packages(int subject) {
        // The store is compared as text, so the subject is converted with valueOf.
        return CourseUi.count("packages", "subject_id", String.valueOf(subject));
    }

    @Test
    public void browsesBySubjectModuleVersionAndGrade() throws Exception {
        CourseCenterActivity a = open(2, 1);
        int modules = CourseUi.store().list("course_modules").size();
        // One page per module in the store plus the leading all page, so three modules give four
        // pages.
        until(() -> a.vpCourseChoose.getAdapter().getCount() == modules + 1);

        assertEquals("数学 opens under its name", "初中数学", ((TextView) a.topbar.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("全部", a.tlCouseType.getTabAt(0).getText().toString());
        assertEquals("同步提升", a.tlCouseType.getTabAt(1).getText().toString());
        // Module 1 from the intent selects pager page 1, because page 0 is the all page.
        assertEquals("the caller's module is the page shown", 1, a.vpCourseChoose.getCurrentItem());
        // The all page lists the subject's packages first and then all its chapters.
        assertEquals("all: the subject's packages, then its courses", packages(2) + chapters(2, -1, -1, -1), rows(a, 0));
        // Keeps the count checks from passing on empty lists.
        assertTrue(packages(2) + chapters(2, -1, -1, -1) >= 2);
        assertEquals(chapters(2, -1, -1, 1), rows(a, 1));

        // textbook version 人教版, then the grade popup it opens: 八年级
        a.cbVersion.performClick();
        PopupWindow versions = CourseUi.field(a, "versionPopup");
        assertTrue(versions.isShowing());
        RecyclerView versionList = CourseUi.field(a, "versionRecycler");
        List<String> versionNames = CourseUi.field(a, "versionNames");
        // Picking a version closes its popup and opens the grade popup straight away.
        CourseUi.tap(versionList, versionNames.indexOf("人教版"));
        PopupWindow grades = CourseUi.field(a, "gradePopup");
        assertFalse(versions.isShowing());
        assertTrue("choosing a version asks for the grade", grades.isShowing());
        List<String> gradeNames = CourseUi.field(a, "gradeNames");
        RecyclerView gradeList = CourseUi.field(a, "gradeRecycler");
        CourseUi.tap(gradeList, gradeNames.indexOf("八年级"));

        // After version 1 and grade 8, the all page still shows every package of the subject but
        // only the chapters with version 1 and grade 8.
        int expected = packages(2) + chapters(2, 1, 8, -1);
        until(() -> {
            try {
                // rows throws a checked exception, so the lambda wraps it in AssertionError to
                // fail the test instead.
                return rows(a, 0) == expected;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(grades.isShowing());
        // The module page applies the same version and grade filters.
        assertEquals(chapters(2, 1, 8, 1), rows(a, 1));
        assertTrue(a.tvVersion.getText().toString().startsWith("人教版"));
        assertTrue(a.tvGrade.getText().toString().startsWith("八年级"));
    }

    @Test
    public void gradeBeforeVersionIsRefused() throws Exception {
        CourseCenterActivity a = open(2, -1);
        until(() -> a.vpCourseChoose.getAdapter().getCount() > 0);
        // With no version chosen, the grade control shows a toast, stays unchecked and opens no
        // popup.
        a.cbGrade.performClick();
        assertEquals("请先选择教材版本", CourseUi.toast());
        assertFalse(a.cbGrade.isChecked());
        PopupWindow grades = CourseUi.field(a, "gradePopup");
        assertFalse(grades.isShowing());
    }

    @Test
    public void packageSubjectShowsThePackageList() throws Exception {
        // Subject 8 shows the package list with every package in the store, and the cart button
        // and filter bar are hidden.
        CourseCenterActivity a = open(8, -1);
        until(() -> {
            RecyclerView rv = a.findViewById(R.id.rv_package_list);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == CourseUi.store().list("packages").size();
        });
        assertEquals(View.GONE, a.fabShopcar.getVisibility());
        assertEquals(View.GONE, a.flFilter.getVisibility());
    }

    @Test
    public void courseRowAddsToAndRemovesFromTheCartAndOpensTheCourse() throws Exception {
        // A fresh user keeps this user's cart count at zero before the first tap.
        String uid = CourseUi.freshUser();
        CourseCenterActivity a = open(2, -1);
        until(() -> {
            try {
                return rows(a, 0) > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        RecyclerView all = page(a, 0);
        // packages(2) is the index of the first course, because packages come first on the all
        // page.
        View item = CourseUi.row(all, packages(2));   // the first course, after the packages
        TextView cart = item.findViewById(R.id.tv_add_shoppingcar);
        String title = ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
        // The course is found by the title displayed in the row, so the id checks below depend on
        // that title appearing once in chapters.
        JsonObject course = CourseUi.store().find("chapters", "title", title);
        assertTrue(cart.getText().toString().endsWith("添加购物车"));

        cart.performClick();
        until(() -> CourseUi.count("cart", "user_id", uid) == 1);
        // The cart row's item_id must be the id of the course in the tapped row.
        assertEquals(course.get("id").getAsString(), cartItem(uid).get("item_id").getAsString());
        assertTrue(cart.getText().toString().endsWith("移除购物车"));

        cart.performClick();
        until(() -> CourseUi.count("cart", "user_id", uid) == 0);
        assertTrue(cart.getText().toString().endsWith("添加购物车"));

        // Tapping the row body opens the video detail, with the course id as "cid".
        item.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(course.get("id").getAsString(), next.getStringExtra("cid"));
    }

    @Test
    public void boughtCourseRowHasNoCartButton() throws Exception {
        CourseCenterActivity a = open(2, -1);
        until(() -> {
            try {
                return rows(a, 0) > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // 有理数与整式 (101) is bought by the seed user
        RecyclerView all = page(a, 0);
        int boughtRow = -1;
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            TextView t = CourseUi.row(all, i).findViewById(R.id.tv_title);
            // Rows without a title view are skipped; contentEquals compares the CharSequence
            // directly.
            if (t != null && "有理数与整式".contentEquals(t.getText())) boughtRow = i;
        }
        assertTrue(boughtRow >= 0);
        View item = CourseUi.row(all, boughtRow);
        TextView cart = item.findViewById(R.id.tv_add_shoppingcar);
        assertTrue(cart.getText().toString().endsWith("已购买"));
        // The price is made invisible rather than gone, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ll_price).getVisibility());
        int before = CourseUi.count("cart", "user_id", "1");
        cart.performClick();
        // The count of user 1's cart rows is compared before and after the tap, so one added row
        // would fail the test.
        assertEquals("a bought course is not put in the cart", before, CourseUi.count("cart", "user_id", "1"));
    }

    @Test
    public void synModeBuysTheSyncedCourseThroughTheOrderScreen() throws Exception {
        // 语文 has synced courses; the seed user owns none of them
        com.obvimex.libutil.cache.CacheUtils.putObject(RuntimeEnvironment.getApplication(), "syn_subject_list",
                new java.util.ArrayList<>(java.util.Arrays.asList(1, 2, 3)));
        CourseCenterActivity a = open(1, -1);
        assertEquals(View.VISIBLE, a.ivSynSys.getVisibility());
        a.ivSynSys.performClick();
        assertEquals(View.VISIBLE, a.llSynLayout.getVisibility());
        until(() -> a.rvSynCourse.getAdapter() != null && a.rvSynCourse.getAdapter().getItemCount() > 0);
        assertEquals("not bought: the buy bar shows", View.VISIBLE, a.flSynGoBuy.getVisibility());

        // Recorded first, so the size check can prove that exactly one order was created.
        int orders = CourseUi.store().list("order_orders").size();
        a.flSynGoBuy.performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("syn_course", next.getStringExtra("type"));
        JsonObject order = CourseUi.store().find("order_orders", "id", next.getStringExtra("id"));
        assertNotNull("the order handed on was created", order);
        assertEquals(orders + 1, CourseUi.store().list("order_orders").size());
        assertEquals("1", order.get("user_id").getAsString());
        // A JSON null pay_time is what the test treats as unpaid.
        assertTrue("created unpaid", order.get("pay_time").isJsonNull());

        // my synced courses hands back the course to show
        a.ivToMySynCourse.performClick();
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(MySynCourseActivity.class.getName(), mine.getComponent().getClassName());
    }

    /**
     * Returns the first cart row of the user, or null; each caller expects exactly one row, so
     * there is only one candidate.
     */
    private static JsonObject cartItem(String uid) {
        for (JsonElement e : CourseUi.store().list("cart")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(uid)) return c;
        }
        return null;
    }
}
