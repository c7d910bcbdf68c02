/*
 * Covers refunds of paid orders. RequestRefundActivity submits a refund, the refund tab of the
 * order screen lists it, and RefundWayActivity shows its timeline and can cancel it. Tests either
 * go through the request screen or use refund() to insert a record directly, which also marks its
 * order status "3". refundOf() reads back the latest refund for an order. timeline() opens the
 * timeline and waits until its first description is filled. Status checks read the order objects
 * newOrder returned.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.adapter.RvOrderAdapter;
import com.valrira.student.fragment.OrderFragment;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Asking for a refund of a paid order and following it: the request, the refund tab, the refund timeline, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /** Starts the request screen as the order row does: the order id as "oid" and its first good's is_package. */
    private static RequestRefundActivity request(JsonObject order) {
        // is_package is an Integer here, so it is put as an int extra.
        return Ord.start(RequestRefundActivity.class, Ord.extras("oid", order.get("id").getAsString(), "is_package", 0));
    }

    private static JsonObject refundOf(JsonObject order) {
        List<JsonObject> r = Ord.where("order_refunds", "order_id", order.get("id").getAsString());
        // The last match in store order is taken, so the most recently inserted refund for an
        // order wins. Null means there is no refund.
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /** A refund of a paid order already in the store, in the given state (1 review, 2 refunded, 3 refused). */
    private static JsonObject refund(JsonObject order, String status) {
        JsonObject r = new JsonObject();
        // order_id reuses the order's id element, and where compares by string, so refundOf finds
        // it whatever type the store gave the id.
        r.add("order_id", order.get("id"));
        r.addProperty("user_id", Integer.parseInt(Ord.UID));
        r.addProperty("status", status);
        r.addProperty("reason", "买重复了");
        r.addProperty("apply_time", Ord.now(50));
        // Only a refused refund has a deny reason; for the others, addProperty with a null string
        // stores JSON null.
        r.addProperty("deny_reason", "3".equals(status) ? "课程已学习过半" : null);
        // Times follow the state: applied 50 minutes ago, and reviewed 40 minutes ago unless still
        // under review (status 1).
        if (!"1".equals(status)) r.addProperty("review_time", Ord.now(40)); else r.add("review_time", JsonNull.INSTANCE);
        // A refund time, 30 minutes ago, exists only for a completed refund (status 2).
        if ("2".equals(status)) r.addProperty("refund_time", Ord.now(30)); else r.add("refund_time", JsonNull.INSTANCE);
        synchronized (Ord.server().store) {
            Ord.server().store.insert("order_refunds", r);
            // Under the same lock, the order moves to status "3", matching what a submitted
            // request does in the first test.
            order.addProperty("status", "3");
        }
        return r;
    }

    private static RefundWayActivity timeline(JsonObject refund) throws Exception {
        RefundWayActivity a = Ord.start(RefundWayActivity.class, Ord.extras("rid", refund.get("id").getAsString(), "is_package", 0));
        // tv_desc1 stays empty until the refund details load, so non-empty text means the screen
        // has filled.
        Ord.until(() -> Ord.text(a.findViewById(R.id.tv_desc1)).length() > 0);
        return a;
    }

    @Test
    public void requestRefundWithAReasonThenFollowItFromTheRefundTab() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "112", "75", "2", 60);
        RequestRefundActivity a = request(order);
        ((EditText) a.findViewById(R.id.edit_reason)).setText("买错年级了");
        a.findViewById(R.id.btn_commit).performClick();
        // The screen finishes itself on success; its toast and result code 5032 are checked
        // afterwards.
        Ord.until(a::isFinishing);
        assertEquals("申请退款成功", Ord.toast());
        assertEquals(5032, Shadows.shadowOf(a).getResultCode());
        // Submitting the request moves the order to status "3".
        assertEquals("3", order.get("status").getAsString());
        JsonObject r = refundOf(order);
        assertEquals("1", r.get("status").getAsString());
        assertEquals("买错年级了", r.get("reason").getAsString());

        // the refund tab lists it under review, with the way to follow and to cancel it
        OrderActivity orders = Ord.start(OrderActivity.class, Ord.extras("type", "4"));
        OrderFragment refunds = (OrderFragment) ((FragmentPagerAdapter) orders.vpMyOrder.getAdapter()).getItem(4);
        String label = "订单号:" + order.get("orderid").getAsString();
        final View[] row = new View[1];
        Ord.until(() -> {
            RecyclerView rv = refunds.rvFragmentOrder;
            // The adapter is checked on every pass, because the list may not have one yet.
            for (int i = 0; rv.getAdapter() != null && i < ((RvOrderAdapter) rv.getAdapter()).getData().size(); i++) {
                View v = Ord.row(rv, i);
                if (label.equals(Ord.text(v.findViewById(R.id.tv_orderid)))) row[0] = v;
            }
            return row[0] != null;
        });
        // Even a refund still under review shows the refund tab's label, and it offers cancel and
        // the timeline.
        assertEquals("已退款", Ord.text(row[0].findViewById(R.id.tv_status)));
        assertTrue(Ord.shown(row[0].findViewById(R.id.btn_cancel_refund)));
        row[0].findViewById(R.id.btn_refundway).performClick();
        ShadowActivity sa = Shadows.shadowOf(orders);
        android.content.Intent next = sa.getNextStartedActivity();
        assertEquals(RefundWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(r.get("id").getAsString(), next.getStringExtra("rid"));

        RefundWayActivity way = timeline(r);
        assertEquals("申请原因：买错年级了", Ord.text(way.findViewById(R.id.tv_desc1)));
        assertEquals("审核中", Ord.text(way.findViewById(R.id.tv_status2)));
        // The fourth step, layout_talk4, stays hidden while the refund is under review.
        assertFalse(Ord.shown(way.findViewById(R.id.layout_talk4)));
    }

    @Test
    public void requestWithoutAReasonIsRefusedByTheServer() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "113", "49", "2", 60);
        RequestRefundActivity a = request(order);
        // With no reason entered, the refusal arrives as a toast. The screen stays open, the order
        // keeps status "2" and no refund record is made.
        a.findViewById(R.id.btn_commit).performClick();
        Ord.until(() -> Ord.toast() != null);
        assertEquals("请填写退款原因", Ord.toast());
        assertFalse(a.isFinishing());
        assertEquals("2", order.get("status").getAsString());
        assertNull(refundOf(order));
    }

    @Test
    public void timelineOfARefusedAndOfAFinishedRefund() throws Exception {
        JsonObject refused = refund(Ord.newOrder("chapter", "112", "75", "2", 120), "3");
        RefundWayActivity a = timeline(refused);
        assertEquals("审核结束", Ord.text(a.findViewById(R.id.tv_status2)));
        assertEquals("拒绝退款，原因：课程已学习过半", Ord.text(a.findViewById(R.id.tv_desc2)));
        // A refused refund ends at the review step, with the deny reason written by refund(), and
        // never shows the fourth step.
        assertFalse(Ord.shown(a.findViewById(R.id.layout_talk4)));

        JsonObject done = refund(Ord.newOrder("chapter", "113", "49", "2", 120), "2");
        RefundWayActivity b = timeline(done);
        assertEquals("审核结束", Ord.text(b.findViewById(R.id.tv_status2)));
        // Only a completed refund shows the fourth step, whose time is the refund_time that
        // refund() wrote.
        assertTrue(Ord.shown(b.findViewById(R.id.layout_talk4)));
        assertEquals("超级币已退至您的账户", Ord.text(b.findViewById(R.id.tv_desc4)));
        assertEquals(done.get("refund_time").getAsString(), Ord.text(b.findViewById(R.id.tv_time4)));
    }

    @Test
    public void cancelARefundUnderReviewButNotAFinishedOne() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "112", "75", "2", 120);
        JsonObject pending = refund(order, "1");
        RefundWayActivity a = timeline(pending);
        a.findViewById(R.id.btn_cancel).performClick();
        Ord.until(() -> "取消成功".equals(Ord.toast()));
        // Cancelling removes the refund record and returns the order to paid status "2".
        assertNull(refundOf(order));
        assertEquals("2", order.get("status").getAsString());

        JsonObject done = refund(Ord.newOrder("chapter", "113", "49", "2", 120), "2");
        RefundWayActivity b = timeline(done);
        // Clearing toasts first stops the earlier success toast from satisfying the wait below.
        Ord.clearToasts();
        b.findViewById(R.id.btn_cancel).performClick();
        Ord.until(() -> Ord.toast() != null);
        assertEquals("退款已处理，无法取消", Ord.toast());
    }
}
