/*
 * Drives the address screens through Robolectric against the StubServer store, checking what each
 * screen shows or saves against the user's credits_addresses records. Every test signs in first.
 * Each then either starts a screen directly with Cr.start or follows the intent an earlier screen
 * fired, so that screen gets exactly the extras the app passes. Records are seeded with newAddress
 * and read back with mine. Loading and saving finish off the test thread, so every check that
 * depends on them waits through Cr.until. Results between screens are handed over by hand with
 * receiveResult.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.AddressEditorActivity;
import com.valrira.student.activity.CriditsOrderActivity;
import com.valrira.student.activity.MyAddressActivity;
import com.valrira.student.activity.PlaceSettingActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Delivery addresses for credit gifts: the address book, adding (the form's checks), editing, the default, deleting, choosing one for an exchange. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Runs before every test, so each screen starts signed in.
     */
    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Compares user_id as a string, so the integer 1 written by newAddress matches Cr.UID "1".
     * Records come back in store order, which the tests read as oldest first.
     */
    private static List<JsonObject> mine() {
        return Cr.where("credits_addresses", "user_id", Cr.UID);
    }

    /**
     * Inserts a non-default address with fixed place ids and returns the inserted record. Its "id"
     * is what the edit tests pass to the editor, and the editor is expected to show place names
     * for these ids.
     */
    private static JsonObject newAddress(String name, String mobile) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", Integer.parseInt(Cr.UID));
        a.addProperty("realname", name);
        a.addProperty("mobile", mobile);
        a.addProperty("province_id", "31");
        a.addProperty("city_id", "3101");
        a.addProperty("area_id", "310115");
        a.addProperty("address", "世纪大道100号");
        a.addProperty("street", "世纪大道100号");
        a.addProperty("zipcode", "200120");
        a.addProperty("default", 0);
        return Cr.insert("credits_addresses", a);
    }

    /** The area picker, gone through as a person does: province, city, area; its answer goes back to the form. */
    private static void pickArea(AddressEditorActivity e) throws InterruptedException {
        // Tapping the area row must start PlaceSettingActivity for a result with settype 2. The
        // captured request is kept so the picker's answer can be delivered back against it.
        e.findViewById(R.id.layout_area).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(e).getNextStartedActivityForResult();
        assertEquals(PlaceSettingActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2, asked.intent.getIntExtra("settype", 0));
        // Starting the picker from the fired intent means it sees the same settype extra the
        // editor sent.
        PlaceSettingActivity place = Cr.follow(asked.intent, PlaceSettingActivity.class);
        ListView list = place.findViewById(R.id.listview);
        // Each level loads asynchronously, so the loop waits until the name appears before
        // clicking it. A click on a province should replace the list with its cities, and a click
        // on a city with its areas.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            Cr.until(() -> position(list, name) >= 0);
            int p = position(list, name);
            list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        }
        // The picker finishes itself after the third pick, and only then are its result code and
        // intent final.
        Cr.until(place::isFinishing);
        // The two activities were built separately, so nothing routes the picker's result to the
        // editor automatically; it is passed over here.
        Shadows.shadowOf(e).receiveResult(asked.intent, Shadows.shadowOf(place).getResultCode(), Shadows.shadowOf(place).getResultIntent());
    }

    /**
     * Builds every row view and compares its tv_name. It returns -1 when the name is absent, which
     * keeps the until loop above polling.
     */
    private static int position(ListView list, String name) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (name.equals(Cr.text(list.getAdapter().getView(p, null, list).findViewById(R.id.tv_name)))) return p;
        }
        return -1;
    }

    /**
     * Sets the text directly, with no key events, so only checks run at submit time see it.
     */
    private static void type(AddressEditorActivity e, int id, String text) {
        ((EditText) e.findViewById(id)).setText(text);
    }

    @Test
    public void addressBookListsTheAddressesDefaultFirst() throws Exception {
        MyAddressActivity a = Cr.start(MyAddressActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_address);
        // The expected row count is read from the store before waiting, and the list must reach
        // exactly that many rows.
        int n = mine().size();
        Cr.until(() -> rv.getAdapter().getItemCount() == n);
        assertEquals("收货地址管理", Cr.text(a.findViewById(R.id.tv_title)));
        assertFalse(Cr.shown(a.findViewById(R.id.layout_loading)));
        // The seed data must hold a default address (get() throws otherwise) and at least two
        // addresses, since row 1 is read.
        JsonObject def = mine().stream().filter(x -> x.get("default").getAsInt() == 1).findFirst().get();
        assertEquals(def.get("realname").getAsString(), Cr.text(Cr.row(rv, 0).findViewById(R.id.tv_name)));
        assertTrue(Cr.text(Cr.row(rv, 0).findViewById(R.id.tv_address)).startsWith("[默认]"));
        assertFalse(Cr.text(Cr.row(rv, 1).findViewById(R.id.tv_address)).startsWith("[默认]"));

        // the edit icon of a row opens the editor on that address
        Cr.row(rv, 1).findViewById(R.id.icon_edit).performClick();
        // Only the fired intent is inspected; the editor itself is never started here.
        Intent edit = Cr.next(a);
        assertEquals(AddressEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
    }

    @Test
    public void addingAnAddressChecksEachFieldThenStoresItAsTheDefault() throws Exception {
        // Counted first so the test can prove that every refused submit stored nothing.
        int before = mine().size();
        MyAddressActivity list = Cr.start(MyAddressActivity.class, null);
        list.findViewById(R.id.btn_add).performClick();
        AddressEditorActivity e = Cr.follow(Cr.next(list), AddressEditorActivity.class);
        assertEquals("新增收货地址", Cr.text(e.findViewById(R.id.tv_title)));
        assertFalse(Cr.shown(e.findViewById(R.id.btn_delete)));

        // Submit checks the fields one at a time, in order: empty name, name format, empty phone,
        // phone format, area, street. A failing check toasts its message and stops, so the test
        // fills one field per step to reach the next check.
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("姓名不能空", Cr.toast());
        type(e, R.id.edit_name, "Tom");
        e.findViewById(R.id.btn_submit).performClick();
        // The Latin name "Tom" fails because the message asks for 2 to 5 Chinese characters.
        assertEquals("姓名格式不正确，请输入2-5个中文", Cr.toast());
        type(e, R.id.edit_name, "周小舟");
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号不能为空", Cr.toast());
        type(e, R.id.edit_phone, "2380000");
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号格式不正确", Cr.toast());
        type(e, R.id.edit_phone, "13911112222");
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择所在地区", Cr.toast());
        pickArea(e);
        assertEquals("广东省 深圳市 南山区", Cr.text(e.findViewById(R.id.tv_place_value)));
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("街道地址不能为空", Cr.toast());
        assertEquals(before, mine().size());

        type(e, R.id.edit_place, "科技园南路8号");
        e.findViewById(R.id.btn_submit).performClick();
        Cr.until(e::isFinishing);
        assertEquals("增加成功", Cr.toast());
        List<JsonObject> after = mine();
        assertEquals(before + 1, after.size());
        // The new record is taken to be the last one in store order.
        JsonObject added = after.get(after.size() - 1);
        assertEquals("周小舟", added.get("realname").getAsString());
        assertEquals("13911112222", added.get("mobile").getAsString());
        // The area id comes from the picker's answer, not from any text on the form.
        assertEquals("440305", added.get("area_id").getAsString());
        assertEquals("科技园南路8号", added.get("address").getAsString());
        // the form starts with "default" ticked: the new one is the only default
        assertEquals(1, added.get("default").getAsInt());
        // Exactly one default is left, so saving a new default has to clear the flag on the old
        // one.
        assertEquals(1, after.stream().filter(x -> x.get("default").getAsInt() == 1).count());

        // the address book shows it first, with the names of the picked places
        MyAddressActivity book = Cr.start(MyAddressActivity.class, null);
        RecyclerView rv = book.findViewById(R.id.recyclerview_address);
        Cr.until(() -> rv.getAdapter().getItemCount() == before + 1);
        // The row joins "[默认]", the three place names separated by spaces, and the street.
        assertEquals("[默认]广东省 深圳市 南山区 科技园南路8号", Cr.text(Cr.row(rv, 0).findViewById(R.id.tv_address)));
    }

    @Test
    public void editingLoadsTheAddressAndSavesTheChangesAndTheDefault() throws Exception {
        // A fresh non-default record, so the edit leaves the seed addresses alone.
        JsonObject a = newAddress("钱多多", "13622223333");
        String id = a.get("id").getAsString();
        AddressEditorActivity e = Cr.start(AddressEditorActivity.class, Cr.extras("type", "edit", "id", id));
        assertEquals("修改收货地址", Cr.text(e.findViewById(R.id.tv_title)));
        // The form fills after a load. Only the name is waited for; the other fields are assumed
        // to arrive with it.
        Cr.until(() -> "钱多多".equals(Cr.text(e.findViewById(R.id.edit_name))));
        assertEquals("13622223333", Cr.text(e.findViewById(R.id.edit_phone)));
        // The place names are resolved from the fixed ids that newAddress stored.
        assertEquals("上海市 上海市 浦东新区", Cr.text(e.findViewById(R.id.tv_place_value)));
        // The check box is a text glyph. It starts unticked because newAddress writes default 0.
        assertEquals(e.getString(R.string.icon_uncheck_round), Cr.text(e.findViewById(R.id.icon_check)));

        type(e, R.id.edit_phone, "13644445555");
        // One tap toggles the glyph to ticked, which makes the saved record the default.
        e.findViewById(R.id.icon_check).performClick();
        assertEquals(e.getString(R.string.icon_checked_round), Cr.text(e.findViewById(R.id.icon_check)));
        e.findViewById(R.id.btn_submit).performClick();
        Cr.until(e::isFinishing);
        assertEquals("修改成功", Cr.toast());
        // Reads the same object insert returned, so the assertion expects the store to update that
        // object in place. area_id is unchanged because the area was never picked again.
        assertEquals("13644445555", a.get("mobile").getAsString());
        assertEquals("310115", a.get("area_id").getAsString());
        assertEquals(1, a.get("default").getAsInt());
        assertEquals(1, mine().stream().filter(x -> x.get("default").getAsInt() == 1).count());
    }

    @Test
    public void deletingAnAddressAsksFirst() throws Exception {
        JsonObject a = newAddress("孙悟净", "13566667777");
        String id = a.get("id").getAsString();
        AddressEditorActivity e = Cr.start(AddressEditorActivity.class, Cr.extras("type", "edit", "id", id));
        Cr.until(() -> "孙悟净".equals(Cr.text(e.findViewById(R.id.edit_name))));
        e.findViewById(R.id.btn_delete).performClick();
        // Delete first asks in a dialog, and only its confirm button removes the record.
        assertEquals("确认删除此地址？", Cr.text(Cr.dialog().findViewById(R.id.tv_content)));
        Cr.dialog().findViewById(R.id.btn_confirm).performClick();
        Cr.until(e::isFinishing);
        assertEquals("删除成功", Cr.toast());
        // find returns null once no record carries that id.
        assertNull(Cr.find("credits_addresses", "id", id));
    }

    @Test
    public void theExchangeCanUseAnotherAddressFromTheBook() throws Exception {
        JsonObject other = newAddress("李晓燕", "13788889999");
        // Opened directly with the extras the detail screen would send, including an empty
        // imageURL.
        CriditsOrderActivity o = Cr.start(CriditsOrderActivity.class,
                Cr.extras("pid", "7", "exchangeNum", "1", "criditsNum", "60", "productName", "几何尺规套装", "imageURL", ""));
        // tv_name becomes non-empty once the default address has loaded.
        Cr.until(() -> !"".equals(Cr.text(o.findViewById(R.id.tv_name))));
        o.findViewById(R.id.layout_address).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(o).getNextStartedActivityForResult();
        // Request code 15 with type "order" puts the address book in pick mode, where tapping a
        // row returns that address instead of opening the editor.
        assertEquals(15, pick.requestCode);
        assertEquals("order", pick.intent.getStringExtra("type"));

        MyAddressActivity book = Cr.follow(pick.intent, MyAddressActivity.class);
        RecyclerView rv = book.findViewById(R.id.recyclerview_address);
        Cr.until(() -> rv.getAdapter().getItemCount() == mine().size());
        // The last matching row wins. If no row matches, row stays -1 and Cr.row throws.
        int row = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if ("李晓燕".equals(Cr.text(Cr.row(rv, i).findViewById(R.id.tv_name)))) row = i;
        }
        Cr.row(rv, row).performClick();
        // In pick mode, tapping a row finishes the book at once with result code 20.
        assertTrue(book.isFinishing());
        ShadowActivity sb = Shadows.shadowOf(book);
        assertEquals(20, sb.getResultCode());
        Shadows.shadowOf(o).receiveResult(pick.intent, sb.getResultCode(), sb.getResultIntent());
        assertEquals("李晓燕", Cr.text(o.findViewById(R.id.tv_name)));
        assertEquals("13788889999", Cr.text(o.findViewById(R.id.tv_phone)));

        // The balance is set just before submitting: 500 minus the 60 passed as criditsNum leaves
        // the 440 checked below.
        Cr.setCredits(500);
        o.findViewById(R.id.btn_exchange).performClick();
        Cr.until(o::isFinishing);
        List<JsonObject> orders = Cr.where("credits_orders", "user_id", Cr.UID);
        // The newest order for this user must point at the picked address, not at the default.
        assertEquals(other.get("id").getAsString(), orders.get(orders.size() - 1).get("address_id").getAsString());
        assertEquals(440, Cr.credits());
    }
}
