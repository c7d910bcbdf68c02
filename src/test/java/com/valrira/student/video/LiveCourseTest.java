/*
 * Checks the live course list and a live room against StubServer: which courses are listed,
 * playback behind the share cover, chat history, messages over the chat socket, booking and
 * liking. Store counts are read before each action, and the tests wait until the store or the
 * screen shows exactly one change. Seed lesson times are offsets from the server's start, so which
 * lesson is live or upcoming does not depend on when the tests run.
 */
package com.valrira.student.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.LiveCourseCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The live course list (from the home page's "all live" link) and a live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Session.login();
        Screens.wifi();
    }

    /** Live courses with a lesson that has not ended yet (seed start times are relative to the server's start). */
    static int upcomingCourses() {
        // Counts a course once if any lesson ends after the server's start. start_offset -1800
        // with timelen 3600 gives 1800 > 0 and counts; -7200 with 3600 gives -3600 and does not.
        // break stops at the first such lesson.
        int n = 0;
        for (JsonElement e : StubServer.start().store.list("live_courses")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("videos")) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("start_offset").getAsLong() + o.get("timelen").getAsLong() > 0) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    static LiveCourseCenterActivity openRoom(String cid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseCenterActivity.class);
        intent.putExtra("cid", cid);
        LiveCourseCenterActivity a = Robolectric.buildActivity(LiveCourseCenterActivity.class, intent).setup().get();
        // The like count text is the signal that the room's data has loaded.
        Looper2.until(() -> a.tvLikeNum.getText().length() > 0, 10000);
        return a;
    }

    @Test
    public void listShowsLiveCoursesAndOpensARoom() throws Exception {
        LiveCourseListActivity a = Robolectric.buildActivity(LiveCourseListActivity.class).setup().get();
        Looper2.until(() -> a.lvCourse.getAdapter().getCount() > 0, 10000);
        // The list must show exactly the courses that still have a lesson to come, and the seed
        // provides at least two.
        assertEquals(upcomingCourses(), a.lvCourse.getAdapter().getCount());
        assertTrue(a.lvCourse.getAdapter().getCount() >= 2);
        // the course whose lesson is on now says so
        boolean liveShown = false;
        for (int i = 0; i < a.lvCourse.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter, so rows are checked without the list
            // being laid out.
            android.view.View row = a.lvCourse.getAdapter().getView(i, null, a.lvCourse);
            if ("免费直播中".equals(((android.widget.TextView) row.findViewById(R.id.tv_live_time)).getText().toString())) liveShown = true;
        }
        assertTrue(liveShown);

        // Position 0 and id 0 are passed with row 0's view, and the resulting start is read from
        // the activity's shadow.
        a.lvCourse.performItemClick(a.lvCourse.getAdapter().getView(0, null, a.lvCourse), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveCourseCenterActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("cid"));
    }

    @Test
    public void lessonOnNowPlaysBehindTheShareLockAndChatLoads() throws Exception {
        // course 601: its second lesson started half an hour ago; the seed user has not shared it
        LiveCourseCenterActivity a = openRoom("601");
        Looper2.until(() -> a.ivvVideo.isPlaying(), 10000);
        assertTrue("share-to-unlock cover", Screens.shown(a.unlockContainer));
        assertEquals("35", a.tvLikeNum.getText().toString());

        // sharing is not possible here (no WeChat): the cover stays
        a.ivUnlock.performClick();
        // The share dialog is the latest dialog. Its option is tapped, and 500 ms of looper time
        // pass before the check that the cover is still up.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        Looper2.advance(500);
        assertTrue(Screens.shown(a.unlockContainer));
        assertEquals("请先安装微信应用", Screens.toast());

        // chat history of the lesson
        a.tlTab.getTabAt(2).select();
        Looper2.advance(500);
        assertTrue(Screens.shown(a.etDiscuss));
        // Chat history is the live_discuss rows for lesson 7002, the lesson on now in course 601.
        int history = Screens.rows("live_discuss", "vid", 7002).size();
        assertTrue(history >= 2);
        Looper2.until(() -> ((androidx.recyclerview.widget.RecyclerView) a.vpContainer.getChildAt(2).findViewById(R.id.rv_discuss)).getAdapter().getItemCount() == history, 10000);
    }

    @Test
    public void messageSentInTheRoomComesBackThroughTheChatSocket() throws Exception {
        // Joins are counted before the room opens, so the room's own join row is the one at index
        // joins.
        int joins = Screens.rows("live_joins", "vid", 7002).size();
        LiveCourseCenterActivity a = openRoom("601");
        a.tlTab.getTabAt(2).select();
        int history = Screens.rows("live_discuss", "vid", 7002).size();
        androidx.recyclerview.widget.RecyclerView list = a.vpContainer.getChildAt(2).findViewById(R.id.rv_discuss);
        Looper2.until(() -> list.getAdapter().getItemCount() == history, 10000);
        // the socket's "init" made the room bind its client id and join lesson 7002 at the gateway
        Looper2.until(() -> Screens.rows("live_joins", "vid", 7002).size() > joins, 10000);
        String client = Screens.rows("live_joins", "vid", 7002).get(joins).get("client_id").getAsString();
        // The gateway must have the client in room 7002 and bound to user 1 before sending, so the
        // echo check starts from a joined client.
        Looper2.until(() -> "7002".equals(StubServer.start().chat.roomOf(client)) && "1".equals(StubServer.start().chat.userOf(client)), 10000);

        a.etDiscuss.setText("老师讲得好");
        a.etDiscuss.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Looper2.until(() -> list.getAdapter().getItemCount() == history + 1, 10000);
        // The message is checked twice: shown as the last row in the list and stored as one more
        // live_discuss row.
        com.obvimex.libhttp.model.LiveDiscussBean shown = ((com.valrira.student.base.BaseRvAdapter<com.obvimex.libhttp.model.LiveDiscussBean, ?>) list.getAdapter()).getData().get(history);
        assertEquals("老师讲得好", shown.getContent());
        assertEquals("1", shown.getUid());
        assertEquals(history + 1, Screens.rows("live_discuss", "vid", 7002).size());
        // Waits for the input to be usable again, then expects it to be cleared.
        Looper2.until(() -> a.etDiscuss.isEnabled(), 5000);
        assertEquals("", a.etDiscuss.getText().toString());
        a.finish();
    }

    @Test
    public void upcomingLessonCanBeBookedAndUnbooked() throws Exception {
        // course 602: next lesson tomorrow; not booked by the seed user
        String uid = "1";
        LiveCourseCenterActivity a = openRoom("602");
        assertTrue("next lesson announced", Screens.shown(a.rlNextVideo));
        assertFalse(a.ivvVideo.isPlaying());
        // Booking toggles on tvOrder. The first tap adds a live_books row for user 1 and shows the
        // booked label; the second tap removes it and restores the count.
        int books = Screens.rows("live_books", "cid", 602).size();

        a.tvOrder.performClick();
        Looper2.until(() -> "已预约".equals(a.tvOrder.getText().toString()), 10000);
        assertEquals(books + 1, Screens.rows("live_books", "cid", 602).size());
        assertEquals(uid, Screens.rows("live_books", "cid", 602).get(books).get("user_id").getAsString());

        a.tvOrder.performClick();
        Looper2.until(() -> "预约直播".equals(a.tvOrder.getText().toString()), 10000);
        assertEquals(books, Screens.rows("live_books", "cid", 602).size());
    }

    @Test
    public void likeCountsOnce() throws Exception {
        LiveCourseCenterActivity a = openRoom("603");
        // Like rows for lid 6 are counted before the tap. A like disables the container, so the
        // test waits for that.
        int before = Screens.rows("live_likes", "lid", 6).size();
        String shown = a.tvLikeNum.getText().toString();
        a.likeContainer.performClick();
        Looper2.until(() -> !a.likeContainer.isEnabled(), 10000);
        assertEquals(before + 1, Screens.rows("live_likes", "lid", 6).size());
        // The shown count must rise by exactly one from the text read before, for example 12 to
        // 13.
        assertEquals(String.valueOf(Integer.parseInt(shown) + 1), a.tvLikeNum.getText().toString());
        assertTrue(Screens.shown(a.ivVideoLiked));
    }
}
