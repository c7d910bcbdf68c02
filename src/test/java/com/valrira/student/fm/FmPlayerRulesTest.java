/*
 * Checks the rules the FM screens keep with the one shared XmPlayerManager, which is released
 * before each test. From the recreation page (HeartActivity), the queue wraps at both ends. A new
 * intent naming the playing album leaves the list and the player untouched, while another album
 * replaces both. On FMPlayActivity the seek bar ignores player progress while a finger holds it
 * and seeks the player only on release.
 */
package com.valrira.student.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.valrira.student.activity.FMAlbumActivity;
import com.valrira.student.activity.FMPlayActivity;
import com.valrira.student.activity.HeartActivity;
import com.valrira.student.settings.St;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The rules the FM screens keep with the shared player: looping, switching albums, seeking by dragging. */
@RunWith(RobolectricTestRunner.class)
public class FmPlayerRulesTest {

    @Before
    public void freshPlayer() {
        St.server();
        XmPlayerManager.release();
    }

    @Test
    public void theRecreationPageLoopsItsQueueBothWays() throws Exception {
        HeartActivity a = Robolectric.buildActivity(HeartActivity.class).setup().get();
        St.until(() -> a.rvFm.getAdapter() != null);
        // Tapping row 2 makes index 2 current, and the player page built next shows what the
        // shared player holds.
        St.item(a.rvFm, 2).performClick();
        FMPlayActivity p = Robolectric.buildActivity(FMPlayActivity.class).setup().get();
        XmPlayerManager player = XmPlayerManager.getInstance(p);
        assertEquals(2, player.getCurrentIndex());

        p.imgAfter.performClick();
        // Next from index 2 wraps to 0, which shows the queue has three entries; previous from 0
        // wraps back to 2.
        assertEquals(0, player.getCurrentIndex());
        assertEquals("晨读：春", St.text(p.tvTitle));
        p.imgBefore.performClick();
        assertEquals(2, player.getCurrentIndex());
        assertEquals("放松：海边的风", St.text(p.tvTitle));
    }

    @Test
    public void anotherAlbumReplacesTheListAndThePlayListTheSameOneKeepsThem() throws Exception {
        ActivityController<FMAlbumActivity> c = Robolectric.buildActivity(FMAlbumActivity.class,
                new Intent(St.app(), FMAlbumActivity.class).putExtra("album_id", "1001")).setup();
        FMAlbumActivity a = c.get();
        List<JsonObject> first = St.where("fm_tracks", "album_id", "1001");
        St.until(() -> a.rvAlbum.getAdapter().getItemCount() == first.size());
        XmPlayerManager player = XmPlayerManager.getInstance(a);
        // Index 3 is set directly so the test can tell whether a repeated open restarts playback.
        player.play(3);

        // the same album again (a banner or slot tapped once more): nothing restarts
        c.newIntent(new Intent(St.app(), FMAlbumActivity.class).putExtra("album_id", 1001L));
        assertEquals(3, player.getCurrentIndex());
        assertEquals(first.size(), a.rvAlbum.getAdapter().getItemCount());

        List<JsonObject> other = St.where("fm_tracks", "album_id", "1004");
        c.newIntent(new Intent(St.app(), FMAlbumActivity.class).putExtra("album_id", "1004"));
        // A different album is detected by the title label changing to album 1004's stored title.
        St.until(() -> St.str(St.find("fm_albums", "id", "1004"), "album_title").equals(St.text(a.tvTitle)));
        assertEquals(other.size(), a.rvAlbum.getAdapter().getItemCount());
        // The new album's play list replaces the old one and starts at index 0; the first and last
        // titles confirm it covers all of album 1004's tracks.
        assertEquals(0, player.getCurrentIndex());
        assertEquals(St.str(other.get(0), "track_title"), player.getTrack(0).getTrackTitle());
        assertEquals(St.str(other.get(other.size() - 1), "track_title"), player.getTrack(other.size() - 1).getTrackTitle());
    }

    @Test
    public void draggingTheSeekBarMovesThePlayerOnlyWhenReleased() throws Exception {
        FMAlbumActivity album = Robolectric.buildActivity(FMAlbumActivity.class,
                new Intent(St.app(), FMAlbumActivity.class).putExtra("album_id", "1003")).setup().get();
        St.until(() -> album.rvAlbum.getAdapter().getItemCount() > 0);
        FMPlayActivity p = Robolectric.buildActivity(FMPlayActivity.class).setup().get();
        XmPlayerManager player = XmPlayerManager.getInstance(p);
        p.imgPlay.performClick();
        p.imgPlay.performClick(); // paused and played again: the bar now knows the track's length
        SeekBar bar = p.mSeekBar;
        int max = bar.getMax();
        // With max above 60 000 ms, the midpoint plus 15 000 stays below the end, so the skips
        // below never complete the track.
        assertTrue(max > 60_000);
        // The listener the activity registered is taken from Robolectric's shadow, so calling it
        // acts like a finger on the bar.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();

        // held at the middle: the player moving on meanwhile leaves the thumb under the finger
        finger.onStartTrackingTouch(bar);
        // While tracking, the skip moves the time label 15 s past the thumb but leaves the bar
        // where the finger put it.
        bar.setProgress(max / 2);
        p.imgAfter15.performClick();
        assertEquals(max / 2, bar.getProgress());
        assertEquals(time(max / 2 + 15_000), St.text(p.tvCurrPos));

        // let go: the player goes to where the thumb is, and the bar follows the player again
        finger.onStopTrackingTouch(bar);
        assertEquals(time(max / 2), St.text(p.tvCurrPos));
        p.imgAfter15.performClick();
        assertEquals(time(max / 2 + 15_000), St.text(p.tvCurrPos));
        // After release the bar follows the player again, within 1 ms of rounding.
        assertTrue(Math.abs(bar.getProgress() - (max / 2 + 15_000)) <= 1);
        assertTrue(player.isPlaying());
    }

    /**
     * Converts milliseconds to zero-padded minutes and seconds, dropping the remainder, so 75 500
     * ms reads "01:15".
     */
    private static String time(int ms) {
        return String.format("%02d:%02d", ms / 1000 / 60, ms / 1000 % 60);
    }
}
