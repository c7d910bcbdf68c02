/*
 * Checks the course tab of MainRevisionActivity against what the server reports for the signed-in
 * learner. ask fetches the same lists directly with the stored token, and page finds the
 * CoursePagerItemFragment that the pager's adapter gives for a position. The single test compares
 * tab titles and course counts per page, then taps the tab's entries and reads each started intent
 * through Main.next. Screens opened by Main are closed after each test.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.fragment.CourseFragment;
import com.valrira.student.fragment.CoursePagerItemFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The course tab: the learner's subjects as tabs over their courses, as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    @After
    public void closeScreens() {
        // Closes the screens that Main opened, so the next test starts from a fresh main screen.
        Main.closeAll();
    }

    /** What the server answers for the signed-in learner (data of the answer). */
    private static Object ask(String path) throws Exception {
        // Adds the token with & when the path already has a query and with ? when it does not. For
        // example, "myChapter/newSubjects" becomes "myChapter/newSubjects?token=…".
        String url = "https://api.edu-service.example/" + path + (path.contains("?") ? "&" : "?") + "token="
                + TokenStore.getTokenStore().getToken();
        // The call is synchronous; the response is closed by try-with-resources, and only its data
        // field is returned.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string()).get("data");
        }
    }

    private static CoursePagerItemFragment page(CourseFragment course, int i) {
        // Returns the attached child fragment that the adapter's getItem(i) gives back. The result
        // is null while the adapter is missing or that page is not attached yet, so callers poll
        // until it appears.
        for (Fragment f : course.getChildFragmentManager().getFragments()) {
            if (f instanceof CoursePagerItemFragment && course.vpCourse.getAdapter() != null
                    && ((androidx.fragment.app.FragmentStatePagerAdapter) course.vpCourse.getAdapter()).getItem(i) == f) {
                return (CoursePagerItemFragment) f;
            }
        }
        return null;
    }

    @Test
    public void courseTabListsTheLearnersSubjectsAndCourses() throws Exception {
        MainRevisionActivity main = Main.open(0);
        JSONArray subjects = (JSONArray) ask("myChapter/newSubjects");
        JSONArray all = ((JSONObject) ask("myChapter/my?subject_id=-1&version=-1&module=-1&mid=-1&device=android")).getJSONArray("course");
        // The tab checks below need at least two subjects.
        assertTrue("the seed learner has courses of two or more subjects", subjects.length() >= 2);

        main.llMyCourse.performClick();
        CourseFragment course = main.courseFragment;
        // There is one tab per subject plus the leading 全部 tab; for example, three subjects give
        // four tabs.
        Main.waitFor(() -> course.isVisible() && course.tlCourse.getTabCount() == subjects.length() + 1);
        assertEquals("全部", course.tlCourse.getTabAt(0).getText().toString());
        assertEquals(subjects.getJSONObject(0).getString("name"), course.tlCourse.getTabAt(1).getText().toString());
        assertEquals(android.view.View.GONE, course.layoutBlank.getVisibility());

        Main.waitFor(() -> page(course, 0) != null && page(course, 0).rvCourse != null && Main.count(page(course, 0).rvCourse) > 0);
        // The all-subjects page lists every course the server returns for subject_id -1.
        assertEquals(all.length(), Main.count(page(course, 0).rvCourse));
        // the page of all subjects finds courses of the default subject, as the tab's own entry does
        Main.next(main);
        page(course, 0).tvTofind.performClick();
        assertEquals(9, Main.next(main).getIntExtra("subject", -1));

        // a subject's page lists that subject's courses only
        int sid = subjects.getJSONObject(0).getInt("id");
        int ofSubject = 0;
        // Counts the courses of the first subject; a course with no sid counts as -2 and never
        // matches.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optInt("sid", -2) == sid) ofSubject++;
        // Page 1 belongs to the first subject, because page 0 is the all-subjects page.
        course.vpCourse.setCurrentItem(1, false);
        Main.waitFor(() -> page(course, 1) != null && page(course, 1).rvCourse != null && Main.count(page(course, 1).rvCourse) > 0);
        RecyclerView rv = page(course, 1).rvCourse;
        assertTrue(ofSubject > 0);
        assertEquals(ofSubject, Main.count(rv));

        // the top bar's entries
        Main.next(main);
        course.tvTopLeft.performClick();
        assertEquals(CourseRecordActivity.class.getName(), Main.next(main).getComponent().getClassName());
        course.tvTopRight.performClick();
        assertEquals(VideoHistoryActivity.class.getName(), Main.next(main).getComponent().getClassName());
        course.tvTofind.performClick();
        Intent find = Main.next(main);
        assertEquals(CourseCenterActivity.class.getName(), find.getComponent().getClassName());
    }
}
