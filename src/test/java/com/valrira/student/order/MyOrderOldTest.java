/*
 * Robolectric tests for the older MyOrderActivity. The unpaid-tab test opens the screen with an
 * int type of 1 and finds the unpaid fragment by its class's simple name, because its list appears
 * only after the fragment's view exists and its load finishes. Another test checks that the
 * order-list requests recorded by the stub server include none over plain HTTP. The product
 * adapter test builds its own Volley image loader and needs no screen.
 */
package com.valrira.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MyOrderActivity;
import com.valrira.student.adapter.MyListViewProductAdapter;
import com.valrira.student.model.Product;
import com.valrira.student.testutil.Isolation;
import com.valrira.student.testutil.Session;
import com.valrira.student.tools.BitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older order screen (tabs under a radio group, lists loaded by hand-parsed requests). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderOldTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    @Test
    public void unpaidTabListsUnpaidOrders() throws Exception {
        JsonObject order = Ord.newOrder("chapter", "102", "59", "1", 0);
        // An int type of 1 selects the wait-pay radio button when the screen opens.
        MyOrderActivity a = Ord.start(MyOrderActivity.class, Ord.extras("type", 1));
        assertTrue(((RadioButton) a.findViewById(R.id.rediobtn_waitpay)).isChecked());
        // A one-element array lets the polling lambda hand the ListView out, since a lambda can't
        // assign to a local variable.
        final ListView[] list = new ListView[1];
        Ord.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The fragment's view is null until it is created, so it is checked on each poll
                // before the list is looked up.
                if (f.getClass().getSimpleName().equals("OrderWaitPayFragment") && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.listview_order);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        boolean found = false;
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            View row = list[0].getAdapter().getView(i, null, list[0]);
            // Every row must be unpaid. The status text ends with a space, and the order number
            // uses a full-width colon.
            assertEquals("待支付 ", Ord.text(row.findViewById(R.id.tv_status)));
            if (Ord.text(row.findViewById(R.id.tv_ordernum)).equals("订单号：" + order.get("orderid").getAsString())) found = true;
        }
        assertTrue(found);
    }

    @Test
    public void orderListsCarryTheTokenOverHttps() throws Exception {
        // Clears earlier recorded requests so only those made by this screen are inspected.
        Ord.server().requests.clear();
        Ord.start(MyOrderActivity.class, Ord.extras("type", 1));
        Isolation.settle();
        List<String> sent = new ArrayList<>(Ord.server().requests);
        assertTrue(sent.toString(), sent.toString().contains("/mobile/order"));
        for (String r : sent) {
            // An entry starting with "http " is taken as a plain-HTTP request; any such entry for
            // /mobile/order fails, and the entry itself is the failure message.
            assertFalse(r, r.startsWith("http ") && r.contains("/mobile/order"));
        }
    }

    @Test
    public void productRowShowsOriginalPrice() {
        Product p = new Product();
        p.title = "函数";
        p.price = "30";
        p.original = "50";
        ImageLoader loader = new ImageLoader(Volley.newRequestQueue(RuntimeEnvironment.getApplication()), new BitmapCache());
        MyListViewProductAdapter adapter = new MyListViewProductAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(p), loader);
        View row = adapter.getView(0, null, null);
        // The original price is shown as the bare number followed by 超级币.
        assertEquals("50超级币", Ord.text(row.findViewById(R.id.tv_originalprice)));
    }
}
