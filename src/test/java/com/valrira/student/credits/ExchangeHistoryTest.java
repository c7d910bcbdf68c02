/*
 * Robolectric tests for the exchange record screens: each test inserts orders for Cr.UID through
 * order, starts an activity, and compares its list or text views with the stored records. shownIds
 * reads order ids off the list adapter and storedIds builds the expected ids from the store with
 * the newest create first, so the list and filter checks become equality of two id lists. pickDate
 * drives the date wheels inside the filter dialog. The detail and express tests build a track of
 * step objects out of time order, which checks both the sort and the empty case.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CheckExpressActivity;
import com.valrira.student.activity.ExchangeDetailActivity;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.datepick.WheelView;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The exchange record: the list and its filter, an exchange's detail with the express trace, express tracking. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeHistoryTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Reads every adapter position in turn and casts each item to
     * ExchangeHistoryActivity.CriditsOrder, so the result keeps the on-screen order and holds
     * exactly one id per row.
     */
    private static List<String> shownIds(ExchangeHistoryActivity a) {
        ListView lv = a.findViewById(R.id.lsitview_order);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((ExchangeHistoryActivity.CriditsOrder) lv.getAdapter().getItem(i)).id);
        return out;
    }

    /**
     * Gives the expected on-screen order: orders of Cr.UID that pass keep, sorted by the create
     * field descending through reversed(). For example, creates 300, 100 and 200 give the ids of
     * 300, 200, 100. Equal creates keep the order in which they were matched, since sorted on an
     * ordered stream is stable.
     */
    private static List<String> storedIds(java.util.function.Predicate<JsonObject> keep) {
        return Cr.where("credits_orders", "user_id", Cr.UID).stream().filter(keep)
                .sorted(Comparator.comparingLong((JsonObject o) -> o.get("create").getAsLong()).reversed())
                .map(o -> o.get("id").getAsString()).collect(Collectors.toList());
    }

    /** An order of the seed user in the given state, made now. */
    private static JsonObject order(int state, String expressNo, JsonArray track) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Integer.parseInt(Cr.UID));
        o.addProperty("pid", 4);
        o.addProperty("quantity", 1);
        o.addProperty("total", 800);
        o.addProperty("state", state);
        o.addProperty("create", Cr.daysAgo(0.01));
        o.addProperty("address_id", 1);
        // An empty express number stands for an unshipped order, so express_id and express_name
        // are blanked with it; the failed-detail test expects the express views hidden for such an
        // order.
        o.addProperty("express_id", expressNo.isEmpty() ? "" : "2");
        o.addProperty("express_no", expressNo);
        o.addProperty("express_name", expressNo.isEmpty() ? "" : "中通快递");
        // Only state 3 gets a remark, which the failed-detail screen must show after its reason
        // prefix.
        o.addProperty("adminremark", state == 3 ? "礼品缺货，积分已退还" : "");
        o.add("track", track);
        // Callers read the id field of this returned object to open the detail and express screens
        // for the new order.
        return Cr.insert("credits_orders", o);
    }

    /**
     * One track entry with its context text and a time derived from daysAgo; callers mix the days
     * to check that screens reorder the entries.
     */
    private static JsonObject step(String context, double daysAgo) {
        JsonObject t = new JsonObject();
        t.addProperty("context", context);
        t.addProperty("time", Cr.daysAgo(daysAgo));
        return t;
    }

    /**
     * Clicks the given label to open the picker and checks that the picker layout shows. It then
     * sets the wheels by index: the year counted from 2008, the month and day zero-based. For
     * example, 2020-05-10 selects items 12, 4 and 9. btn_datesure then writes the date back into
     * the label, as the assertion on tv_starttime in the filter test expects.
     */
    private static void pickDate(Dialog d, int labelId, int year, int month, int day) {
        d.findViewById(labelId).performClick();
        assertTrue(Cr.shown(d.findViewById(R.id.layout_datepick)));
        ((WheelView) d.findViewById(R.id.wheel_year)).setCurrentItem(year - 2008);
        ((WheelView) d.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) d.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        d.findViewById(R.id.btn_datesure).performClick();
    }

    @Test
    public void listsTheExchangesNewestFirstAndOpensOne() throws Exception {
        // One pending order makes sure the list has at least one row, so position 0 exists below.
        order(1, "", new JsonArray());
        ExchangeHistoryActivity a = Cr.start(ExchangeHistoryActivity.class, null);
        List<String> all = storedIds(o -> true);
        // The condition compares the whole shown list with all stored ids, so it checks content
        // and newest-first order together.
        Cr.until(() -> shownIds(a).equals(all));
        assertEquals("兑换记录", Cr.text(a.findViewById(R.id.tv_title)));
        assertFalse(Cr.shown(a.findViewById(R.id.layout_loading)));
        ListView lv = a.findViewById(R.id.lsitview_order);
        View top = lv.getAdapter().getView(0, null, lv);
        JsonObject newest = Cr.find("credits_orders", "id", all.get(0));
        // The title comes from the credits_gifts record whose pid matches the newest order's pid,
        // and the price comes from that order's total.
        assertEquals(Cr.find("credits_gifts", "pid", newest.get("pid").getAsString()).get("title").getAsString(), Cr.text(top.findViewById(R.id.tv_title)));
        assertEquals(newest.get("total").getAsString(), Cr.text(top.findViewById(R.id.tv_price)));
        assertTrue(Cr.text(top.findViewById(R.id.tv_time)).startsWith("兑换时间："));

        // Clicking row 0 must start ExchangeDetailActivity with that order's id under the extra
        // "id".
        lv.performItemClick(top, 0, 0);
        Intent detail = Cr.next(a);
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(all.get(0), detail.getStringExtra("id"));
    }

    @Test
    public void theFilterShowsFailedOrSuccessfulExchangesAndChecksTheDates() throws Exception {
        // A state 3 order makes sure the failed filter has at least one match, so the first
        // condition below is not met by an empty list.
        order(3, "", new JsonArray());
        ExchangeHistoryActivity a = Cr.start(ExchangeHistoryActivity.class, null);
        Cr.until(() -> !shownIds(a).isEmpty());

        a.findViewById(R.id.tv_right).performClick();
        Dialog d = Cr.dialog();
        d.findViewById(R.id.btn_unsuccess).performClick();
        // Choosing the failed option marks only tag_unsuccess.
        assertTrue(Cr.shown(d.findViewById(R.id.tag_unsuccess)));
        assertFalse(Cr.shown(d.findViewById(R.id.tag_success)));
        d.findViewById(R.id.btn_confirm).performClick();
        // Failed means exactly state 3, and the successful filter below takes every other state,
        // so the two lists split the stored orders between them.
        List<String> failed = storedIds(o -> o.get("state").getAsInt() == 3);
        Cr.until(() -> shownIds(a).equals(failed));
        // Confirming also closes the filter dialog.
        assertFalse(d.isShowing());

        a.findViewById(R.id.tv_right).performClick();
        Dialog d2 = Cr.dialog();
        d2.findViewById(R.id.btn_success).performClick();
        d2.findViewById(R.id.btn_confirm).performClick();
        List<String> fine = storedIds(o -> o.get("state").getAsInt() != 3);
        Cr.until(() -> shownIds(a).equals(fine));

        // an end date before the start date is refused and the dialog stays
        a.findViewById(R.id.tv_right).performClick();
        Dialog d3 = Cr.dialog();
        // A start of 2020-05-10 followed by an end of 2019-01-01 is the refused case.
        pickDate(d3, R.id.tv_starttime, 2020, 5, 10);
        assertEquals("2020-05-10", Cr.text(d3.findViewById(R.id.tv_starttime)));
        pickDate(d3, R.id.tv_endtime, 2019, 1, 1);
        d3.findViewById(R.id.btn_confirm).performClick();
        assertEquals("结束时间不能比开始时间早", Cr.toast());
        assertTrue(d3.isShowing());
        // a range with no exchanges in it
        pickDate(d3, R.id.tv_endtime, 2021, 1, 1);
        d3.findViewById(R.id.btn_confirm).performClick();
        // The test expects no stored order in 2020-05-10 to 2021-01-01, so the list must empty
        // out.
        Cr.until(() -> shownIds(a).isEmpty());
    }

    @Test
    public void theDateWheelsOpenOnToday() throws Exception {
        ExchangeHistoryActivity a = Cr.start(ExchangeHistoryActivity.class, null);
        a.findViewById(R.id.tv_right).performClick();
        Dialog d = Cr.dialog();
        // Opening and confirming the picker without turning a wheel must write today's date,
        // formatted yyyy-MM-dd in the JVM's default zone.
        d.findViewById(R.id.tv_starttime).performClick();
        d.findViewById(R.id.btn_datesure).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), Cr.text(d.findViewById(R.id.tv_starttime)));
    }

    @Test
    public void theDetailOfADeliveredExchangeShowsTheExpressTrace() throws Exception {
        // Steps are added 2, 0.5 and 1 days back; the assertions below expect the 0.5-day step at
        // position 0 and the 2-day step at position 2, that is, newest first.
        JsonArray track = new JsonArray();
        track.add(step("【上海市】中通快递已收件", 2));
        track.add(step("【北京市】快件已签收", 0.5));
        track.add(step("【北京市】快件派送中", 1));
        JsonObject o = order(4, "ZT778899", track);
        ExchangeDetailActivity d = Cr.start(ExchangeDetailActivity.class, Cr.extras("id", o.get("id").getAsString()));
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        assertEquals("兑换详情", Cr.text(d.findViewById(R.id.tv_title)));
        // The expected title is that of the gift with pid 4, which order always uses.
        assertEquals("科普百科全书", Cr.text(d.findViewById(R.id.tv_product_title)));
        assertEquals("兑换状态：已签收", Cr.text(d.findViewById(R.id.tv_state)));
        assertEquals("物流信息：已签收", Cr.text(d.findViewById(R.id.tv_state_detail)));
        assertEquals("快递:中通快递", Cr.text(d.findViewById(R.id.tv_express_name)));
        assertEquals("快递单号：ZT778899", Cr.text(d.findViewById(R.id.tv_express_code)));
        ListAdapter steps = ((ListView) d.findViewById(R.id.mylistview_express)).getAdapter();
        assertEquals(3, steps.getCount());
        View first = steps.getView(0, null, null);
        assertEquals("【北京市】快件已签收", Cr.text(first.findViewById(R.id.tv_info)));
        assertEquals("【上海市】中通快递已收件", Cr.text(steps.getView(2, null, null).findViewById(R.id.tv_info)));
    }

    @Test
    public void theDetailOfAFailedExchangeShowsTheReasonAndNoExpress() throws Exception {
        JsonObject o = order(3, "", new JsonArray());
        ExchangeDetailActivity d = Cr.start(ExchangeDetailActivity.class, Cr.extras("id", o.get("id").getAsString()));
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        assertEquals("兑换状态：兑换失败", Cr.text(d.findViewById(R.id.tv_state)));
        assertEquals("原因：礼品缺货，积分已退还", Cr.text(d.findViewById(R.id.tv_state_detail)));
        // With no express number, the express list and the express name must both be hidden.
        assertFalse(Cr.shown(d.findViewById(R.id.mylistview_express)));
        assertFalse(Cr.shown(d.findViewById(R.id.tv_express_name)));
    }

    @Test
    public void expressTrackingListsTheStepsOrSaysThereAreNone() throws Exception {
        JsonArray track = new JsonArray();
        track.add(step("【上海市】中通快递已收件", 2));
        track.add(step("【北京市】快件派送中", 1));
        JsonObject o = order(2, "ZT112233", track);
        CheckExpressActivity c = Cr.start(CheckExpressActivity.class, Cr.extras("id", o.get("id").getAsString()));
        ListView lv = c.findViewById(R.id.mListView);
        // Two steps, so a count of exactly 2 marks the track as loaded; position 0 must then be
        // the step from 1 day back, the later one.
        Cr.until(() -> lv.getAdapter().getCount() == 2);
        assertEquals("快递公司：中通快递", Cr.text(c.findViewById(R.id.tv_company)));
        assertEquals("快递单号：ZT112233", Cr.text(c.findViewById(R.id.tv_ordernum)));
        assertEquals("【北京市】快件派送中", Cr.text(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_content)));

        // An order with an express number but an empty track must show tv_message and leave the
        // list with no rows.
        JsonObject quiet = order(2, "ZT445566", new JsonArray());
        CheckExpressActivity c2 = Cr.start(CheckExpressActivity.class, Cr.extras("id", quiet.get("id").getAsString()));
        Cr.until(() -> Cr.shown(c2.findViewById(R.id.tv_message)));
        assertEquals("暂无物流信息", Cr.text(c2.findViewById(R.id.tv_message)));
        assertEquals(0, ((ListView) c2.findViewById(R.id.mListView)).getAdapter().getCount());
    }
}
