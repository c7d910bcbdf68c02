/*
 * Robolectric tests for the news list in NewsActivity and for NewsDetailActivity. The private
 * helpers read the list through its adapter, so every row lookup or tap adds the header count to a
 * row index, and a row's count excludes headers and footers. allMessages builds the expected rows
 * from stored records, and each list test first waits until the row count equals that expected
 * size before it asserts anything. Tests that add records either leave them in the store or remove
 * them in a finally block.
 */
package com.valrira.student.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.NewsActivity;
import com.valrira.student.activity.NewsDetailActivity;
import com.valrira.student.homework.Hw;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.view.xxlistview.XXListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The old message list (news) of the settings screen and its detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Expected list contents: msg_messages records whose user_id matches Hw.uid(), newest dateline
     * first, cut to at most ten. With 14 matching records this keeps the 10 newest; with 3 it
     * keeps all 3. The records are copied into a new list first, so the sort only reorders this
     * copy.
     */
    private static List<JsonObject> allMessages() {
        List<JsonObject> out = new ArrayList<>(Hw.where("msg_messages", "user_id", Hw.uid()));
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("dateline").getAsLong()).reversed());
        return out.subList(0, Math.min(10, out.size()));
    }

    /**
     * Adapter positions cover headers and footers as well as messages. With 1 header, 1 footer and
     * an adapter count of 12, there are 10 message rows.
     */
    private static int rows(XXListView xx) {
        return xx.getAdapter().getCount() - xx.getHeaderViewsCount() - xx.getFooterViewsCount();
    }

    /** Row i's view (the swipe row: menu, then content). */
    private static ViewGroup row(XXListView xx, int i) {
        // Passing a null convertView inflates a new view on each call. A change made by a click is
        // therefore seen only by fetching the row again, not through a view fetched earlier.
        return (ViewGroup) xx.getAdapter().getView(i + xx.getHeaderViewsCount(), null, xx);
    }

    /**
     * Linear search of the tv_news texts; the first match wins when texts repeat. If no row
     * matches, it throws, so a missing message fails the test and the message names the text.
     */
    private static int indexOf(XXListView xx, String text) {
        for (int i = 0; i < rows(xx); i++) {
            if (text.equals(((TextView) row(xx, i).findViewById(R.id.tv_news)).getText().toString())) return i;
        }
        throw new AssertionError("no row " + text);
    }

    private static void tap(XXListView xx, int i) {
        int p = i + xx.getHeaderViewsCount();
        // The same adjusted position is passed as both the position and the id.
        xx.performItemClick(xx.getAdapter().getView(p, null, xx), p, p);
    }

    @Test
    public void newsListsEveryKindAndOpensTheDetail() throws Exception {
        Session.login();
        // Type 1 should be labelled system_news in the list and arrive in the detail as the text
        // 系统消息.
        JsonObject m = MessageCentreTest.addMessage(1, "测试系统消息：平台将于今晚维护一小时。", 0);
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        XXListView xx = a.findViewById(R.id.mListView);
        List<JsonObject> stored = allMessages();
        Looper2.until(() -> rows(xx) == stored.size(), 20000);
        for (int i = 0; i < stored.size(); i++) {
            ViewGroup r = row(xx, i);
            assertEquals(stored.get(i).get("message").getAsString(), ((TextView) r.findViewById(R.id.tv_news)).getText().toString());
            int type = stored.get(i).get("type").getAsInt();
            // Mirrors the list's labelling: type 1 gives system_news, 3 gives order_news, and any
            // other type gives cjkt_bell.
            String kind = a.getString(type == 1 ? R.string.system_news : type == 3 ? R.string.order_news : R.string.cjkt_bell);
            assertEquals(kind, ((TextView) r.findViewById(R.id.tv_type)).getText().toString());
        }

        // The row is found by its text because its position depends on the datelines of the other
        // stored messages.
        int i = indexOf(xx, m.get("message").getAsString());
        tap(xx, i);
        Intent toDetail = Hw.started(a);
        assertEquals(NewsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("系统消息", toDetail.getStringExtra("type"));
        NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        // The detail shows the type extra followed by a colon, so 系统消息 becomes 系统消息:.
        assertEquals("系统消息:", ((TextView) d.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(m.get("message").getAsString(), ((TextView) d.findViewById(R.id.tv_news)).getText().toString());
        // The time text must equal the time extra exactly, with no reformatting.
        assertEquals(toDetail.getStringExtra("time"), ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aLinkedMessageWithALongNumberIsListed() throws Exception {
        // Type 3 with a long digit run in the text, to check that the number doesn't disturb how
        // the link is shown.
        linkedMessageIsListed(3, "您的礼品已发货，快递单号 75312345678901。",
                "<a href=\"https://www.learnhub.example/video?video_id=5039\">查看</a>");
    }

    @Test
    public void aLinkedMessageWithNoNumberIsListed() throws Exception {
        linkedMessageIsListed(1, "学习周报已生成。", "<a href=\"https://www.learnhub.example/news\">查看</a>");
    }

    /** Adds a message of the type with the text and link; the list shows it with the link as "点击查看". */
    private static void linkedMessageIsListed(int type, String text, String link) throws Exception {
        Session.login();
        // The stored message is the plain text with the HTML anchor appended.
        JsonObject m = MessageCentreTest.addMessage(type, text + link, 0);
        try {
            NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
            XXListView xx = a.findViewById(R.id.mListView);
            // Computed after the add, so the expected count includes the new record, within the
            // cap of ten.
            int shown = allMessages().size();
            Looper2.until(() -> rows(xx) == shown, 20000);
            // The list must replace the anchor with 点击查看; indexOf throws if it shows anything
            // else.
            indexOf(xx, text + "点击查看");
        } finally {
            // Removal runs in finally so the record is gone even if the test fails. It holds the
            // store's monitor while removing, so code that also locks the store can't interleave
            // with it.
            synchronized (Hw.server().store) {
                Hw.server().store.remove("msg_messages", "id", m.get("id").getAsString());
            }
        }
    }

    @Test
    public void theDetailLinkOpensTheVideoOfItsChapter() throws Exception {
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        toDetail.putExtra("type", "超人提醒");
        // The link carries both chapter_id and video_id as query parameters.
        toDetail.putExtra("message", "新课已上线，<a href=\"https://www.learnhub.example/video?chapter_id=12&video_id=5039\">去看看</a>");
        toDetail.putExtra("time", "2026-12-01");
        NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        TextView news = d.findViewById(R.id.tv_news);
        assertEquals("新课已上线，点击查看", news.getText().toString());
        // The shown text is a Spanned; its first ClickableSpan is the link, and clicking it on the
        // TextView follows the link.
        ClickableSpan[] links = ((Spanned) news.getText()).getSpans(0, news.getText().length(), ClickableSpan.class);
        links[0].onClick(news);
        Intent toVideo = Hw.started(d);
        // chapter_id 12 arrives as the cid extra and video_id 5039 as vid, both as strings.
        assertEquals("12", toVideo.getStringExtra("cid"));
        assertEquals("5039", toVideo.getStringExtra("vid"));
    }

    @Test
    public void swipeMarksReadAndEditDeletesTheSelected() throws Exception {
        Session.login();
        JsonObject unread = MessageCentreTest.addMessage(2, "测试提醒：记得完成今天的练习。", 0);
        JsonObject other = MessageCentreTest.addMessage(2, "测试提醒：新的单元测验已开放。", 20);
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        XXListView xx = a.findViewById(R.id.mListView);
        int shown = allMessages().size();
        Looper2.until(() -> rows(xx) == shown, 20000);

        // an unread message's swipe menu has delete and mark read
        ViewGroup menu = (ViewGroup) row(xx, indexOf(xx, unread.get("message").getAsString())).getChildAt(0);
        // Two buttons appear while the message is unread; after it is marked read, only one
        // remains.
        assertEquals(2, menu.getChildCount());
        // Child 1 is the mark-read button.
        menu.getChildAt(1).performClick();
        // The row is looked up again on each poll, because views built earlier keep the old menu.
        Looper2.until(() -> ((ViewGroup) row(xx, indexOf(xx, unread.get("message").getAsString())).getChildAt(0)).getChildCount() == 1, 20000);
        assertEquals("1", unread.get("status").getAsString());

        // edit mode starts with everything selected: clear, pick one, delete it
        TextView edit = a.findViewById(R.id.tv_right);
        edit.performClick();
        // Clicking edit shows the button bar that holds select-all and delete.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_btn).getVisibility());
        a.findViewById(R.id.layout_allselect).performClick();
        tap(xx, indexOf(xx, other.get("message").getAsString()));
        a.findViewById(R.id.btn_delete).performClick();
        // The server deletion is asynchronous, so the test waits for the success toast before it
        // checks the store.
        Looper2.until(() -> "删除成功".equals(Hw.toast()), 20000);
        assertNull(Hw.find("msg_messages", "id", other.get("id").getAsString()));
        // Exactly one row leaves the list, and edit mode ends with the button label back to 编辑.
        assertEquals(shown - 1, rows(xx));
        assertEquals("编辑", edit.getText().toString());
    }
}
