/*
 * Exercises the search screen against the server store and the on-device history database. Before
 * each test the user is signed in and the history rows are deleted, so every test starts with the
 * history section hidden. open builds a fresh activity and waits until the hot-keyword grid fills,
 * showing its first server answer has arrived; search types a word and fires the keyboard's search
 * action. hits reads a keyword's count in the server's hot_keywords record, letting a test tell
 * whether a search reached the server. Opening the screen again after a search is how the tests
 * see what history was kept.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.valrira.student.R;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.model.KeyWords;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search (opened from the home search bar): results from the server, history kept on the device, its input checks. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void closeScreens() {
        Main.closeAll();
    }

    @Before
    public void signInWithNoHistory() throws Exception {
        // Signs in before any screen is built.
        Session.login();
        // the history database outlives one screen (and one test): start each test without history
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "mykeywords.db");
        db.createTableIfNotExist(KeyWords.class);
        // The table is created first so the delete works on a fresh database; only rows whose name
        // column is "keywords" are removed.
        db.delete(KeyWords.class, WhereBuilder.b("name", "=", "keywords"));
    }

    private static SearchActivity open() throws InterruptedException {
        SearchActivity s = Main.build(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        android.widget.AbsListView hot = s.findViewById(R.id.grid_search_hot);
        Main.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        return s;
    }

    private static void search(SearchActivity s, String word) {
        EditText edit = s.findViewById(R.id.edit_course);
        edit.setText(word);
        // Calling onEditorAction with the search action runs the same editor listener a keyboard
        // search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int count(SearchActivity s, int listId) {
        android.widget.AbsListView l = s.findViewById(listId);
        // Works for both the list and grid views, since both are AbsListView.
        return l.getAdapter().getCount();
    }

    private static int hits(String word) {
        JsonObject w = Main.server().store.find("hot_keywords", "keyword", word);
        // A keyword the server has never counted gives 0.
        return w == null ? 0 : w.get("count").getAsInt();
    }

    @Test
    public void searchShowsResultsAndKeepsTheKeywordInHistory() throws Exception {
        String word = "二次函数";
        int before = hits(word);
        SearchActivity s = open();
        assertTrue("hot keywords from the server", count(s, R.id.grid_search_hot) >= 2);
        assertEquals(View.GONE, s.findViewById(R.id.layout_history).getVisibility());

        search(s, word);
        Main.waitFor(() -> count(s, R.id.listview_chapter) > 0);
        assertEquals(View.GONE, s.findViewById(R.id.layout_unsearch).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_chapter).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layout_blank).getVisibility());
        int chapters = 0;
        // The expected number is recomputed from the chapters whose title or desc contains the
        // word, the rule the result list must match.
        for (JsonObject c : Main.list("chapters")) if (c.get("title").getAsString().contains(word) || c.get("desc").getAsString().contains(word)) chapters++;
        assertEquals(chapters, count(s, R.id.listview_chapter));
        // The server counted this search exactly once.
        assertEquals(before + 1, hits(word));

        // a result opens its course
        ListView list = s.findViewById(R.id.listview_chapter);
        // Clicks the first laid-out row, so at least one row must have been laid out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Main.next(s);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("cid"));

        // the keyword is shown as history the next time
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        ListView history = again.findViewById(R.id.grid_search_history);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(word, ((SearchActivity.BindData) history.getAdapter().getItem(0)).getTitle());

        // searching it again does not store it twice, and a history tap searches it
        history.performItemClick(history.getChildAt(0), 0, 0);
        Main.waitFor(() -> count(again, R.id.listview_chapter) > 0);
        // A history tap puts its word back into the input box before searching.
        assertEquals(word, ((EditText) again.findViewById(R.id.edit_course)).getText().toString());
        SearchActivity third = open();
        // Still one row after the repeated search, so the same word is not stored twice.
        assertEquals(1, ((ListView) third.findViewById(R.id.grid_search_history)).getAdapter().getCount());
    }

    @Test
    public void emptyInputIsRefused() throws Exception {
        SearchActivity s = open();
        int before = hits("");
        search(s, "");
        // Empty input shows a toast and keeps the unsearched layout.
        assertEquals("请输入搜索内容", Main.toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_unsearch).getVisibility());
        // The unchanged count shows the empty search never reached the server.
        assertEquals(before, hits(""));
    }

    @Test
    public void aSearchWithoutResultsOffersSuggestionsAndHotWords() throws Exception {
        SearchActivity s = open();
        // A word no record contains, so the blank layout with suggestions must appear.
        search(s, "没有这个词");
        RecyclerView suggest = s.findViewById(R.id.rv_suggest);
        Main.waitFor(() -> s.findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE);
        assertTrue(Main.count(suggest) >= 2);
        assertTrue(Main.count((RecyclerView) s.findViewById(R.id.rv_hot_search)) >= 2);
        assertEquals(View.GONE, s.findViewById(R.id.layout_chapter).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layout_video).getVisibility());
    }

    @Test
    public void deletingTheHistoryForgetsIt() throws Exception {
        SearchActivity s = open();
        search(s, "作文");
        // Either results or the blank layout is enough; only the completed search matters, because
        // history is what is checked.
        Main.waitFor(() -> count(s, R.id.listview_chapter) + count(s, R.id.listview_video) > 0
                || s.findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE);
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        again.findViewById(R.id.icon_delete).performClick();
        // Deleting hides the history section at once.
        assertEquals(View.GONE, again.findViewById(R.id.layout_history).getVisibility());
        SearchActivity third = open();
        // A fresh screen still shows no history, so the deletion was stored, not only hidden.
        assertEquals(View.GONE, third.findViewById(R.id.layout_history).getVisibility());
    }
}
