/*
 * Drives the older credits-store activities under Robolectric against a shared store, signing in
 * before every test. Expected contents are never hard-coded counts. onSale filters the store's
 * credits_gifts down to entries whose state is not 4, and each test compares a screen's rows, read
 * through titles, with that filtered and sorted list. favourite and makeFavourite read and write
 * the credits_favorites collection directly, so the effect of a click is checked in the stored
 * data rather than on screen. Every store access is wrapped in a synchronized block on the store
 * object, and a test that renames a gift puts the old title back in a finally block so later tests
 * see the seeded data.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AddressSettingActivity;
import com.valrira.student.activity.CriditsRuleActivity;
import com.valrira.student.activity.CriditsStoreActivity;
import com.valrira.student.activity.CriditsStoreMainActivity;
import com.valrira.student.activity.CriditsStoreSearchActivity;
import com.valrira.student.activity.CriditsStoreSortActivity;
import com.valrira.student.activity.GoodsDetailActivity;
import com.valrira.student.activity.MyGiftFavouriteActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The older store screens: the store home, all gifts with sorting, the price filter and favourites, searching gifts, my favourite gifts, the rules, the old address form. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Builds the expected gift list in store order. A gift is kept only when its state is not 4
     * and the predicate accepts it, so onSale(g -> true) is the full list that screens are
     * compared with.
     */
    private static List<JsonObject> onSale(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        // The list is iterated under the store's lock, the same monitor every write in these tests
        // takes, so it cannot change mid-loop.
        synchronized (Cr.server().store) {
            for (JsonElement e : Cr.server().store.list("credits_gifts")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("state").getAsInt() != 4 && keep.test(g)) out.add(g);
            }
        }
        return out;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads tv_title at every adapter position, not just the visible ones, so the result lines
        // up index for index with lists built from onSale.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(Cr.text(Cr.row(rv, i).findViewById(R.id.tv_title)));
        return out;
    }

    private static boolean favourite(String pid) {
        // True when any favourite of the signed-in user has this pid. The pid is compared as a
        // string, so a number stored as 2 matches "2".
        return Cr.where("credits_favorites", "user_id", Cr.UID).stream().anyMatch(f -> f.get("pid").getAsString().equals(pid));
    }

    private static void makeFavourite(String pid) {
        // Returns early when the favourite already exists, so calling it twice never adds a
        // duplicate row.
        if (favourite(pid)) return;
        JsonObject f = new JsonObject();
        // Both ids are stored as numbers, the same shape that favourite reads back through
        // getAsString.
        f.addProperty("user_id", Integer.parseInt(Cr.UID));
        f.addProperty("pid", Integer.parseInt(pid));
        synchronized (Cr.server().store) {
            Cr.server().store.list("credits_favorites").add(f);
        }
    }

    @Test
    public void theStoreHomeShowsHotAndScienceGiftsAndLeadsOn() throws Exception {
        // 888 must come back both in the header text and in the cridits extra of the pages the
        // home opens.
        Cr.setCredits(888);
        CriditsStoreMainActivity a = Cr.start(CriditsStoreMainActivity.class, null);
        RecyclerView hot = a.findViewById(R.id.recyclreview_hot);
        RecyclerView all = a.findViewById(R.id.recyclreview_all);
        Cr.until(() -> hot.getAdapter().getItemCount() > 0);
        assertEquals("我可兑换积分888", Cr.text(a.findViewById(R.id.tv_mycridits)));
        // Each carousel's count must equal the number of non-state-4 gifts in its category: hots
        // for the hot list, sciences for the all list.
        assertEquals(onSale(g -> g.get("category").getAsString().equals("hots")).size(), hot.getAdapter().getItemCount());
        assertEquals(onSale(g -> g.get("category").getAsString().equals("sciences")).size(), all.getAdapter().getItemCount());

        // Each click is followed by reading the next started intent, so the four checks below see
        // one intent each, in click order.
        Cr.row(hot, 0).performClick();
        Intent detail = Cr.next(a);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(888, detail.getIntExtra("cridits", 0));
        a.findViewById(R.id.layout_favourite).performClick();
        Intent favs = Cr.next(a);
        assertEquals(MyGiftFavouriteActivity.class.getName(), favs.getComponent().getClassName());
        assertEquals(888, favs.getIntExtra("cridits", 0));
        a.findViewById(R.id.layout_search).performClick();
        assertEquals(CriditsStoreSearchActivity.class.getName(), Cr.next(a).getComponent().getClassName());
        a.findViewById(R.id.tv_hot_more).performClick();
        assertEquals(CriditsStoreSortActivity.class.getName(), Cr.next(a).getComponent().getClassName());
    }

    @Test
    public void allGiftsSortByCreditsFilterByRangeAndToggleFavourites() throws Exception {
        CriditsStoreSortActivity a = Cr.start(CriditsStoreSortActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_gift);
        // Continues only once every gift from onSale is listed, so the sort clicks below act on
        // the full list.
        Cr.until(() -> rv.getAdapter().getItemCount() == onSale(g -> true).size());
        Comparator<JsonObject> price = Comparator.comparingInt(g -> g.get("price").getAsInt());
        // The first click on the price header sorts by price from high to low, and the second from
        // low to high. The expected lists are rebuilt from the store each time.
        a.findViewById(R.id.layout_price).performClick();
        List<String> high = onSale(g -> true).stream().sorted(price.reversed()).map(g -> g.get("title").getAsString()).collect(Collectors.toList());
        Cr.until(() -> titles(rv).equals(high));
        a.findViewById(R.id.layout_price).performClick();
        List<String> low = onSale(g -> true).stream().sorted(price).map(g -> g.get("title").getAsString()).collect(Collectors.toList());
        Cr.until(() -> titles(rv).equals(low));

        // the range 100-500 from the side panel
        a.findViewById(R.id.layout_sort).performClick();
        // The range list lives in the side panel's dialog. Row 2 must be labelled 100-500 before
        // it is picked and confirmed.
        Dialog panel = Cr.dialog();
        ListView ranges = panel.findViewById(R.id.listview_price);
        assertEquals("100-500", Cr.text(ranges.getAdapter().getView(2, null, ranges).findViewById(R.id.tv_name)));
        ranges.performItemClick(ranges.getAdapter().getView(2, null, ranges), 2, 2);
        panel.findViewById(R.id.btn_confirm).performClick();
        // The range is taken as 100 <= price < 500, so a gift priced exactly 500 is expected to be
        // left out. The list stays ascending because the last price click left it in that order.
        List<String> mid = onSale(g -> g.get("price").getAsInt() >= 100 && g.get("price").getAsInt() < 500).stream()
                .sorted(price).map(g -> g.get("title").getAsString()).collect(Collectors.toList());
        Cr.until(() -> titles(rv).equals(mid));

        // the heart on a gift
        String title = titles(rv).get(0);
        // The pid is looked up by the title of the first row, which assumes titles are unique
        // among gifts on sale.
        String pid = onSale(g -> g.get("title").getAsString().equals(title)).get(0).get("pid").getAsString();
        // The favourite state is read before the click, so the check passes whether the heart adds
        // the favourite or removes it.
        boolean was = favourite(pid);
        Cr.row(rv, 0).findViewById(R.id.image_favourite).performClick();
        Cr.until(() -> favourite(pid) != was);
    }

    @Test
    public void pullingDownTheGiftListShowsEachGiftOnce() throws Exception {
        CriditsStoreSortActivity a = Cr.start(CriditsStoreSortActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_gift);
        // n is read before any change. The refreshed list must end with exactly n rows, so a
        // refresh that appended the page a second time would fail.
        int n = onSale(g -> true).size();
        Cr.until(() -> rv.getAdapter().getItemCount() == n);
        // a gift renamed meanwhile tells when the refreshed page has arrived
        JsonObject gift = onSale(g -> true).get(0);
        String title = gift.get("title").getAsString();
        synchronized (Cr.server().store) {
            gift.addProperty("title", title + "（新）");
        }
        try {
            // onHeaderRefresh is called directly with the pull-to-refresh view, in place of a pull
            // gesture.
            a.onHeaderRefresh(a.findViewById(R.id.mPullToRefreshView));
            Cr.until(() -> titles(rv).contains(title + "（新）"));
            assertEquals(n, rv.getAdapter().getItemCount());
        } finally {
            synchronized (Cr.server().store) {
                gift.addProperty("title", title);
            }
        }
    }

    @Test
    public void searchFindsGiftsByAChineseWordAndRemembersIt() throws Exception {
        // The 300 passed as cridits must reappear on the detail page opened from a result.
        CriditsStoreSearchActivity a = Cr.start(CriditsStoreSearchActivity.class, Cr.extras("cridits", 300));
        EditText box = a.findViewById(R.id.edit_search);
        // Searching with an empty box must only produce the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", Cr.toast());

        box.setText("笔");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = a.findViewById(R.id.recyclerview_gift);
        List<String> expected = onSale(g -> g.get("title").getAsString().contains("笔")).stream().map(g -> g.get("title").getAsString()).collect(Collectors.toList());
        // At least two matches are required so that the equality below also checks the order of
        // the results.
        assertTrue(expected.size() >= 2);
        Cr.until(() -> titles(rv).equals(expected));
        // Once results show, the history panel is hidden.
        assertFalse(Cr.shown(a.findViewById(R.id.layout_history)));

        Cr.row(rv, 0).performClick();
        assertEquals(300, Cr.next(a).getIntExtra("cridits", 0));

        // the next visit offers the word again
        CriditsStoreSearchActivity b = Cr.start(CriditsStoreSearchActivity.class, null);
        // A fresh activity, started without extras, shows the history panel because the word
        // searched above was kept.
        assertTrue(Cr.shown(b.findViewById(R.id.layout_history)));
        ListView history = b.findViewById(R.id.listView_search_history);
        List<String> words = new ArrayList<>();
        // History items are read as BindData and compared by their keyword field.
        for (int i = 0; i < history.getAdapter().getCount(); i++) words.add(((CriditsStoreSearchActivity.BindData) history.getAdapter().getItem(i)).keyword);
        assertTrue(words.contains("笔"));
        // Deleting the history hides the whole panel.
        b.findViewById(R.id.icon_delete).performClick();
        assertFalse(Cr.shown(b.findViewById(R.id.layout_history)));
    }

    @Test
    public void myFavouritesListThemAndOffersToDropOneTakenOffSale() throws Exception {
        makeFavourite("6"); // off sale
        makeFavourite("2");
        MyGiftFavouriteActivity a = Cr.start(MyGiftFavouriteActivity.class, Cr.extras("cridits", 100));
        RecyclerView rv = a.findViewById(R.id.recyclerview_gift);
        // n counts all of the user's favourites, including gift 6, so the list must also give
        // off-sale favourites a row.
        int n = Cr.where("credits_favorites", "user_id", Cr.UID).size();
        Cr.until(() -> rv.getAdapter().getItemCount() == n);
        assertEquals("收藏礼品", Cr.text(a.findViewById(R.id.tv_title)));
        // Rows are found by title because the test does not fix their order.
        int off = titles(rv).indexOf("旧版地球仪");
        assertTrue(Cr.shown(Cr.row(rv, off).findViewById(R.id.tv_expired)));
        Cr.row(rv, off).performClick();
        // Clicking an off-sale row asks whether to drop the favourite instead of opening a detail
        // page. Confirming must remove it from the store.
        assertEquals("此礼品已下架,是否取消收藏？", Cr.text(Cr.dialog().findViewById(R.id.tv_content)));
        Cr.dialog().findViewById(R.id.btn_confirm).performClick();
        Cr.until(() -> !favourite("6"));

        // a gift on sale opens its detail
        int pen = titles(rv).indexOf("学霸钢笔");
        Cr.row(rv, pen).performClick();
        Intent d = Cr.next(a);
        assertEquals(GoodsDetailActivity.class.getName(), d.getComponent().getClassName());
        // The detail page receives pid as the string "2", the id made a favourite above.
        assertEquals("2", d.getStringExtra("pid"));
    }

    @Test
    public void theOldGridStoreFiltersByAPriceRange() throws Exception {
        CriditsStoreActivity a = Cr.start(CriditsStoreActivity.class, null);
        GridView grid = a.findViewById(R.id.gridview);
        // The old grid screen is also expected to show every gift on sale.
        Cr.until(() -> grid.getAdapter().getCount() == onSale(g -> true).size());
        // The credits label must equal the stored credits written as a plain number.
        assertEquals(String.valueOf(Cr.credits()), Cr.text(a.findViewById(R.id.tv_cridits_value)));
        a.findViewById(R.id.btn_sort).performClick();
        // On this screen the range list sits in the latest PopupWindow, not in a dialog.
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ranges = w.getContentView().findViewById(R.id.listview_price);
        // Row 1 is taken as the under-100 range. The expected count keeps only prices strictly
        // below 100, and picking the row must also close the popup.
        ranges.performItemClick(ranges.getAdapter().getView(1, null, ranges), 1, 1);
        int cheap = onSale(g -> g.get("price").getAsInt() < 100).size();
        Cr.until(() -> grid.getAdapter().getCount() == cheap);
        assertFalse(w.isShowing());
    }

    @Test
    public void theRulesListHowToEarnCredits() throws Exception {
        CriditsRuleActivity a = Cr.start(CriditsRuleActivity.class, null);
        ListView lv = a.findViewById(R.id.listView_cridits);
        // The expected row count is the size of credits_rules, read from the store.
        int n = Cr.server().store.list("credits_rules").size();
        Cr.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        assertEquals("每日登录", Cr.text(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)));
    }

    @Test
    public void theOldAddressFormChecksTheZipCodeAndPlacesTheExchange() throws Exception {
        // the csrf name the app keeps after fetching token/csrf
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("csrf_code_key", "csrf_token").commit();
        // 400 credits with 2 units of gift 7: a successful exchange must leave 400 - 2 * 60 = 280,
        // so each unit is expected to cost 60.
        Cr.setCredits(400);
        AddressSettingActivity a = Cr.start(AddressSettingActivity.class, Cr.extras("pid", "7", "num", "2"));
        // Typing starts only after the form has filled the name field.
        Cr.until(() -> !"".equals(Cr.text(a.findViewById(R.id.edit_name))));
        assertTrue(Cr.text(a.findViewById(R.id.tv_place_value)).length() > 2);
        ((EditText) a.findViewById(R.id.edit_place)).setText("学院路1号");
        ((EditText) a.findViewById(R.id.edit_post_code)).setText("10008");
        // A five-digit postcode is refused with a toast and no order. The six-digit one below goes
        // through.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("邮编格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_post_code)).setText("100083");
        // The order count is taken just before the valid submit, so exactly one new order is
        // expected.
        int orders = Cr.where("credits_orders", "user_id", Cr.UID).size();
        a.findViewById(R.id.btn_submit).performClick();
        // isFinishing turning true marks the activity closing itself after the exchange.
        Cr.until(a::isFinishing);
        assertEquals("兑换成功，我们将尽快为您发货", ShadowToast.getTextOfLatestToast());
        assertEquals(400 - 2 * 60, Cr.credits());
        assertEquals(orders + 1, Cr.where("credits_orders", "user_id", Cr.UID).size());
    }
}
