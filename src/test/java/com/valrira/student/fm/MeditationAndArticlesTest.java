/*
 * Covers the meditation and article screens under Robolectric. Before each test the server is
 * built and Robolectric's media player gets a duration for each stored meditation's audio source,
 * so playback length follows the store. The list opens MeditaterelaxDetailsActivity with an id;
 * that page plays, counts a listen and shows elapsed time from a one-second timer. The article
 * list counts a reading and opens WebDisActivity with the article URL. RecreationActivity lists
 * meditations, quizzes and articles and leads to each.
 */
package com.valrira.student.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ArtcleConsultationActivity;
import com.valrira.student.activity.MeditaterelaxDetailsActivity;
import com.valrira.student.activity.MoreMeditaterelaxActivity;
import com.valrira.student.activity.RecreationActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.settings.St;
import com.valrira.student.testutil.Looper2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Meditation audio (its list, the player page) and the article list; the older recreation page that leads to them. */
@RunWith(RobolectricTestRunner.class)
public class MeditationAndArticlesTest {

    @Before
    public void mediaEngine() {
        St.server();
        // the device's media engine: a meditation's sound lasts what the server says it lasts
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (com.google.gson.JsonElement e : St.server().store.list("heart_meditations")) {
                JsonObject m = e.getAsJsonObject();
                String url = "https://api.edu-service.example/mobile/heart/meditation_audio?id=" + St.str(m, "id");
                if (DataSource.toDataSource(url).equals(source)) {
                    return new ShadowMediaPlayer.MediaInfo(m.get("seconds").getAsInt() * 1000, 0);
                }
            }
            return null;
        });
    }

    @Test
    public void aMeditationFromTheListPlaysAndPauses() throws Exception {
        MoreMeditaterelaxActivity list = Robolectric.buildActivity(MoreMeditaterelaxActivity.class).setup().get();
        St.until(() -> list.activity_meditaterelax_recycler.getAdapter() != null);
        // The list shows one row per stored meditation.
        assertEquals(St.server().store.list("heart_meditations").size(), list.activity_meditaterelax_recycler.getAdapter().getItemCount());
        View second = St.item(list.activity_meditaterelax_recycler, 1);
        JsonObject m = St.find("heart_meditations", "id", "2");
        assertEquals(St.str(m, "title"), St.text(second.findViewById(R.id.meditaterelax_title)));
        // The tap goes on the image inside the row, and the id travels as a String extra, "2"
        // here.
        second.findViewById(R.id.meditaterelax_img).performClick();
        Intent i = St.started(list);
        assertEquals(MeditaterelaxDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));

        // The stored listen count is read before the page opens, so the check below shows that the
        // page added exactly one.
        int listened = m.get("count").getAsInt();
        MeditaterelaxDetailsActivity a = Robolectric.buildActivity(MeditaterelaxDetailsActivity.class, i).setup().get();
        St.until(() -> St.str(m, "title").equals(St.text(a.meditaterelax_title)));
        assertTrue(a.mediaPlayer.isPlaying());
        // The provider derives this from the stored seconds, so it holds only while meditation 2
        // lasts 420 seconds.
        assertEquals(420 * 1000, a.mediaPlayer.getDuration());
        assertEquals(listened + 1, m.get("count").getAsInt());

        // the elapsed time, as the page's one-second timer shows it
        Looper2.advance(65_000);
        St.until(() -> "01:05".equals(St.text(a.meditaterelax_time)));

        // Each tap toggles playback and swaps the button background between the open and stop
        // drawables.
        a.meditaterelax_btn.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.meditatere_open, shadowOf(a.meditaterelax_btn.getBackground()).getCreatedFromResId());
        a.meditaterelax_btn.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.meditatere_stop, shadowOf(a.meditaterelax_btn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theButtonShowsPlayAgainWhenTheMeditationEnds() throws Exception {
        Intent i = new Intent(St.app(), MeditaterelaxDetailsActivity.class).putExtra("id", "1");
        MeditaterelaxDetailsActivity a = Robolectric.buildActivity(MeditaterelaxDetailsActivity.class, i).setup().get();
        St.until(() -> a.mediaPlayer.isPlaying());
        // Advancing 301 000 ms goes past the end of meditation 1 as long as its stored length is
        // at most 301 seconds; the button then returns to the open drawable.
        Looper2.advance(301_000);
        assertFalse(a.mediaPlayer.isPlaying());
        St.until(() -> R.drawable.meditatere_open == shadowOf(a.meditaterelax_btn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theArticleListCountsAReadingAndOpensTheArticle() throws Exception {
        ArtcleConsultationActivity a = Robolectric.buildActivity(ArtcleConsultationActivity.class).setup().get();
        St.until(() -> a.artcleConsultation_recyclerview.getAdapter() != null);
        assertEquals(St.server().store.list("heart_articles").size(), a.artcleConsultation_recyclerview.getAdapter().getItemCount());
        JsonObject art = St.find("heart_articles", "id", "3");
        int hits = art.get("hits").getAsInt();
        View row = St.item(a.artcleConsultation_recyclerview, 2);
        assertEquals(St.str(art, "title"), St.text(row.findViewById(R.id.ArticleConsultation_text)));
        // The row label is the stored hits followed by a fixed suffix.
        assertEquals(hits + "人已看", St.text(row.findViewById(R.id.ArticleConsultation_num)));

        row.findViewById(R.id.ArticleConsultation_rv).performClick();
        // The article opens only after this condition holds, so the started intent is read after
        // it rather than straight after the click.
        St.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = St.started(a);
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // The URL handed to the web page ends with the article page path for id 3.
        assertTrue(web.getStringExtra("jump_url").endsWith("mobile/heart/article_page?id=3"));
        // Opening an article adds one to its stored hits.
        assertEquals(hits + 1, art.get("hits").getAsInt());
    }

    @Test
    public void theOlderRecreationPageLeadsToMeditationsQuizzesAndArticles() throws Exception {
        RecreationActivity a = Robolectric.buildActivity(RecreationActivity.class).setup().get();
        St.until(() -> a.meditaterelax_layout.getAdapter() != null);
        // Each of the three lists shows one row per stored meditation, quiz or article.
        assertEquals(St.server().store.list("heart_meditations").size(), a.meditaterelax_layout.getAdapter().getItemCount());
        assertEquals(St.server().store.list("heart_quizzes").size(), a.funquiz_layout.getAdapter().getItemCount());
        assertEquals(St.server().store.list("heart_articles").size(), a.ArticleConsultation_recyclerView.getAdapter().getItemCount());

        St.item(a.meditaterelax_layout, 0).findViewById(R.id.meditaterelax_img).performClick();
        Intent med = St.started(a);
        assertEquals(MeditaterelaxDetailsActivity.class.getName(), med.getComponent().getClassName());
        // The first row opens meditation 1, with its id again sent as a String.
        assertEquals("1", med.getStringExtra("id"));
        St.click(a.meditaterelax_more);
        assertEquals(MoreMeditaterelaxActivity.class.getName(), St.startedClass(a));
        St.click(a.ArticleConsultation_more);
        assertEquals(ArtcleConsultationActivity.class.getName(), St.startedClass(a));
        St.click(a.funquiz_more);
        // The quiz "more" link opens no native screen; the started intent only carries a jump_url
        // ending with the quizzes path.
        assertTrue(St.started(a).getStringExtra("jump_url").endsWith("mobile/heart/quizzes"));
    }
}
