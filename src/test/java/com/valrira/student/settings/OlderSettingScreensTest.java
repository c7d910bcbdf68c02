/*
 * Exercises the older settings page and the older grade and subject pickers as the second seed
 * user. Before each test a deep copy of that user's store object is saved, and the live object is
 * passed to St.knownProfile. After each test every key is removed and the saved entries are copied
 * back, under a lock on the store, so the same object stays in place. The picker tests check the
 * values written into that object once the screens finish.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The older settings page (SystemSetting) and the older grade and subject pickers, still in the app beside the
 * newer screens. Works on the second seed user, whose profile is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingScreensTest {
    private static final String UID = "2";
    private JsonObject saved;

    @Before
    public void signIn() throws Exception {
        Session.login("13800000002", "study456");
        // deepCopy keeps later edits to the live user object out of the saved copy.
        saved = St.user(UID).deepCopy();
        St.knownProfile(St.user(UID));
    }

    @After
    public void putTheProfileBack() {
        JsonObject u = St.user(UID);
        synchronized (St.server().store) {
            // Keys are copied to an array before removal, since removing through a live keySet
            // iteration could fail; clearing every key also drops keys a test added.
            for (String k : u.keySet().toArray(new String[0])) u.remove(k);
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) u.add(e.getKey(), e.getValue());
        }
    }

    @Test
    public void olderSettingsPageShowsTheUserAndLeadsOn() throws Exception {
        // A 2048-byte file in the cache directory gives clear-cache something to delete; after
        // confirming, the file is gone and the size label reads 0K.
        File junk = new File(St.app().getCacheDir(), "old-settings-junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SystemSetting a = Robolectric.buildActivity(SystemSetting.class).setup().get();
        TextView nick = a.findViewById(R.id.tv_nick);
        // The nickname arrives after setup, so the label is awaited until it matches the stored
        // nickname.
        St.until(() -> St.str(St.user(UID), "nickname").equals(St.text(nick)));
        assertEquals("手机：13800000002", St.text(a.findViewById(R.id.tv_phonenum)));
        assertEquals("V1.0", St.text(a.findViewById(R.id.tv_version)));

        // Each row opens its own screen, and the started class is checked right after each click.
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
        assertEquals("0K", St.text(a.findViewById(R.id.tv_cachesize)));
    }

    @Test
    public void olderGradePickerSavesTheGradeThenTheClass() throws Exception {
        // Starts with gradeid 7 and classid 0; the grade list offers 13 entries.
        Intent i = new Intent(St.app(), GradeSettingActivity.class).putExtra("gradeid", 7).putExtra("classid", 0);
        GradeSettingActivity a = Robolectric.buildActivity(GradeSettingActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertEquals("选择年级", St.text(a.findViewById(R.id.tv_title)));
        assertEquals(13, list.getAdapter().getCount());

        // Position 8 stores grade "9", one more than the position. The same list then shows 30
        // classes, and position 4 stores class "5".
        list.performItemClick(null, 8, 8); // 初三
        St.until(() -> "选择班级".equals(St.text(a.findViewById(R.id.tv_title))));
        assertEquals("9", St.str(St.user(UID), "grade"));
        assertEquals(30, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        St.until(a::isFinishing);
        assertEquals("5", St.str(St.user(UID), "classes"));
    }

    @Test
    public void olderSubjectPickerStartsFromTheFollowedSubjectsAndSavesTheChoice() throws Exception {
        // The extra holds subject names, each followed by a space, and those names start selected.
        Intent i = new Intent(St.app(), SubjectSettingActivity.class).putExtra("subject", "数学 英语 ");
        SubjectSettingActivity a = Robolectric.buildActivity(SubjectSettingActivity.class, i).setup().get();
        TextView math = a.findViewById(R.id.tv_math);
        TextView english = a.findViewById(R.id.tv_english);
        TextView physics = a.findViewById(R.id.tv_physics);
        assertTrue(math.isSelected());
        assertTrue(english.isSelected());
        assertFalse(physics.isSelected());

        // English is unselected, physics and the olympiad math entry are selected, and completing
        // saves the ids "2,4,9" in that order.
        english.performClick();
        physics.performClick();
        a.findViewById(R.id.tv_primary_math_olympiad).performClick();
        a.findViewById(R.id.btn_complete).performClick();
        St.until(a::isFinishing);
        assertEquals("2,4,9", St.str(St.user(UID), "subjects"));
    }
}
