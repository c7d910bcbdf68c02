/*
 * Tests the feedback list and the feedback form for the first seed user, who signs in before each
 * test. mine() gives the expected rows: that user's profile_feedback entries with submit_type "1",
 * in store order, which the list shows reversed and at most ten on first load. One test moves the
 * second user's rows out of the store to reach the blank state and puts them back in finally. The
 * submission test attaches a JPEG through pickFromAlbum, which walks the chooser and permission
 * dialogs and answers the album intent. It then checks the new upload and the new feedback row in
 * the store.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.SubmitFeedActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The user's feedback list (FeedbackActivity) and writing new feedback with a picture (SubmitFeedActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    private static List<JsonObject> mine() {
        // The returned list is filtered in place with removeIf, dropping rows whose submit_type is
        // not "1".
        List<JsonObject> l = St.where("profile_feedback", "user_id", "1");
        l.removeIf(f -> !"1".equals(St.str(f, "submit_type")));
        return l;
    }

    @Test
    public void listsTheUsersFeedbackNewestFirstWithReplies() throws Exception {
        List<JsonObject> mine = mine();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The adapter count is awaited because rows arrive after setup; with 14 matching rows the
        // list would show 10.
        St.until(() -> a.rvFeedback.getAdapter().getItemCount() == Math.min(10, mine.size()));
        assertEquals(View.GONE, a.layoutBlank.getVisibility());

        // the seed: the oldest entry has a reply and a screenshot, the one after it neither
        int oldest = mine.size() - 1;
        View first = St.item(a.rvFeedback, oldest);
        assertEquals(St.str(mine.get(0), "content"), St.text(first.findViewById(R.id.tv_content)));
        assertEquals(St.str(mine.get(0), "reply"), St.text(first.findViewById(R.id.tv_reply)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_reply).getVisibility());
        View second = St.item(a.rvFeedback, oldest - 1);
        assertEquals(View.GONE, second.findViewById(R.id.tv_reply).getVisibility());

        // its picture opens full screen; back closes the viewer first
        LinearLayout images = first.findViewById(R.id.ll_images);
        // One screenshot gives one image view. Tapping it shows the pager with one page, and the
        // first back press only hides the pager, leaving the activity open.
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, a.vpPhotos.getVisibility());
        assertEquals(1, a.vpPhotos.getAdapter().getCount());
        a.onBackPressed();
        assertEquals(View.GONE, a.vpPhotos.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutFeedbackTheListShowsItsBlankNote() throws Exception {
        // The second user's rows are taken out of the shared array from the end, so removing index
        // k does not shift indexes still to visit; add(0, ...) keeps their original order for the
        // restore.
        Session.login("13800000002", "study456");
        com.google.gson.JsonArray all = St.server().store.list("profile_feedback");
        List<com.google.gson.JsonElement> theirs = new java.util.ArrayList<>();
        synchronized (St.server().store) {
            for (int k = all.size() - 1; k >= 0; k--) {
                if ("2".equals(St.str(all.get(k).getAsJsonObject(), "user_id"))) theirs.add(0, all.remove(k));
            }
        }
        try {
            FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            St.until(() -> a.layoutBlank.getVisibility() == View.VISIBLE);
            assertEquals(0, a.rvFeedback.getAdapter().getItemCount());
            assertEquals("暂无反馈记录", St.text(a.tvBlank));
        } finally {
            synchronized (St.server().store) {
                // Puts the rows back even if the checks failed; they go to the end of the array in
                // their saved order.
                for (com.google.gson.JsonElement e : theirs) all.add(e);
            }
        }
    }

    @Test
    public void newFeedbackWithAPictureFromTheAlbumReachesTheServer() throws Exception {
        FeedbackActivity list = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The topbar's right text opens SubmitFeedActivity, and that exact intent then starts the
        // form.
        St.click(list.topbar.getTv_right());
        Intent i = St.started(list);
        assertEquals(SubmitFeedActivity.class.getName(), i.getComponent().getClassName());
        SubmitFeedActivity a = Robolectric.buildActivity(SubmitFeedActivity.class, i).setup().get();

        // The upload count is read before picking, so the test can show that picking alone adds
        // one profile_uploads row.
        File picture = Pictures.jpeg(new File(St.app().getFilesDir(), "album-shot.jpg"));
        int uploads = St.server().store.list("profile_uploads").size();
        pickFromAlbum(a, Uri.fromFile(picture));
        // Once the album result is handled and the upload is done, the counter reads 1/3 and one
        // thumbnail is added.
        St.until(() -> "1/3".equals(St.text(a.tv_pic_num)));
        assertEquals(1, a.llIvs.getChildCount());
        assertEquals(uploads + 1, St.server().store.list("profile_uploads").size());

        int before = mine().size();
        a.editFeedback.setText("下载的视频偶尔没有声音");
        a.etQq.setText("10001");
        // The counter reads 11/100 because the typed text is 11 characters long.
        assertEquals("11/100", St.text(a.tvLength));
        St.click(a.topbar.getTv_right());
        St.until(a::isFinishing);
        assertEquals("您提交的内容我们已经收到，谢谢你的反馈。", St.toast());

        List<JsonObject> mine = mine();
        assertEquals(before + 1, mine.size());
        // The new row is last in store order. Its content is the typed text, then a source line,
        // ending with the QQ number; its single image URL points at profile/image.
        JsonObject f = mine.get(mine.size() - 1);
        assertTrue(St.str(f, "content").startsWith("下载的视频偶尔没有声音\n 来源:android"));
        assertTrue(St.str(f, "content").endsWith(" QQ: 10001"));
        assertEquals(1, f.getAsJsonArray("images").size());
        assertTrue(f.getAsJsonArray("images").get(0).getAsString().contains("profile/image?id="));
    }

    @Test
    public void emptyTextOrAWrongQqNumberIsRefused() throws Exception {
        SubmitFeedActivity a = Robolectric.buildActivity(SubmitFeedActivity.class).setup().get();
        int before = mine().size();
        St.click(a.topbar.getTv_right());
        // An empty description is refused first, and the toast is checked right after the click.
        assertEquals("请输入您的问题描述", St.toast());
        a.editFeedback.setText("题目解析看不清");
        // A QQ number with a leading zero is refused, and no row is added.
        a.etQq.setText("01234");
        St.click(a.topbar.getTv_right());
        assertEquals("请输入正确的QQ号码", St.toast());
        assertEquals(before, mine().size());
        assertFalse(a.isFinishing());

        // leaving with text written asks first
        a.onBackPressed();
        // Because text was written, back opens a confirm dialog instead of closing; confirming
        // finishes the screen.
        Dialog d = St.dialog();
        assertTrue(d.isShowing());
        St.click(d.findViewById(R.id.btn_confirm));
        assertTrue(a.isFinishing());
    }

    /** The add button, the chooser's album entry, the permission note, then the album's answer. */
    static void pickFromAlbum(SubmitFeedActivity a, Uri picture) {
        // Both storage permissions are granted and external storage is mounted first, so the flow
        // reaches the album. The two dialogs clicked after the add button are the source chooser
        // and the permission note.
        shadowOf((android.app.Application) St.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        St.click(a.ivAdd);
        St.click(St.dialog().findViewById(R.id.btn_photo));
        St.click(St.dialog().findViewById(R.id.btn_confirm));
        Intent album = St.started(a);
        // The album is opened with ACTION_OPEN_DOCUMENT, and its RESULT_OK answer carries the
        // picture URI as data.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
    }
}
