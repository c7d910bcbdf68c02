/*
 * Robolectric tests that start VideoDetailActivity with a course id, drive it through taps, and
 * check both its views and the records the stub server's store gains. Before every test, signIn
 * starts the stub server, logs in, reports Wi-Fi and grants storage permissions. open then builds
 * the activity and waits on Looper2 until the video list has loaded. row, rowItem and
 * openQuestions reach list rows and the questions tab, and topComments counts a video's top-level
 * questions straight from the store. Tests that add to the store compare against counts read just
 * before acting, so they hold whatever the store already contains.
 */
package com.valrira.student.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.valrira.student.R;
import com.valrira.student.activity.DiscussDetailActivity;
import com.valrira.student.activity.OutStandingStudentActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.view.CustomExpandableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The course video page as the course lists open it (extras cid and cname), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /** Bought by the seed user (course_bought); 102 is not, and its first video is the free preview. */
    static final String BOUGHT = "101";
    static final String NOT_BOUGHT = "102";

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Session.login();
        // The activity sees Wi-Fi as the active network from its first check onward.
        Screens.wifi();
        // Both storage permissions are granted on the application, so the activity finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static VideoDetailActivity open(String cid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("cname", "课程");
        intent.putExtras(bundle);
        // setup() takes the activity through create, start and resume in one call.
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // This waits until the activity's video list is non-empty, with a limit of 10000. It then
        // advances 500 more, so that work posted after the load has also run before the test looks
        // at the views.
        Looper2.until(() -> VideoDetailActivity.getVideoBeans(a).size() > 0, 10000);
        Looper2.advance(500);
        return a;
    }

    /** The questions tab, as the user opens it; its list loads for the selected video. */
    static void openQuestions(VideoDetailActivity a) throws InterruptedException {
        // Tab index 2 is the questions tab.
        a.tlTab.getTabAt(2).select();
        // The label takes the "提问(n)" form only once the count has arrived, so this wait ends when
        // the question list for the selected video has loaded.
        Looper2.until(() -> a.tlTab.getTabAt(2).getText().toString().startsWith("提问("), 10000);
    }

    /** The list row at position, laid out in the video list page. */
    static View row(VideoDetailActivity a, int position) {
        // ListView.getChildAt indexes only the laid-out children, so the first visible position is
        // subtracted. For example, position 1 with first visible position 0 gives child 1. A row
        // scrolled out of view gives null.
        return a.videoListHolder.lvVideo.getChildAt(position - a.videoListHolder.lvVideo.getFirstVisiblePosition());
    }

    static View rowItem(VideoDetailActivity a, int position) {
        // The click target inside the row's CustomExpandableLayout, which the tests tap to select
        // a video.
        return ((CustomExpandableLayout) row(a, position).findViewById(R.id.customExpandableLayout)).getItemLayoutView();
    }

    static int topComments(String vid) {
        int n = 0;
        // Only rows whose parent_id is 0 are counted; rows with any other parent_id are left out.
        // This matches the figure the questions tab label must show.
        for (JsonObject c : Screens.rows("video_comments", "vid", vid)) if (c.get("parent_id").getAsInt() == 0) n++;
        return n;
    }

    @Test
    public void boughtCourseShowsVideoListIntroAndQuestions() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        // The adapter must hold exactly the store's videos for this course id.
        assertEquals(Screens.rows("videos", "cid", BOUGHT).size(), VideoDetailActivity.getVideoDetailListAdapter(a).getCount());
        assertEquals("course exercise row under the list", 1, a.videoListHolder.lvVideo.getFooterViewsCount());
        // The pager's page index 1 holds the video list.
        assertEquals("the video list page is shown to buyers", 1, a.vpContainer.getCurrentItem());
        assertEquals("有理数与整式", a.courseIntroHolder.tvTitle.getText().toString());
        assertEquals("王老师", a.courseIntroHolder.tvTeacherName.getText().toString());
        assertTrue(VideoDetailActivity.isBought(a));
        assertFalse("no buy bar for a bought course", Screens.shown(a.layoutBtn));
        assertTrue(Screens.shown(a.courseIntroHolder.llVideoProgressContainer));
        assertTrue(Screens.shown(VideoDetailActivity.getCommentContainer(a)));
        // the server's last studied video is the one about to play
        VideoDetailBean.VideosBean current = VideoDetailActivity.getVideoBeans(a).get(VideoDetailActivity.getCurrentVideoPosition(a));
        assertEquals("即将播放 : " + current.getTitle(), a.tvVideoName.getText().toString());
        // Comparing with an empty list makes a failure print the placeholder words that were
        // found.
        assertEquals("no placeholder word shows", new java.util.ArrayList<String>(), Screens.placeholderWords(a.getWindow().getDecorView()));

        openQuestions(a);
        String vid = VideoDetailActivity.getVideoId2(a);
        int total = topComments(vid);
        assertTrue("seed questions for " + vid, total >= 2);
        assertEquals("提问(" + total + ")", a.tlTab.getTabAt(2).getText().toString());
        List<VideoCommentBeanNew.DataBean> shown = VideoDetailActivity.getNormalCommentList(a);
        // The list shows at most one page. For example, 2 questions with a page size of 10 give 2
        // rows, while 25 give 10.
        assertEquals(Math.min(total, VideoDetailActivity.getPageSize(a)), shown.size());
        // The title text view shows the bare count, without the "提问" prefix.
        assertEquals(String.valueOf(total), VideoDetailActivity.getTitleTextView(a).getText().toString());
    }

    @Test
    public void previewOfUnboughtCoursePlaysInStandInPlayer() throws Exception {
        VideoDetailActivity a = open(NOT_BOUGHT);
        assertFalse(VideoDetailActivity.isBought(a));
        assertTrue("buy bar", Screens.shown(a.layoutBtn));
        assertEquals("59", a.tvPrice.getText().toString());
        assertEquals("即将播放 : 预览视频", a.tvVideoName.getText().toString());
        assertFalse("no question input before buying", Screens.shown(VideoDetailActivity.getCommentContainer(a)));
        // The first store row for course 102 is its preview video, and its pl_id must be the one
        // selected on opening.
        String preview = Screens.rows("videos", "cid", NOT_BOUGHT).get(0).get("pl_id").getAsString();
        assertEquals(preview, VideoDetailActivity.getCurrentPlId(a));

        a.tvPlay.performClick();
        // This is checked right after the tap, before the looper runs, while the player is still
        // preparing.
        assertTrue("buffering shown while preparing", Screens.shown(a.layoutProgress));
        Looper2.until(() -> a.videoview.isPlaying(), 5000);
        assertFalse("cover gone once playing", Screens.shown(a.rlNextVideo));
        assertFalse("buffering hidden once prepared", Screens.shown(a.layoutProgress));

        // pause and start are called directly on the player and checked without waiting.
        a.videoview.pause();
        assertTrue(a.videoview.isPauseState());
        a.videoview.start();
        assertTrue(a.videoview.isPlaying());
    }

    @Test
    public void lockedVideosOfUnboughtCourseStayLocked() throws Exception {
        VideoDetailActivity a = open(NOT_BOUGHT);
        String previewPlId = VideoDetailActivity.getCurrentPlId(a);

        // a paid video's row: nothing starts
        rowItem(a, 1).performClick();
        Looper2.advance(500);
        assertFalse(a.videoview.isPlaying());
        // The selection must not move away from the preview.
        assertEquals(previewPlId, VideoDetailActivity.getCurrentPlId(a));

        row(a, 1).findViewById(R.id.iv_to_exercise_icon).performClick();
        // Each locked action only shows a refusal toast. Screens.toast reads the latest one, so
        // each check holds only for the tap just before it.
        assertEquals("您尚未购买此课程，暂不能做题，快去购买吧", Screens.toast());

        row(a, 1).findViewById(R.id.fl_download).performClick();
        assertEquals("您尚未购买此课程，暂不能进行下载", Screens.toast());

        a.courseIntroHolder.imgDetailShare.performClick();
        assertEquals("您尚未购买此课程，暂不能进行分享", Screens.toast());

        row(a, 1).findViewById(R.id.iv_more).performClick();
        // The row menu is a dialog, and its rank entry is tapped there.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.layout_rank).performClick();
        assertEquals("您尚未购买此课程，暂不能查看学习排名，快去购买吧", Screens.toast());
        // No page, such as the ranking page, may have been started by any of the refused taps.
        assertNull(shadowOf(a).getNextStartedActivity());

        // landscape tells the viewer it is only a preview
        a.mediaController.findViewById(R.id.icon_zoom).performClick();
        assertEquals("您尚未购买该课程，只能观看预览视频", ((TextView) a.mediaController.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void questionIsPostedAndShownInTheList() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        openQuestions(a);
        String vid = VideoDetailActivity.getVideoId2(a);
        // This counts every row for the video, replies included, so a single new question makes it
        // exactly one more.
        int before = Screens.rows("video_comments", "vid", vid).size();
        String text = "合并同类项的第三步为什么要变号？";

        VideoDetailActivity.getEditText(a).setText(text);
        // This view acts as the send button (the next test names it so).
        VideoDetailActivity.getCourseNameView(a).performClick();
        Looper2.until(() -> Screens.rows("video_comments", "vid", vid).size() == before + 1, 10000);
        // The input is cleared only after the post, so waiting on both shows the whole send
        // finished.
        Looper2.until(() -> VideoDetailActivity.getEditText(a).getText().length() == 0, 10000);
        JsonObject stored = null;
        // The loop keeps the last row with this text, which is the one just posted.
        for (JsonObject c : Screens.rows("video_comments", "vid", vid)) if (c.get("content").getAsString().equals(text)) stored = c;
        assertNotNull(stored);
        // User id 1 is the id the tests use for the signed-in user's cart, order and play rows as
        // well.
        assertEquals("1", stored.get("user_id").getAsString());
        Looper2.until(() -> {
            for (Object o : VideoDetailActivity.getNormalCommentList(a)) {
                if (text.equals(((VideoCommentBeanNew.DataBean) o).getContent())) return true;
            }
            return false;
        }, 10000);
        // The tab label is recounted from the store, so it must include the new top-level
        // question.
        assertEquals("提问(" + topComments(vid) + ")", a.tlTab.getTabAt(2).getText().toString());
    }

    @Test
    public void questionInputIsCheckedBeforeSending() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        openQuestions(a);
        String vid = VideoDetailActivity.getVideoId2(a);
        int before = Screens.rows("video_comments", "vid", vid).size();
        TextView send = VideoDetailActivity.getCourseNameView(a);

        // Input made only of spaces counts as empty, and the field is cleared.
        VideoDetailActivity.getEditText(a).setText("   ");
        send.performClick();
        assertEquals("提问不能为空", Screens.toast());
        assertEquals("", VideoDetailActivity.getEditText(a).getText().toString());

        // Two characters is below the five-character minimum.
        VideoDetailActivity.getEditText(a).setText("太难");
        send.performClick();
        assertEquals("发布评论最少5个字～", Screens.toast());

        StringBuilder longText = new StringBuilder();
        // 101 characters is one over the 100-character limit.
        for (int i = 0; i < 101; i++) longText.append('题');
        VideoDetailActivity.getEditText(a).setText(longText);
        send.performClick();
        assertEquals("提问不能超过100字", Screens.toast());

        // The send button must be enabled again after each refusal, or a second attempt could not
        // be made.
        assertTrue("send enabled again after each refusal", send.isEnabled());
        Looper2.advance(500);
        // None of the three refusals may reach the store.
        assertEquals(before, Screens.rows("video_comments", "vid", vid).size());
    }

    @Test
    public void videoAndQuestionLikesReachTheServerOnce() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        VideoDetailBean.VideosBean video = VideoDetailActivity.getVideoBeans(a).get(VideoDetailActivity.getCurrentVideoPosition(a));
        String vid = video.getVid();
        // The seed data may already have this video liked, so the first like and its checks only
        // run when it is not.
        boolean likedBefore = video.getLiked() == 1;
        int rowsBefore = Screens.rows("video_likes", "video_id", vid).size();
        View like = a.mediaController.findViewById(R.id.ll_liked_container);
        if (!likedBefore) {
            int shownBefore = Integer.parseInt(video.getLike());
            like.performClick();
            Looper2.until(() -> Screens.rows("video_likes", "video_id", vid).size() == rowsBefore + 1, 10000);
            Looper2.until(() -> video.getLiked() == 1, 10000);
            // The shown count goes up by one, for example from 12 to "13".
            assertEquals(String.valueOf(shownBefore + 1), ((TextView) a.mediaController.findViewById(R.id.tv_liked_num)).getText().toString());
        }
        // a second like is refused on the page, nothing more is sent
        int rowsNow = Screens.rows("video_likes", "video_id", vid).size();
        like.performClick();
        assertEquals("您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Screens.toast());
        Looper2.advance(500);
        // Advancing the looper gives any stray request time to land before the store is recounted.
        assertEquals(rowsNow, Screens.rows("video_likes", "video_id", vid).size());

        // like a question the user has not liked yet
        openQuestions(a);
        List<VideoCommentBeanNew.DataBean> list = VideoDetailActivity.getNormalCommentList(a);
        int index = -1;
        // The loop keeps the last question that is neither liked nor deleted.
        for (int i = 0; i < list.size(); i++) if ("0".equals(list.get(i).getIs_like()) && "0".equals(list.get(i).getIsdel())) index = i;
        assertTrue("a question not liked yet", index >= 0);
        VideoCommentBeanNew.DataBean comment = list.get(index);
        int likesBefore = Screens.rows("comment_likes", "comment_id", comment.getId()).size();
        // A row built with no convertView is detached from any list, and its like button is
        // clicked directly.
        View commentRow = VideoDetailActivity.getNormalDiscussAdapter(a).getView(index, null, VideoDetailActivity.getVideoListView(a));
        commentRow.findViewById(R.id.itv_like).performClick();
        // The bean itself is updated when the like answers, and the wait watches it.
        Looper2.until(() -> "1".equals(comment.getIs_like()), 10000);
        assertEquals(likesBefore + 1, Screens.rows("comment_likes", "comment_id", comment.getId()).size());
        assertTrue(commentRow.findViewById(R.id.itv_like).isSelected());
    }

    @Test
    public void aQuestionRowReusedBeforeTheLikeAnswersShowsItsOwnQuestion() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        openQuestions(a);
        List<VideoCommentBeanNew.DataBean> list = VideoDetailActivity.getNormalCommentList(a);
        int index = -1;
        int other = -1;
        for (int i = 0; i < list.size(); i++) {
            if (!"0".equals(list.get(i).getIsdel())) continue;
            // index takes the first non-deleted question not liked yet. other takes the first
            // non-deleted question that is not index, whether it is liked or not.
            if (index < 0 && "0".equals(list.get(i).getIs_like())) index = i;
            else if (other < 0) other = i;
        }
        assertTrue("a question not liked yet and another one", index >= 0 && other >= 0);
        VideoCommentBeanNew.DataBean liked = list.get(index);
        VideoCommentBeanNew.DataBean shown = list.get(other);
        View row = VideoDetailActivity.getNormalDiscussAdapter(a).getView(index, null, VideoDetailActivity.getVideoListView(a));
        row.findViewById(R.id.itv_like).performClick();
        // the list scrolls and the row now shows another question before the like is answered
        VideoDetailActivity.getNormalDiscussAdapter(a).getView(other, row, VideoDetailActivity.getVideoListView(a));
        Looper2.until(() -> "1".equals(liked.getIs_like()), 10000);
        // Once the like answers, the row must still show other's state and count. The reply may
        // update its own bean, but not the row it has since lost.
        assertEquals("1".equals(shown.getIs_like()), row.findViewById(R.id.itv_like).isSelected());
        assertEquals(shown.getLike(), ((TextView) row.findViewById(R.id.tv_comment_like_num)).getText().toString());
    }

    @Test
    public void questionRowOpensItsDiscussion() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        openQuestions(a);
        // The first question in the loaded list is the one whose row is bound at position 0 below.
        VideoCommentBeanNew.DataBean first = (VideoCommentBeanNew.DataBean) VideoDetailActivity.getNormalCommentList(a).get(0);
        View commentRow = VideoDetailActivity.getNormalDiscussAdapter(a).getView(0, null, VideoDetailActivity.getVideoListView(a));
        commentRow.findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), next.getComponent().getClassName());
        // The bean holds the id as a string, and the intent carries it as an int.
        assertEquals(Integer.parseInt(first.getId()), next.getIntExtra("commentId", -1));
        // isBuy is passed as true because course 101 is bought.
        assertTrue(next.getBooleanExtra("isBuy", false));
    }

    @Test
    public void rankOpensFromTheRowMenuForBuyers() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        // The ranking page must receive the vid of the row whose menu was used, here row 0.
        String vid = VideoDetailActivity.getVideoBeans(a).get(0).getVid();
        row(a, 0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_rank).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OutStandingStudentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(vid, next.getExtras().getString("vid"));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        VideoDetailActivity a = open(BOUGHT);
        a.mediaController.findViewById(R.id.icon_zoom).performClick();
        assertTrue(VideoDetailActivity.isFullScreen(a));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // In full screen the video layout takes the whole height.
        assertEquals(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, a.layoutVideo.getLayoutParams().height);
        assertTrue("landscape bar", Screens.shown(a.mediaController.findViewById(R.id.layout_top_land)));

        // While in full screen, back only leaves full screen; the activity keeps running.
        a.onBackPressed();
        assertFalse(VideoDetailActivity.isFullScreen(a));
        assertFalse("back left landscape, not the page", a.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(Screens.shown(a.mediaController.findViewById(R.id.layout_top_land)));
    }

    @Test
    public void buyerRatesTheCourseOnce() throws Exception {
        // 103 is bought and not rated yet by the seed user; 101 is rated already; 102 is not bought
        assertFalse(Screens.shown(open(NOT_BOUGHT).courseIntroHolder.llEvaluateAllContainer));
        VideoDetailActivity rated = open(BOUGHT);
        assertFalse(Screens.shown(rated.courseIntroHolder.llEvaluateAllContainer));
        assertTrue(Screens.shown(rated.courseIntroHolder.llUserEvaluateResultAllContainer));

        VideoDetailActivity a = open("103");
        assertTrue("rate entry", Screens.shown(a.courseIntroHolder.llEvaluateAllContainer));
        // The int 103 matches the stored course id because Screens.rows compares values as
        // strings.
        int stars = Screens.rows("course_stars", "cid", 103).size();
        a.courseIntroHolder.llEvaluateContainer.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        android.widget.LinearLayout starRow = rate.findViewById(R.id.ll_evaluate_container);
        // Child index 3 is the fourth star. It must give the "推荐" level, a stored star of 4 and a
        // shown "4.0".
        starRow.getChildAt(3).performClick();
        assertEquals("推荐", ((TextView) rate.findViewById(R.id.tv_evaluate_level)).getText().toString());
        rate.findViewById(R.id.tv_sure).performClick();
        Looper2.until(() -> Screens.rows("course_stars", "cid", 103).size() == stars + 1, 10000);
        Looper2.until(() -> "4.0".equals(a.courseIntroHolder.tvUserEvaluateNum.getText().toString()), 10000);
        // The new row is appended, so its index equals the count before. For example, with 2
        // earlier ratings it is get(2).
        assertEquals(4, Screens.rows("course_stars", "cid", 103).get(stars).get("star").getAsInt());
        assertFalse(Screens.shown(a.courseIntroHolder.llEvaluateAllContainer));
        assertTrue(Screens.shown(a.courseIntroHolder.llUserEvaluateResultAllContainer));
    }

    @Test
    public void boughtVideoPlaysAndWatchTimeIsReportedOnLeaving() throws Exception {
        // The test keeps its own controller, built without cname, so it can drive pause and resume
        // itself.
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> c;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("cid", BOUGHT);
        c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity a = c.get();
        Looper2.until(() -> VideoDetailActivity.getVideoBeans(a).size() > 0, 10000);
        // The vid is read before playing, and new play records are counted against it.
        String vid = VideoDetailActivity.getCurrentVid(a);
        int records = Screens.rows("play_records", "video_id", vid).size();

        a.tvPlay.performClick();
        Looper2.until(() -> a.videoview.isPlaying(), 5000);
        // Pausing the page must both pause the player and send one play record.
        c.pause();
        assertTrue(a.videoview.isPauseState());
        Looper2.until(() -> Screens.rows("play_records", "video_id", vid).size() == records + 1, 10000);
        // The new record is appended, so it sits at the old count.
        assertEquals("1", Screens.rows("play_records", "video_id", vid).get(records).get("user_id").getAsString());
        c.resume();
        // Resuming is checked at once, with no wait.
        assertTrue("playback resumes with the page", a.videoview.isPlaying());
    }

    @Test
    public void buyBarAddsToCartAndOrdersWithoutUnlocking() throws Exception {
        VideoDetailActivity a = open(NOT_BOUGHT);
        int cartBefore = 0;
        // This counts user 1's cart rows for course 102.
        for (JsonObject c : Screens.rows("cart", "user_id", 1)) if (c.get("item_id").getAsString().equals(NOT_BOUGHT)) cartBefore++;
        // The button is tapped only if the course is not yet in the cart; its label then switches
        // to "前往购物车".
        if (cartBefore == 0) {
            assertEquals("加入购物车", a.btnAddcart.getText().toString());
            a.btnAddcart.performClick();
            Looper2.until(() -> "前往购物车".equals(a.btnAddcart.getText().toString()), 10000);
        }
        int inCart = 0;
        for (JsonObject c : Screens.rows("cart", "user_id", 1)) if (c.get("item_id").getAsString().equals(NOT_BOUGHT)) inCart++;
        // Exactly one row proves that an earlier add and this test's add did not duplicate it.
        assertEquals(1, inCart);

        int orders = Screens.rows("order_orders", "user_id", 1).size();
        a.flToBuyContainer.performClick();
        Looper2.until(() -> Screens.rows("order_orders", "user_id", 1).size() == orders + 1, 10000);
        // peek leaves the intent queued, and getNextStartedActivity then takes it.
        Looper2.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(com.valrira.student.activity.ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        JsonObject order = Screens.rows("order_orders", "user_id", 1).get(orders);
        // The confirm page receives the new order's id as a string extra "id".
        assertEquals(order.get("id").getAsString(), confirm.getExtras().getString("id"));
        assertEquals("created unpaid", "1", order.get("status").getAsString());
        // nothing pays it here: the course is still locked
        assertFalse(VideoDetailActivity.isBought(open(NOT_BOUGHT)));
    }

    @Test
    public void resumeFromHomeStartsAtTheSavedSecond() throws Exception {
        // the learner left video 5003 at 95 s: Home's "继续" opens its page with cid and vid, and play goes on there
        JsonObject video = StubServer.start().store.find("videos", "id", "5003");
        long latest = 0;
        // latest is the newest time among user 1's play records, and the new record's time is one
        // past it, so it becomes the newest. For example, latest 1000 gives start_time 906 and
        // time 1001.
        for (JsonObject r : Screens.rows("play_records", "user_id", 1)) latest = Math.max(latest, r.get("time").getAsLong());
        JsonObject record = new JsonObject();
        record.addProperty("user_id", 1);
        record.addProperty("video_id", 5003);
        record.addProperty("cid", video.get("cid").getAsInt());
        // A position of 95 must come back as a player position of 95_000 ms.
        record.addProperty("position", 95);
        record.addProperty("start_time", latest - 94);
        record.addProperty("play_length", 95);
        record.addProperty("time", latest + 1);
        // The shared list is changed while holding the store's lock, both here and in the finally
        // block.
        synchronized (StubServer.start().store) {
            StubServer.start().store.list("play_records").add(record);
        }
        // The finally block removes the record even when an assertion fails, so later tests do not
        // see it.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
            intent.putExtra("cid", video.get("cid").getAsString());
            intent.putExtra("cname", video.get("title").getAsString());
            // The vid extra makes the page start from this video instead of the course's default.
            intent.putExtra("vid", "5003");
            VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
            Looper2.until(() -> VideoDetailActivity.getVideoBeans(a).size() > 0, 10000);
            a.tvPlay.performClick();
            Looper2.until(() -> a.videoview.isPlaying(), 10000);
            assertEquals(video.get("pl_id").getAsString(), VideoDetailActivity.getCurrentPlId(a));
            // The duration is timelen in seconds times 1000. For example, a timelen of 300 gives
            // 300000.
            assertEquals(video.get("timelen").getAsInt() * 1000, a.videoview.getDuration());
            assertEquals(95_000, a.videoview.getCurrentPosition());
        } finally {
            synchronized (StubServer.start().store) {
                StubServer.start().store.list("play_records").remove(record);
            }
        }
    }
}
