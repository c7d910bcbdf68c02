/*
 * Drives the synchronised-course screen end to end. It starts from empty download tables and a
 * logged-in session on Wi-Fi with storage permissions, waits for the course list, and downloads
 * the video in position 3 at the first offered definition. It then checks the database rows, the
 * file on disk, the offline list and playback. The one DBManager from emptyTables is read
 * throughout, so every later assertion sees the rows the download wrote. The network is turned off
 * only after the play intent is captured, so playback must come from the local file; deleting that
 * file at the end shows the player depends on it.
 */
package com.valrira.student.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.SyncCourseActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.video.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A bought synchronised course's video downloaded from its row (Home → 同步课堂), listed in 离线缓存 and played there offline. */
@RunWith(RobolectricTestRunner.class)
public class SyncCourseDownloadTest {

    @Test
    public void videoRowDownloadIsListedFinishedAndPlaysOffline() throws Exception {
        DBManager db = DownloadListTest.emptyTables();
        Session.login();   // owns 人教版七年级数学同步课
        Screens.wifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Subject 2 and the -1 version and grade ids are written to the "lock" preferences before
        // the activity is built, so they are in place when setup() does its first load.
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit()
                .putInt("subjectID", 2).putInt("syn_version_id", -1).putInt("syn_grade_id", -1).commit();
        SyncCourseActivity a = Robolectric.buildActivity(SyncCourseActivity.class).setup().get();
        // More than 3 items are required because position 3 is read next; a shorter list would
        // leave row() with no such row.
        Looper2.until(() -> a.rvSynCourse.getAdapter() != null && a.rvSynCourse.getAdapter().getItemCount() > 3, 10000);
        // the row of the video watched last
        View videoRow = DownloadListTest.row(a.rvSynCourse, 3);
        String title = ((TextView) videoRow.findViewById(R.id.tv_video)).getText().toString();

        videoRow.findViewById(R.id.iv_to_download).performClick();
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate) != null, 10000);
        ListView definitions = ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate);
        // Position 0 of the definition list is picked, and the file is later looked up under
        // definition 1, one above that position.
        definitions.performItemClick(definitions.getAdapter().getView(0, null, definitions), 0, 0);
        // Waiting for exactly one finished row, together with the empty downloading table checked
        // below, shows the entry moved between tables rather than being duplicated.
        Looper2.until(() -> db.getDownloadFiles().size() == 1, 10000);
        VideoDownloadInfo done = db.getDownloadFiles().get(0);
        assertEquals(title, done.getTitle());
        assertTrue(db.getDownloadingFiles().isEmpty());
        // The length on disk must equal the size recorded in the finished row, so a partly written
        // file fails here.
        assertEquals(done.getFilesize(), PolyvDownloader.downloadedFile(done.getVid(), 1).length());

        // 离线缓存: the finished row, played from the downloaded copy without a network
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        Looper2.advance(300);
        RecyclerView rv = DownloadListTest.list(DownloadListActivity.getVideoFragment(list).getView());
        // The finished row is at position 2 because the two headers come first.
        assertEquals("the two section headers and the finished row", 3, rv.getAdapter().getItemCount());
        View finished = DownloadListTest.row(rv, 2);
        assertEquals(title, ((TextView) finished.findViewById(R.id.tv_title)).getText().toString());
        finished.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        Screens.offline();
        VideoFullActivity player = Robolectric.buildActivity(VideoFullActivity.class, play).setup().get();
        PolyvVideoView view = player.findViewById(R.id.videoview);
        Looper2.until(view::isPlaying, 5000);
        assertTrue(view.isLocalPlay());
        // The stored duration is a string in seconds and the player reports milliseconds, with
        // zero tolerance; for example "12.5" must give exactly 12500.
        assertEquals(Float.parseFloat(done.getDuration()) * 1000, view.getDuration(), 0);

        // without its file the copy no longer plays
        assertTrue(PolyvDownloader.downloadedFile(done.getVid(), 1).delete());
        VideoFullActivity again = Robolectric.buildActivity(VideoFullActivity.class, play).setup().get();
        PolyvVideoView gone = again.findViewById(R.id.videoview);
        // A new player is built from the same intent, and after 500 ms it must still not be
        // playing, since the file it reads is gone.
        Looper2.advance(500);
        assertFalse(gone.isPlaying());
    }
}
