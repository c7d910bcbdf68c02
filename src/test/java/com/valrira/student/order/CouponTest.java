/*
 * Seeds coupons for the signed-in user into the store's order_coupons table and checks the coupon
 * screens. These are the valid list split into a reduction tab and an exchange tab, the list
 * opened from an order showing only reachable coupons, the screen of what an exchange coupon buys,
 * and the used-and-expired list with its clear action. Dates are built from today, so validity
 * does not depend on when the tests run. Each list is read through the fragment behind its pager
 * tab once its adapter has rows.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.activity.UseCouponActivity;
import com.valrira.student.activity.UselessCouponActivity;
import com.valrira.student.fragment.MyCouponFragment;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Coupons: the valid ones by kind (from the mine tab and from an order), the used and expired ones, what a coupon buys. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /** A coupon of the seed user: type 1 reduction or 2 exchange, status unused/used, expiring in days (negative: expired). */
    static JsonObject coupon(String name, int type, String val, String filter, String status, int days, String... chapters) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", Integer.parseInt(Ord.UID));
        t.addProperty("name", name);
        t.addProperty("type", type);
        t.addProperty("val", val);
        t.addProperty("filter", filter);
        t.addProperty("create_time", LocalDate.now().minusDays(30).toString());
        t.addProperty("expire_time", LocalDate.now().plusDays(days).toString());
        t.addProperty("status", status);
        if ("used".equals(status)) t.addProperty("used_time", Ord.now(600)); else t.add("used_time", JsonNull.INSTANCE);
        JsonArray scope = new JsonArray();
        for (String c : chapters) scope.add(c);
        t.add("scope_chapters", scope);
        t.add("scope_packages", new JsonArray());
        t.addProperty("cleared", false);
        synchronized (Ord.server().store) {
            Ord.server().store.insert("order_coupons", t);
        }
        return t;
    }

    /**
     * Switches the pager to the tab, takes that tab's fragment from the adapter, and waits until
     * its list has rows, so it suits only tabs expected to hold coupons.
     */
    private static RecyclerView list(MyCouponActivity a, int tab) throws Exception {
        a.vpMyCoupon.setCurrentItem(tab);
        Ord.until(() -> true);
        MyCouponFragment f = (MyCouponFragment) ((FragmentPagerAdapter) a.vpMyCoupon.getAdapter()).getItem(tab);
        Ord.until(() -> f.rvMyCoupon != null && f.rvMyCoupon.getAdapter() != null && f.rvMyCoupon.getAdapter().getItemCount() > 0);
        return f.rvMyCoupon;
    }

    /**
     * Collects the displayed names in list order so tests can check membership without depending
     * on position.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(Ord.text(Ord.row(rv, i).findViewById(R.id.tv_name)));
        return out;
    }

    /**
     * Returns the first row whose name matches and fails the test with an AssertionError naming
     * the coupon when none does.
     */
    private static View rowNamed(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ord.row(rv, i);
            if (name.equals(Ord.text(row.findViewById(R.id.tv_name)))) return row;
        }
        throw new AssertionError("no coupon " + name);
    }

    @Test
    public void validCouponsByKindFromTheMineTab() throws Exception {
        // One valid reduction, one valid exchange for chapter 112, one expired and one used; only
        // the first two may appear, each on its own tab.
        coupon("满60减12", 1, "12", "60", "unused", 10);
        coupon("电学综合兑换券", 2, "0", "0", "unused", 10, "112");
        coupon("过期的满40减8", 1, "8", "40", "unused", -1);
        coupon("用过的满20减3", 1, "3", "20", "used", 10);
        MyCouponActivity a = Ord.start(MyCouponActivity.class, Ord.extras("type", "dialog"));
        assertEquals("优惠券", a.tlMyCoupon.getTabAt(0).getText().toString());
        assertEquals("兑换券", a.tlMyCoupon.getTabAt(1).getText().toString());

        List<String> reductions = names(list(a, 0));
        assertTrue(reductions.contains("满60减12"));
        assertFalse(reductions.contains("电学综合兑换券"));
        assertFalse(reductions.contains("过期的满40减8"));
        assertFalse(reductions.contains("用过的满20减3"));
        View row = rowNamed(list(a, 0), "满60减12");
        assertEquals("¥12", Ord.text(row.findViewById(R.id.tv_value)));

        List<String> exchanges = names(list(a, 1));
        assertTrue(exchanges.contains("电学综合兑换券"));
        assertFalse(exchanges.contains("满60减12"));

        // the expired and used ones are behind the top bar's right button
        a.topBar.getTv_right().performClick();
        assertEquals(UselessCouponActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponOpensWhatItCanBuy() throws Exception {
        JsonObject t = coupon("电学综合兑换券", 2, "0", "0", "unused", 10, "112");
        MyCouponActivity a = Ord.start(MyCouponActivity.class, Ord.extras("type", "dialog"));
        // The use button of an exchange coupon opens the list of what it can buy, carrying the
        // coupon id as ticket_id.
        rowNamed(list(a, 1), "电学综合兑换券").findViewById(R.id.tv_use).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(UseCouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(t.get("id").getAsString(), next.getStringExtra("ticket_id"));

        // Robolectric only records the intent above, so the next screen is started directly with
        // the same extra.
        UseCouponActivity use = Ord.start(UseCouponActivity.class, Ord.extras("ticket_id", t.get("id").getAsString()));
        MyCouponFragment courses = (MyCouponFragment) ((FragmentPagerAdapter) use.vpUseCoupon.getAdapter()).getItem(0);
        Ord.until(() -> courses.rvMyCoupon.getAdapter() != null && courses.rvMyCoupon.getAdapter().getItemCount() > 0);
        // Scoped to chapter 112 alone, the courses tab holds exactly one course, 电学综合 at 75.
        assertEquals(1, courses.rvMyCoupon.getAdapter().getItemCount());
        View row = Ord.row(courses.rvMyCoupon, 0);
        assertEquals("电学综合", Ord.text(row.findViewById(R.id.tv_title)));
        assertEquals("¥75", Ord.text(row.findViewById(R.id.tv_price)));
    }

    @Test
    public void fromAnOrderOnlyItsUsableCouponsAndThePickGoesBack() throws Exception {
        coupon("满100减30", 1, "30", "100", "unused", 10); // the order (59) does not reach it
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        MyCouponActivity a = Ord.start(MyCouponActivity.class,
                Ord.extras("type", "order", "orderId", order.get("id").getAsString()));
        RecyclerView rv = list(a, 0);
        List<String> names = names(rv);
        // 满50减10 is a seed coupon that the 59 order reaches, while the 满100减30 coupon added above
        // must be filtered out.
        assertTrue(names.contains("满50减10"));
        assertFalse(names.contains("满100减30"));
        rowNamed(rv, "满50减10").findViewById(R.id.tv_use).performClick();
        // Picking from an order finishes the list with result code 26 and returns checkedId 1 and
        // value 10, the same values the confirmation screen tests rely on.
        assertTrue(a.isFinishing());
        assertEquals(26, Shadows.shadowOf(a).getResultCode());
        Intent back = Shadows.shadowOf(a).getResultIntent();
        assertEquals("1", back.getStringExtra("checkedId"));
        assertEquals("10", back.getStringExtra("value"));
    }

    @Test
    public void usedAndExpiredCouponsAreListedAndCleared() throws Exception {
        // One coupon expired two days ago and one was used before its expiry; each must show its
        // own state label.
        JsonObject expired = coupon("过期的满40减8", 1, "8", "40", "unused", -2);
        JsonObject used = coupon("用过的满20减3", 1, "3", "20", "used", 10);
        UselessCouponActivity a = Ord.start(UselessCouponActivity.class, null);
        RecyclerView rv = a.rvMyCoupon;
        // The wait is for at least two rows because the seed data may hold other used or expired
        // coupons.
        Ord.until(() -> rv.getAdapter().getItemCount() >= 2);
        boolean sawExpired = false, sawUsed = false;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ord.row(rv, i);
            String name = Ord.text(row.findViewById(R.id.tv_rvitem_name));
            if (name.equals("过期的满40减8")) {
                sawExpired = true;
                assertEquals("已过期", Ord.text(row.findViewById(R.id.btn_rvitem_use)));
                assertEquals("满减券", Ord.text(row.findViewById(R.id.tv_rvitem_type)));
                assertEquals("失效时间 " + expired.get("expire_time").getAsString(), Ord.text(row.findViewById(R.id.tv_rvitem_time)));
            }
            if (name.equals("用过的满20减3")) {
                sawUsed = true;
                assertEquals("已使用", Ord.text(row.findViewById(R.id.btn_rvitem_use)));
            }
        }
        assertTrue(sawExpired && sawUsed);

        // Clearing empties the list and flags both coupons cleared, but the expired one is still
        // found in the store afterwards. A second press with nothing left only shows a toast.
        a.topBar.getTv_right().performClick();
        Ord.until(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(expired.get("cleared").getAsBoolean());
        assertTrue(used.get("cleared").getAsBoolean());
        a.topBar.getTv_right().performClick();
        assertEquals("已经没有优惠券可以清理！", Ord.toast());
        assertNotNull(Ord.find("order_coupons", "id", expired.get("id").getAsString()));
    }
}
