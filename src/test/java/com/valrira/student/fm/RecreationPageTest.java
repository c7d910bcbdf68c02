/*
 * Drives HeartActivity under Robolectric and checks that each section of the page matches the data
 * in St.server().store and starts the right screen or playback when tapped. Every test goes
 * through open(), which builds the activity and holds until the FM and article adapters are set.
 * Expected counts and titles are read back from the store; a few album ids, a URL tail and one
 * track title are written in the test. freshPlayer runs before each test, so XmPlayerManager's
 * queue and playing state are not carried from one test into the next.
 */
package com.valrira.student.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ArtcleConsultationActivity;
import com.valrira.student.activity.FMActivity;
import com.valrira.student.activity.FMAlbumActivity;
import com.valrira.student.activity.FMPlayActivity;
import com.valrira.student.activity.HeartActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.settings.St;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The recreation page the home tab opens (HeartActivity): banner, FM albums, recommended tracks, quizzes, articles. */
@RunWith(RobolectricTestRunner.class)
public class RecreationPageTest {

    @Before
    public void freshPlayer() {
        St.server();
        // Runs before every test, so the player assertions below can assume nothing was left
        // playing or queued by an earlier test.
        XmPlayerManager.release();
    }

    private static HeartActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, but the lists are filled
        // later. The condition passed to St.until is true only once both the FM list and the
        // article list have adapters, which are the two sections the tests read first.
        HeartActivity a = Robolectric.buildActivity(HeartActivity.class).setup().get();
        St.until(() -> a.rvFm.getAdapter() != null && a.ArticleConsultation_recyclerView.getAdapter() != null);
        return a;
    }

    @Test
    public void showsTheBannerAlbumsTracksQuizzesAndArticlesOfTheServer() throws Exception {
        HeartActivity a = open();
        // The first of these recommended tracks is expected at adapter position 1, not 0, so the
        // FM list carries one row ahead of the tracks.
        List<JsonObject> recommends = St.where("heart_fm_recommend", "fm_id", "2040");
        // three banner pages, turning
        LinearLayout dots = (LinearLayout) a.myBanner.getChildAt(1);
        assertEquals(St.server().store.list("heart_banners").size(), dots.getChildCount());
        assertTrue(a.myBanner.isTurning());

        // the recommended tracks, with the titles the page gives them
        assertEquals(3, a.rvFm.getAdapter().getItemCount());
        View second = St.item(a.rvFm, 1);
        assertEquals(St.str(recommends.get(0), "title"), St.text(second.findViewById(R.id.tv_title)));
        // Only the suffix of the listen count is checked; the number in front of it is not.
        assertTrue(St.text(second.findViewById(R.id.tv_num)).endsWith("次倾听"));

        assertEquals(St.server().store.list("heart_quizzes").size(), a.funquiz_layout.getAdapter().getItemCount());
        assertEquals(St.server().store.list("heart_articles").size(), a.ArticleConsultation_recyclerView.getAdapter().getItemCount());
        View article = St.item(a.ArticleConsultation_recyclerView, 0);
        JsonObject first = St.find("heart_articles", "id", "1");
        assertEquals(St.str(first, "title"), St.text(article.findViewById(R.id.ArticleConsultation_text)));

        // the two album slots open their albums
        album(a, 0).performClick();
        Intent i = St.started(a);
        assertEquals(FMAlbumActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("album_id"));
        album(a, 1).performClick();
        assertEquals("1004", St.started(a).getStringExtra("album_id"));
        St.click(a.llFm);
        assertEquals(FMActivity.class.getName(), St.startedClass(a));
    }

    /**
     * Both slots must be ViewGroups inside llFmAlbums, or the cast fails; only slots 0 and 1 are
     * used.
     */
    private static View album(HeartActivity a, int slot) {
        return ((ViewGroup) a.llFmAlbums.getChildAt(slot)).getChildAt(0);
    }

    @Test
    public void anArticleCountsItsReadingBeforeItOpens() throws Exception {
        HeartActivity a = open();
        JsonObject art = St.find("heart_articles", "id", "2");
        // hits is read before the click. The page reports the read before it starts
        // WebDisActivity, so the same stored object shows hits + 1 afterwards.
        int hits = art.get("hits").getAsInt();
        St.item(a.ArticleConsultation_recyclerView, 1).findViewById(R.id.ArticleConsultation_rv).performClick();
        // Unlike the other clicks, this start is not checked right after the click: the condition
        // holds once any activity has been started.
        St.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = St.started(a);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("jump_url").endsWith("mobile/heart/article_page?id=2"));
        assertEquals(hits + 1, art.get("hits").getAsInt());

        St.click(a.ArticleConsultation_more);
        assertEquals(ArtcleConsultationActivity.class.getName(), St.startedClass(a));

        // quizzes open as web pages, one by one or the whole list
        St.item(a.funquiz_layout, 0).findViewById(R.id.funquiz_item_rv).performClick();
        // Quiz row 0 maps to quiz_page?id=1 and the more link maps to the quiz list; both pass the
        // address in the jump_url extra.
        assertTrue(St.started(a).getStringExtra("jump_url").endsWith("mobile/heart/quiz_page?id=1"));
        St.click(a.funquiz_more);
        assertTrue(St.started(a).getStringExtra("jump_url").endsWith("mobile/heart/quizzes"));
    }

    @Test
    public void aRecommendedTrackPlaysWithTheRestQueuedAndTheMiniPlayerFollows() throws Exception {
        HeartActivity a = open();
        assertEquals(View.GONE, a.cv_player.getVisibility());
        // Row 1 is the first recommended track. The queue lines up with the adapter positions, so
        // the current index is also 1 and queue entry 1 carries that track's title.
        St.item(a.rvFm, 1).performClick();
        XmPlayerManager player = XmPlayerManager.getInstance(a);
        assertTrue(player.isPlaying());
        assertEquals(1, player.getCurrentIndex());
        assertEquals("古诗：静夜思", player.getTrack(1).getTrackTitle());
        assertEquals(FMPlayActivity.class.getName(), St.startedClass(a));

        // the mini player: shown on start, pause and play again, close stops and hides it
        assertEquals(View.VISIBLE, a.cv_player.getVisibility());
        // The icon is identified by the resource it was created from: play_mini_stop while
        // playing, play_mini_play while paused.
        assertEquals(R.mipmap.play_mini_stop, icon(a));
        a.imgPlay.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play_mini_play, icon(a));
        a.imgPlay.performClick();
        assertTrue(player.isPlaying());
        a.imgClose.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, a.cv_player.getVisibility());
    }

    @Test
    public void bannerPagesOpenAnAlbumPlayTracksOrAWebPage() throws Exception {
        HeartActivity a = open();
        ViewPager pager = (ViewPager) a.myBanner.getChildAt(0);
        // If the banner kept turning, the current item could move between setCurrentItem and the
        // click.
        a.myBanner.stopTurning(); // as a finger on the banner does
        int real = St.server().store.list("heart_banners").size();
        // The pager position runs over a larger range that wraps around the real pages.
        // Subtracting position % real gives a position that shows page 0. Example: with 3 banners
        // and a current item of 301, base is 301 - 1 = 300, so base, base+1 and base+2 show
        // banners 0, 1 and 2.
        int base = pager.getCurrentItem() - pager.getCurrentItem() % real;

        page(pager, base).performClick();
        Intent album = St.started(a);
        assertEquals(FMAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1004", album.getStringExtra("album_id"));

        // Banner 1 plays tracks. Track 2001 is queued at index 0 and 2003 at index 2, and playback
        // starts at index 0.
        page(pager, base + 1).performClick();
        XmPlayerManager player = XmPlayerManager.getInstance(a);
        St.until(player::isPlaying);
        assertEquals(0, player.getCurrentIndex());
        assertEquals(St.str(St.find("fm_tracks", "id", "2001"), "track_title"), player.getTrack(0).getTrackTitle());
        assertEquals(St.str(St.find("fm_tracks", "id", "2003"), "track_title"), player.getTrack(2).getTrackTitle());
        assertEquals(FMPlayActivity.class.getName(), St.startedClass(a));

        page(pager, base + 2).performClick();
        Intent web = St.started(a);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("jump_url").endsWith("mobile/heart/article_page?id=1"));
    }

    /** The banner page shown at pager position (made current; the pager keeps it and its neighbours, in order). */
    private static View page(ViewPager pager, int position) {
        // false skips the scroll animation, so the page is in place once the main looper has been
        // idled.
        pager.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A fixed 1080x480 measure and layout give each kept page its own left edge, and the pages
        // are sorted by that edge below.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 480);
        List<View> pages = new java.util.ArrayList<>();
        for (int k = 0; k < pager.getChildCount(); k++) pages.add(pager.getChildAt(k));
        pages.sort(java.util.Comparator.comparingInt(View::getLeft));
        // The pager keeps the pages from position minus the offscreen limit (not below 0) upward,
        // so after sorting, the wanted page sits at position minus that first index. Example:
        // limit 1 and position 301 give a first index of 300 and list index 1; position 0 gives
        // list index 0.
        return pages.get(position - Math.max(0, position - pager.getOffscreenPageLimit()));
    }

    private static int icon(HeartActivity a) {
        // getCreatedFromResId returns the resource the current drawable was loaded from, so the
        // result compares directly with R.mipmap ids.
        return shadowOf(a.imgPlay.getDrawable()).getCreatedFromResId();
    }
}
