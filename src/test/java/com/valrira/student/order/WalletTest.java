/*
 * Drives the wallet screens under Robolectric against the store reached through Ord.server(). Each
 * test signs in first and records the starting coin balance so that restoreBalance can write it
 * back afterwards. Tests put rows (recharge cards, coupon codes, charges) straight into store
 * lists inside a block synchronized on the store. They then click through the activities and wait
 * with Ord.until before asserting on toasts, started intents and stored rows. Card recharges
 * really change the balance. The online path goes through PayActivity and is expected to end with
 * a failure toast, one unpaid charge row and unchanged coins.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.OnlineRechargeActivity;
import com.valrira.student.activity.PayActivity;
import com.valrira.student.activity.RechargeHistoryActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

/** The wallet: the coin balance, recharging by card key (wrong keys refused), recharging online (left unpaid), the recharge log. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Balance read right after sign-in; restoreBalance writes it back so that a card recharge in
     * one test does not shift the balance that later tests or other suites start from.
     */
    private int startCoins;

    /**
     * Runs before every test, so each test starts signed in with startCoins taken fresh.
     */
    @Before
    public void signIn() throws Exception {
        Session.login();
        startCoins = coins();
    }

    /** Recharges here are real writes; the seed user's balance goes back for the other areas' screens. */
    @After
    public void restoreBalance() {
        // Synchronized on the store like every other write in this file, so the balance is not
        // rewritten while another holder of that lock is using the store.
        synchronized (Ord.server().store) {
            Ord.user().addProperty("coins", startCoins);
        }
    }

    /**
     * Reads the live balance from the user object; getAsInt needs the stored coins value to be
     * numeric.
     */
    private static int coins() {
        return Ord.user().get("coins").getAsInt();
    }

    /** A recharge card the store knows, not used yet. */
    private static JsonObject card(int coins) {
        // Builds a new card row and appends it to order_cards. The key is the first 13 characters
        // of a random UUID, upper-cased: the first two hyphen-separated groups with the hyphen
        // between them (8 + 1 + 4 characters), so each call gets a key the store has not seen.
        // used_by and used_time start as JSON null, marking the card unused;
        // cardKeyAddsItsCoinsOnce later reads used_by back from this same object.
        JsonObject c = new JsonObject();
        c.addProperty("cardkey", UUID.randomUUID().toString().substring(0, 13).toUpperCase());
        c.addProperty("coins", coins);
        // The price is the coin count as a string, so a 60-coin card is priced "60".
        c.addProperty("price", String.valueOf(coins));
        c.add("used_by", JsonNull.INSTANCE);
        c.add("used_time", JsonNull.INSTANCE);
        synchronized (Ord.server().store) {
            Ord.server().store.list("order_cards").add(c);
        }
        return c;
    }

    private static CardRechargeActivity cardScreen() {
        return Ord.start(CardRechargeActivity.class, null);
    }

    @Test
    public void walletShowsTheBalanceAndLeadsToRecharging() throws Exception {
        // The balance label fills in later, so the test waits for it to show the stored balance
        // before checking anything else.
        WalletActivity a = Ord.start(WalletActivity.class, null);
        String balance = String.valueOf(coins());
        Ord.until(() -> balance.equals(Ord.text(a.tvBalanceValue)));
        assertEquals("我的钱包", Ord.text(a.tvTitle));
        // The shadow queues activities started from a, and each getNextStarted call takes one
        // entry off the queue, so the three clicks must be checked in this order.
        ShadowActivity sa = Shadows.shadowOf(a);
        a.tvRight.performClick();
        assertEquals(RechargeHistoryActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.tvOnlineRecharge.performClick();
        assertEquals(OnlineRechargeActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.tvCardRecharge.performClick();
        // Only the card screen is started for a result, with request code 0; the card test below
        // checks that a successful recharge finishes with result code 1.
        ShadowActivity.IntentForResult card = sa.getNextStartedActivityForResult();
        assertEquals(CardRechargeActivity.class.getName(), card.intent.getComponent().getClassName());
        assertEquals(0, card.requestCode);
    }

    @Test
    public void couponCodeTypedInTheWalletIsRedeemed() throws Exception {
        // The code is W plus eight random upper-case hex characters, unique per run. The row is
        // type 1 with val 3 and filter 30, has empty scope and redeemed_by arrays, and is valid
        // for 30 days.
        String code = "W" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("name", "满30减3 " + code);
        c.addProperty("type", 1);
        c.addProperty("val", "3");
        c.addProperty("filter", "30");
        c.addProperty("valid_days", 30);
        for (String f : new String[]{"scope_chapters", "scope_packages", "redeemed_by"}) c.add(f, new JsonArray());
        synchronized (Ord.server().store) {
            Ord.server().store.list("order_coupon_codes").add(c);
        }
        WalletActivity a = Ord.start(WalletActivity.class, null);
        a.tvAddCoupon.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.et);
        // An unknown code is tried first, and the dialog must stay open so that the real code can
        // be typed into the same field.
        et.setText("NOSUCHCODE");
        d.findViewById(R.id.btn_confirm).performClick();
        Ord.until(() -> "请输入有效优惠券码".equals(Ord.toast()));
        et.setText(code);
        d.findViewById(R.id.btn_confirm).performClick();
        Ord.until(() -> "兑换成功".equals(Ord.toast()));
        assertFalse(d.isShowing());
        // Redeeming creates an order_coupons row, found by its unique name and owned by the
        // signed-in user; the next line deletes it so repeated runs do not pile up coupons.
        assertEquals(Ord.UID, Ord.find("order_coupons", "name", "满30减3 " + code).get("user_id").getAsString());
        Ord.server().store.remove("order_coupons", "name", "满30减3 " + code);
    }

    @Test
    public void cardKeyAddsItsCoinsOnce() throws Exception {
        // With a 60-coin card, success finishes the screen with result code 1, raises the balance
        // by exactly 60 and fills used_by on the card object made above.
        JsonObject card = card(60);
        int before = coins();
        CardRechargeActivity a = cardScreen();
        a.editPassword.setText(card.get("cardkey").getAsString());
        a.btnPay.performClick();
        Ord.until(a::isFinishing);
        assertEquals("增加超级币60", Ord.toast());
        assertEquals(1, Shadows.shadowOf(a).getResultCode());
        assertEquals(before + 60, coins());
        assertEquals(Ord.UID, card.get("used_by").getAsString());

        // the same key a second time
        CardRechargeActivity again = cardScreen();
        // The already-used key must be refused without finishing the screen, leaving the balance
        // at before + 60 rather than before + 120.
        again.editPassword.setText(card.get("cardkey").getAsString());
        again.btnPay.performClick();
        Ord.until(() -> "该充值卡已被使用".equals(Ord.toast()));
        assertFalse(again.isFinishing());
        assertEquals(before + 60, coins());
    }

    @Test
    public void wrongOrEmptyCardKeyIsRefused() throws Exception {
        // The empty-key toast is asserted right after the click with no wait, while the made-up
        // 13-character key waits for the wrong-key answer; the balance must end where it started.
        int before = coins();
        CardRechargeActivity a = cardScreen();
        a.btnPay.performClick();
        assertEquals("学习卡密码不能为空！", Ord.toast());
        a.editPassword.setText("ZZZZ0000ZZZZ0");
        a.btnPay.performClick();
        Ord.until(() -> "充值卡卡密错误".equals(Ord.toast()));
        assertFalse(a.isFinishing());
        assertEquals(before, coins());
    }

    @Test
    public void onlineRechargePicksAnAmountAndPaysThroughAlipayWhichLeavesItUnpaid() throws Exception {
        OnlineRechargeActivity a = Ord.start(OnlineRechargeActivity.class, null);
        // Both conditions are awaited because the amount rows and the enabled pay button appear
        // only after loading.
        Ord.until(() -> a.btnPay.isEnabled() && a.rvRechargeMoney.getAdapter() != null);
        // Row 0 is the 100 yuan option; tapping it fills the total as "100元" and the coin figure
        // as 100, one coin per yuan.
        View first = Ord.row(a.rvRechargeMoney, 0).findViewById(R.id.tv_recharge);
        assertEquals("100元", Ord.text(first));
        first.performClick();
        assertEquals("100元", Ord.text(a.tvTotalmoney));
        assertEquals("(100超级币)", Ord.text(a.tvSupermoney));
        a.btnPay.performClick();
        // The pay button passes the amount as the int extra payMoney, and these same extras start
        // PayActivity below.
        Intent pay = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(100, pay.getIntExtra("payMoney", 0));

        // The balance and the charge count are taken before paying, so the test can show that a
        // failed payment still adds one charge row but no coins.
        int before = coins();
        int charges = Ord.where("order_charges", "user_id", Ord.UID).size();
        PayActivity p = Ord.start(PayActivity.class, pay.getExtras());
        assertEquals("¥100", Ord.text(p.tvPaymoney));
        p.layoutAlipay.performClick();
        p.tvSurepay.performClick();
        // After picking the alipay layout and confirming, a toast starting with the failure text
        // must appear. The newest charge row then has status "1", price "100" and payport alipay,
        // while the log test counts only status "2" rows as paid.
        Ord.until(() -> Ord.toast() != null && Ord.toast().startsWith("支付失败"));
        List<JsonObject> after = Ord.where("order_charges", "user_id", Ord.UID);
        assertEquals(charges + 1, after.size());
        JsonObject charge = after.get(after.size() - 1);
        assertEquals("1", charge.get("status").getAsString());
        assertEquals("100", charge.get("price").getAsString());
        assertEquals("alipay", charge.get("payport").getAsString());
        assertEquals(before, coins());
    }

    @Test
    public void aNewRechargeScreenStartsWithNoAmount() throws Exception {
        // Picks an amount, closes the screen and opens a new one; pressing pay there must give the
        // no-amount toast and start nothing, so a choice must not carry over between instances.
        OnlineRechargeActivity a = Ord.start(OnlineRechargeActivity.class, null);
        Ord.until(() -> a.btnPay.isEnabled() && a.rvRechargeMoney.getAdapter() != null);
        Ord.row(a.rvRechargeMoney, 0).findViewById(R.id.tv_recharge).performClick();
        a.finish();

        OnlineRechargeActivity b = Ord.start(OnlineRechargeActivity.class, null);
        Ord.until(() -> b.btnPay.isEnabled());
        b.btnPay.performClick();
        assertEquals("请选择或输入金额", Ord.toast());
        assertNull(Shadows.shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void onlineRechargeChecksTheAmountAndWechatIsNotInstalled() throws Exception {
        OnlineRechargeActivity a = Ord.start(OnlineRechargeActivity.class, null);
        Ord.until(() -> a.btnPay.isEnabled());
        // Typing 5 updates the total to "5元" at once, and clearing the field brings back the
        // no-amount state.
        a.etRecharge.setText("5");
        assertEquals("5元", Ord.text(a.tvTotalmoney));
        a.etRecharge.setText("");
        a.btnPay.performClick();
        assertEquals("请选择或输入金额", Ord.toast());

        int charges = Ord.where("order_charges", "user_id", Ord.UID).size();
        // The pay screen is started directly with payMoney 50. Choosing layoutWechatpay and
        // confirming shows the install toast at once, and the charge count must not change.
        PayActivity p = Ord.start(PayActivity.class, Ord.extras("payMoney", 50));
        p.layoutWechatpay.performClick();
        p.tvSurepay.performClick();
        assertEquals("请先安装微信应用", Ord.toast());
        assertEquals(charges, Ord.where("order_charges", "user_id", Ord.UID).size());
    }

    @Test
    public void aNewPayScreenPaysThroughTheAlipayItShows() throws Exception {
        // Picking the other option on one pay screen and finishing it must not change the default
        // of a new screen. The second screen pays with no choice made, and its newest charge row
        // records alipay.
        PayActivity first = Ord.start(PayActivity.class, Ord.extras("payMoney", 50));
        first.layoutWechatpay.performClick();
        first.finish();

        PayActivity p = Ord.start(PayActivity.class, Ord.extras("payMoney", 50));
        p.tvSurepay.performClick();
        Ord.until(() -> Ord.toast() != null && Ord.toast().startsWith("支付失败"));
        List<JsonObject> charges = Ord.where("order_charges", "user_id", Ord.UID);
        assertEquals("alipay", charges.get(charges.size() - 1).get("payport").getAsString());
    }

    @Test
    public void rechargeLogListsPaidRechargesAndFiltersByDate() throws Exception {
        // a card recharge today, besides the seed user's older ones
        JsonObject card = card(30);
        // Paying with a 30-coin card through the screen creates a paid charge dated today, which
        // must head the log.
        CardRechargeActivity c = cardScreen();
        c.editPassword.setText(card.get("cardkey").getAsString());
        c.btnPay.performClick();
        Ord.until(c::isFinishing);

        RechargeHistoryActivity a = Ord.start(RechargeHistoryActivity.class, null);
        ListView list = a.findViewById(R.id.listview_history);
        // The list is read once the loading layout hides. It holds at most 20 rows, so the
        // expected count is the user's status "2" charges capped at 20; with 25 paid charges it
        // would be 20.
        Ord.until(() -> !Ord.shown(a.findViewById(R.id.layout_loading)));
        long paid = Ord.where("order_charges", "user_id", Ord.UID).stream().filter(x -> "2".equals(x.get("status").getAsString())).count();
        assertEquals(Math.min(paid, 20), list.getAdapter().getCount());
        View top = list.getAdapter().getView(0, null, list);
        // The top row is today's card recharge: the date as an ISO yyyy-MM-dd string, the card
        // type label and "30元".
        assertEquals(java.time.LocalDate.now().toString(), Ord.text(top.findViewById(R.id.tv_time)));
        assertEquals("充值卡", Ord.text(top.findViewById(R.id.tv_type)));
        assertEquals("30元", Ord.text(top.findViewById(R.id.tv_price)));

        // "一周" from the date popup: only this week's
        a.findViewById(R.id.layout_sort).performClick();
        // Item 2 of the date popup is the week filter, so afterwards the sort label reads "一周".
        ListView dates = latestPopupList();
        int week = 2;
        dates.performItemClick(dates.getAdapter().getView(week, null, dates), week, week);
        assertEquals("一周", Ord.text(a.findViewById(R.id.tv_type)));
        // The expected count compares pay_time strings with the ISO date six days back. Such dates
        // sort correctly as text, so the window covers today plus the six days before.
        long thisWeek = Ord.where("order_charges", "user_id", Ord.UID).stream()
                .filter(x -> "2".equals(x.get("status").getAsString())
                        && x.get("pay_time").getAsString().compareTo(java.time.LocalDate.now().minusDays(6).toString()) >= 0)
                .count();
        Ord.until(() -> list.getAdapter().getCount() == thisWeek);
        // Today's card recharge is always inside the window, so a count of zero would mean the
        // filter dropped recent rows.
        assertTrue(thisWeek >= 1);
    }

    @Test
    public void rechargeLogKeepsItsDateFilterOnPullDown() throws Exception {
        RechargeHistoryActivity a = Ord.start(RechargeHistoryActivity.class, null);
        ListView list = a.findViewById(R.id.listview_history);
        Ord.until(() -> !Ord.shown(a.findViewById(R.id.layout_loading)));
        a.findViewById(R.id.layout_sort).performClick();
        ListView dates = latestPopupList();
        int week = 2;
        dates.performItemClick(dates.getAdapter().getView(week, null, dates), week, week);
        // The same week count as in the previous test, taken before the extra charge is added, so
        // the refresh has a baseline to grow from.
        long thisWeek = Ord.where("order_charges", "user_id", Ord.UID).stream()
                .filter(x -> "2".equals(x.get("status").getAsString())
                        && x.get("pay_time").getAsString().compareTo(java.time.LocalDate.now().minusDays(6).toString()) >= 0)
                .count();
        Ord.until(() -> list.getAdapter().getCount() == thisWeek);

        // a recharge paid just now, then a pull-down: still only this week's
        JsonObject paid = new JsonObject();
        // A paid charge put straight into the store: user_id as a number, status "2" and pay_time
        // from Ord.now(0), so it falls inside the week.
        paid.addProperty("user_id", Integer.parseInt(Ord.UID));
        paid.addProperty("amount", "20");
        paid.addProperty("price", "20");
        paid.addProperty("payport", "alipay");
        paid.addProperty("status", "2");
        paid.addProperty("create_time", Ord.now(1));
        paid.addProperty("pay_time", Ord.now(0));
        synchronized (Ord.server().store) {
            Ord.server().store.insert("order_charges", paid);
        }
        // The pull-down is triggered directly and must reload with the week filter still on, so
        // the count becomes exactly thisWeek + 1 and not the unfiltered total.
        a.onHeaderRefresh(a.findViewById(R.id.RefreshView));
        Ord.until(() -> list.getAdapter().getCount() != thisWeek);
        assertEquals(thisWeek + 1, list.getAdapter().getCount());
    }

    /**
     * Takes the date list from the most recent popup window recorded by the application's shadow,
     * which is the popup opened by the layout_sort click just before.
     */
    private static ListView latestPopupList() {
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView().findViewById(R.id.listview_date);
    }
}
