/*
 * Tests the package detail screen opened with a package id under "sid". One case uses a fresh user
 * who has bought nothing, the other the seed user, who owns package 304. open waits for the course
 * grid to fill, so each test starts from a loaded screen. The unbought case checks the course
 * count and prices against the store, then adding to the cart. It also checks that buying creates
 * an unpaid order and opens ConfirmOrderActivity. The bought case checks that the buy bar is
 * hidden and a grid item opens its course.
 */
package com.valrira.student.course;

import static com.valrira.student.course.CourseUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A package's detail as the package lists open it (package id as "sid"). */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailTest {

    private static PackageDetailActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // The id goes into a Bundle as the string extra "sid".
        bundle.putString("sid", id);
        intent.putExtras(bundle);
        PackageDetailActivity a = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        // A non-empty grid shows the package has loaded, and the checks on price and buttons rely
        // on that.
        until(() -> a.gvCourses.getAdapter().getCount() > 0);
        return a;
    }

    @Test
    public void unboughtPackageShowsPricesAddsToCartAndBuys() throws Exception {
        String uid = CourseUi.freshUser();
        PackageDetailActivity a = open("301");
        JsonObject p = CourseUi.store().find("packages", "id", "301");
        // The grid should hold one item per id in the package's cids, and the count label shows
        // that number followed by 个.
        int courses = p.getAsJsonArray("cids").size();
        assertEquals(courses, a.gvCourses.getAdapter().getCount());
        assertEquals(courses + "个", a.tvCourseNum.getText().toString());
        assertEquals(View.VISIBLE, a.layoutBtn.getVisibility());
        assertEquals(p.get("price").getAsString(), a.tvPrice.getText().toString());
        assertEquals(p.get("yprice").getAsString(), a.tvYprice.getText().toString());

        a.btnAddcart.performClick();
        // The button's new text shows the add finished, so the toast is read only after it.
        until(() -> "前往购物车".contentEquals(a.btnAddcart.getText()));
        assertEquals("套餐已成功加入购物车", CourseUi.toast());
        JsonObject cart = null;
        for (JsonElement e : CourseUi.store().list("cart")) {
            // The fresh user's cart starts empty, so the entry found is the package just added. If
            // several matched, the last would be kept.
            if (e.getAsJsonObject().get("user_id").getAsString().equals(uid)) cart = e.getAsJsonObject();
        }
        assertNotNull(cart);
        assertEquals("301", cart.get("item_id").getAsString());
        assertEquals(1, cart.get("is_package").getAsInt());

        a.btnBuy.performClick();
        // peek leaves the started intent queued, so getNextStartedActivity can still take it once
        // it appears.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        JsonObject order = CourseUi.store().find("order_orders", "id", next.getStringExtra("id"));
        assertNotNull(order);
        // The order exists and its pay_time is a JSON null, meaning it was created unpaid.
        assertTrue("created unpaid", order.get("pay_time").isJsonNull());
        JsonObject line = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("package", line.get("kind").getAsString());
        assertEquals("301", line.get("id").getAsString());
    }

    @Test
    public void boughtPackageHidesTheBuyBarAndOpensItsCourses() throws Exception {
        Session.login();   // has bought 304
        PackageDetailActivity a = open("304");
        assertEquals(View.GONE, a.layoutBtn.getVisibility());
        // An owned package shows no price: the price text is empty and the buy bar is gone.
        assertEquals("", a.tvPrice.getText().toString());

        GridView grid = a.gvCourses;
        // Tapping grid item 0 opens video detail, and the test expects course "105" for that item.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", next.getStringExtra("cid"));
    }
}
