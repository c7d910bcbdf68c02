/*
 * Robolectric tests of the edge cases of profile editing and feedback: confirming an unchanged sex
 * sends nothing, a region picked in address mode is returned instead of saved, a cancelled crop
 * keeps the avatar, and a removed feedback picture is left out of what is sent. Before each test
 * it signs in as the second seed user, deep-copies that user's record, and grants storage
 * permissions with external storage mounted for the picture flows. After each test it rewrites the
 * live record in place from that copy while holding the server store's lock.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.PlaceSettingActivity;
import com.valrira.student.activity.SubmitFeedActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The rules the profile and feedback jobs rest on: what is not sent, what the server refuses and how the screens
 * show it. Works on the second seed user, whose profile is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private static final String UID = "2";
    /**
     * Copy of user 2 taken before each test; the After method restores from it, and tests compare
     * the live record against it to prove nothing changed.
     */
    private JsonObject saved;

    @Before
    public void signIn() throws Exception {
        Session.login("13800000002", "study456");
        // deepCopy, so edits made to the live record during the test never reach the copy.
        saved = St.user(UID).deepCopy();
        St.knownProfile(St.user(UID));
        shadowOf((android.app.Application) St.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void putTheProfileBack() {
        JsonObject u = St.user(UID);
        // The record is emptied and refilled while holding the store's monitor, so other code that
        // synchronizes on the same store never sees it half restored.
        synchronized (St.server().store) {
            // Keys are copied to an array first; removing them while iterating keySet directly
            // would throw ConcurrentModificationException.
            for (String k : u.keySet().toArray(new String[0])) u.remove(k);
            // Refills the same object rather than replacing it, so every holder of this record
            // sees the restored fields.
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) u.add(e.getKey(), e.getValue());
        }
    }

    private static UserSettingActivity profile() throws InterruptedException {
        UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The screen counts as loaded once the sex entry shows 女 (female), the value this user's
        // profile gives it.
        St.until(() -> "女".equals(a.pivSex.getDescrible()));
        return a;
    }

    @Test
    public void confirmingTheSexAlreadySetSendsNothing() throws Exception {
        UserSettingActivity a = profile();
        ShadowToast.reset();
        // Opens the sex dialog and confirms straight away, without picking, so the current choice
        // is kept.
        St.click(a.pivSex);
        Dialog d = St.dialog();
        St.click(d.findViewById(R.id.btn_comfirm));
        assertFalse(d.isShowing());
        Thread.sleep(300); // time enough for an answer, had anything been sent
        // Idling the main looper runs any reply callback that has arrived, so a toast from it
        // would be visible now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(St.toast());
        assertEquals("0", St.str(St.user(UID), "sex"));
    }

    @Test
    public void aRegionPickedForAnAddressIsHandedBackNotSaved() throws Exception {
        // settype 2 opens the picker for an address, so the region is handed back to the caller;
        // provinceid 0 starts at the province list.
        Intent i = new Intent(St.app(), PlaceSettingActivity.class).putExtra("provinceid", 0).putExtra("settype", 2);
        PlaceSettingActivity place = Robolectric.buildActivity(PlaceSettingActivity.class, i).setup().get();
        ListView list = place.findViewById(R.id.listview);
        // Each level loads asynchronously, and the expected row count marks which level is
        // showing: 3 provinces, then 2 cities, then 2 areas.
        St.until(() -> list.getAdapter().getCount() == 3);
        pick(list, "广东省");
        St.until(() -> list.getAdapter().getCount() == 2);
        pick(list, "深圳市");
        // The city and area lists both have two rows, so the wait also looks for 南山区 to know the
        // area list has replaced the city list.
        St.until(() -> list.getAdapter().getCount() == 2 && St.texts(list.getAdapter().getView(0, null, list)).contains("南山区"));
        pick(list, "南山区");
        // The picker finishes with result code 2 and returns province 44, city 4403 and area
        // 440305 together with their names.
        assertEquals(2, shadowOf(place).getResultCode());
        Intent back = shadowOf(place).getResultIntent();
        assertEquals("44", back.getStringExtra("province_id"));
        assertEquals("4403", back.getStringExtra("city_id"));
        assertEquals("440305", back.getStringExtra("area_id"));
        assertEquals("广东省深圳市南山区", back.getStringExtra("province_str") + back.getStringExtra("city_str") + back.getStringExtra("area_str"));
        // area_id still equals the saved copy, so the pick was not written to the profile.
        assertEquals(St.str(saved, "area_id"), St.str(St.user(UID), "area_id"));
    }

    @Test
    public void aCancelledCropLeavesTheAvatar() throws Exception {
        UserSettingActivity a = profile();
        // The avatar dialog, then its choose-from-album option, then its confirm, leave the album
        // request as the latest start.
        St.click(a.layoutAvatar);
        St.click(St.dialog().findViewById(R.id.layout_choose));
        St.click(St.dialog().findViewById(R.id.btn_confirm));
        Intent album = St.started(a);
        File picked = Pictures.jpeg(new File(St.app().getFilesDir(), "album-avatar2.jpg"));
        // Answering the album request with the JPEG's file Uri makes the screen start the crop.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = St.started(a);
        // Cancelling the crop with no data shows 取消选择 (selection cancelled).
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("取消选择", St.toast());
        Thread.sleep(300); // time enough for an upload, had one been sent
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The avatar still matches the saved copy, so no upload changed it.
        assertEquals(St.str(saved, "avatar"), St.str(St.user(UID), "avatar"));
    }

    @Test
    public void feedbackTakesThreePicturesAndOneRemovedIsNotSent() throws Exception {
        SubmitFeedActivity a = Robolectric.buildActivity(SubmitFeedActivity.class).setup().get();
        // Adds three pictures one at a time and waits for the counter to read k/3 before adding
        // the next one, because each pick finishes after the call returns.
        for (int k = 1; k <= 3; k++) {
            File pic = Pictures.jpeg(new File(St.app().getFilesDir(), "shot" + k + ".jpg"));
            FeedbackTest.pickFromAlbum(a, Uri.fromFile(pic));
            // n is an effectively final copy of k, because the lambda cannot capture the changing
            // loop variable.
            final int n = k;
            St.until(() -> (n + "/3").equals(St.text(a.tv_pic_num)));
        }
        assertEquals(3, a.llIvs.getChildCount());
        // At three pictures the add button is hidden; removing one brings it back.
        assertEquals(View.GONE, a.ivAdd.getVisibility());

        // the second picture's close button takes it out of the row and of what is sent
        a.llIvs.getChildAt(1).findViewById(R.id.iv_close).performClick();
        assertEquals(2, a.llIvs.getChildCount());
        assertEquals("2/3", St.text(a.tv_pic_num));
        assertEquals(View.VISIBLE, a.ivAdd.getVisibility());

        a.editFeedback.setText("三张截图里第二张传错了");
        St.click(a.topbar.getTv_right());
        // The activity finishes once the feedback has gone out.
        St.until(a::isFinishing);
        JsonObject sent = null;
        // The loop keeps the last matching row for user 2, so earlier feedback from the same user
        // does not count; sent stays null if nothing matched.
        for (JsonObject f : St.where("profile_feedback", "user_id", UID)) sent = f;
        // Two images were sent, not three.
        assertEquals(2, sent.getAsJsonArray("images").size());
    }

    /**
     * Clicks the first row whose texts include name, using its position for both position and id,
     * and fails the test if no row matches. getView with a null convert view builds a fresh row
     * just for reading and clicking.
     */
    private static void pick(ListView list, String name) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (St.texts(list.getAdapter().getView(p, null, list)).contains(name)) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }
}
