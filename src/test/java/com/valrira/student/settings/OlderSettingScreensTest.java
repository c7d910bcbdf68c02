/*
 * Robolectric tests for the older SystemSetting page and the older grade and subject pickers,
 * signed in as the user whose id is "2". Each test starts by snapshotting that user's stored
 * profile. After each test the profile is restored in place, so changes made by the pickers or the
 * settings page don't leak into other tests. The tests drive each screen by clicks or item clicks,
 * then poll the stored profile or the screen until the expected change appears.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.Service.MyLoadService;
import com.valrira.student.R;
import com.valrira.student.activity.AboutCJKTActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.GradeSettingActivity;
import com.valrira.student.activity.SetDownloadPath;
import com.valrira.student.activity.SubjectSettingActivity;
import com.valrira.student.activity.SystemSetting;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The older settings page (SystemSetting) and the older grade and subject pickers, still in the app beside the
 * newer screens. Works on the second seed user, whose profile is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingScreensTest {
    /**
     * Must match the id of the user signed in by signIn.
     */
    private static final String UID = "2";
    private JsonObject saved;

    @Before
    public void signIn() throws Exception {
        Session.login("13800000002", "study456");
        // A deep copy, so later edits to the stored profile don't reach the snapshot.
        saved = St.user(UID).deepCopy();
        St.knownProfile(St.user(UID));
    }

    @After
    public void putTheProfileBack() {
        JsonObject u = St.user(UID);
        synchronized (St.server().store) {
            // Keys are copied into an array first, so removing them doesn't modify the key set
            // being iterated. Clearing and refilling the same object keeps every reference to it
            // valid.
            for (String k : u.keySet().toArray(new String[0])) u.remove(k);
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) u.add(e.getKey(), e.getValue());
        }
    }

    @Test
    public void olderSettingsPageShowsTheUserAndLeadsOn() throws Exception {
        // A 2048-byte cache file, whose deletion proves that clearing the cache removes files.
        File junk = new File(St.app().getCacheDir(), "old-settings-junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SystemSetting a = Robolectric.buildActivity(SystemSetting.class).setup().get();
        TextView nick = a.findViewById(R.id.tv_nick);
        // The nickname arrives after a load, so it is polled for.
        St.until(() -> St.str(St.user(UID), "nickname").equals(St.text(nick)));
        assertEquals("手机：13800000002", St.text(a.findViewById(R.id.tv_phonenum)));
        assertEquals("V1.0", St.text(a.findViewById(R.id.tv_version)));

        a.findViewById(R.id.layout_user).performClick();
        assertEquals(UserSettingActivity.class.getName(), St.startedClass(a));
        a.findViewById(R.id.layout_suggest).performClick();
        assertEquals(FeedbackActivity.class.getName(), St.startedClass(a));
        a.findViewById(R.id.layout_location).performClick();
        assertEquals(SetDownloadPath.class.getName(), St.startedClass(a));
        a.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutCJKTActivity.class.getName(), St.startedClass(a));

        a.findViewById(R.id.layout_clear_cache).performClick();
        Dialog d = St.dialog();
        assertEquals("确定清除所有缓存？", St.text(d.findViewById(R.id.tv_info)));
        d.findViewById(R.id.btn_sure).performClick();
        assertFalse(junk.exists());
        // Once the cache is empty, the size reads 0K.
        assertEquals("0K", St.text(a.findViewById(R.id.tv_cachesize)));
    }

    @Test
    public void olderSettingsUpdateDownloadOffersItsInstallThroughTheAppsFileProvider() throws Exception {
        St.server().get("acme.apk", req -> "PK update".getBytes("UTF-8")); // 9 bytes
        // as on a phone, the public Download folder is inside the shared storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // as the update dialog's confirm button starts it
        Robolectric.buildService(MyLoadService.class, new Intent(St.app(), MyLoadService.class)).create().startCommand(0, 1);

        // the finished notification opens the installer on a content URI that the installer may read
        NotificationManager nm = (NotificationManager) St.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and it must carry a content intent once the
        // download finishes.
        St.until(() -> shadowOf(nm).getAllNotifications().size() == 1
                && shadowOf(nm).getAllNotifications().get(0).contentIntent != null);
        Intent install = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor c = St.app().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The size the provider reports must equal the 9 bytes served, so the whole file was
            // written.
            assertEquals(9, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void olderGradePickerSavesTheGradeThenTheClass() throws Exception {
        // Grade 7 and class 0 are the starting values the screen receives.
        Intent i = new Intent(St.app(), GradeSettingActivity.class).putExtra("gradeid", 7).putExtra("classid", 0);
        GradeSettingActivity a = Robolectric.buildActivity(GradeSettingActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertEquals("选择年级", St.text(a.findViewById(R.id.tv_title)));
        // The grade list has 13 entries.
        assertEquals(13, list.getAdapter().getCount());

        // Position 8 saves grade "9", one more than the position.
        list.performItemClick(null, 8, 8); // 初三
        St.until(() -> "选择班级".equals(St.text(a.findViewById(R.id.tv_title))));
        assertEquals("9", St.str(St.user(UID), "grade"));
        // Picking a grade switches the same list to 30 classes. Position 4 saves class "5", and
        // the screen then finishes.
        assertEquals(30, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        St.until(a::isFinishing);
        assertEquals("5", St.str(St.user(UID), "classes"));
    }

    @Test
    public void olderSubjectPickerStartsFromTheFollowedSubjectsAndSavesTheChoice() throws Exception {
        // The followed subjects arrive as space-separated names with a trailing space.
        Intent i = new Intent(St.app(), SubjectSettingActivity.class).putExtra("subject", "数学 英语 ");
        SubjectSettingActivity a = Robolectric.buildActivity(SubjectSettingActivity.class, i).setup().get();
        TextView math = a.findViewById(R.id.tv_math);
        TextView english = a.findViewById(R.id.tv_english);
        TextView physics = a.findViewById(R.id.tv_physics);
        assertTrue(math.isSelected());
        assertTrue(english.isSelected());
        assertFalse(physics.isSelected());

        english.performClick();
        physics.performClick();
        a.findViewById(R.id.tv_primary_math_olympiad).performClick();
        a.findViewById(R.id.btn_complete).performClick();
        St.until(a::isFinishing);
        // Math stays selected, English is removed, and physics and the olympiad subject are added.
        // The result is saved as three comma-separated ids with no trailing comma.
        assertEquals("2,4,9", St.str(St.user(UID), "subjects"));
    }
}
