/*
 * Checks the message centre list against msg_messages rows: row 0 is the ads entry, row 1 the
 * order entry, then the reminders, followed by one trailing item. Helpers insert messages straight
 * into the server store, rebuild the expected newest-first order, and force a layout so view
 * holders exist for lookups. The screen is opened only once the reminder rows and the order row's
 * real text have arrived. Tests then tap rows and edit-mode buttons and wait for a stored status
 * or the item count to change.
 */
package com.valrira.student.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.adapter.RvMessageAdapter;
import com.valrira.student.homework.Hw;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The message centre: the ads row, the order messages row (unread ones), the reminders with their unread marks. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The user's messages of one type, newest first (the server's order). */
    static List<JsonObject> messages(int type) {
        // Keeps only rows of the given type and sorts them by dateline, largest first. List.sort
        // is stable, so messages with equal datelines keep their store order.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Hw.where("msg_messages", "user_id", Hw.uid())) if (m.get("type").getAsInt() == type) out.add(m);
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("dateline").getAsLong()).reversed());
        return out;
    }

    /**
     * age is in seconds before now, so age 60 dates a message one minute earlier than age 0, and
     * that order is what the newest-first lists show. Status "0" marks the message unread. The
     * tests later read id and status from the returned object.
     */
    static JsonObject addMessage(int type, String text, long age) {
        JsonObject m = new JsonObject();
        // user_id is stored as a number, while the uid it comes from is a string.
        m.addProperty("user_id", Integer.parseInt(Hw.uid()));
        m.addProperty("type", type);
        m.addProperty("message", text);
        m.addProperty("dateline", System.currentTimeMillis() / 1000 - age);
        m.addProperty("status", "0");
        // Holds the store's monitor during the insert, so it doesn't interleave with other code
        // that synchronizes on the same store.
        synchronized (Hw.server().store) {
            return Hw.server().store.insert("msg_messages", m);
        }
    }

    /**
     * Uses exact sizes of 1080 by 6000 pixels so that many rows are bound at once;
     * findViewHolderForAdapterPosition only finds holders for laid-out rows.
     */
    static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
    }

    private static RvMessageAdapter.CommonViewHolder row(MessageActivity a, int p) {
        // Lays out again before each lookup, so adapter changes since the last call are bound. A
        // position that doesn't fit in the 6000-pixel height yields null.
        layOut(a.rvMessage);
        return (RvMessageAdapter.CommonViewHolder) a.rvMessage.findViewHolderForAdapterPosition(p);
    }

    /** A tap (the app's ButterKnife buttons take one tap per main-looper turn). */
    static void click(View v) {
        v.performClick();
        Looper2.advance(20);
    }

    /** The position of the reminder row showing text. */
    private static int rowOf(MessageActivity a, String text) {
        // Starts at 2 to skip the ads and order rows, and stops before the last item, so only
        // reminder rows are searched.
        for (int p = 2; p < a.rvMessage.getAdapter().getItemCount() - 1; p++) {
            if (text.equals(row(a, p).tvDesc.getText().toString())) return p;
        }
        throw new AssertionError("no row " + text);
    }

    private static MessageActivity open(int reminders) throws Exception {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Done when the adapter holds the two fixed rows plus the expected reminders and the order
        // row no longer shows the no-orders text, so both kinds of data have arrived.
        Looper2.until(() -> a.rvMessage.getAdapter().getItemCount() >= 2 + reminders
                && !a.getString(R.string.no_orders).equals(row(a, 1).tvDesc.getText().toString()), 20000);
        return a;
    }

    @Test
    public void messageCentreShowsAdsUnreadOrdersAndReminders() throws Exception {
        Session.login();
        addMessage(3, "测试订单消息：您的订单已付款成功。", 0);
        List<JsonObject> reminders = messages(2);
        // The screen is expected to show at most 10 reminders, so with 14 stored it waits for 10.
        MessageActivity a = open(Math.min(10, reminders.size()));
        assertEquals("消息中心", a.topbar.getTv_title().getText().toString());

        // ads: the latest running notice
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JsonObject latest = null;
        for (com.google.gson.JsonElement e : Hw.server().store.list("notice_ads")) {
            JsonObject ad = e.getAsJsonObject();
            String end = ad.get("end_time").getAsString();
            if (end.compareTo(now) >= 0 && (latest == null || end.compareTo(latest.get("end_time").getAsString()) > 0)) latest = ad;
        }
        RvMessageAdapter.CommonViewHolder adsRow = row(a, 0);
        assertEquals(latest.get("title").getAsString(), adsRow.tvDesc.getText().toString());
        assertEquals(a.getString(R.string.ads_gegz), adsRow.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, adsRow.tvBadge.getVisibility());
        assertEquals("hot", adsRow.tvBadge.getText().toString());

        // orders: the newest unread order message, with a red dot
        JsonObject unreadOrder = null;
        // Walking newest first and keeping the first match picks the newest unread order message.
        for (JsonObject m : messages(3)) if (unreadOrder == null && "0".equals(m.get("status").getAsString())) unreadOrder = m;
        RvMessageAdapter.CommonViewHolder orderRow = row(a, 1);
        assertEquals(a.getString(R.string.order_news), orderRow.tvTitle.getText().toString());
        assertEquals(unreadOrder.get("message").getAsString(), orderRow.tvDesc.getText().toString());
        assertEquals(View.VISIBLE, orderRow.tvBadge.getVisibility());

        // reminders, newest first, the unread ones marked
        assertEquals(2 + Math.min(10, reminders.size()), a.rvMessage.getAdapter().getItemCount() - 1);
        for (int i = 0; i < Math.min(10, reminders.size()); i++) {
            RvMessageAdapter.CommonViewHolder r = row(a, 2 + i);
            assertEquals(reminders.get(i).get("message").getAsString(), r.tvDesc.getText().toString());
            // A reminder with status "0" shows its badge; any other status hides it as GONE.
            assertEquals("0".equals(reminders.get(i).get("status").getAsString()) ? View.VISIBLE : View.GONE, r.tvBadge.getVisibility());
        }
        assertEquals(View.VISIBLE, a.topbar.getTv_right().getVisibility());
    }

    @Test
    public void openingAReminderMarksItReadAndShowsIt() throws Exception {
        Session.login();
        // Type 2 puts this refund notice among the reminders, and the detail screen then treats it
        // as an order message.
        JsonObject m = addMessage(2, "你的退款申请已处理完成，款项将原路退回。", 0);
        List<JsonObject> reminders = messages(2);
        MessageActivity a = open(Math.min(10, reminders.size()));
        RvMessageAdapter.CommonViewHolder r = row(a, rowOf(a, m.get("message").getAsString()));
        assertEquals(View.VISIBLE, r.tvBadge.getVisibility());
        r.contentView.performClick();
        Intent toDetail = Hw.started(a);
        assertEquals(MessageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The open is expected to mark the stored message read, turning its status to "1".
        Looper2.until(() -> "1".equals(m.get("status").getAsString()), 20000);

        // a refund reminder is shown as an order message that leads to the refund orders
        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        assertEquals("订单详情", d.tvTitle.getText().toString());
        assertEquals(m.get("message").getAsString(), d.tvDetail.getText().toString());
        // The detail date begins with the time text shown on the list row, and may add more after
        // it.
        assertTrue(d.tvDate.getText().toString().startsWith(r.tvTime.getText().toString()));
        click(d.rlContent);
        Intent toOrders = Hw.started(d);
        assertEquals(OrderActivity.class.getName(), toOrders.getComponent().getClassName());
        // The refund orders are requested with the string extra type "4".
        assertEquals("4", toOrders.getStringExtra("type"));
    }

    @Test
    public void editModeMarksTheCheckedReadAndDeletesThem() throws Exception {
        Session.login();
        JsonObject first = addMessage(2, "测试提醒一：今天的视频还没看完哦。", 0);
        JsonObject second = addMessage(2, "测试提醒二：本周学习报告已生成。", 60);
        List<JsonObject> reminders = messages(2);
        MessageActivity a = open(Math.min(10, reminders.size()));
        View edit = a.topbar.getTv_right();

        click(edit);
        // Entering edit mode shows the button bar used below.
        assertEquals(View.VISIBLE, a.layoutBtn.getVisibility());
        click(a.btnReaded);
        // Mark-read with nothing checked only shows a toast and changes nothing.
        assertEquals("还未选择已读信息", Hw.toast());
        row(a, rowOf(a, first.get("message").getAsString())).cbItem.setChecked(true);
        click(a.btnReaded);
        Looper2.until(() -> "1".equals(first.get("status").getAsString()), 20000);
        // the answer is in on the screen too: the row has lost its unread mark
        Looper2.until(() -> row(a, rowOf(a, first.get("message").getAsString())).tvBadge.getVisibility() == View.GONE, 20000);
        // Only the checked reminder was marked; the other is still unread.
        assertEquals("0", second.get("status").getAsString());
        // After marking, the button bar is hidden, so edit mode must be entered again before
        // deleting.
        assertEquals(View.GONE, a.layoutBtn.getVisibility());

        click(edit);
        row(a, rowOf(a, second.get("message").getAsString())).cbItem.setChecked(true);
        int before = a.rvMessage.getAdapter().getItemCount();
        click(a.btnDelete);
        // The delete is done when the list shrinks by exactly one item and the record is gone from
        // the store.
        Looper2.until(() -> a.rvMessage.getAdapter().getItemCount() == before - 1, 20000);
        assertNull(Hw.find("msg_messages", "id", second.get("id").getAsString()));
        // rowOf throws when no row shows the text, so this call checks that the other reminder
        // survived the delete.
        rowOf(a, first.get("message").getAsString());
    }
}
