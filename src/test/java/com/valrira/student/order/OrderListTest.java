/*
 * Robolectric tests for OrderActivity, opened with the string type "0". It has five pager tabs,
 * each an OrderFragment backed by a RecyclerView. tab switches the pager and returns the fragment
 * held for that position. rowOf polls until a row with the order's number appears, so it also
 * covers a tab that is still loading or reloading. The tests create orders on the stub server and
 * then check which buttons each state offers and what those buttons start. One test stalls the
 * order-list route to check that a tab the pager detaches while loading still closes its loading
 * dialog.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.BuyOrderInfoActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.adapter.RvOrderAdapter;
import com.valrira.student.fragment.OrderFragment;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** My orders (opened from the mine tab with type "0"): the tabs by state, and what each row's buttons do. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /** Tab positions: 0 all, 1 unpaid, 2 paid, 3 cancelled (type 4), 4 refunds (type 3). */
    private static final String[] STATUS_OF_TAB = {null, "待支付", "支付成功", "已取消", "已退款"};

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    private static OrderActivity open() {
        // Type is passed as the string "0", not as an int.
        return Ord.start(OrderActivity.class, Ord.extras("type", "0"));
    }

    private static OrderFragment tab(OrderActivity a, int position) throws Exception {
        a.vpMyOrder.setCurrentItem(position);
        Ord.until(() -> true);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // This comparison uses identity, so it matches only if getItem returns the same
            // instance on each call; otherwise no fragment matches and the method throws.
            if (f instanceof OrderFragment && f == ((androidx.fragment.app.FragmentPagerAdapter) a.vpMyOrder.getAdapter()).getItem(position)) {
                return (OrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** Order rows shown (the list's load-more footer aside). */
    private static int rows(OrderFragment f) {
        // Returns 0 until the fragment has set its adapter, so polling before the first load is
        // safe.
        return f.rvFragmentOrder.getAdapter() == null ? 0 : ((RvOrderAdapter) f.rvFragmentOrder.getAdapter()).getData().size();
    }

    /** The row of an order in a tab, after the tab has (re)loaded. */
    private static View rowOf(OrderFragment f, JsonObject order) throws Exception {
        // This screen writes the order number after an ASCII colon, unlike the full-width colon on
        // the older screen.
        String label = "订单号:" + order.get("orderid").getAsString();
        final View[] found = new View[1];
        // Rows are recounted on each poll, so a reload that replaces the data is picked up.
        Ord.until(() -> {
            RecyclerView rv = f.rvFragmentOrder;
            for (int i = 0; i < rows(f); i++) {
                View row = Ord.row(rv, i);
                if (label.equals(Ord.text(row.findViewById(R.id.tv_orderid)))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * A single check with no waiting; callers poll it when they need to wait for a row to leave.
     */
    private static boolean listed(OrderFragment f, JsonObject order) {
        String label = "订单号:" + order.get("orderid").getAsString();
        for (int i = 0; i < rows(f); i++) {
            if (label.equals(Ord.text(Ord.row(f.rvFragmentOrder, i).findViewById(R.id.tv_orderid)))) return true;
        }
        return false;
    }

    @Test
    public void eachTabListsOrdersOfItsState() throws Exception {
        JsonObject unpaid = Ord.newOrder("chapter", "102", "59", "1", 0);
        // Status "4" places this order on the cancelled tab, position 3.
        JsonObject cancelled = Ord.newOrder("chapter", "111", "55", "4", 0);
        OrderActivity a = open();
        assertEquals(5, a.tabMyOrder.getTabCount());
        assertEquals("已取消", a.tabMyOrder.getTabAt(3).getText().toString());
        OrderFragment all = tab(a, 0);
        Ord.until(() -> rows(all) > 0);
        assertTrue(listed(all, unpaid));
        // Tabs 1 to 4 must each show at least one row, and every row's status must match its tab.
        for (int t = 1; t < 5; t++) {
            OrderFragment f = tab(a, t);
            Ord.until(() -> rows(f) > 0);
            for (int i = 0; i < rows(f); i++) {
                assertEquals(STATUS_OF_TAB[t], Ord.text(Ord.row(f.rvFragmentOrder, i).findViewById(R.id.tv_status)));
            }
        }
        View row = rowOf(tab(a, 1), unpaid);
        // The price is shown as 超级币: followed by the amount, here 59.
        assertEquals("超级币:59", Ord.text(row.findViewById(R.id.tv_order_price)));
        assertTrue(Ord.shown(row.findViewById(R.id.btn_pay)));
        assertTrue(Ord.shown(row.findViewById(R.id.btn_cancel_order)));
        assertFalse(Ord.shown(row.findViewById(R.id.btn_refund)));
        // A cancelled order offers rebuy and delete.
        View c = rowOf(tab(a, 3), cancelled);
        assertTrue(Ord.shown(c.findViewById(R.id.btn_newlybuy)));
        assertTrue(Ord.shown(c.findViewById(R.id.btn_delete_order)));
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteIt() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        OrderActivity a = open();
        OrderFragment unpaid = tab(a, 1);
        rowOf(unpaid, order).findViewById(R.id.btn_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认取消此订单?", Ord.text(confirm.findViewById(R.id.tv_content)));
        // Confirming in the dialog sends the cancel request; the toast marks that the request has
        // finished.
        confirm.findViewById(R.id.btn_confirm).performClick();
        Ord.until(() -> "取消成功".equals(Ord.toast()));
        // Once cancelled, the record reads status "4", the cancelled tab's type.
        assertEquals("4", order.get("status").getAsString());

        // the cancelled tab is refreshed and offers delete
        OrderFragment cancelled = tab(a, 3);
        View row = rowOf(cancelled, order);
        assertEquals("已取消", Ord.text(row.findViewById(R.id.tv_status)));
        row.findViewById(R.id.btn_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Ord.until(() -> "删除成功".equals(Ord.toast()));
        // Deleting sets the record's deleted flag rather than removing the record.
        assertTrue(order.get("deleted").getAsBoolean());
        // The row disappears only after the tab reloads, so this polls instead of checking once.
        Ord.until(() -> !listed(cancelled, order));
    }

    @Test
    public void rebuyACancelledOrderReopensItForPayment() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "111", "55", "4", 0);
        OrderActivity a = open();
        rowOf(tab(a, 3), order).findViewById(R.id.btn_newlybuy).performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        // The rebuy start is polled for, because it has not happened by the time the click
        // returns.
        Ord.until(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        assertEquals(BuyOrderInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), next.intent.getStringExtra("id"));
        // Rebuy uses request code 5006 and the pay button uses 5005.
        assertEquals(5006, next.requestCode);
        // Rebuy returns the order to unpaid status "1".
        assertEquals("1", order.get("status").getAsString());
    }

    @Test
    public void payButtonOpensTheOrderPage() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        OrderActivity a = open();
        rowOf(tab(a, 1), order).findViewById(R.id.btn_pay).performClick();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BuyOrderInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), next.intent.getStringExtra("id"));
        assertEquals(5005, next.requestCode);
    }

    @Test
    public void refundIsOfferedOnlyWithinThreeDaysAndNotForFreeOrders() throws Exception {
        JsonObject recent = Ord.newOrder("chapter", "112", "75", "2", 60);
        // Apart from its price, the old order differs from the recent one only in the last
        // argument: 5 * 24 * 60 = 7200 against 60, enough to put it outside the refund period the
        // toast names.
        JsonObject old = Ord.newOrder("chapter", "113", "49", "2", 5 * 24 * 60);
        // A price of "0" marks a free order.
        JsonObject free = Ord.newOrder("chapter", "114", "0", "2", 60);
        OrderActivity a = open();
        OrderFragment paid = tab(a, 2);

        rowOf(paid, old).findViewById(R.id.btn_refund).performClick();
        assertEquals("该订单已过退款期限：三个工作日，无法退款", Ord.toast());
        rowOf(paid, free).findViewById(R.id.btn_refund).performClick();
        assertEquals("免费课程无法申请退款哟~", Ord.toast());
        ShadowActivity sa = Shadows.shadowOf(a);
        // After the two refused refunds, no activity has been started.
        assertEquals(null, sa.getNextStartedActivityForResult());

        rowOf(paid, recent).findViewById(R.id.btn_refund).performClick();
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(RequestRefundActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(recent.get("id").getAsString(), next.intent.getStringExtra("oid"));
        // A chapter order is sent with is_package 0; the -1 default would show up if the extra
        // were missing.
        assertEquals(0, next.intent.getIntExtra("is_package", -1));
    }

    @Test
    public void emptyTabsSayWhatIsMissing() throws Exception {
        // the second seed user has neither cancelled nor refunded orders
        Session.login("13800000002", "study456");
        // This user has no cancelled or refunded orders, so these tabs show their blank layout.
        OrderActivity a = open();
        OrderFragment cancelled = tab(a, 3);
        Ord.until(() -> Ord.shown(cancelled.layoutBlank));
        assertEquals("您没有取消的订单哦", Ord.text(cancelled.tvBlankDes));
        OrderFragment refunds = tab(a, 4);
        Ord.until(() -> Ord.shown(refunds.layoutBlank));
        assertEquals("您没有退款的订单哦", Ord.text(refunds.tvBlankDes));
        assertEquals(0, rows(refunds));
    }

    @Test
    public void aTabLeftWhileItLoadsStillClosesItsLoadingWindow() throws Exception {
        // Keeps the real handler so the stalled route can delegate to it and be restored
        // afterwards.
        StubServer.Handler real = Ord.server().route("GET mobile/order");
        CountDownLatch release = new CountDownLatch(1);
        // The replacement blocks each list request on the latch for at most 8 seconds, then
        // answers as the real route does.
        Ord.server().get("mobile/order", req -> {
            release.await(8, TimeUnit.SECONDS); // the lists answer slowly
            return real.handle(req);
        });
        OrderFragment all;
        try {
            OrderActivity a = open();
            all = tab(a, 0);
            // The dialog is open while the first tab's request is still blocked.
            assertTrue(all.loadingDialog.isShowing());
            // Tab 4 is far enough from tab 0 that the pager's offscreen limit makes its adapter
            // detach tab 0.
            a.tabMyOrder.getTabAt(4).select();
            Looper2.advance(1000); // the pager's scroll to the tab, drawn to its end:
            View root = a.getWindow().getDecorView();
            Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            root.draw(frame); // the scroll reaches the tab
            root.draw(frame); // and ends
            Looper2.advance(100);
            assertTrue(all.isDetached()); // the pager has let the first tab go while it still loads
        } finally {
            // The real handler is put back before the latch is released, so later requests skip
            // the stall; the latch is always released, even when an assertion fails.
            Ord.server().get("mobile/order", real);
            release.countDown();
        }
        // all is assigned inside try; if that block throws, finally rethrows and this line is
        // never reached.
        Ord.until(() -> rows(all) > 0); // its answer has come
        // The answer reached the detached fragment, and its loading dialog is closed.
        assertFalse(all.loadingDialog.isShowing());
    }
}
