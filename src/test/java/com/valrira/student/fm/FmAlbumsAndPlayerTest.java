/*
 * Drives the FM screens under Robolectric against the St helper's local HTTP server: the category
 * tabs and their album lists in FMActivity, an album's paged track list and mini player in
 * FMAlbumActivity, and the full player in FMPlayActivity. Expected titles, counts and durations
 * are read from the server's store through St.where and St.find and compared with what the views
 * show. Before each test the shared XmPlayerManager is released, so no play list or playing state
 * carries over. Album tests open the screen through album(), which waits for the first page of
 * tracks before anything is asserted.
 */
package com.valrira.student.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.FMActivity;
import com.valrira.student.activity.FMAlbumActivity;
import com.valrira.student.activity.FMPlayActivity;
import com.valrira.student.adapter.RvFmAlbumAdapter;
import com.valrira.student.fragment.FMCategoryFragment;
import com.valrira.student.settings.St;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** FM categories and their albums (FMActivity), an album's tracks with the mini player, and the full player. */
@RunWith(RobolectricTestRunner.class)
public class FmAlbumsAndPlayerTest {

    /**
     * Runs before every test; releasing XmPlayerManager drops the shared player, so each test's
     * getInstance call starts without the previous test's play list or playing track.
     */
    @Before
    public void freshPlayer() {
        St.server();
        XmPlayerManager.release();
    }

    /**
     * Tracks of one album as stored, matched on album_id; the tests index them in the order the
     * app lists them, so tracks.get(24) is the 25th row.
     */
    private static List<JsonObject> tracksOf(String album) {
        return St.where("fm_tracks", "album_id", album);
    }

    /**
     * Builds and sets up FMAlbumActivity, then polls until the adapter has at least one row,
     * because the first page of tracks arrives asynchronously; callers can then read rows and the
     * player directly.
     */
    private static FMAlbumActivity album(Intent i) throws InterruptedException {
        FMAlbumActivity a = Robolectric.buildActivity(FMAlbumActivity.class, i).setup().get();
        St.until(() -> a.rvAlbum.getAdapter().getItemCount() > 0);
        return a;
    }

    /**
     * Puts album_id as a String, while the category path in the second test passes it as a long,
     * so both extra types are exercised.
     */
    private static Intent albumIntent(String id) {
        return new Intent(St.app(), FMAlbumActivity.class).putExtra("album_id", id);
    }

    /** Counts the stand-in's answers on a GET route from now on. */
    private static AtomicInteger counted(String path) {
        // Keeps the handler already registered for the route and re-registers the path with a
        // wrapper that bumps the counter and delegates, so responses stay the same and only
        // requests made after this call are counted.
        StubServer.Handler h = St.server().route("GET " + path);
        AtomicInteger n = new AtomicInteger();
        St.server().get(path, req -> {
            n.incrementAndGet();
            return h.handle(req);
        });
        return n;
    }

    /**
     * Tabs must match the stored categories one to one and in store order: tab k shows the title
     * of categories[k].
     */
    @Test
    public void categoriesAreTabsAndEachListsItsAlbums() throws Exception {
        JsonArray categories = St.server().store.list("fm_categories");
        FMActivity a = Robolectric.buildActivity(FMActivity.class).setup().get();
        St.until(() -> a.stlTab.getTabCount() == categories.size());
        for (int k = 0; k < categories.size(); k++) {
            assertEquals(categories.get(k).getAsJsonObject().get("title").getAsString(), St.text(a.stlTab.getTitleView(k)));
        }

        // the second tab: its albums, from the album service
        a.stlTab.setCurrentTab(1);
        // Idles the main looper so the tab switch moves the ViewPager and the new page fragment is
        // attached before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FMCategoryFragment page = (FMCategoryFragment) current(a.vp, a);
        JsonArray ids = categories.get(1).getAsJsonObject().getAsJsonArray("album_ids");
        // The page's row count must equal the length of the category's album_ids, and row 0 must
        // be the album with the first id.
        St.until(() -> page.rv.getAdapter().getItemCount() == ids.size());
        JsonObject first = St.find("fm_albums", "id", ids.get(0).getAsString());
        View row = St.item(page.rv, 0);
        assertEquals(St.str(first, "album_title"), St.text(row.findViewById(R.id.tv_title)));
        assertEquals(St.str(first, "play_count") + "次倾听", St.text(row.findViewById(R.id.tv_num)));

        // Clicking the row must start FMAlbumActivity with album_id and play_count as long extras;
        // with 0 as the default, an extra that is missing or of another type fails the comparison.
        row.performClick();
        Intent open = St.started(a);
        assertEquals(FMAlbumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ids.get(0).getAsLong(), open.getLongExtra("album_id", 0));
        assertEquals(first.get("play_count").getAsLong(), open.getLongExtra("play_count", 0));
    }

    /** The page fragment shown by the pager (FragmentPagerAdapter tags its pages with the pager id and position). */
    private static Fragment current(ViewPager vp, FMActivity a) {
        // The tag has the form android:switcher:<pagerId>:<position>; a null result means no page
        // exists for the current item, and the AssertionError reports that instead of a later
        // NullPointerException.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + vp.getCurrentItem());
        if (f == null) throw new AssertionError("no current page");
        return f;
    }

    @Test
    public void anAlbumListsItsTracksPageByPageAndStartsPlayingTheFirst() throws Exception {
        // as a category opens it: the id as a number, with the play count
        JsonObject info = St.find("fm_albums", "id", "1002");
        // Opens album 1002 the way a category row does, with album_id and play_count as longs.
        Intent i = new Intent(St.app(), FMAlbumActivity.class)
                .putExtra("album_id", info.get("id").getAsLong()).putExtra("play_count", info.get("play_count").getAsLong());
        // The counter is installed before the activity is built, so the first page request is
        // counted too; the test ends by expecting exactly 2 requests.
        AtomicInteger pages = counted("xmly/albums/browse");
        FMAlbumActivity a = album(i);
        List<JsonObject> tracks = tracksOf("1002");
        assertEquals(St.str(info, "album_title"), St.text(a.tvTitle));
        assertEquals(tracks.size() + "集", St.text(a.tvTotal));
        assertEquals("全部音频（" + tracks.size() + "）", St.text(a.tvCount));
        assertEquals(St.str(info, "play_count") + "次", St.text(a.tvPlayCount));
        // The first page holds 20 rows; the test later reads index 24, so the album has more
        // tracks than one page and a second page is needed.
        assertEquals(20, a.rvAlbum.getAdapter().getItemCount());

        // the first page became the play list and its first track plays, marked in the list
        XmPlayerManager player = XmPlayerManager.getInstance(a);
        // Opening the album alone must start playback of track 0, mark row 0 as playing and switch
        // the mini player to its stop icon.
        assertTrue(player.isPlaying());
        assertEquals(St.str(tracks.get(0), "track_title"), player.getTrack(player.getCurrentIndex()).getTrackTitle());
        View first = St.item(a.rvAlbum, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_playing).getVisibility());
        assertEquals(R.mipmap.album_play_stop, icon(a.imgPlay));

        // reaching the end of the list fetches the rest, which joins the play list; the last row bound again while
        // that page loads (the player moved on) asks no second time, and no page past the album's tracks is asked for
        St.item(a.rvAlbum, 19);
        ((RvFmAlbumAdapter) a.rvAlbum.getAdapter()).setCurrentItem(1);
        // Binding row 19, the last row of the first page, triggers the next page; moving the
        // adapter's current item and binding row 19 again while that request is in flight must not
        // start a second request.
        St.item(a.rvAlbum, 19);
        // Waits until every stored track is listed, i.e. the second page was appended.
        St.until(() -> a.rvAlbum.getAdapter().getItemCount() == tracks.size());
        // Index 24 of the player's list matching the 25th stored track shows the second page was
        // also appended to the play list.
        assertEquals(St.str(tracks.get(24), "track_title"), player.getTrack(24).getTrackTitle());
        View last = St.item(a.rvAlbum, 24);
        // tv_index is one-based, so row 24 shows 25.
        assertEquals("25", St.text(last.findViewById(R.id.tv_index)));
        int secs = tracks.get(24).get("duration").getAsInt();
        // Duration seconds are shown as mm:ss, e.g. 125 s gives 02:05.
        assertEquals(String.format("%02d:%02d", secs / 60, secs % 60), St.text(last.findViewById(R.id.tv_duration)));
        // Waits another 500 ms so a stray extra page request would have time to be counted before
        // checking for exactly 2, the first page and the rest.
        long settled = System.currentTimeMillis() + 500;
        St.until(() -> System.currentTimeMillis() > settled);
        assertEquals(2, pages.get());
    }

    @Test
    public void aTappedTrackPlaysAndTheMiniPlayerOpensTheFullPlayer() throws Exception {
        FMAlbumActivity a = album(albumIntent("1001"));
        XmPlayerManager player = XmPlayerManager.getInstance(a);
        // Clicking row 2 must make index 2 current and playing, start FMPlayActivity, and move the
        // playing marker from row 0 to row 2.
        St.item(a.rvAlbum, 2).performClick();
        assertEquals(2, player.getCurrentIndex());
        assertTrue(player.isPlaying());
        assertEquals(FMPlayActivity.class.getName(), St.startedClass(a));
        assertEquals(View.GONE, St.item(a.rvAlbum, 0).findViewById(R.id.img_playing).getVisibility());
        assertEquals(View.VISIBLE, St.item(a.rvAlbum, 2).findViewById(R.id.img_playing).getVisibility());

        // the mini player shows the playing state; the card opens the full player
        assertEquals(R.mipmap.album_play_stop, icon(a.imgPlay));
        // St.click on the mini player card must also start FMPlayActivity.
        St.click(a.cvMiniPlayer);
        assertEquals(FMPlayActivity.class.getName(), St.startedClass(a));
    }

    @Test
    public void theFullPlayerPlaysPausesSkipsAndSeeks() throws Exception {
        FMAlbumActivity album = album(albumIntent("1001"));
        List<JsonObject> tracks = tracksOf("1001");
        // The full player is built after the album screen, so the shared player already holds
        // album 1001's list with track 0 playing.
        FMPlayActivity p = Robolectric.buildActivity(FMPlayActivity.class).setup().get();
        XmPlayerManager player = XmPlayerManager.getInstance(p);
        assertEquals(St.str(tracks.get(0), "track_title"), St.text(p.tvTitle));

        // The first click pauses and shows play_play; the second resumes and shows play_play_stop.
        p.imgPlay.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play_play, icon(p.imgPlay));
        p.imgPlay.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.play_play_stop, icon(p.imgPlay));
        int secs = tracks.get(0).get("duration").getAsInt();
        assertEquals(String.format("%02d:%02d", secs / 60, secs % 60), St.text(p.tvDuration));

        // Next moves to index 1 and the title follows; previous goes back to track 0.
        p.imgAfter.performClick();
        assertEquals(1, player.getCurrentIndex());
        assertEquals(St.str(tracks.get(1), "track_title"), St.text(p.tvTitle));
        p.imgBefore.performClick();
        assertEquals(St.str(tracks.get(0), "track_title"), St.text(p.tvTitle));

        // 15 seconds on, 15 back
        p.imgAfter15.performClick();
        // From 00:00 one 15-second jump shows 00:15, and one jump back lands on 00:00 again.
        assertEquals("00:15", St.text(p.tvCurrPos));
        p.imgBefore15.performClick();
        assertEquals("00:00", St.text(p.tvCurrPos));

        // to the end of the track: it completes and the next one plays
        p.mSeekBar.setProgress(p.mSeekBar.getMax());
        p.imgAfter15.performClick();
        assertEquals(1, player.getCurrentIndex());
        assertTrue(player.isPlaying());
        assertEquals(St.str(tracks.get(1), "track_title"), St.text(p.tvTitle));
        // the album list follows what plays
        assertEquals(View.VISIBLE, St.item(album.rvAlbum, 1).findViewById(R.id.img_playing).getVisibility());
    }

    /**
     * Uses the Robolectric shadow of the drawable to get the resource id it was created from, so
     * icons are compared by mipmap id.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
