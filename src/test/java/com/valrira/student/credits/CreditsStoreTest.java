/*
 * Checks the credits store screens against the StubServer collections: the gift grid, a gift's
 * detail, favourites, and the order that an exchange writes. Expected grid orders are computed
 * from the store by sorting onSale gifts with a comparator and compared with the titles in the
 * adapter's data. Exchanges are checked on both sides. The screen refuses a total above the
 * balance passed in its extras, while the order submission is refused from the store's own balance
 * or stock, which tests change with Cr.setCredits.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.CriditsOrderActivity;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.activity.GoodsDetailActivity;
import com.valrira.student.activity.MyAddressActivity;
import com.valrira.student.adapter.RvCreditsStoreAdapter;
import com.valrira.student.testutil.Isolation;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The credits store: the gift grid and its sort columns, a gift's detail and favourite, exchanging a gift for credits. */
@RunWith(RobolectricTestRunner.class)
public class CreditsStoreTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Keeps the gifts whose state is not 4; the grid is expected to list exactly these.
     */
    private static List<JsonObject> onSale() {
        List<JsonObject> out = new ArrayList<>();
        synchronized (Cr.server().store) {
            for (JsonElement e : Cr.server().store.list("credits_gifts")) {
                if (e.getAsJsonObject().get("state").getAsInt() != 4) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<String> titles(CreditsStoreActivity a) {
        // Reads titles from the adapter's data, not from row views, so no layout is needed.
        RvCreditsStoreAdapter ad = (RvCreditsStoreAdapter) a.rv.getAdapter();
        return ad.getData().stream().map(p -> p.getTitle()).collect(Collectors.toList());
    }

    private static List<String> titlesBy(Comparator<JsonObject> order) {
        // Stream sorting is stable, so gifts with equal keys keep store order. The comparison only
        // holds if the screen orders ties the same way.
        return onSale().stream().sorted(order).map(g -> g.get("title").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void storeShowsTheGiftsNewestFirstAndSortsByCreditsAndExchanges() throws Exception {
        CreditsStoreActivity a = Cr.start(CreditsStoreActivity.class, null);
        Cr.until(() -> a.rv.getAdapter().getItemCount() > 0);
        // The header shows the store balance and the number of the user's addresses.
        assertEquals(String.valueOf(Cr.credits()), Cr.text(a.tvCanExchangeCredits));
        assertEquals(String.valueOf(Cr.where("credits_addresses", "user_id", Cr.UID).size()), Cr.text(a.tvAddrsNum));
        Comparator<JsonObject> created = Comparator.comparingLong(g -> g.get("created").getAsLong());
        // Before any sort column is tapped, the grid is newest first by created.
        assertEquals(titlesBy(created.reversed()), titles(a));

        // "所需积分": first tap ascending, second descending
        Comparator<JsonObject> price = Comparator.comparingInt(g -> g.get("price").getAsInt());
        // The first tap on the credits column sorts ascending by price, and the second reverses
        // it.
        a.llCreditNeed.performClick();
        Cr.until(() -> titles(a).equals(titlesBy(price)));
        a.llCreditNeed.performClick();
        Cr.until(() -> titles(a).equals(titlesBy(price.reversed())));

        // "兑换量" ascending
        Comparator<JsonObject> sold = Comparator.comparingInt(g -> g.get("sell_number").getAsInt());
        a.llExchangeNum.performClick();
        Cr.until(() -> titles(a).equals(titlesBy(sold)));
        // Sorting reorders the grid but keeps its size.
        assertEquals(titles(a).size(), a.rv.getAdapter().getItemCount());

        // the exchange record and the address book
        a.tvRight.performClick();
        assertEquals(ExchangeHistoryActivity.class.getName(), Cr.next(a).getComponent().getClassName());
        a.llEdit.performClick();
        assertEquals(MyAddressActivity.class.getName(), Cr.next(a).getComponent().getClassName());
    }

    @Test
    public void tappingAGiftOpensItsDetailWithTheBalance() throws Exception {
        CreditsStoreActivity a = Cr.start(CreditsStoreActivity.class, null);
        Cr.until(() -> a.rv.getAdapter().getItemCount() > 0);
        // The first gift's pid is read before tapping, so it can be compared with the extra.
        String pid = ((RvCreditsStoreAdapter) a.rv.getAdapter()).getData().get(0).getPid();
        // Uses a touch sequence instead of performClick to open the detail.
        Cr.tap(a.rv, 0);
        Intent i = Cr.next(a);
        assertNotNull("no screen started", i);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(pid, i.getStringExtra("pid"));
        // The balance travels as the int extra "cridits"; the default of -1 makes a missing extra
        // fail.
        assertEquals(Cr.credits(), i.getIntExtra("cridits", -1));

        JsonObject g = Cr.find("credits_gifts", "pid", pid);
        GoodsDetailActivity d = Cr.follow(i, GoodsDetailActivity.class);
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        assertEquals("礼品详情", Cr.text(d.findViewById(R.id.tv_title)));
        assertEquals(g.get("title").getAsString(), Cr.text(d.findViewById(R.id.tv_gift_name)));
        // At quantity 1, the unit price and the total show the same number.
        assertEquals(g.get("price").getAsString(), Cr.text(d.findViewById(R.id.tv_cridits)));
        assertEquals(g.get("price").getAsString(), Cr.text(d.findViewById(R.id.tv_amount_value)));

        // back from the detail: the list is loaded again, not added to itself
        Shadows.shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
        Isolation.settle();
        assertEquals(titlesBy(Comparator.comparingLong((JsonObject o) -> o.get("created").getAsLong()).reversed()), titles(a));
    }

    private static boolean isFavourite(String pid) {
        return Cr.where("credits_favorites", "user_id", Cr.UID).stream().anyMatch(f -> f.get("pid").getAsString().equals(pid));
    }

    @Test
    public void favouriteTogglesOnTheServer() throws Exception {
        String pid = "3";
        // The starting state is read from the store, so the test holds whether or not pid 3 is
        // already a favourite.
        boolean before = isFavourite(pid);
        GoodsDetailActivity d = Cr.start(GoodsDetailActivity.class, Cr.extras("pid", pid, "cridits", 0));
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        d.findViewById(R.id.layout_favourite).performClick();
        Cr.until(() -> isFavourite(pid) != before);
        // Which toast appears depends on the direction of the toggle.
        Cr.until(() -> (before ? "已取消收藏" : "成功收藏").equals(Cr.toast()));
        d.findViewById(R.id.layout_favourite).performClick();
        Cr.until(() -> isFavourite(pid) == before);
        Cr.until(() -> (before ? "成功收藏" : "已取消收藏").equals(Cr.toast()));
    }

    @Test
    public void exchangingAGiftTakesItsCreditsAndRecordsTheOrder() throws Exception {
        Cr.setCredits(1000);
        JsonObject g = Cr.find("credits_gifts", "pid", "3");
        // Price and stock are read before the exchange so the changes can be checked.
        int price = g.get("price").getAsInt(), stock = g.get("stock").getAsInt();
        int orders = Cr.where("credits_orders", "user_id", Cr.UID).size();

        GoodsDetailActivity d = Cr.start(GoodsDetailActivity.class, Cr.extras("pid", "3", "cridits", 1000));
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        // The add button raises the quantity to 2 and the total to twice the price; for a price of
        // 100 that is 200.
        d.findViewById(R.id.btn_add).performClick();
        assertEquals("2", Cr.text(d.findViewById(R.id.tv_num)));
        assertEquals(String.valueOf(2 * price), Cr.text(d.findViewById(R.id.tv_amount_value)));
        d.findViewById(R.id.btn_minus).performClick();
        // Two minus taps from 2 stop at 1, not 0, so 1 is the lowest quantity.
        d.findViewById(R.id.btn_minus).performClick();
        assertEquals("1", Cr.text(d.findViewById(R.id.tv_num)));
        d.findViewById(R.id.btn_add).performClick();
        // With the quantity back at 2, exchange fires the order screen's intent with the count and
        // total as strings.
        d.findViewById(R.id.btn_exchange).performClick();
        Intent toOrder = Cr.next(d);
        assertEquals("2", toOrder.getStringExtra("exchangeNum"));
        assertEquals(String.valueOf(2 * price), toOrder.getStringExtra("criditsNum"));

        CriditsOrderActivity o = Cr.follow(toOrder, CriditsOrderActivity.class);
        // The order screen is expected to preselect the user's default address.
        JsonObject address = Cr.where("credits_addresses", "user_id", Cr.UID).stream()
                .filter(x -> x.get("default").getAsInt() == 1).findFirst().get();
        Cr.until(() -> address.get("realname").getAsString().equals(Cr.text(o.findViewById(R.id.tv_name))));
        assertEquals("兑换数量x2", Cr.text(o.findViewById(R.id.tv_product_num)));
        assertTrue(Cr.text(o.findViewById(R.id.tv_address)).startsWith("[默认]"));
        o.findViewById(R.id.btn_exchange).performClick();
        Cr.until(o::isFinishing);
        assertEquals("兑换成功", Cr.toast());

        // For a price of 100, the balance drops from 1000 to 800. Stock falls by the quantity,
        // seen through g, the store record read earlier.
        assertEquals(1000 - 2 * price, Cr.credits());
        assertEquals(stock - 2, g.get("stock").getAsInt());
        List<JsonObject> after = Cr.where("credits_orders", "user_id", Cr.UID);
        assertEquals(orders + 1, after.size());
        JsonObject order = after.get(after.size() - 1);
        assertEquals("3", order.get("pid").getAsString());
        assertEquals(2, order.get("quantity").getAsInt());
        assertEquals(2 * price, order.get("total").getAsInt());
        // The order records the gift, the quantity, the total and the chosen address.
        assertEquals(address.get("id").getAsString(), order.get("address_id").getAsString());
        assertEquals(1, order.get("state").getAsInt());
    }

    @Test
    public void notEnoughCreditsIsRefusedOnTheScreenAndByTheServer() throws Exception {
        // the screen: a total above the balance disables the button
        GoodsDetailActivity d = Cr.start(GoodsDetailActivity.class, Cr.extras("pid", "2", "cridits", 50));
        Cr.until(() -> !Cr.shown(d.findViewById(R.id.layout_loading)));
        Button exchange = d.findViewById(R.id.btn_exchange);
        assertFalse(exchange.isEnabled());
        assertTrue(Cr.shown(d.findViewById(R.id.tv_enable_false)));

        // the server: a balance that dropped since the detail was shown
        Cr.setCredits(100);
        int orders = Cr.where("credits_orders", "user_id", Cr.UID).size();
        CriditsOrderActivity o = Cr.start(CriditsOrderActivity.class,
                Cr.extras("pid", "2", "exchangeNum", "1", "criditsNum", "300", "productName", "学霸钢笔", "imageURL", ""));
        Cr.until(() -> !"".equals(Cr.text(o.findViewById(R.id.tv_name))));
        o.findViewById(R.id.btn_exchange).performClick();
        Cr.until(() -> "积分不足".equals(Cr.toast()));
        assertFalse(o.isFinishing());
        assertEquals(100, Cr.credits());
        assertEquals(orders, Cr.where("credits_orders", "user_id", Cr.UID).size());

        // a gift out of stock
        Cr.setCredits(5000);
        CriditsOrderActivity none = Cr.start(CriditsOrderActivity.class,
                Cr.extras("pid", "5", "exchangeNum", "1", "criditsNum", "2000", "productName", "天文望远镜模型", "imageURL", ""));
        Cr.until(() -> !"".equals(Cr.text(none.findViewById(R.id.tv_name))));
        none.findViewById(R.id.btn_exchange).performClick();
        Cr.until(() -> "库存不足".equals(Cr.toast()));
        assertEquals(5000, Cr.credits());
    }
}
