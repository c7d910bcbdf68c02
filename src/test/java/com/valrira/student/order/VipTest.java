/*
 * Tests the class VIP screens. UserVipActivity builds its text from the is_vip and days extras and
 * links to VipRechargeActivity and VipRechargeHistoryActivity. The purchase and history screens
 * are checked against VIP orders in the store. A school account is set through the "enter_school"
 * key in the "token" shared preferences. The @After method removes that key, so later tests see an
 * ordinary account. status() starts the status screen with the extras the homework list passes.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.UserVipActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.activity.VipRechargeHistoryActivity;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Class VIP: the status screen (VIP, trial, expired; school accounts can't buy), the purchase screen (left unpaid), the record. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    @After
    public void notASchoolAccount() {
        // commit() writes synchronously, so the key is gone before the next test starts an
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit().remove("enter_school").commit();
    }

    /** As the homework list opens it: the VIP flag and days left from its last load. */
    private static UserVipActivity status(boolean vip, int days) {
        // datetime is left empty; only the flag and the day count vary in these tests.
        return Ord.start(UserVipActivity.class, Ord.extras("is_vip", vip, "datetime", "", "days", days));
    }

    @Test
    public void homeworkListOpensTheStatusWithTheServersVipState() throws Exception {
        HomeworkListActivity list = Ord.start(HomeworkListActivity.class, null);
        View vip = list.findViewById(R.id.iv_vip);
        // The click waits until the loading layout hides, because the extras it sends come from
        // that load.
        Ord.until(() -> !Ord.shown(list.findViewById(R.id.layout_loading)));
        vip.performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(UserVipActivity.class.getName(), next.getComponent().getClassName());
        // the seed user is on a trial: not VIP, the days left until the trial's end
        JsonObject hw = Ord.find("hw_vip", "user_id", Ord.UID);
        // expire is in epoch seconds, and days left round up to whole days. For example, 90000
        // seconds left gives (90000+86399)/86400 = 2, while an expired trial gives 0.
        long left = hw.get("expire").getAsLong() - System.currentTimeMillis() / 1000;
        int days = left <= 0 ? 0 : (int) ((left + 86399) / 86400);
        assertFalse(next.getBooleanExtra("is_vip", true));
        assertEquals(days, next.getIntExtra("days", -1));
        // Restarting the status screen with the exact extras the list sent checks the text for the
        // real trial state.
        UserVipActivity status = Ord.start(UserVipActivity.class, next.getExtras());
        assertEquals("你的会员体验还有" + days + "天过期", Ord.text(status.tvVipDays));
        assertEquals("开通会员", Ord.text(status.btnRecharge));
    }

    @Test
    public void statusTextsForVipTrialAndExpired() {
        UserVipActivity a = status(true, 3);
        assertEquals("你的会员还有3天过期", Ord.text(a.tvVipDays));
        assertEquals("立即续费", Ord.text(a.btnRecharge));
        assertEquals("vip会员", Ord.text(a.topbar.getTv_title()));
        // A day count of 0 switches to the expired message, both for VIP and for trial.
        assertEquals("你的会员已经过期了", Ord.text(status(true, 0).tvVipDays));
        UserVipActivity trial = status(false, 5);
        assertEquals("你的会员体验还有5天过期", Ord.text(trial.tvVipDays));
        assertEquals("开通会员", Ord.text(trial.btnRecharge));
        assertEquals("你的会员体验已经过期了", Ord.text(status(false, 0).tvVipDays));
    }

    @Test
    public void statusLeadsToPurchaseAndRecordButNotForSchoolAccounts() {
        UserVipActivity a = status(false, 0);
        ShadowActivity sa = Shadows.shadowOf(a);
        a.btnRecharge.performClick();
        assertEquals(VipRechargeActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.topbar.getTv_right().performClick();
        assertEquals(VipRechargeHistoryActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // With enter_school set to 1, a freshly started status screen hides the recharge button.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit().putInt("enter_school", 1).commit();
        assertFalse(Ord.shown(status(false, 0).btnRecharge));
    }

    @Test
    public void purchaseScreenCreatesAnUnpaidVipOrderAndAlipayLeavesItUnpaid() throws Exception {
        VipRechargeActivity a = Ord.start(VipRechargeActivity.class, null);
        // The phone field fills once the user loads, so non-empty text means the screen is ready.
        Ord.until(() -> Ord.text(a.findViewById(R.id.tv_phonenum)).length() > 0);
        assertEquals(Ord.user().get("phone").getAsString(), Ord.text(a.findViewById(R.id.tv_phonenum)));
        assertEquals(Ord.user().get("nickname").getAsString(), Ord.text(a.findViewById(R.id.tv_nick)));

        // Counting first lets the test find exactly one new order, whatever earlier tests added.
        int before = Ord.where("order_vip_orders", "user_id", Ord.UID).size();
        a.findViewById(R.id.layout_halfyear).performClick();
        a.findViewById(R.id.layout_alipay).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        // Half year with Alipay makes the order before payment fails. The order is left unpaid
        // (status "1"), with 6 months and a fee of 180.
        Ord.until(() -> "支付失败".equals(Ord.toast()));
        List<JsonObject> orders = Ord.where("order_vip_orders", "user_id", Ord.UID);
        assertEquals(before + 1, orders.size());
        // The newest VIP order is the last in store order.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("6", order.get("months").getAsString());
        assertEquals("180", order.get("fee").getAsString());
        assertEquals("1", order.get("status").getAsString());
    }

    @Test
    public void wechatIsNotInstalledSoNoVipOrderIsMade() throws Exception {
        VipRechargeActivity a = Ord.start(VipRechargeActivity.class, null);
        int before = Ord.where("order_vip_orders", "user_id", Ord.UID).size();
        a.findViewById(R.id.layout_wechatpay).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        // The WeChat toast is checked with no wait, and the order count must be unchanged.
        assertEquals("请先安装微信应用", Ord.toast());
        assertEquals(before, Ord.where("order_vip_orders", "user_id", Ord.UID).size());
    }

    @Test
    public void recordListsPaidVipOrdersOnly() throws Exception {
        VipRechargeHistoryActivity a = Ord.start(VipRechargeHistoryActivity.class, null);
        ListView list = a.findViewById(R.id.listview_history);
        Ord.until(() -> !Ord.shown(a.findViewById(R.id.layout_loading)));
        // Only orders in status "2", paid, count. The list must show exactly that many, and the
        // store must hold at least two.
        long paid = Ord.where("order_vip_orders", "user_id", Ord.UID).stream().filter(v -> "2".equals(v.get("status").getAsString())).count();
        assertEquals(paid, list.getAdapter().getCount());
        assertTrue(paid >= 2);
        boolean sawAlipay = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // An Alipay row must show the six-month, 180 fee record.
            if (Ord.text(row.findViewById(R.id.tv_payport)).equals("支付宝")) {
                sawAlipay = true;
                assertEquals("+6月", Ord.text(row.findViewById(R.id.tv_time_change)));
                assertEquals("180元", Ord.text(row.findViewById(R.id.tv_value)));
            }
        }
        assertTrue(sawAlipay);
    }
}
