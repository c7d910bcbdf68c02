/*
 * Drives the question-discussion and video-rank screens against StubServer, checking what they
 * show against stored rows and what they write back. Each test signs in, builds the activity with
 * the extras its caller would pass, then polls with Looper2.until because the data arrives from
 * worker threads. Counts are read from the store before an action, so assertions compare against a
 * known before value rather than fixed seed numbers.
 */
package com.valrira.student.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.DiscussDetailActivity;
import com.valrira.student.activity.OutStandingStudentActivity;
import com.valrira.student.adapter.RvViedoRankAdapter;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A question's discussion (opened from a question row) and a video's learners' rank (opened from a row menu). */
@RunWith(RobolectricTestRunner.class)
public class DiscussionAndRankTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Session.login();
    }

    /** As VideoDetailNormalDiscussAdapter opens it. */
    static DiscussDetailActivity openDiscussion(int commentId, boolean isBuy) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("isBuy", isBuy);
        DiscussDetailActivity a = Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
        // A filled-in user name in the header marks that the question detail has arrived, so
        // callers can read the header and the list.
        Looper2.until(() -> a.headerViewHolder.tvUserName.getText().length() > 0, 10000);
        return a;
    }

    static List<JsonObject> replies(int commentId) {
        // Rows of video_comments whose parent_id is the question's id, that is, the replies stored
        // for it.
        return Screens.rows("video_comments", "parent_id", commentId);
    }

    @Test
    public void discussionShowsTheQuestionAndItsRepliesAndTakesAReply() throws Exception {
        // question 1 of video 5001 (bought course 101) has replies in the seed
        int before = replies(1).size();
        // At least two replies are needed for the count and append checks below to mean anything.
        assertTrue(before >= 2);
        DiscussDetailActivity a = openDiscussion(1, true);
        JsonObject question = StubServer.start().store.find("video_comments", "id", "1");
        assertEquals(question.get("content").getAsString(), a.headerViewHolder.tvContent.getText().toString());
        assertEquals(String.valueOf(before), a.headerViewHolder.tvReplyDiscussNum.getText().toString());
        // The list's adapter counts header rows too, so they are subtracted: with one header and 3
        // replies the adapter reports 4 and the check compares 3.
        assertEquals(before, a.lvNormalDiscuss.getAdapter().getCount() - a.lvNormalDiscuss.getHeaderViewsCount());
        assertTrue("buyers can reply", Screens.shown(a.layoutInput));

        String text = "谢谢，我也是在这里卡住了";
        a.etDiscuss.setText(text);
        a.tvSendComment.performClick();
        // Two waits: the stored row shows the request reached the server, and the cleared input
        // shows the screen handled the answer. Either can come first.
        Looper2.until(() -> replies(1).size() == before + 1, 10000);
        Looper2.until(() -> a.etDiscuss.getText().length() == 0, 10000);
        // Index before is where the appended reply lands when rows come back in storage order.
        // User id 1 is the signed-in seed user.
        JsonObject stored = replies(1).get(before);
        assertEquals(text, stored.get("content").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
        assertEquals("the reply joins the list", before + 1, a.lvNormalDiscuss.getAdapter().getCount() - a.lvNormalDiscuss.getHeaderViewsCount());
    }

    @Test
    public void replyCanAddressOneReplyAndShortTextIsRefused() throws Exception {
        DiscussDetailActivity a = openDiscussion(1, true);
        a.etDiscuss.setText("好的");
        a.tvSendComment.performClick();
        // Too-short text is refused on the spot with a toast, so no waiting is needed and the send
        // button stays usable.
        assertEquals("发布评论最少5个字～", Screens.toast());
        assertTrue(a.tvSendComment.isEnabled());

        // tapping a reply addresses the next send to it
        View first = a.lvNormalDiscuss.getAdapter().getView(a.lvNormalDiscuss.getHeaderViewsCount(), null, a.lvNormalDiscuss);
        first.findViewById(R.id.tv_content).performClick();
        assertTrue(a.etDiscuss.getHint().toString().startsWith("@"));
        List<String> ids = new ArrayList<>();
        for (JsonObject r : replies(1)) ids.add(r.get("id").getAsString());
        String target = ids.get(0);
        // The first stored reply is taken as the tapped one. Its reply_to count is read before
        // sending, so the wait looks for exactly one more.
        int toTargetBefore = Screens.rows("video_comments", "reply_to", target).size();
        a.etDiscuss.setText("同意你的看法，例题很典型");
        a.tvSendComment.performClick();
        Looper2.until(() -> Screens.rows("video_comments", "reply_to", target).size() == toTargetBefore + 1, 10000);
    }

    @Test
    public void notBoughtDiscussionIsReadOnly() throws Exception {
        // question 12 is on a video of course 104, which the seed user has not bought
        DiscussDetailActivity a = openDiscussion(12, false);
        assertFalse(Screens.shown(a.layoutInput));
        int likes = Screens.rows("comment_likes", "comment_id", 12).size();
        a.headerViewHolder.itvLike.performClick();
        assertEquals("您尚未购买此课程，不能进行点赞", Screens.toast());
        // Advancing 300 ms lets any delayed work run before the check that no like row was
        // written.
        Looper2.advance(300);
        assertEquals(likes, Screens.rows("comment_likes", "comment_id", 12).size());
    }

    @Test
    public void aRankRowReusedForAnotherStudentShowsOnlyTheirCredits() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStandingStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vid", "5001");
        intent.putExtras(bundle);
        OutStandingStudentActivity a = Robolectric.buildActivity(OutStandingStudentActivity.class, intent).setup().get();
        Looper2.until(() -> a.rvVideorank.getAdapter().getItemCount() > 1, 10000);

        RvViedoRankAdapter adapter = (RvViedoRankAdapter) a.rvVideorank.getAdapter();
        // One holder bound to row 0 and then to row 1 checks that rebinding replaces the credits
        // text instead of keeping the first student's.
        RvViedoRankAdapter.MyViewHolder holder = adapter.createViewHolder(a.rvVideorank, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(adapter.getData().get(1).getCredits(), holder.tvItemViewrankCredits.getText().toString());
    }

    @Test
    public void rankShowsPodiumAndTheRest() throws Exception {
        String vid = "5001";
        List<JsonObject> rows = Screens.rows("video_credits", "video_id", vid);
        // Sorted by credits, highest first. The comparator compares y to x, so credits 80 and 95
        // come out as 95, 80.
        rows.sort((x, y) -> Integer.compare(y.get("credits").getAsInt(), x.get("credits").getAsInt()));
        assertTrue(rows.size() > 3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStandingStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        intent.putExtras(bundle);
        OutStandingStudentActivity a = Robolectric.buildActivity(OutStandingStudentActivity.class, intent).setup().get();
        Looper2.until(() -> a.rvVideorank.getAdapter().getItemCount() > 0, 10000);

        // podium children: silver, gold, bronze
        android.widget.TextView gold = a.llTop.getChildAt(1).findViewById(R.id.tv_credits);
        android.widget.TextView silver = a.llTop.getChildAt(0).findViewById(R.id.tv_credits);
        // Index 0 after sorting is the top score and belongs in the middle podium child.
        assertEquals(rows.get(0).get("credits").getAsString(), gold.getText().toString());
        assertEquals(rows.get(1).get("credits").getAsString(), silver.getText().toString());
        // The list holds places 4 to 10 at most: with 12 credit rows it has 10 - 3 = 7 items, and
        // with 5 rows it has 2.
        assertEquals(Math.min(10, rows.size()) - 3, a.rvVideorank.getAdapter().getItemCount());
    }

    @Test
    public void rankOfTwoShowsThemOnlyOnThePodium() throws Exception {
        String vid = "5010";
        List<JsonObject> rows = Screens.rows("video_credits", "video_id", vid);
        rows.sort((x, y) -> Integer.compare(y.get("credits").getAsInt(), x.get("credits").getAsInt()));
        assertEquals(2, rows.size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStandingStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        intent.putExtras(bundle);
        OutStandingStudentActivity a = Robolectric.buildActivity(OutStandingStudentActivity.class, intent).setup().get();
        // With only two students the list stays empty, so the wait watches the gold text, fetched
        // before waiting, instead of the item count.
        android.widget.TextView gold = a.llTop.getChildAt(1).findViewById(R.id.tv_credits);
        Looper2.until(() -> rows.get(0).get("credits").getAsString().equals(gold.getText().toString()), 10000);
        assertEquals(0, a.rvVideorank.getAdapter().getItemCount());
    }
}
