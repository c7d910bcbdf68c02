/*
 * Checks the class screens: MyClassActivity opened from the homework list, and MyClassNewActivity
 * with its teacher and student member fragments, plus inviting a teacher through the SMS popup or
 * InviteClassMemberActivity and leaving a message through LeaveMessageHistoryActivity and
 * LeaveMessageNewActivity. Expected values come from the store: myClass finds the logged-in user's
 * class through hw_members, and classmates counts the rows the class's student list must show.
 * Each test logs in with Session before opening a screen and waits with Looper2.until for the
 * asynchronous loads.
 */
package com.valrira.student.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.InviteClassMemberActivity;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.LeaveMessageHistoryActivity;
import com.valrira.student.activity.LeaveMessageNewActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.MyClassNewActivity;
import com.valrira.student.fragment.StudentMemberFragment;
import com.valrira.student.fragment.TeacherMemberFragment;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My class: its teachers and classmates, inviting a teacher or classmate (by SMS or by the class's invite link). */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {

    private static JsonObject myClass() {
        // Two lookups: the user's hw_members row gives class_id, which selects the hw_classes row.
        return Hw.find("hw_classes", "id", Hw.find("hw_members", "user_id", Hw.uid()).get("class_id").getAsString());
    }

    /** Classmates the server lists: the app users in the class and the other students of it. */
    private static int classmates(JsonObject c) {
        // Sum over two stored tables for the class, e.g. 3 members and 27 peer students give 30
        // rows.
        return Hw.where("hw_members", "class_id", c.get("id").getAsString()).size()
                + Hw.where("peer_students", "class_id", c.get("id").getAsString()).size();
    }

    private static MyClassActivity openFromHomeworkList() throws Exception {
        HomeworkListActivity list = HomeworkTest.openList();
        list.ivMyClass.performClick();
        Intent toClass = Hw.started(list);
        assertEquals(MyClassActivity.class.getName(), toClass.getComponent().getClassName());
        MyClassActivity a = Robolectric.buildActivity(MyClassActivity.class, toClass).setup().get();
        TextView name = a.findViewById(R.id.tv_class);
        // Waits for tv_class to get text because the class data loads after setup.
        Looper2.until(() -> name.getText().length() > 0, 20000);
        return a;
    }

    @Test
    public void myClassShowsItsTeachersAndClassmates() throws Exception {
        Session.login();
        MyClassActivity a = openFromHomeworkList();
        JsonObject c = myClass();
        assertEquals(c.get("name").getAsString(), ((TextView) a.findViewById(R.id.tv_class)).getText().toString());
        RecyclerView teachers = a.findViewById(R.id.recyclerView_teacher);
        RecyclerView students = a.findViewById(R.id.recyclerView_student);
        // Teacher rows equal the class's teacher_ids count and student rows the classmates total.
        assertEquals(c.getAsJsonArray("teacher_ids").size(), teachers.getAdapter().getItemCount());
        assertEquals(classmates(c), students.getAdapter().getItemCount());

        // a teacher opens the message screen addressed to him
        teachers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        teachers.layout(0, 0, 1080, teachers.getMeasuredHeight());
        teachers.getChildAt(0).performClick();
        Intent toLeave = Hw.started(a);
        assertEquals(LeaveMessageActivity.class.getName(), toLeave.getComponent().getClassName());
        JsonObject first = Hw.find("hw_teachers", "id", c.getAsJsonArray("teacher_ids").get(0).getAsString());
        // The message screen gets the teacher's id and username as string extras.
        assertEquals(first.get("id").getAsString(), toLeave.getStringExtra("id"));
        assertEquals(first.get("username").getAsString(), toLeave.getStringExtra("name"));
    }

    @Test
    public void inviteATeacherBySmsChecksNameAndPhone() throws Exception {
        Session.login();
        MyClassActivity a = openFromHomeworkList();
        a.findViewById(R.id.layout_invite_teacher).performClick();
        PopupWindow popup = HomeworkTest.latestPopup();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        assertEquals("邀请更多老师加入班级", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        EditText name = v.findViewById(R.id.edit_name);
        EditText phone = v.findViewById(R.id.edit_phonenum);
        View send = v.findViewById(R.id.btn_add_teacher);
        // Invitation count before any attempt, so the refused attempts can be shown to store
        // nothing.
        int before = Hw.where("hw_invitations", "user_id", Hw.uid()).size();

        // Checks come in this order: phone format (7 digits refused), then an empty name, then a
        // name that is not 2-5 Chinese characters; each refusal shows its toast.
        phone.setText("1390000");
        send.performClick();
        assertEquals("手机号格式不正确", Hw.toast());
        phone.setText("13912345678");
        send.performClick();
        assertEquals("姓名不能空", Hw.toast());
        name.setText("Zhang");
        send.performClick();
        assertEquals("姓名格式不正确，请输入2-5个中文", Hw.toast());
        assertEquals(before, Hw.where("hw_invitations", "user_id", Hw.uid()).size());

        // A valid name sends; the popup closes and the newest invitation row has role teacher with
        // the entered phone and name.
        name.setText("张老师");
        send.performClick();
        Looper2.until(() -> "发送成功".equals(Hw.toast()), 20000);
        assertFalse(popup.isShowing());
        List<JsonObject> sent = Hw.where("hw_invitations", "user_id", Hw.uid());
        assertEquals(before + 1, sent.size());
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("teacher", last.get("role").getAsString());
        assertEquals("13912345678", last.get("phone").getAsString());
        assertEquals("张老师", last.get("username").getAsString());
    }

    @Test
    public void classMembersAndTheInviteLinkWithTheClassCode() throws Exception {
        Session.login();
        // The activity is built directly; its fragments come from static getters, and a non-null
        // teacher list is taken as the member load having finished for both tabs.
        MyClassNewActivity a = Robolectric.buildActivity(MyClassNewActivity.class).setup().get();
        TeacherMemberFragment teachers = MyClassNewActivity.getTeacherFragment(a);
        StudentMemberFragment students = MyClassNewActivity.getStudentFragment(a);
        Looper2.until(() -> TeacherMemberFragment.getTeacherList(teachers) != null, 20000);
        JsonObject c = myClass();
        assertEquals(c.getAsJsonArray("teacher_ids").size(), teachers.lvClassMember.getAdapter().getCount());
        assertEquals(classmates(c), students.lvClassMember.getAdapter().getCount());

        // invite from the teacher tab: the link carries the class's invite code
        a.topBar.getTv_right().performClick();
        Intent toInvite = Hw.started(a);
        assertEquals(InviteClassMemberActivity.class.getName(), toInvite.getComponent().getClassName());
        assertEquals(1, toInvite.getIntExtra("invite_type", -1));
        String url = toInvite.getStringExtra("shareUrl");
        assertTrue(url, url.contains("key=" + c.get("key").getAsString()));

        InviteClassMemberActivity invite = Robolectric.buildActivity(InviteClassMemberActivity.class, toInvite).setup().get();
        assertEquals("邀请老师", invite.tvTitle.getText().toString());
        invite.itvShare.performClick();
        // The share dialog's copy entry must put the exact URL on the clipboard and confirm with a
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_copy).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getText().toString());
        assertEquals("已复制到剪切板", Hw.toast());
        // the page of the link shows the class and its code
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        String html = page.body().string();
        assertTrue(html.contains(c.get("name").getAsString()) && html.contains(c.get("key").getAsString()));

        // or by SMS
        int before = Hw.where("hw_invitations", "user_id", Hw.uid()).size();
        // The invite screen's own SMS form must add one invitation row.
        invite.editPhonenum.setText("13987654321");
        invite.editName.setText("陈老师");
        invite.btnAddTeacher.performClick();
        Looper2.until(() -> "发送成功".equals(Hw.toast()), 20000);
        assertEquals(before + 1, Hw.where("hw_invitations", "user_id", Hw.uid()).size());
    }

    @Test
    public void aMessageLeftFromTheTeacherTabGoesToThatTeacher() throws Exception {
        Session.login();
        MyClassNewActivity a = Robolectric.buildActivity(MyClassNewActivity.class).setup().get();
        TeacherMemberFragment teachers = MyClassNewActivity.getTeacherFragment(a);
        Looper2.until(() -> TeacherMemberFragment.getTeacherList(teachers) != null, 20000);
        String teacherId = myClass().getAsJsonArray("teacher_ids").get(0).getAsString();
        // Clicking teacher row 0 (no view needed) opens the history screen, whose send button
        // opens the new-message screen; after sending finishes it, the user's last stored message
        // must go to the class's first teacher.
        teachers.lvClassMember.performItemClick(null, 0, 0);
        LeaveMessageHistoryActivity history = Robolectric.buildActivity(LeaveMessageHistoryActivity.class, Hw.started(a)).setup().get();
        history.tvToSendMessage.performClick();
        LeaveMessageNewActivity leave = Robolectric.buildActivity(LeaveMessageNewActivity.class, Hw.started(history)).setup().get();
        leave.etMessage.setText("老师，第三题我还是不太懂");
        leave.topBar.getTv_right().performClick();
        Looper2.until(leave::isFinishing, 20000);
        List<JsonObject> sent = Hw.where("hw_teacher_messages", "user_id", Hw.uid());
        assertEquals(teacherId, sent.get(sent.size() - 1).get("teacher_id").getAsString());
    }
}
