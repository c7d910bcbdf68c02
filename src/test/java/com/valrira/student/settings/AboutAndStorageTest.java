/*
 * Checks the about page, the download-volume picker, the review-reward page and the privacy page,
 * each built with Robolectric's buildActivity(...).setup() so it is created, started and resumed
 * before any click. Navigation is checked through the intents each click starts, and dialogs and
 * toasts are read after the clicks. The storage test replaces the StorageManager's volume list
 * with two fake volumes and clears the Storage preferences before starting the picker, then resets
 * the list in a finally block. The review-reward test signs in first and takes the expected
 * service id from the store's contact object.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.valrira.student.R;
import com.valrira.student.activity.AboutCJKTActivity;
import com.valrira.student.activity.CommentRewardActivity;
import com.valrira.student.activity.PrivacyPoliciesActivity;
import com.valrira.student.activity.SetDownloadPath;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The about page, the download storage choice, the review-reward page and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndStorageTest {

    @Test
    public void aboutPageShowsTheVersionAndLeadsToPoliciesAndContacts() throws Exception {
        // Version, phone and website are fixed strings on the page; the phone is read through the
        // item's getDescrible.
        AboutCJKTActivity a = Robolectric.buildActivity(AboutCJKTActivity.class).setup().get();
        assertEquals("学习乐园1.0", St.text(a.tvVersion));
        assertEquals("400-000-0000", a.pivPhone.getDescrible());
        assertEquals("官方网站：www.school.example", St.text(a.tvWebsite));

        // Each click is followed by reading the intent it started: the agreement screen, the
        // privacy policy as a WebDisActivity with its jump_url extra, then an ACTION_SEND mail
        // with the service address first in EXTRA_EMAIL.
        St.click(a.pivAgreement);
        assertEquals(UseAgreement.class.getName(), St.startedClass(a));
        St.click(a.pivPolicy);
        Intent policy = St.started(a);
        assertEquals(WebDisActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://www.school.example/privacy-policy.html", policy.getStringExtra("jump_url"));
        St.click(a.pivEmail);
        Intent mail = St.started(a);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("service@school.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // calling: the sheet, then the dialer once the phone permission is granted
        shadowOf((android.app.Application) St.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Because CALL_PHONE was granted just before, the sheet's call entry starts ACTION_CALL
        // directly with a tel: URI of the listed number.
        St.click(a.pivPhone);
        Dialog sheet = St.dialog();
        St.click(sheet.findViewById(R.id.tv_call));
        Intent call = St.started(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // the QQ group needs QQ, which this device lacks
        St.click(a.pivQQqun);
        assertEquals("未检测到QQ，请先安装QQ~", St.toast());
    }

    @Test
    public void choosingADownloadVolumeIsKeptAndHandedToThePlayer() throws Exception {
        // Two volumes backed by directories under filesDir, a primary internal one and a removable
        // card. resetStorageVolumeList first empties the shadow's list, so the picker sees exactly
        // these two, in this order.
        StorageManager sm = (StorageManager) St.app().getSystemService(Context.STORAGE_SERVICE);
        File internal = new File(St.app().getFilesDir(), "emulated0");
        File card = new File(St.app().getFilesDir(), "sdcard1");
        internal.mkdirs();
        card.mkdirs();
        shadowOf(sm).resetStorageVolumeList();
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("emulated;0", internal, "内部存储",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("public:179,1", card, "SD卡",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        // With the Storage preferences cleared, no path is chosen before the pick.
        St.app().getSharedPreferences("Storage", 0).edit().clear().commit();
        try {
            SetDownloadPath a = Robolectric.buildActivity(SetDownloadPath.class).setup().get();
            ListView list = a.findViewById(R.id.listView_storage);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("SD卡", St.texts(list.getAdapter().getView(1, null, list)).get(0));

            // Choosing row 1 stores the card path under "path" and sets the player's download
            // directory to cjkt/VideoDownload under that path. It also moves the check mark from
            // row 0 to row 1.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertEquals(card.getPath(), St.app().getSharedPreferences("Storage", 0).getString("path", null));
            assertEquals(new File(card.getPath() + "/cjkt/VideoDownload"), PolyvSDKClient.getInstance().getDownloadDir());
            assertEquals(R.drawable.geren_true, mark(list, 1));
            assertEquals(R.drawable.geren_false, mark(list, 0));
        } finally {
            // Runs even when an assertion fails, so the fake volumes are always dropped.
            shadowOf(sm).resetStorageVolumeList();
        }
    }

    /**
     * Builds the row at pos afresh and returns the drawable resource its mark image came from, so
     * it can be compared with geren_true and geren_false.
     */
    private static int mark(ListView list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        ImageView iv = row.findViewById(R.id.image_mark);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reviewRewardPageCopiesTheServiceWechatFromTheServer() throws Exception {
        Session.login();
        // The expected id comes from the store. The page loads it into its private serviceWechatId
        // field later, so the test reads that field by reflection, and a missing field becomes an
        // AssertionError rather than an endless wait.
        String wx = St.server().store.obj("contact").get("wx").getAsString();
        CommentRewardActivity a = Robolectric.buildActivity(CommentRewardActivity.class).setup().get();
        St.until(() -> {
            try {
                java.lang.reflect.Field f = CommentRewardActivity.class.getDeclaredField("serviceWechatId");
                f.setAccessible(true);
                return wx.equals(f.get(a));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        St.click(a.btnCustom);
        Dialog d = St.dialog();
        // The dialog shows the id; confirming puts it on the clipboard and, with no such app on
        // the device, shows the install toast.
        assertEquals("微信号:" + wx + " 已复制", St.text(d.findViewById(R.id.tv_wechat_id)));
        St.click(d.findViewById(R.id.tv_sure));
        ClipboardManager cb = (ClipboardManager) St.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(wx, cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("请先安装微信应用", St.toast());

        St.click(a.btnComment);
        Intent market = St.started(a);
        assertNotNull(market);
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
    }

    @Test
    public void privacyPageShowsThePolicy() {
        // Only checks that the policy title appears somewhere in the decor view's texts.
        PrivacyPoliciesActivity a = Robolectric.buildActivity(PrivacyPoliciesActivity.class).setup().get();
        assertTrue(St.texts(a.getWindow().getDecorView()).contains("隐私政策"));
    }
}
