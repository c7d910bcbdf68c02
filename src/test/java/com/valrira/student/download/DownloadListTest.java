/*
 * Checks the offline download screens against the app's SQLite tables through DBManager. Each test
 * empties the tables, inserts rows through the same add methods the app uses, opens
 * DownloadListActivity and reads its two fragments' lists. The video list is laid out as a
 * downloading header, the downloading rows, a finished header and the finished rows, so the
 * positions below count both headers. Rows are fetched through row, which scrolls a position into
 * view when it has no view holder yet. The last test runs a real pause, resume and delete through
 * the PolyV downloader classes against StubServer, driving the main looper by hand.
 */
package com.valrira.student.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.GuideAdsActivity;
import com.valrira.student.activity.SplashActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.fragment.ExerciseDownloadFragment;
import com.valrira.student.fragment.VideoDownloadFragment;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.testutil.Isolation;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.video.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.UUID;

import stubserver.StubServer;

/** Offline use: the splash screen's route without network and the lists kept in the app's SQLite databases. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private Context ctx;
    /**
     * db is used both to seed rows and to check what the screens deleted.
     */
    private DBManager db;

    @Before
    public void setUp() {
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // Each test starts with empty download and PDF tables, after the server has started.
        db = emptyTables();
    }

    /** The lists are whatever the app's databases hold, and they outlive a test: start from empty tables. */
    static DBManager emptyTables() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // Each of the three tables is emptied row by row through its own delete method.
        for (VideoDownloadInfo v : db.getDownloadingFiles()) db.deleteDownloadingFile(v);
        for (VideoDownloadInfo v : db.getDownloadFiles()) db.deleteDownloadfinishFile(v);
        for (ExercisePDFInfo p : db.getExercisePDFs()) db.deleteExcrcisePDF(p);
        return db;
    }

    /** A row as the video page writes it when a download starts (the PolyV service fills the rest). */
    VideoDownloadInfo downloading(String title, int percent) {
        // The vid is pl plus 8 random characters, so rows from repeated calls never collide. The 6
        // is the question count that the row shows as 6题.
        VideoDownloadInfo v = new VideoDownloadInfo("pl" + UUID.randomUUID().toString().substring(0, 8), "615.0", 52_000_000L, 6, 1, "101", null, "2028-06-30 23:59:59");
        v.setTitle(title);
        db.addDownloadingFile(v);
        // The percent is written as a separate update after the insert. It shows as the row's
        // rate, so 40 reads 40%.
        db.updatePercent(v, percent);
        return v;
    }

    VideoDownloadInfo finished(String title, String deadline) {
        // Like downloading, but the row goes into the finished table and takes the deadline as
        // given, so expiry can be tested.
        VideoDownloadInfo v = new VideoDownloadInfo("pl" + UUID.randomUUID().toString().substring(0, 8), "517.0", 48_000_000L, 6, 1, "101", null, deadline);
        v.setTitle(title);
        db.addDownloadfinishFile(v);
        return v;
    }

    ExercisePDFInfo pdf(String title) throws Exception {
        // Writes a one-line PDF header into the app's files directory, so the row points at a real
        // file whose deletion can be checked.
        File f = new File(ctx.getFilesDir(), title + ".pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4\n".getBytes());
        }
        // The "6" becomes the 数量：共6题 text on the exercise row.
        ExercisePDFInfo p = new ExercisePDFInfo("101", UUID.randomUUID().toString().substring(0, 6), title, "6", f.getPath());
        db.addExercisePDF(p);
        return p;
    }

    DownloadListActivity open() {
        // setup takes the activity through its creation and resume steps before it is returned.
        return Robolectric.buildActivity(DownloadListActivity.class).setup().get();
    }

    static RecyclerView list(View fragmentRoot) {
        return fragmentRoot.findViewById(R.id.rv_download);
    }

    /** The row of the list at adapter position, scrolled into view (the test screen is small). */
    static View row(RecyclerView rv, int position) {
        // A holder exists only for a laid-out position. If it is missing, the list scrolls there
        // and the looper advances 50 ms before asking again. A null result means the position
        // still has no view.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            rv.scrollToPosition(position);
            Looper2.advance(50);
            vh = rv.findViewHolderForAdapterPosition(position);
        }
        return vh == null ? null : vh.itemView;
    }

    @Test
    public void splashWithoutNetworkGoesToDownloads() throws Exception {
        // These two flags skip the agreement and first-run paths.
        CacheUtils.putBoolean(ctx, "IS_SPLASH_USERAGREEMENT_AGREEED", true);
        CacheUtils.putBoolean(ctx, "IS_NOT_FIRST_RUN", true);
        Screens.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Looper2.advance(3000);
        // The next started activity is read only after 3000 ms of looper time.
        Intent next = shadowOf(splash).getNextStartedActivity();
        String target = next.getComponent().getClassName();
        // Either the ads page opens carrying DownloadListActivity as nextActivity, or the
        // downloads page opens directly. Both outcomes are accepted.
        if (target.equals(GuideAdsActivity.class.getName())) {
            assertEquals("DownloadListActivity", next.getExtras().getString("nextActivity"));
        } else {
            assertEquals(DownloadListActivity.class.getName(), target);
        }
        // offline, the downloads page still lists what the databases hold
        finished("有理数与整式 第1讲", "2028-06-30 23:59:59");
        DownloadListActivity a = Robolectric.buildActivity(DownloadListActivity.class, new Intent(ctx, DownloadListActivity.class)).setup().get();
        Looper2.advance(300);
        RecyclerView rv = list(DownloadListActivity.getVideoFragment(a).getView());
        // One finished row gives 3 items: the downloading header, the finished header, and the row
        // at position 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("有理数与整式 第1讲", ((TextView) row(rv, 2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void listsShowDownloadingFinishedVideosAndExercisePdfs() throws Exception {
        Screens.offline();
        downloading("有理数与整式 第3讲", 40);
        finished("有理数与整式 第1讲", "2028-06-30 23:59:59");
        finished("有理数与整式 第2讲", "2028-06-30 23:59:59");
        pdf("有理数与整式 第1讲");
        pdf("有理数与整式 第2讲");

        DownloadListActivity a = open();
        Looper2.advance(300);
        VideoDownloadFragment videos = DownloadListActivity.getVideoFragment(a);
        RecyclerView rv = list(videos.getView());
        // header, 1 downloading, header, 2 finished
        assertEquals(5, rv.getAdapter().getItemCount());
        assertFalse(Screens.shown(videos.flBlank));
        // Position 1 is the single downloading row and position 3 is the first finished row.
        View downloadingRow = row(rv, 1);
        assertEquals("有理数与整式 第3讲", ((TextView) downloadingRow.findViewById(R.id.tv_title)).getText().toString());
        // The 40 written by updatePercent appears as 40%, and the 6 given to the constructor as
        // 6题.
        assertEquals("40%", ((TextView) downloadingRow.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("6题", ((TextView) downloadingRow.findViewById(R.id.tv_q_num)).getText().toString());
        assertEquals("有理数与整式 第1讲", ((TextView) row(rv, 3).findViewById(R.id.tv_title)).getText().toString());

        // The test switches to the exercise page and advances the looper so the fragment can load
        // its list.
        a.vpDownload.setCurrentItem(1);
        Looper2.advance(300);
        ExerciseDownloadFragment exercises = DownloadListActivity.getExerciseFragment(a);
        // Two PDFs give two rows, because the exercise list has no headers.
        assertEquals(2, list(exercises.getView()).getAdapter().getItemCount());
        assertEquals("数量：共6题", ((TextView) row(list(exercises.getView()), 0).findViewById(R.id.tv_q_num)).getText().toString());
    }

    @Test
    public void emptyDatabasesShowTheBlankPages() throws Exception {
        DownloadListActivity a = open();
        Looper2.advance(300);
        assertTrue(Screens.shown(DownloadListActivity.getVideoFragment(a).flBlank));
        assertTrue(Screens.shown(DownloadListActivity.getExerciseFragment(a).flBlank));
    }

    @Test
    public void selectAllAndDeleteEmptiesTheTables() throws Exception {
        downloading("第3讲", 10);
        finished("第1讲", "2028-06-30 23:59:59");
        finished("第2讲", "2028-06-30 23:59:59");
        DownloadListActivity a = open();
        Looper2.advance(300);
        VideoDownloadFragment videos = DownloadListActivity.getVideoFragment(a);

        // The top bar's right button toggles edit mode: its text becomes the cancel label and the
        // edit bar appears.
        a.topBar.getTv_right().performClick();
        assertEquals("取消", a.topBar.getTv_right().getText().toString());
        assertTrue(Screens.shown(videos.llEdit));
        Looper2.advance(100);
        assertTrue("select marks in edit mode", Screens.shown(row(list(videos.getView()), 1).findViewById(R.id.iv_select)));

        // Select all followed by delete must clear both video tables, show the blank page and
        // leave edit mode.
        videos.tvSelectAll.performClick();
        assertEquals("取消全选", videos.tvSelectAll.getText().toString());
        videos.tvDelete.performClick();
        Looper2.advance(100);
        assertEquals(0, db.getDownloadingFiles().size());
        assertEquals(0, db.getDownloadFiles().size());
        assertTrue(Screens.shown(videos.flBlank));
        assertEquals("编辑", a.topBar.getTv_right().getText().toString());
        assertFalse(Screens.shown(videos.llEdit));
    }

    @Test
    public void deletingOneSelectedRowKeepsTheOthers() throws Exception {
        ExercisePDFInfo keep = pdf("第1讲 习题");
        ExercisePDFInfo gone = pdf("第2讲 习题");
        DownloadListActivity a = open();
        a.vpDownload.setCurrentItem(1);
        Looper2.advance(300);
        ExerciseDownloadFragment exercises = DownloadListActivity.getExerciseFragment(a);
        a.topBar.getTv_right().performClick();
        Looper2.advance(100);
        RecyclerView rv = list(exercises.getView());
        int goneAt = -1;
        // The row to delete is found by title because the list order is not assumed.
        for (int i = 0; i < 2; i++) if (((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString().equals(gone.getTitle())) goneAt = i;
        row(rv, goneAt).findViewById(R.id.iv_select).performClick();
        exercises.tvDelete.performClick();
        Looper2.advance(100);
        // Only the selected row goes. The other one stays in the table, on screen and on disk.
        assertEquals(1, db.getExercisePDFs().size());
        assertEquals(keep.getTitle(), db.getExercisePDFs().get(0).getTitle());
        assertFalse("the file goes with its row", new File(gone.getPath()).exists());
        assertTrue(new File(keep.getPath()).exists());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void downloadedVideoPlaysOnlyBeforeItsExpiry() throws Exception {
        // One deadline lies in the future and the other has already passed, so only the first
        // video may play.
        VideoDownloadInfo valid = finished("第1讲", "2028-06-30 23:59:59");
        finished("第2讲", "2020-01-01 00:00:00");
        DownloadListActivity a = open();
        Looper2.advance(300);
        RecyclerView rv = list(DownloadListActivity.getVideoFragment(a).getView());
        int validAt = -1, expiredAt = -1;
        // Starts at 2 because, with no downloading rows, positions 0 and 1 are the two headers.
        for (int i = 2; i < rv.getAdapter().getItemCount(); i++) {
            String t = ((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString();
            if (t.equals("第1讲")) validAt = i;
            if (t.equals("第2讲")) expiredAt = i;
        }

        row(rv, expiredAt).findViewById(R.id.btn_play).performClick();
        assertEquals("您此课程已过期，请购买后重新下载", Screens.toast());
        // An expired row only shows the toast and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        row(rv, validAt).findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the vid as pl_id and is told that the video is local and that
        // sharing is off.
        assertEquals(valid.getVid(), play.getExtras().getString("pl_id"));
        assertTrue(play.getExtras().getBoolean("isFromLocal"));
        assertFalse(play.getExtras().getBoolean("canShare"));
    }

    @Test
    public void pausedDownloadResumesToFinishedAndDeletingRemovesItsFile() throws Exception {
        // a download the video page queued earlier (video 5003, lowest definition), not running now
        JsonObject video = StubServer.start().store.find("videos", "id", "5003");
        // The expected size is the video's length times the bytes per second of the first listed
        // definition. The same size is given to the row.
        long size = video.get("timelen").getAsLong() * StubServer.start().store.list("video_definitions").get(0).getAsJsonObject().get("bytes_per_second").getAsLong();
        VideoDownloadInfo v = new VideoDownloadInfo(video.get("pl_id").getAsString(), video.get("timelen").getAsString(), size, 6, 1,
                PolyvSDKClient.getInstance().getDownloadDir().getPath(), "", "2028-06-30 23:59:59");
        v.setTitle(video.get("title").getAsString());
        // The row goes into the downloading table only, so the list shows it at position 1 with
        // the start label.
        db.addDownloadingFile(v);
        DownloadListActivity a = open();
        Looper2.advance(300);
        RecyclerView rv = list(DownloadListActivity.getVideoFragment(a).getView());
        Button button = row(rv, 1).findViewById(R.id.btn_download);
        assertEquals("开始", button.getText().toString());

        // paused part way: the row keeps its progress in the downloading section, and nothing more arrives
        button.performClick();
        assertEquals("暂停", button.getText().toString());
        // the main thread takes the reports one at a time, so the download is still under way at the first one
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time until some progress is stored or 10 s pass,
        // sleeping 5 ms whenever the looper is idle so that background work can post more.
        while (db.getDownloadingFile(v.getVid()).getPercent() == 0 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Pausing right after the first stored progress leaves the download part way through.
        button.performClick();
        assertEquals("开始", button.getText().toString());
        Isolation.settle();
        assertFalse(PolyvDownloaderManager.getPolyvDownloader(v.getVid(), 1).isDownloading());
        int percent = db.getDownloadingFile(v.getVid()).getPercent();
        // The percent must lie strictly between 0 and 100, and the row must show the same value.
        assertTrue("paused at " + percent + "%", percent > 0 && percent < 100);
        assertEquals(percent + "%", ((TextView) row(rv, 1).findViewById(R.id.tv_rate)).getText().toString());
        File file = PolyvDownloader.downloadedFile(v.getVid(), 1);
        // While the download is paused, the final downloaded file does not exist.
        assertFalse(file.exists());

        // started again, it goes on from there to the end and the row moves to the finished section
        button.performClick();
        // Resuming must move the row from downloading to finished within 10 s.
        Looper2.until(() -> db.isAddDownloadfinish(v.getVid()), 10000);
        assertFalse(db.isAddDownloading(v.getVid()));
        // The finished file must have exactly the expected size, and its first line must parse as
        // a PolyvVideoVO carrying this vid.
        assertEquals(size, file.length());
        assertEquals(v.getVid(), PolyvVideoVO.fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n")[0]).getVid());
        // There are now 3 items: both headers and the finished row at position 2.
        assertEquals(3, rv.getAdapter().getItemCount());

        // deleting the row deletes the file
        a.topBar.getTv_right().performClick();
        Looper2.advance(100);
        // In edit mode the finished row at position 2 is selected and deleted, and both its table
        // row and its file must go.
        row(rv, 2).findViewById(R.id.iv_select).performClick();
        DownloadListActivity.getVideoFragment(a).tvDelete.performClick();
        assertFalse(db.isAddDownloadfinish(v.getVid()));
        assertFalse(file.exists());
    }
}
