/*
 * Drives the student profile screen and each child screen or dialog it opens, checking both the
 * value the server record ends up with and the text the screen shows after it reloads. Every test
 * signs in as the second seed user, keeps a copy of that user's record and writes it back
 * afterwards, so edits never carry into the next test. profile() builds the screen and returns
 * once its nickname item shows loaded data. back() replays the lifecycle of returning from a child
 * screen, which makes the profile load again. Child screens are built by hand from the intent the
 * profile started.
 */
package com.valrira.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.NamesettingActivity;
import com.valrira.student.activity.NickSettingActivity;
import com.valrira.student.activity.PlaceSettingActivity;
import com.valrira.student.activity.SchoolSettingActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.datepick.WheelView;
import com.valrira.student.testutil.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.Map;

/**
 * The profile screen (UserSettingActivity) and the pickers it opens: every field is saved by the server and shows
 * again when the screen reloads. Works on the second seed user, whose profile is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Id of the signed-in seed user; every read and the restore in putTheProfileBack use this
     * record.
     */
    private static final String UID = "2";
    /**
     * The record as it was before the test; putTheProfileBack restores from it.
     */
    private JsonObject saved;

    @Before
    public void signIn() throws Exception {
        Session.login("13800000002", "study456");
        // A deep copy, so nested arrays and objects of the live record are not shared with it and
        // later edits cannot reach it.
        saved = St.user(UID).deepCopy();
        St.knownProfile(St.user(UID));
    }

    @After
    public void putTheProfileBack() {
        JsonObject u = St.user(UID);
        // The record is emptied and refilled while holding the lock on the same store object, so
        // code synchronizing on it never sees it half restored.
        synchronized (St.server().store) {
            // Keys are copied to an array first, since removing from the key set while iterating
            // it would throw ConcurrentModificationException; fields a test added are removed too,
            // not only changed ones.
            for (String k : u.keySet().toArray(new String[0])) u.remove(k);
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) u.add(e.getKey(), e.getValue());
        }
    }

    private static JsonObject user() {
        return St.user(UID);
    }

    private static ActivityController<UserSettingActivity> profile() throws InterruptedException {
        ActivityController<UserSettingActivity> c = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(St.app(), UserSettingActivity.class)).setup();
        UserSettingActivity a = c.get();
        // The nickname item starts with the placeholder 昵称; the condition holds only once it shows
        // another, non-empty text, which the tests take as the profile answer having been applied
        // to all items.
        St.until(() -> !"昵称".equals(a.pivNick.getDescrible()) && !a.pivNick.getDescrible().isEmpty());
        return c;
    }

    /** Back from a child screen: the profile reloads (onRestart). */
    private static void back(ActivityController<UserSettingActivity> c) {
        // Robolectric's controller needs the lifecycle steps in this order; restart() between stop
        // and start is what runs onRestart.
        c.pause().stop().restart().start().resume();
    }

    @Test
    public void showsTheProfileTheServerHas() throws Exception {
        UserSettingActivity a = profile().get();
        JsonObject u = user();
        assertEquals(St.str(u, "nickname"), a.pivNick.getDescrible());
        assertEquals(St.str(u, "username"), a.pivName.getDescrible());
        // The expected texts follow the seed record, with 未设置 where a field is empty and 绑定 on
        // both buttons because no account is bound.
        assertEquals("女", a.pivSex.getDescrible());
        assertEquals("未设置", a.pivBirthday.getDescrible());
        assertEquals("初二", a.pivGrades.getDescrible());
        assertEquals("未设置", a.pivPlace.getDescrible());
        assertEquals("未设置", a.pivSchool.getDescrible());
        assertEquals("未设置关注学科", a.pivSubject.getDescrible());
        assertEquals("绑定", a.btnBindQq.getText().toString());
        assertEquals("绑定", a.btnBindWechat.getText().toString());
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        ActivityController<UserSettingActivity> c = profile();
        St.click(c.get().pivNick);
        Intent i = St.started(c.get());
        assertEquals(NickSettingActivity.class.getName(), i.getComponent().getClassName());
        NickSettingActivity nick = Robolectric.buildActivity(NickSettingActivity.class, i).setup().get();
        EditText edit = nick.findViewById(R.id.edit_nick);

        // An empty nickname breaks the 4-12 character rule: the toast appears, the record keeps
        // the saved nickname and the screen stays open.
        edit.setText("");
        St.click(nick.findViewById(R.id.btn_complete));
        assertEquals("昵称由4-12个字符组成，支持中文、英文和数字,下划线", St.toast());
        assertEquals(St.str(saved, "nickname"), St.str(user(), "nickname"));
        assertFalse(nick.isFinishing());

        // 学习小达人_01 is eight characters (five Chinese, an underscore, two digits), inside 4-12 and
        // using only allowed kinds.
        edit.setText("学习小达人_01");
        St.click(nick.findViewById(R.id.btn_complete));
        St.until(nick::isFinishing);
        assertEquals("修改成功", St.toast());
        assertEquals("学习小达人_01", St.str(user(), "nickname"));

        // Returning to the profile reloads it, so the new nickname must come back from the server,
        // not from the child screen.
        back(c);
        St.until(() -> "学习小达人_01".equals(c.get().pivNick.getDescrible()));
    }

    @Test
    public void nameIsSavedWhenItIsTwoToFiveChineseCharacters() throws Exception {
        ActivityController<UserSettingActivity> c = profile();
        St.click(c.get().pivName);
        Intent i = St.started(c.get());
        assertEquals(NamesettingActivity.class.getName(), i.getComponent().getClassName());
        NamesettingActivity name = Robolectric.buildActivity(NamesettingActivity.class, i).setup().get();
        EditText edit = name.findViewById(R.id.edit_name);

        // Chen is Latin letters and fails the 2-5 Chinese rule; a lone space below is reported as
        // empty rather than as a wrong format.
        edit.setText("Chen");
        St.click(name.findViewById(R.id.btn_complete));
        assertEquals("姓名格式不正确，请输入2-5个中文", St.toast());
        edit.setText(" ");
        St.click(name.findViewById(R.id.btn_complete));
        assertEquals("姓名不能空", St.toast());
        // Neither refused attempt reached the record.
        assertEquals(St.str(saved, "username"), St.str(user(), "username"));

        // 陈浩然 is three Chinese characters, inside 2-5.
        edit.setText("陈浩然");
        St.click(name.findViewById(R.id.btn_complete));
        St.until(name::isFinishing);
        assertEquals("陈浩然", St.str(user(), "username"));
        back(c);
        St.until(() -> "陈浩然".equals(c.get().pivName.getDescrible()));
    }

    @Test
    public void sexIsSaved() throws Exception {
        UserSettingActivity a = profile().get();
        St.click(a.pivSex);
        Dialog d = St.dialog();
        // layout_man picks 男, which the record stores as 1.
        St.click(d.findViewById(R.id.layout_man));
        St.click(d.findViewById(R.id.btn_comfirm));
        assertFalse(d.isShowing());
        St.until(() -> "男".equals(a.pivSex.getDescrible()));
        assertEquals("1", St.str(user(), "sex"));
    }

    @Test
    public void confirmingTheSexDialogUnchangedKeepsTheSex() throws Exception {
        // The record is set before the screen loads, so it shows 男 and the dialog opens on that
        // choice.
        user().addProperty("sex", "1");
        UserSettingActivity a = profile().get();
        assertEquals("男", a.pivSex.getDescrible());
        St.click(a.pivSex);
        Dialog d = St.dialog();
        St.click(d.findViewById(R.id.btn_comfirm));
        assertFalse(d.isShowing());
        // Only a timeout is expected here, so its AssertionError is swallowed; the two assertions
        // below then check that neither the screen nor the record changed.
        try {
            // an update, if one were sent, lands well within this
            com.valrira.student.testutil.Looper2.until(() -> !"男".equals(a.pivSex.getDescrible()), 2000);
        } catch (AssertionError nothingSent) {
        }
        assertEquals("男", a.pivSex.getDescrible());
        assertEquals("1", St.str(user(), "sex"));
    }

    @Test
    public void birthdayIsSavedAndAFutureDayRefused() throws Exception {
        UserSettingActivity a = profile().get();
        St.click(a.pivBirthday);
        Dialog d = St.dialog();
        WheelView year = d.findViewById(R.id.wheel_year);
        WheelView month = d.findViewById(R.id.wheel_month);
        WheelView day = d.findViewById(R.id.wheel_day);

        // the last day of this year lies ahead (unless it is today): the server refuses, the picker stays open
        int thisYear = java.time.LocalDate.now().getYear();
        if (!java.time.LocalDate.now().equals(java.time.LocalDate.of(thisYear, 12, 31))) {
            // Item 0 of the year wheel is 1946, so thisYear - 1946 selects this year; month item
            // 11 and day item 30 are December and the 31st, as items count from zero.
            year.setCurrentItem(thisYear - 1946);
            month.setCurrentItem(11);
            day.setCurrentItem(30);
            St.click(d.findViewById(R.id.tv_sure));
            St.toastIs("生日不能晚于今天");
            // The refused date keeps the dialog open, so the same wheels are reused below.
            assertTrue(d.isShowing());
        }

        // Items count from zero: year item 63 is 2009, month item 2 is March and day item 8 is the
        // 9th, giving 2009-3-9 on screen and 2009,3,9 in the record.
        year.setCurrentItem(2009 - 1946);
        month.setCurrentItem(2);
        day.setCurrentItem(8);
        St.click(d.findViewById(R.id.tv_sure));
        St.until(() -> !d.isShowing());
        assertEquals("2009-3-9", a.pivBirthday.getDescrible());
        assertEquals("2009,3,9", St.str(user(), "birthday"));
    }

    @Test
    public void gradeIsSaved() throws Exception {
        UserSettingActivity a = profile().get();
        St.click(a.pivGrades);
        Dialog d = St.dialog();
        RecyclerView grades = d.findViewById(R.id.rv_grade);
        St.tap(grades, 12); // 高一
        St.click(d.findViewById(R.id.tv_close));
        St.until(() -> "高一".equals(a.pivGrades.getDescrible()));
        assertFalse(d.isShowing());
        // Choosing 高一 stores grade 10 on the server and also writes school_level 3 to the local
        // token preferences; both are checked.
        assertEquals("10", St.str(user(), "grade"));
        assertEquals(3, a.getSharedPreferences("token", 0).getInt("school_level", 0));
    }

    @Test
    public void followedSubjectAndModuleAreSaved() throws Exception {
        UserSettingActivity a = profile().get();
        // the subject list comes in an answer of its own; the dialog is built from it when first opened
        St.until(() -> {
            try {
                // subjects is private, so it is read by reflection until the list is non-empty.
                java.lang.reflect.Field f = UserSettingActivity.class.getDeclaredField("subjects");
                f.setAccessible(true);
                return !((java.util.List<?>) f.get(a)).isEmpty();
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test at once instead of waiting.
                throw new AssertionError(e);
            }
        });
        St.click(a.pivSubject);
        Dialog d = St.dialog();
        RecyclerView subjects = d.findViewById(R.id.rv_subject);
        RecyclerView modules = d.findViewById(R.id.rv_module);
        // Tapping subject item 0 refills rv_module with that subject's modules, so module item 1
        // belongs to 数学.
        assertTrue(subjects.getAdapter().getItemCount() >= 2);
        St.tap(subjects, 0); // 数学: its modules replace the list
        St.tap(modules, 1);  // 七年级下
        St.click(d.findViewById(R.id.tv_close));
        // The description ends with a space after the subject name.
        St.until(() -> "数学 ".equals(a.pivSubject.getDescrible()));
        assertFalse(d.isShowing());
        // The record keeps the subject as 2 and the module as 22.
        assertEquals("2", St.str(user(), "subjects"));
        assertEquals("22", St.str(user(), "module"));
    }

    @Test
    public void regionIsChosenProvinceCityAreaAndSaved() throws Exception {
        ActivityController<UserSettingActivity> c = profile();
        St.click(c.get().pivPlace);
        Intent i = St.started(c.get());
        assertEquals(PlaceSettingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("settype", 0));
        PlaceSettingActivity place = Robolectric.buildActivity(PlaceSettingActivity.class, i).setup().get();
        ListView list = place.findViewById(R.id.listview);

        // The list goes three levels deep: 3 provinces, then the single city 北京市 of the chosen
        // province, then 2 areas; each pick replaces the list in place, and the last one closes
        // the screen.
        St.until(() -> list.getAdapter().getCount() == 3);
        pick(list, "北京市");
        St.until(() -> list.getAdapter().getCount() == 1 && "北京市".equals(label(list, 0)));
        pick(list, "北京市");
        St.until(() -> list.getAdapter().getCount() == 2);
        pick(list, "海淀区");
        St.until(place::isFinishing);
        // Only the area's id is stored; on reload the screen joins province, city and area names
        // into 北京市北京市海淀区.
        assertEquals("110108", St.str(user(), "area_id"));

        back(c);
        St.until(() -> "北京市北京市海淀区".equals(c.get().pivPlace.getDescrible()));
    }

    @Test
    public void schoolNeedsAnAreaAndIsSavedFromItsList() throws Exception {
        ActivityController<UserSettingActivity> c = profile();
        St.click(c.get().pivSchool);
        // With no area yet, the school item refuses with a toast and starts nothing.
        assertEquals("请选择地区和年级，再选择学校", St.toast());
        assertNull(St.started(c.get()));

        // The area is written straight into the record and the profile reloaded, instead of going
        // through the region picker.
        user().addProperty("area_id", "110108");
        back(c);
        St.until(() -> "北京市北京市海淀区".equals(c.get().pivPlace.getDescrible()));
        St.click(c.get().pivSchool);
        Intent i = St.started(c.get());
        assertEquals(SchoolSettingActivity.class.getName(), i.getComponent().getClassName());
        // The school screen receives the area id and a grade id from the profile.
        assertEquals("110108", i.getStringExtra("areaid"));
        assertEquals(1008, i.getIntExtra("gradeid", 0));
        SchoolSettingActivity school = Robolectric.buildActivity(SchoolSettingActivity.class, i).setup().get();
        ListView list = school.findViewById(R.id.listview);
        // the junior schools of the area, for a grade 8 pupil
        St.until(() -> list.getAdapter().getCount() == 2);
        pick(list, "海淀第二中学");
        St.until(school::isFinishing);
        // The record stores the school's id, and the reloaded screen shows its name.
        assertEquals("2", St.str(user(), "school_id"));
        back(c);
        St.until(() -> "海淀第二中学".equals(c.get().pivSchool.getDescrible()));
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        UserSettingActivity a = profile().get();
        // Both storage permissions are granted and storage is reported mounted beforehand, so the
        // album route goes ahead without asking.
        shadowOf((android.app.Application) St.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        St.click(a.layoutAvatar);
        // layout_choose leads to a confirm button, which starts the document picker.
        St.click(St.dialog().findViewById(R.id.layout_choose));
        St.click(St.dialog().findViewById(R.id.btn_confirm));
        Intent album = St.started(a);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        File picked = Pictures.jpeg(new File(St.app().getFilesDir(), "album-avatar.jpg"));
        // The album result is a JPEG written into the app's files folder and returned as a file
        // Uri.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the cropper writes the square picture where it was asked to
        Intent crop = St.started(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG at the EXTRA_OUTPUT path itself, then returns RESULT_OK with no
        // data, as the crop result carries none.
        Pictures.jpeg(new File(out.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        St.toastIs("头像上传成功");
        String avatar = St.str(user(), "avatar");
        // The avatar is saved as a URL whose id query parameter names the upload record, which is
        // then looked up and checked.
        assertTrue(avatar, avatar.contains("profile/image?id="));
        JsonObject upload = St.find("profile_uploads", "id", Uri.parse(avatar).getQueryParameter("id"));
        assertEquals("avatar", St.str(upload, "kind"));
        assertEquals("image/jpeg", St.str(upload, "mime"));
    }

    @Test
    public void aBoundAccountIsUnboundAndAnUninstalledAppCannotBind() throws Exception {
        JsonObject b = new JsonObject();
        b.addProperty("type", "weixin");
        b.addProperty("openid", "wx-open-2");
        JsonArray binds = new JsonArray();
        binds.add(b);
        // A weixin binding is put in the record before the screen loads, so the WeChat button
        // starts as 解绑.
        user().add("bind", binds);
        UserSettingActivity a = profile().get();
        St.until(() -> "解绑".equals(a.btnBindWechat.getText().toString()));

        St.click(a.btnBindWechat);
        Dialog d = St.dialog();
        // Confirming the unbind dialog empties the record's bind array and turns the button back
        // to 绑定.
        St.click(d.findViewById(R.id.btn_sure));
        St.until(() -> "绑定".equals(a.btnBindWechat.getText().toString()));
        assertEquals(0, user().getAsJsonArray("bind").size());

        // binding needs the platform's app, which is not on this device
        St.click(a.btnBindQq);
        assertEquals("请先安装QQ应用", St.toast());
    }

    private static String label(ListView list, int pos) {
        // The text taken is the first one of a freshly built row view, which for these lists is
        // the item name.
        return St.texts(list.getAdapter().getView(pos, null, list)).get(0);
    }

    /**
     * Builds each row view and clicks the first whose texts contain name, passing its position as
     * both position and id; a name in no row fails the test.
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
