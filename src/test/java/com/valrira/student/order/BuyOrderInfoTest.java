/*
 * Reopens already-created unpaid orders on the pay screen, starting it with the order id alone for
 * a course and with type syn_course for a synchronised course. Once the price loads, the footer's
 * coupon and expiry texts are checked and a payment is submitted, after which the order in the
 * test store must still have status 1.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.BuyOrderInfoActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying an unpaid order from my orders ("去支付"): a course order and a synchronised-course order, both left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyOrderInfoTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Coupon, coin switch and expiry views sit in the list's footer, so they are found under
     * lvConfirmorder and not the activity root.
     */
    private static <T extends View> T footer(BuyOrderInfoActivity a, int id) {
        return a.lvConfirmorder.findViewById(id);
    }

    @Test
    public void courseOrderWithCouponGoesToAlipayAndStaysUnpaid() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        // as the order row's pay button starts it: the order id, no type for a course
        BuyOrderInfoActivity a = Ord.start(BuyOrderInfoActivity.class, Ord.extras("id", order.get("id").getAsString()));
        // The price is filled only after the order loads, so each test waits for it first.
        Ord.until(() -> a.tvPrice.getText().length() > 0);
        assertEquals("立减10元", Ord.text(footer(a, R.id.tv_coupon_value)));
        // With coins off, the whole price goes to the default Alipay channel, which is why payport
        // reads alipay afterwards.
        footer(a, R.id.sb_net_set).performClick(); // coins off
        a.tvSubmitOrder.performClick();
        Ord.until(() -> Ord.toast() != null && Ord.toast().startsWith("支付失败"));
        assertEquals("1", order.get("status").getAsString());
        assertEquals("alipay", order.get("payport").getAsString());
    }

    @Test
    public void orderOfACourseAndTwoPackagesListsAllThree() throws Exception {
        JsonObject order = Ord.withPackages(Ord.newOrder("chapter", "102", "347", "1", 0), "302", "303");
        BuyOrderInfoActivity a = Ord.start(BuyOrderInfoActivity.class, Ord.extras("id", order.get("id").getAsString()));
        Ord.until(() -> a.tvPrice.getText().length() > 0);
        // The adapter also counts the footer, so subtracting one leaves the course and packages
        // 302 and 303.
        assertEquals(3, a.lvConfirmorder.getAdapter().getCount() - 1);
    }

    @Test
    public void synchronisedCourseOrderShowsItsCourseAndStaysUnpaid() throws Exception {
        // 人教版七年级语文同步课, one year (198)
        JsonObject order = Ord.newOrder("step_price", "4", "404", "198", "1", 0);
        BuyOrderInfoActivity a = Ord.start(BuyOrderInfoActivity.class,
                Ord.extras("id", order.get("id").getAsString(), "type", "syn_course"));
        Ord.until(() -> a.tvPrice.getText().length() > 0);
        assertEquals("无可用优惠券", Ord.text(footer(a, R.id.tv_coupon_value)));
        assertEquals("1年有效期", Ord.text(footer(a, R.id.tv_expire_day)));
        int coins = Ord.user().get("coins").getAsInt();
        // Below 198 coins, the balance is taken off the price (50 coins leave "148元") and the rest
        // goes to a channel that fails. With enough coins, the server refuses the coin payment.
        if (coins < 198) {
            assertEquals((198 - coins) + "元", Ord.text(a.tvPrice));
            a.tvSubmitOrder.performClick();
            Ord.until(() -> Ord.toast() != null && Ord.toast().startsWith("支付失败"));
        } else {
            a.tvSubmitOrder.performClick();
            Ord.until(() -> Ord.toast() != null);
            assertEquals("当前无法完成支付，请稍后再试", Ord.toast());
        }
        assertEquals("1", order.get("status").getAsString());
    }
}
