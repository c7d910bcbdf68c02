/*
 * Drives the cart screen against the test store. Rows are seeded into the cart table directly or
 * added through the sale list, the cart is opened and awaited, and then selection, the total,
 * deletion in edit mode and checkout are driven by clicks. Expected totals come from the store's
 * own chapter and package prices, so they follow whatever the seed cart holds. Store writes happen
 * inside synchronized blocks on the store.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.SaleCourseListActivity;
import com.obvimex.libhttp.model.IndexItemBean;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The shopping cart: adding from a package page, the rows and their total, selecting, deleting, checking out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Sums the price of each of the user's cart rows, looking it up in packages when is_package is
     * 1 and in chapters otherwise; a chapter at 59 and a package at 159 give 218. It matches the
     * screen's total only while every row is selected.
     */
    private static int cartTotal() {
        int sum = 0;
        for (JsonObject c : Ord.where("cart", "user_id", Ord.UID)) {
            boolean pkg = c.get("is_package").getAsInt() == 1;
            sum += Ord.find(pkg ? "packages" : "chapters", "id", c.get("item_id").getAsString()).get("price").getAsInt();
        }
        return sum;
    }

    /**
     * Inserts a row only when no row with the same item id and package flag exists, so repeated
     * calls never duplicate one. The check and the insert share one lock.
     */
    private static void putInCart(String id, int isPackage) {
        synchronized (Ord.server().store) {
            for (JsonObject c : Ord.where("cart", "user_id", Ord.UID)) {
                if (c.get("item_id").getAsString().equals(id) && c.get("is_package").getAsInt() == isPackage) return;
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", Integer.parseInt(Ord.UID));
            c.addProperty("item_id", Integer.parseInt(id));
            c.addProperty("is_package", isPackage);
            Ord.server().store.insert("cart", c);
        }
    }

    /**
     * The row count is taken before opening, and the wait lasts until the list shows that many
     * rows and the total no longer starts with 0.
     */
    private static ShoppingCartActivity openCart() throws Exception {
        ShoppingCartActivity a = Ord.start(ShoppingCartActivity.class, null);
        int n = Ord.where("cart", "user_id", Ord.UID).size();
        Ord.until(() -> a.rvActivityShoppingcart.getAdapter().getItemCount() == n && !a.tvPrice.getText().toString().startsWith("0"));
        return a;
    }

    @Test
    public void addCourseFromSaleListThenSeeItInCart() throws Exception {
        // Clearing every row for item 112 first means the later find proves the add request
        // created one. remove is repeated until it reports nothing removed.
        synchronized (Ord.server().store) {
            while (Ord.server().store.remove("cart", "item_id", "112")) {
            }
        }
        // the sale list's add-to-cart (its flying-picture animation aside)
        SaleCourseListActivity sale = Ord.start(SaleCourseListActivity.class, null);
        IndexItemBean course = new IndexItemBean();
        course.setId("112");
        sale.postAddShopCar(course);
        Ord.until(() -> Ord.find("cart", "item_id", "112") != null);

        ShoppingCartActivity cart = openCart();
        boolean found = false;
        // found fails the test if no row named 电学综合 appears at all, since the price check inside
        // runs only on a match.
        for (int i = 0; i < cart.rvActivityShoppingcart.getAdapter().getItemCount(); i++) {
            View row = Ord.row(cart.rvActivityShoppingcart, i);
            if (Ord.text(row.findViewById(R.id.tv_name_item_shoppingcart)).equals("电学综合(课程)")) {
                found = true;
                assertEquals("75超级币", Ord.text(row.findViewById(R.id.tv_price)));
            }
        }
        assertTrue(found);
    }

    @Test
    public void rowsStartSelectedWithTheirTotalAndSelectionChangesIt() throws Exception {
        putInCart("102", 0);
        putInCart("302", 1);
        ShoppingCartActivity a = openCart();
        int total = cartTotal();
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
        assertTrue(a.ivSelectall.isSelected());

        // deselect the first row: its price leaves the total, select-all clears
        View first = Ord.row(a.rvActivityShoppingcart, 0);
        // Stripping the 超级币 suffix turns "59超级币" into 59, so the expected total works whichever
        // row comes first.
        int firstPrice = Integer.parseInt(Ord.text(first.findViewById(R.id.tv_price)).replace("超级币", ""));
        first.performClick();
        assertEquals((total - firstPrice) + "超级币", Ord.text(a.tvPrice));
        assertFalse(a.ivSelectall.isSelected());
        assertFalse(first.findViewById(R.id.iv_shoppingcart_select).isSelected());

        // select-all with one row off: every row once, not the ticked ones twice
        a.relativelayoutShoppingcartSelectAll.performClick();
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
        // Deselecting row 0 again sets up the next step, where re-selecting it must turn
        // select-all back on by itself.
        Ord.row(a.rvActivityShoppingcart, 0).performClick();

        // select it again: the total and select-all come back
        Ord.row(a.rvActivityShoppingcart, 0).performClick();
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
        assertTrue(a.ivSelectall.isSelected());

        // select-all off: nothing selected, 0; on again: everything
        a.relativelayoutShoppingcartSelectAll.performClick();
        assertEquals("0超级币", Ord.text(a.tvPrice));
        assertFalse(a.ivSelectall.isSelected());
        a.relativelayoutShoppingcartSelectAll.performClick();
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
    }

    @Test
    public void checkoutWithNothingSelectedIsRefused() throws Exception {
        putInCart("102", 0);
        ShoppingCartActivity a = openCart();
        // Rows start selected, so one click on select-all leaves none selected.
        a.relativelayoutShoppingcartSelectAll.performClick();
        a.tvAccounts.performClick();
        assertEquals("请选择要购买的课程或套餐", Ord.toast());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deleteSelectedRowInEditMode() throws Exception {
        putInCart("102", 0);
        putInCart("302", 1);
        ShoppingCartActivity a = openCart();
        int before = a.rvActivityShoppingcart.getAdapter().getItemCount();
        a.topbar.getTv_right().performClick();
        assertEquals("取消编辑", Ord.text(a.topbar.getTv_right()));
        assertTrue(Ord.shown(a.tvDelete));

        // keep only the package row selected and delete it
        a.relativelayoutShoppingcartSelectAll.performClick();
        // The package row is found by name because the test does not fix the row order.
        int pkgRow = -1;
        for (int i = 0; i < before; i++) {
            if (Ord.text(Ord.row(a.rvActivityShoppingcart, i).findViewById(R.id.tv_name_item_shoppingcart)).equals("九年级中考冲刺包(套餐)")) pkgRow = i;
        }
        Ord.row(a.rvActivityShoppingcart, pkgRow).performClick();
        a.tvDelete.performClick();
        // Deletion goes through a request, so the list must first shrink by one. After that, no
        // 302 row may remain, and the total is 0 because only that row was selected.
        Ord.until(() -> a.rvActivityShoppingcart.getAdapter().getItemCount() == before - 1);
        boolean stillThere = false;
        for (JsonObject c : Ord.where("cart", "user_id", Ord.UID)) {
            if (c.get("item_id").getAsString().equals("302")) stillThere = true;
        }
        assertFalse(stillThere);
        assertEquals("0超级币", Ord.text(a.tvPrice));
    }

    @Test
    public void checkoutSelectedCreatesUnpaidOrderAndOpensConfirmation() throws Exception {
        putInCart("102", 0);
        ShoppingCartActivity a = openCart();
        // only the 全等三角形 row
        a.relativelayoutShoppingcartSelectAll.performClick();
        RecyclerView rv = a.rvActivityShoppingcart;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ord.row(rv, i);
            if (Ord.text(row.findViewById(R.id.tv_name_item_shoppingcart)).equals("全等三角形(课程)")) row.performClick();
        }
        int ordersBefore = Ord.where("order_orders", "user_id", Ord.UID).size();
        a.tvAccounts.performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        // The order is created by a request before the confirmation screen starts, so the test
        // waits. peek leaves the intent queued for the get that follows.
        Ord.until(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        assertEquals(ConfirmOrderActivity.class.getName(), next.intent.getComponent().getClassName());
        // 1210 is the same request code the last test feeds back through onActivityResult.
        assertEquals(1210, next.requestCode);
        List<JsonObject> orders = Ord.where("order_orders", "user_id", Ord.UID);
        assertEquals(ordersBefore + 1, orders.size());
        // The order is found through the id extra, which ties the intent to the stored row; amount
        // 59 is the course price with no coupon applied.
        JsonObject created = Ord.find("order_orders", "id", next.intent.getStringExtra("id"));
        assertEquals("1", created.get("status").getAsString());
        assertEquals("59", created.get("amount").getAsString());
    }

    @Test
    public void backFromOrderConfirmationTheCartTotalIsCountedOnce() throws Exception {
        putInCart("102", 0);
        ShoppingCartActivity a = openCart();
        int total = cartTotal();
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
        // Blanking the price lets the wait below see it rewritten. Result code 0 is
        // Activity.RESULT_CANCELED, and the rewritten total must equal cartTotal once, not twice.
        a.tvPrice.setText("");
        a.onActivityResult(1210, 0, null);
        Ord.until(() -> !Ord.text(a.tvPrice).isEmpty());
        assertEquals(total + "超级币", Ord.text(a.tvPrice));
    }
}
