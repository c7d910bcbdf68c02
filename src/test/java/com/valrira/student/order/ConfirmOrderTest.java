/*
 * Opens the confirmation screen for orders made in the test store, either one course at 59 or a
 * course with two packages. It checks the chosen coupon, the coin balance and the price, then
 * tries each way to pay. The seed user's balance is read before each test and written back
 * afterwards, because one test raises it so that coins can cover the order. A coupon pick goes out
 * to the coupon list for a result and comes back through receiveResult, after which the price is
 * shown again.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Confirming an order: the best coupon is picked, coins cover or don't, and every way to pay ends unpaid here
 * (coins: the server can't complete it; Alipay: its stand-in answers "not paid"; WeChat: not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    /**
     * Balance read after sign-in; restoreBalance puts it back so that a raised balance does not
     * carry into later tests sharing the store.
     */
    private int coins;

    @Before
    public void signIn() throws Exception {
        Session.login();
        coins = Ord.user().get("coins").getAsInt();
    }

    @After
    public void restoreBalance() {
        synchronized (Ord.server().store) {
            Ord.user().addProperty("coins", coins);
        }
    }

    /** Starts the screen as the cart does after submitting: the new order's id under "id". */
    private static ConfirmOrderActivity open(JsonObject order) throws Exception {
        ConfirmOrderActivity a = Ord.start(ConfirmOrderActivity.class, Ord.extras("id", order.get("id").getAsString()));
        Ord.until(() -> a.tvPrice.getText().length() > 0);
        return a;
    }

    private static <T extends View> T footer(ConfirmOrderActivity a, int id) {
        return a.lvConfirmorder.findViewById(id);
    }

    @Test
    public void showsOrderWithTheLargestCouponAndCoinsCoveringIt() throws Exception {
        // 全等三角形, 59; the seed user's usable coupons: 满50减10 and 无门槛立减5
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        ConfirmOrderActivity a = open(order);
        assertEquals("立减10元", Ord.text(footer(a, R.id.tv_coupon_value)));
        assertEquals(String.valueOf(coins), Ord.text(footer(a, R.id.tv_havecoin)));
        // The 10-yuan coupon brings 59 down to 49. With at least 49 coins, the price is shown in
        // coins and nothing is left to pay; otherwise the balance comes off the money price, so 30
        // coins leave "19元".
        if (coins >= 49) {
            assertEquals("49超级币", Ord.text(a.tvPrice));
            assertEquals("0", Ord.text(footer(a, R.id.tv_paynum)));
        } else {
            assertEquals((49 - coins) + "元", Ord.text(a.tvPrice));
        }
        assertEquals(1, a.lvConfirmorder.getAdapter().getCount() - 1); // one good plus the footer
    }

    @Test
    public void orderOfACourseAndTwoPackagesListsAllThree() throws Exception {
        // 全等三角形 (59), 九年级中考冲刺包 (159) and 理化入门主题课 (129)
        ConfirmOrderActivity a = open(Ord.withPackages(Ord.newOrder("chapter", "102", "347", "1", 0), "302", "303"));
        assertEquals(3, a.lvConfirmorder.getAdapter().getCount() - 1);
    }

    @Test
    public void payingWithCoinsIsConfirmedThenLeftUnpaid() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        synchronized (Ord.server().store) {
            // Raised to at least 100 so the coin branch is taken, since 49 is needed after the
            // coupon.
            Ord.user().addProperty("coins", Math.max(coins, 100));
        }
        ConfirmOrderActivity a = open(order);
        a.tvSubmitOrder.performClick();
        // The submit opens a dialog showing the balance and the 49 to pay, and its sure button
        // sends the coin payment.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(Math.max(coins, 100)), Ord.text(pay.findViewById(R.id.tv_havenum)));
        assertEquals("49", Ord.text(pay.findViewById(R.id.tv_paynum)));
        pay.findViewById(R.id.btn_sure).performClick();
        Ord.until(() -> "当前无法完成支付，请稍后再试".equals(Ord.toast()));
        assertEquals("1", order.get("status").getAsString());
        // The unchanged balance shows that the refused payment took no coins.
        assertEquals(Math.max(coins, 100), Ord.user().get("coins").getAsInt());
    }

    @Test
    public void alipayStandInAnswersNotPaidAndOrderStaysUnpaid() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        ConfirmOrderActivity a = open(order);
        // coins off: the rest goes to the chosen channel, Alipay by default
        footer(a, R.id.sb_net_set).performClick();
        assertEquals("49元", Ord.text(a.tvPrice));
        // The ticked channel shows in its check icon's text colour, so the colour is how the test
        // reads which channel is selected.
        assertEquals(Color.rgb(0, 183, 238), ((TextView) footer(a, R.id.icon_alipay_check)).getCurrentTextColor());
        // Clearing earlier toasts keeps the wait below from matching an old failure message.
        Ord.clearToasts();
        a.tvSubmitOrder.performClick();
        Ord.until(() -> Ord.toast() != null && Ord.toast().startsWith("支付失败"));
        assertEquals("1", order.get("status").getAsString());
        // the pay-info request carried the order with its coupon
        assertEquals("1", order.get("ticket_id").getAsString());
        assertEquals("alipay", order.get("payport").getAsString());
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void wechatIsRefusedWhenNotInstalled() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        ConfirmOrderActivity a = open(order);
        // Coins are switched off first so that the submit reaches the channel check and not the
        // coin dialog.
        footer(a, R.id.sb_net_set).performClick();
        footer(a, R.id.layout_wechatpay).performClick();
        assertEquals(Color.rgb(0, 183, 238), ((TextView) footer(a, R.id.icon_wechatpay_check)).getCurrentTextColor());
        a.tvSubmitOrder.performClick();
        assertEquals("请先安装微信应用", Ord.toast());
        assertEquals("1", order.get("status").getAsString());
        // No ticket_id on the order shows that no pay-info request was made, unlike in the Alipay
        // case.
        assertNull(order.get("ticket_id"));
    }

    @Test
    public void couponPickedInTheCouponListChangesThePrice() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        ConfirmOrderActivity a = open(order);
        footer(a, R.id.sb_net_set).performClick(); // coins off, so the price is in money
        footer(a, R.id.layout_coupon).performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        // The coupon row starts the coupon list for a result, passing type order and the order id
        // so that the list offers only coupons usable on this order.
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(MyCouponActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("order", next.intent.getStringExtra("type"));
        assertEquals(order.get("id").getAsString(), next.intent.getStringExtra("orderId"));

        // the coupon list answers with the 5-yuan coupon
        Intent picked = new Intent();
        Bundle b = new Bundle();
        b.putString("checkedId", "2");
        b.putString("value", "5");
        picked.putExtras(b);
        // 26 is the result code that the coupon list sets on a pick, as CouponTest checks.
        // checkedId and value carry the coupon's id and amount.
        sa.receiveResult(next.intent, 26, picked);
        assertEquals("立减5元", Ord.text(footer(a, R.id.tv_coupon_value)));
        // the price is worked out again with the picked coupon (and the balance, as the screen does)
        assertEquals(coins >= 54 ? "54元" : (54 - coins) + "元", Ord.text(a.tvPrice));
    }
}
