/*
 * Tests OrderMessageActivity, reached the way a user gets there. open() builds MessageActivity,
 * taps its order row at position 1, takes the intent the centre started for result, and builds the
 * order screen from it. It then waits until the screen lists up to ten type-3 messages plus one
 * trailing item. row() lays the list out and finds a holder by its text. The checks rely on
 * MessageCentreTest's helpers and on the records returned by addMessage changing as the server
 * answers.
 */
package com.valrira.student.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.adapter.RvMessageAdapter;
import com.valrira.student.adapter.RvOrderMessageAdapter;
import com.valrira.student.homework.Hw;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Order messages, opened from the message centre: read state, opening one, swipe delete, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class OrderMessageTest {

    /**
     * The controller is returned rather than the activity, so a caller can keep the handle and
     * still get the activity with get().
     */
    private static ActivityController<OrderMessageActivity> open() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // A count of at least 2 means the ads and order rows are both bound before the tap.
        Looper2.until(() -> centre.rvMessage.getAdapter().getItemCount() >= 2, 20000);
        MessageCentreTest.layOut(centre.rvMessage);
        ((RvMessageAdapter.CommonViewHolder) centre.rvMessage.findViewHolderForAdapterPosition(1)).contentView.performClick();
        // The centre starts the order screen for result, so its intent is taken from the
        // started-for-result record; the result code is checked at the end of the second test.
        Intent toOrders = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(OrderMessageActivity.class.getName(), toOrders.getComponent().getClassName());
        ActivityController<OrderMessageActivity> c = Robolectric.buildActivity(OrderMessageActivity.class, toOrders).setup();
        OrderMessageActivity a = c.get();
        int expected = Math.min(10, MessageCentreTest.messages(3).size());
        // With 14 stored order messages, the expected count is 10, and the adapter reports 11
        // including the trailing item.
        Looper2.until(() -> a.rvOrderMessage.getAdapter().getItemCount() - 1 == expected, 20000);
        return c;
    }

    private static RvOrderMessageAdapter.MyViewHolder row(OrderMessageActivity a, String text) {
        MessageCentreTest.layOut(a.rvOrderMessage);
        // The last adapter item is the trailing one and holds no message text, so the scan stops
        // before it.
        for (int p = 0; p < a.rvOrderMessage.getAdapter().getItemCount() - 1; p++) {
            RvOrderMessageAdapter.MyViewHolder h = (RvOrderMessageAdapter.MyViewHolder) a.rvOrderMessage.findViewHolderForAdapterPosition(p);
            if (text.equals(h.tvDesc.getText().toString())) return h;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void orderMessagesShowReadStateAndOpenMarksRead() throws Exception {
        Session.login();
        JsonObject m = MessageCentreTest.addMessage(3, "您兑换的礼品《单词本》已发货，快递单号 YT20240001。", 0);
        OrderMessageActivity a = open().get();
        assertEquals("订单消息", a.tvTitle.getText().toString());
        List<JsonObject> stored = MessageCentreTest.messages(3);
        for (JsonObject s : stored.subList(0, Math.min(10, stored.size()))) {
            RvOrderMessageAdapter.MyViewHolder h = row(a, s.get("message").getAsString());
            // Both the unread dot and the positive swipe action are shown only for status "0", and
            // both are GONE otherwise.
            int unread = "0".equals(s.get("status").getAsString()) ? View.VISIBLE : View.GONE;
            assertEquals(unread, h.view_badge.getVisibility());
            assertEquals(unread, h.positive.getVisibility());
        }

        row(a, m.get("message").getAsString()).contentView.performClick();
        Intent toDetail = Hw.started(a);
        assertEquals(MessageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        Looper2.until(() -> "1".equals(m.get("status").getAsString()), 20000);
        // After the server marks it read, the row's dot is polled as well, because the list
        // refreshes after the store changes.
        Looper2.until(() -> row(a, m.get("message").getAsString()).view_badge.getVisibility() == View.GONE, 20000);

        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        assertEquals("订单详情", d.tvTitle.getText().toString());
        assertEquals(m.get("message").getAsString(), d.tvDetail.getText().toString());
        MessageCentreTest.click(d.rlContent);
        Intent toOrders = Hw.started(d);
        assertEquals(OrderActivity.class.getName(), toOrders.getComponent().getClassName());
        // A plain order message leads to OrderActivity with type "1", and a refund reminder leads
        // to type "4".
        assertEquals("1", toOrders.getStringExtra("type"));
    }

    @Test
    public void swipeDeleteAndEditModeMarkAllRead() throws Exception {
        Session.login();
        JsonObject gone = MessageCentreTest.addMessage(3, "测试订单消息：订单已取消。", 0);
        // The second message is 30 s older, which keeps the list non-empty after the first one is
        // deleted.
        MessageCentreTest.addMessage(3, "测试订单消息：订单已提交。", 30);
        ActivityController<OrderMessageActivity> c = open();
        OrderMessageActivity a = c.get();
        int before = a.rvOrderMessage.getAdapter().getItemCount();
        // negative is the row's swipe delete action.
        row(a, gone.get("message").getAsString()).negative.performClick();
        Looper2.until(() -> a.rvOrderMessage.getAdapter().getItemCount() == before - 1, 20000);
        assertNull(Hw.find("msg_messages", "id", gone.get("id").getAsString()));

        // edit: check all, mark read; every shown message is read on the server and back reports all read
        MessageCentreTest.click(a.tvRight);
        // In edit mode the top bar's right text switches to "取消编辑", and it is back to "编辑" once
        // marking read is done.
        assertEquals("取消编辑", a.tvRight.getText().toString());
        a.cbAll.setChecked(true);
        MessageCentreTest.click(a.btnReaded);
        Looper2.until(() -> {
            // The type-3 list is re-read on every poll. The wait passes only when all of the first
            // 10, the ones shown, have status "1".
            for (JsonObject s : MessageCentreTest.messages(3).subList(0, Math.min(10, MessageCentreTest.messages(3).size()))) {
                if (!"1".equals(s.get("status").getAsString())) return false;
            }
            return true;
        }, 20000);
        // the screen marks its rows read when the server's answer arrives (after the store is written)
        Looper2.until(() -> {
            MessageCentreTest.layOut(a.rvOrderMessage);
            // The scan stops before the trailing item, which has no unread dot.
            for (int p = 0; p < a.rvOrderMessage.getAdapter().getItemCount() - 1; p++) {
                RvOrderMessageAdapter.MyViewHolder h = (RvOrderMessageAdapter.MyViewHolder) a.rvOrderMessage.findViewHolderForAdapterPosition(p);
                if (h.view_badge.getVisibility() != View.GONE) return false;
            }
            return true;
        }, 20000);
        assertEquals("编辑", a.tvRight.getText().toString());
        a.onBackPressed();
        // After messages were marked read here, going back sets result code 1 for the centre that
        // started this screen.
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
