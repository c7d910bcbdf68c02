/*
 * Exercises the catalogue screens for a signed-in session. Small counting helpers compute each
 * expected list size from the stub server's store, and the tests compare it with the adapter
 * counts once loading settles. Each test opens one screen through open() and waits with until for
 * its data. It then taps rows or buttons and checks the intent started next, the cart rows added
 * and removed, or the orders created in the store.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CustomizedPackageActivity;
import com.valrira.student.activity.DiscountActivity;
import com.valrira.student.activity.ExamOnlineActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.PackageListActivity;
import com.valrira.student.activity.PackagesActivity;
import com.valrira.student.activity.SaleCourseListActivity;
import com.valrira.student.activity.TopicCourseDetailActivity;
import com.valrira.student.activity.TopicCoursesActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The catalogue lists: discounts, topics, sale courses, packages and customised packages. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in; a test that needs an empty cart calls freshUser and counts
        // cart rows by the id it returns.
        Session.login();
    }

    private static <T extends android.app.Activity> T open(Class<T> c) {
        // setup() takes the activity through create, start and resume, so its views exist when a
        // test looks them up.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static int packages(String field, int value) {
        int n = 0;
        // Counts the packages whose integer field equals value; packages("special", 1) counts
        // every package with special set to 1, and a package lacking the field would make
        // get(...).getAsInt() throw.
        for (JsonElement e : CourseUi.store().list("packages")) if (e.getAsJsonObject().get(field).getAsInt() == value) n++;
        return n;
    }

    private static int saleChapters() {
        int n = 0;
        for (JsonElement e : CourseUi.store().list("chapters")) {
            // Matches the serialized flags text against the quoted token, so a flag named
            // "presale" does not match while "sale" does.
            if (e.getAsJsonObject().getAsJsonArray("flags").toString().contains("\"sale\"")) n++;
        }
        return n;
    }

    @Test
    public void discountsListCoursesAndPackagesOnSale() throws Exception {
        DiscountActivity a = open(DiscountActivity.class);
        RecyclerView courses = a.findViewById(R.id.rv_course);
        RecyclerView packs = a.findViewById(R.id.rv_package);
        // Both lists load asynchronously, and the condition holds only once each adapter equals
        // its store count.
        until(() -> courses.getAdapter().getItemCount() == saleChapters() && packs.getAdapter().getItemCount() == packages("special", 1));
        // Guards against a vacuous pass, because with zero items of either kind the wait above
        // would succeed on empty lists.
        assertTrue(saleChapters() >= 2 && packages("special", 1) >= 2);
        assertEquals("课程", ((TextView) a.stlTab.getTitleView(0)).getText().toString());
        assertEquals("套餐", ((TextView) a.stlTab.getTitleView(1)).getText().toString());
        // The empty-state view sits in the course list's parent and must stay hidden once rows
        // exist.
        assertEquals(View.GONE, ((View) courses.getParent()).findViewById(R.id.layout_no_data).getVisibility());

        // Row 0 of the course list opens the video detail, carrying the course id as "cid".
        CourseUi.row(courses, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("cid"));
    }

    @Test
    public void topicsOfTheSchoolLevelOpenTheirDetail() throws Exception {
        // The school level is written to the "token" preferences before opening, and the count
        // below uses the same value 2 as its slevel filter.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().putInt("school_level", 2).commit();
        TopicCoursesActivity a = open(TopicCoursesActivity.class);
        int topics = 0;
        for (JsonElement e : CourseUi.store().list("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("topic").getAsInt() == 1 && p.get("slevel").getAsInt() == 2) topics++;
        }
        final int n = topics;
        // Copied into a final local because the lambda cannot capture the reassigned counter.
        until(() -> a.rvTopicCourses.getAdapter().getItemCount() == n);
        assertTrue(n >= 2);
        CourseUi.tap(a.rvTopicCourses, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("id");
        // The topic is looked up by the id the intent carried, so the detail checks follow
        // whichever topic landed at row 0.
        JsonObject topic = CourseUi.store().find("packages", "id", id);

        TopicCourseDetailActivity d = Robolectric.buildActivity(TopicCourseDetailActivity.class, next).setup().get();
        // The detail lists one course per entry in the topic's cids.
        until(() -> d.rvCourse.getAdapter().getItemCount() == topic.getAsJsonArray("cids").size());
        assertEquals(topic.get("title").getAsString(), d.tvName.getText().toString());
        assertEquals("one entry per exam paper", topic.getAsJsonArray("exam").size(), d.llExam.getChildCount());
        // an exam paper opens on its page, which holds the paper's questions
        d.llExam.getChildAt(0).performClick();
        Intent toExam = shadowOf(d).getNextStartedActivity();
        ExamOnlineActivity exam = Robolectric.buildActivity(ExamOnlineActivity.class, toExam).setup().get();
        // The exam page must load exactly the url extra the detail passed on.
        String url = shadowOf(exam.webviewExercise).getLastLoadedUrl();
        assertEquals(toExam.getStringExtra("url"), url);
        String page;
        // Fetches the same URL over HTTP because the shadow web view only records the URL and does
        // not render it; try-with-resources closes the response.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            page = r.body().string();
        }
        JsonObject paper = topic.getAsJsonArray("exam").get(0).getAsJsonObject();
        assertTrue(page.contains("<title>" + paper.get("title").getAsString() + "</title>"));
        // The count text is built from the question array size, so a paper with three questions
        // must contain 共3题.
        assertTrue(page.contains("共" + paper.getAsJsonArray("questions").size() + "题"));
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            // Each question id is resolved in ex_questions, and its text must appear in the page.
            assertTrue(page.contains(CourseUi.store().find("ex_questions", "id", q.getAsString()).get("question").getAsString()));
        }
        // The album list is waited on by itself, because its count is checked apart from the
        // course list's.
        until(() -> d.rvFm.getAdapter().getItemCount() == topic.getAsJsonArray("albums").size());
        CourseUi.tap(d.rvCourse, 0);
        Intent course = shadowOf(d).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course at row 0 must be the topic's first cid, which checks that the list keeps the
        // cids order.
        assertEquals(topic.getAsJsonArray("cids").get(0).getAsString(), course.getStringExtra("cid"));
    }

    @Test
    public void saleCoursesGoToTheCart() throws Exception {
        // A fresh user makes the cart count start at zero, whatever rows other users hold.
        String uid = CourseUi.freshUser();
        SaleCourseListActivity a = open(SaleCourseListActivity.class);
        until(() -> a.srvCourse.getAdapter().getItemCount() >= 2);
        View row = CourseUi.row(a.srvCourse, 0);
        TextView cart = row.findViewById(R.id.tv_add_shoppingcar);
        // Only the label's ending is compared, so any leading text in front of it does not matter.
        assertTrue(cart.getText().toString().endsWith("添加购物车"));
        cart.performClick();
        // Adding writes one cart row for this user on the server, and tapping again deletes it,
        // bringing the count back to 0.
        until(() -> CourseUi.count("cart", "user_id", uid) == 1);
        assertTrue(cart.getText().toString().endsWith("移除购物车"));
        cart.performClick();
        until(() -> CourseUi.count("cart", "user_id", uid) == 0);
    }

    @Test
    public void packagesListBySubject() throws Exception {
        PackagesActivity a = open(PackagesActivity.class);
        until(() -> a.vpList.getAdapter() != null);
        // 全部 and one tab per subject that has packages
        int subjects = 0;
        for (JsonElement e : CourseUi.store().list("course_subjects")) {
            // A subject counts only if at least one package has its id as subject_id.
            if (packages("subject_id", e.getAsJsonObject().get("id").getAsInt()) > 0) subjects++;
        }
        // The pager has one page per counted subject plus the leading all page, so three subjects
        // with packages give four pages.
        assertEquals(subjects + 1, a.vpList.getAdapter().getCount());
        assertEquals("全部", ((TextView) a.stlTab.getTitleView(0)).getText().toString());
        RecyclerView all = a.findViewById(R.id.rv_packages);
        // The all page lists every package in the store.
        until(() -> all.getAdapter().getItemCount() == CourseUi.store().list("packages").size());
    }

    @Test
    public void packageListBuysAnUnboughtPackageOnly() throws Exception {
        PackageListActivity a = open(PackageListActivity.class);
        ListView list = a.findViewById(R.id.listView_package);
        until(() -> list.getAdapter().getCount() == CourseUi.store().list("packages").size());
        // The loading view must be hidden once the list is filled.
        assertEquals(View.GONE, a.findViewById(R.id.layout_loading).getVisibility());
        int bought = -1, unbought = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The variable named title holds the package id; 304 is the bought package and 301 the
            // unbought one, as the assertions below show.
            String title = ((com.valrira.student.model.CJKTPackage) list.getAdapter().getItem(i)).id;
            if (title.equals("304")) bought = i;
            if (title.equals("301")) unbought = i;
        }
        // getView builds a row straight from the adapter, so the row exists even if the ListView
        // has not laid it out.
        View boughtRow = list.getAdapter().getView(bought, null, list);
        Button boughtButton = boughtRow.findViewById(R.id.btn_buy);
        assertEquals("已购买", boughtButton.getText().toString());
        // The bought row's button must not be clickable, so tapping it could start nothing.
        assertTrue(!boughtButton.isClickable());

        View row = list.getAdapter().getView(unbought, null, list);
        ((Button) row.findViewById(R.id.btn_buy)).performClick();
        // The next activity starts only after the server answers the order request; peek waits
        // without consuming the intent that is read next.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        JsonObject order = CourseUi.store().find("order_orders", "id", next.getStringExtra("id"));
        // The order handed to confirmation must have package 301 as its first item.
        assertEquals("301", order.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString());

        // Tapping the row content instead of the button opens the package detail, with the id as
        // "sid".
        row.findViewById(R.id.layout_content).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("sid"));
    }

    @Test
    public void customizedPackagesMatchGradeAndTextbook() throws Exception {
        CustomizedPackageActivity a = open(CustomizedPackageActivity.class);
        List<String> grades = CourseUi.field(a, "gradeNames");
        // The grade list reaching the course_grades count shows that the grades have loaded from
        // the server.
        until(() -> grades.size() == CourseUi.store().list("course_grades").size());
        GridView gradeGrid = CourseUi.field(a, "gradeGrid");
        GridView textbookGrid = CourseUi.field(a, "textbookGrid");
        List<String> textbooks = CourseUi.field(a, "textbookNames");
        // The submit control stays disabled until both a grade and a textbook are chosen.
        assertTrue(!a.tvCustomized.isEnabled());

        // Items are clicked by the index of their label; a null view and id 0 are enough to reach
        // the grid's item listener.
        gradeGrid.performItemClick(null, grades.indexOf("九年级"), 0);
        // Choosing a grade moves the pager to page 1, the textbook choice.
        assertEquals("the textbook page follows", 1, a.vpCustomized.getCurrentItem());
        textbookGrid.performItemClick(null, textbooks.indexOf("人教版"), 0);
        assertTrue(a.tvCustomized.isEnabled());
        a.tvCustomized.performClick();
        int matching = 0;
        for (JsonElement e : CourseUi.store().list("packages")) {
            JsonObject p = e.getAsJsonObject();
            // The count pairs the chosen grade and textbook with grade 9 and version 1 in the
            // store.
            if (p.get("grade").getAsInt() == 9 && p.get("version").getAsInt() == 1) matching++;
        }
        final int n = matching;
        until(() -> a.lvCustomized.getAdapter().getCount() == n);
        assertTrue(n >= 2);
        // With matches, the results container replaces the chooser.
        assertEquals(View.VISIBLE, a.rlCustomizedContainer.getVisibility());
        assertEquals(View.GONE, a.llContainer.getVisibility());
        assertEquals("九年级", a.tvChoosedClass.getText().toString());

        // nothing for 七年级 in 苏教版
        a.tvReset.performClick();
        // Reset brings the chooser back before the second search.
        assertEquals(View.VISIBLE, a.llContainer.getVisibility());
        gradeGrid.performItemClick(null, grades.indexOf("七年级"), 0);
        textbookGrid.performItemClick(null, textbooks.indexOf("苏教版"), 0);
        a.tvCustomized.performClick();
        // When nothing matches, only a toast appears and the chooser stays visible.
        until(() -> "暂时还没有您定制的套餐".equals(CourseUi.toast()));
        assertEquals(View.VISIBLE, a.llContainer.getVisibility());
    }
}
