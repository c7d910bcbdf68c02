/*
 * Robolectric tests that drive the course video page through its download actions against
 * StubServer and check the results in DBManager, on disk and on later screens. setUp starts the
 * server, logs in, sets the simulated network to Wi-Fi, grants storage permissions and opens a
 * DBManager before any activity is built. open builds the page for a course id and waits for its
 * video list, and row turns a list position into the on-screen child view. The first two tests go
 * through both helpers. The third builds the older page on mobile data and follows the trip to
 * settings and back.
 */
package com.valrira.student.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloader;

import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoDetailActivityOld;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.video.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Downloads started from a course's video page: the exercise PDF (from the server) and the video (PolyV stand-in). */
@RunWith(RobolectricTestRunner.class)
public class VideoPageDownloadTest {
    /**
     * Database handle the tests use to check queued, finished and saved downloads; a new one is
     * made for each test in setUp.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Session.login();
        // Wi-Fi by default, so the video download in the second test starts at once; the third
        // test switches to mobile data itself to get the prompt.
        Screens.wifi();
        // Both downloads write files to shared storage, and nothing in the tests answers a runtime
        // permission prompt, so the permissions are granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds and resumes VideoDetailActivity for course cid with a fixed course name. It polls the
     * looper for up to 10 seconds until the video list has at least one entry, then advances 500
     * ms more of looper time so work posted after the load can run before rows are looked up.
     */
    static VideoDetailActivity open(String cid) throws InterruptedException {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cname", "课程");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        Looper2.until(() -> VideoDetailActivity.getVideoBeans(a).size() > 0, 10000);
        Looper2.advance(500);
        return a;
    }

    /**
     * getChildAt counts only the children on screen, so the adapter position is shifted by the
     * first visible position. With position 3 first on screen, position 4 maps to child 1. An
     * off-screen position gives null.
     */
    static android.view.View row(VideoDetailActivity a, int position) {
        return a.videoListHolder.lvVideo.getChildAt(position - a.videoListHolder.lvVideo.getFirstVisiblePosition());
    }

    @Test
    public void exercisePdfIsSavedListedAndOfferedForSharing() throws Exception {
        VideoDetailActivity a = open("101");
        VideoDetailBean.VideosBean first = VideoDetailActivity.getVideoBeans(a).get(0);
        ExercisePDFInfo old = db.getExercisePDF("101", first.getVid());
        // An earlier saved copy is removed first; otherwise isAddExercisePDF would already be true
        // and the wait below would pass before the new download ran.
        if (old != null) db.deleteExcrcisePDF(old);

        // The row's more button opens a dialog, and its download-exercise entry starts the PDF
        // download.
        row(a, 0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_download_exercise).performClick();
        Looper2.until(() -> db.isAddExercisePDF("101", first.getVid()), 10000);
        assertEquals("下载成功~", Screens.toast());
        ExercisePDFInfo saved = db.getExercisePDF("101", first.getVid());
        assertEquals(first.getTitle(), saved.getTitle());
        File file = new File(saved.getPath());
        assertTrue(file.exists());
        // ISO-8859-1 maps each byte to one char, so the binary file can be checked for the PDF
        // header without decoding errors.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Once the file is saved, the latest dialog is the share dialog, not the more-menu dialog
        // opened earlier.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share.findViewById(R.id.iv_wechat));

        // sharing to WeChat is not possible here
        share.findViewById(R.id.iv_wechat).performClick();
        assertEquals("请先安装微信应用", Screens.toast());

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // Page 1 of the download list's pager holds the saved exercise PDFs.
        list.vpDownload.setCurrentItem(1);
        Looper2.advance(300);
        boolean listed = false;
        // Matched by vid alone, across every saved PDF in the database.
        for (ExercisePDFInfo p : db.getExercisePDFs()) if (p.getVid().equals(first.getVid())) listed = true;
        assertTrue(listed);
        // The exercise tab shows exactly one row for each PDF record in the database.
        assertEquals(db.getExercisePDFs().size(),
                ((androidx.recyclerview.widget.RecyclerView) DownloadListActivity.getExerciseFragment(list).getView().findViewById(R.id.rv_download)).getAdapter().getItemCount());
    }

    @Test
    public void videoDownloadAsksForADefinitionAndFinishesInTheDownloadFolder() throws Exception {
        VideoDetailActivity a = open("101");
        VideoDetailBean.VideosBean second = VideoDetailActivity.getVideoBeans(a).get(1);
        String plId = second.getPl_id();
        // Duration from the server's own record for the same pl_id, read through the object
        // StubServer.start() returns.
        int timelen = StubServer.start().store.find("videos", "pl_id", plId).get("timelen").getAsInt();

        row(a, 1).findViewById(R.id.fl_download).performClick();
        // the video service knows the video: its three definitions are offered
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate) != null, 10000);
        ListView definitions = ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate);
        assertEquals(3, definitions.getAdapter().getCount());
        // Adapter position 1 is chosen; the assertion below expects it to be stored as bitrate 2.
        definitions.performItemClick(definitions.getAdapter().getView(1, null, definitions), 1, 1);
        // The record is queued as soon as a definition is picked, before the transfer ends. It
        // holds the title, the chosen bitrate and the server's duration as text.
        VideoDownloadInfo queued = db.getDownloadingFile(plId);
        assertEquals(second.getTitle(), queued.getTitle());
        assertEquals(2, queued.getBitrate());
        assertEquals(String.valueOf(timelen), queued.getDuration());

        // the file arrives in the folder the app chose on the device's shared storage, and the row moves to finished
        Looper2.until(() -> db.isAddDownloadfinish(plId), 10000);
        // Completion moves the record from the downloading table to the finished one.
        assertFalse(db.isAddDownloading(plId));
        File file = PolyvDownloader.downloadedFile(plId, 2);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cjkt/VideoDownload"), file.getParentFile());
        // The file on disk has the full size recorded when the download was queued.
        assertEquals(queued.getFilesize(), file.length());
    }

    @Test
    public void olderVideoPageAsksForTheDownloadAgainWhenMobileDataIsAllowedInSettings() throws Exception {
        Screens.mobileData();
        // With CARD_NET_SWITCH off on mobile data, a download is expected to prompt instead of
        // starting.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "CARD_NET_SWITCH", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivityOld.class);
        intent.putExtra("cid", "101");
        VideoDetailActivityOld a = Robolectric.buildActivity(VideoDetailActivityOld.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_coursename);
        // A non-empty course name is the sign that the course has loaded.
        Looper2.until(() -> name.getText().length() > 0, 10000);

        a.findViewById(R.id.layout_download).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前无wifi，是否允许用流量下载", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // Confirming opens the settings screen instead of starting the download.
        prompt.findViewById(R.id.btn_confirm).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // mobile-data use turned on in settings, then back: the download's definitions are offered, nothing plays
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "CARD_NET_SWITCH", true);
        // The page gets a cancelled result from settings. Once the switch is on, it is still
        // expected to go on with the download.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Waits for a dialog other than the prompt that holds the definition list.
        Looper2.until(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate) != null, 10000);
        assertFalse("您正在使用流量观看".equals(Screens.toast()));
    }
}
