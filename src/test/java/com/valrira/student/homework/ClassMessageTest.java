/*
 * Exercises the messaging screens reached from the homework list's bell icon:
 * ClassMessageFragment's swipe list of class messages, TeacherMessageFragment's list of teacher
 * messages with their threads in TeacherMessageActivity, and LeaveMessageActivity. Each test logs
 * in through Session, adds or removes rows in Hw.server().store, opens the screen through
 * openFromHomeworkList, and waits with Looper2.until for the asynchronous loads before comparing
 * with the store. Every store edit a test makes is undone by its end, several of them in finally
 * blocks, so later tests see the data as before. The ClassMessageActivity controller is kept in a
 * static field so a test can cycle the same activity through its lifecycle.
 */
package com.valrira.student.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.ClassMessageActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.TeacherMessageActivity;
import com.valrira.student.fragment.ClassMessageFragment;
import com.valrira.student.fragment.TeacherMessageFragment;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.view.xxlistview.XXListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Class messages and teacher messages (from the homework list's bell), leaving a message to a teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassMessageTest {

    /**
     * Set by openFromHomeworkList; leaveAMessageToATeacherAndSeeItInTheTeacherMessages uses it to
     * pause, stop and restart the same activity so the teacher tab reloads.
     */
    private static org.robolectric.android.controller.ActivityController<ClassMessageActivity> controller;

    /**
     * Goes through the real entry point: clicking iconNews on the homework list must start
     * ClassMessageActivity, and that very intent is used to build it.
     */
    private static ClassMessageActivity openFromHomeworkList() throws Exception {
        HomeworkListActivity list = HomeworkTest.openList();
        list.iconNews.performClick();
        Intent toMessages = Hw.started(list);
        assertEquals(ClassMessageActivity.class.getName(), toMessages.getComponent().getClassName());
        controller = Robolectric.buildActivity(ClassMessageActivity.class, toMessages).setup();
        return controller.get();
    }

    /** The teacher-messages tab of the class messages screen, chosen as a user does. */
    private static TeacherMessageFragment teacherTab(ClassMessageActivity a) {
        ((RadioButton) a.findViewById(R.id.radioButton_classmessage_teacher)).performClick();
        // Advances the looper 50 ms so the fragment switch commits; the loop then keeps the last
        // TeacherMessageFragment found and returns null if none was added.
        Looper2.advance(50);
        TeacherMessageFragment tf = null;
        for (androidx.fragment.app.Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof TeacherMessageFragment) tf = (TeacherMessageFragment) x;
        }
        return tf;
    }

    /**
     * The user's class messages newest first by create, the order the fragment is expected to
     * show.
     */
    private static List<JsonObject> classMessages() {
        List<JsonObject> l = Hw.where("hw_class_messages", "user_id", Hw.uid());
        l.sort(Comparator.comparingLong((JsonObject m) -> m.get("create").getAsLong()).reversed());
        return l;
    }

    /** The swipe-menu button i (0 delete, 1 mark read) of row p of a swipe list. */
    private static View menuButton(XXListView xx, int p, int i) {
        // Asks the adapter for position p plus the header count because the adapter's positions
        // include header rows; child 0 of the row is taken as the holder of the swipe-menu buttons
        // and i picks one of them.
        ViewGroup row = (ViewGroup) xx.getAdapter().getView(p + xx.getHeaderViewsCount(), null, xx);
        return ((ViewGroup) row.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void classMessagesListMarkReadAndDelete() throws Exception {
        Session.login();
        // A new unread message (status 0) created now, so it sorts first; insert gives this same
        // object the id read back further down.
        JsonObject extra = new JsonObject();
        extra.addProperty("user_id", Hw.uid());
        extra.addProperty("type", "2");
        extra.addProperty("teacher_id", "0");
        extra.addProperty("content", "测试消息：班级公告。");
        extra.addProperty("create", System.currentTimeMillis() / 1000);
        extra.addProperty("status", "0");
        synchronized (Hw.server().store) {
            Hw.server().store.insert("hw_class_messages", extra);
        }
        ClassMessageActivity a = openFromHomeworkList();
        ClassMessageFragment f = (ClassMessageFragment) a.getSupportFragmentManager().getFragments().get(0);
        // The first load is awaited by polling until listHomeMessage is non-null, for up to 20000
        // ms.
        Looper2.until(() -> f.listHomeMessage != null, 20000);
        List<JsonObject> stored = classMessages();
        // Only the first page is compared, at most 10 rows: with 3 stored messages 3 rows, with 14
        // stored 10.
        assertEquals(Math.min(10, stored.size()), f.listHomeMessage.size());
        for (int i = 0; i < f.listHomeMessage.size(); i++) {
            assertEquals(stored.get(i).get("content").getAsString(), f.listHomeMessage.get(i).get("content"));
        }

        // the newest is the one added: mark it read, then delete it
        String id = extra.get("id").getAsString();
        assertEquals(id, f.listHomeMessage.get(0).get("id"));
        // Button 1 marks the row read; the wait is on the local row's status turning 1, then the
        // store is checked to confirm the server changed too.
        menuButton(f.xxListView_classMessage, 0, 1).performClick();
        Looper2.until(() -> "1".equals(f.listHomeMessage.get(0).get("status")), 20000);
        assertEquals("1", Hw.find("hw_class_messages", "id", id).get("status").getAsString());
        int before = f.listHomeMessage.size();
        // Button 0 deletes; after the success toast the list is one row shorter and the store has
        // no row with the id, so the inserted message is also gone.
        menuButton(f.xxListView_classMessage, 0, 0).performClick();
        Looper2.until(() -> "删除成功".equals(Hw.toast()), 20000);
        assertEquals(before - 1, f.listHomeMessage.size());
        assertEquals(null, Hw.find("hw_class_messages", "id", id));
    }

    @Test
    public void aRefreshThatBringsMessagesHidesTheBlankLayer() throws Exception {
        Session.login();
        // All of the user's class messages are taken out first, so the first refresh yields an
        // empty list and shows layout_blank.
        List<JsonObject> mine = classMessages();
        synchronized (Hw.server().store) {
            for (JsonObject m : mine) Hw.server().store.remove("hw_class_messages", "id", m.get("id").getAsString());
        }
        // Records whether the messages went back; finally re-adds them only if the body failed
        // before that point, so they are never added twice.
        boolean restored = false;
        try {
            ClassMessageActivity a = openFromHomeworkList();
            ClassMessageFragment f = (ClassMessageFragment) a.getSupportFragmentManager().getFragments().get(0);
            Looper2.until(() -> f.listHomeMessage != null, 20000);
            f.onRefresh();
            Looper2.until(() -> f.layout_blank.getVisibility() == View.VISIBLE, 20000);

            synchronized (Hw.server().store) {
                // The same objects are appended straight to the stored list, so they keep their
                // ids.
                for (JsonObject m : mine) Hw.server().store.list("hw_class_messages").add(m);
            }
            restored = true;
            // The second refresh must bring rows and hide the blank layer again.
            f.onRefresh();
            Looper2.until(() -> f.listHomeMessage.size() > 0, 20000);
            assertEquals(View.GONE, f.layout_blank.getVisibility());
        } finally {
            if (!restored) {
                synchronized (Hw.server().store) {
                    for (JsonObject m : mine) Hw.server().store.list("hw_class_messages").add(m);
                }
            }
        }
    }

    @Test
    public void anUnreadMessageMovedUpIntoAReadRowIsNotGrey() throws Exception {
        Session.login();
        // Two unread messages one second apart: added[1] (create now) is newest and sits in row 0,
        // added[0] (create now minus 1) in row 1.
        JsonObject[] added = new JsonObject[2];
        for (int i = 0; i < 2; i++) {
            added[i] = new JsonObject();
            added[i].addProperty("user_id", Hw.uid());
            added[i].addProperty("type", "2");
            added[i].addProperty("teacher_id", "0");
            added[i].addProperty("content", "测试消息：班级公告" + i + "。");
            added[i].addProperty("create", System.currentTimeMillis() / 1000 - 1 + i);
            added[i].addProperty("status", "0");
            synchronized (Hw.server().store) {
                Hw.server().store.insert("hw_class_messages", added[i]);
            }
        }
        ClassMessageActivity a = openFromHomeworkList();
        ClassMessageFragment f = (ClassMessageFragment) a.getSupportFragmentManager().getFragments().get(0);
        Looper2.until(() -> f.listHomeMessage != null, 20000);
        XXListView xx = f.xxListView_classMessage;

        // the newest is read, then deleted: the older unread one moves up into its row
        menuButton(xx, 0, 1).performClick();
        Looper2.until(() -> "1".equals(f.listHomeMessage.get(0).get("status")), 20000);
        menuButton(xx, 0, 0).performClick();
        Looper2.until(() -> "删除成功".equals(Hw.toast()), 20000);
        // Waits until no layout is pending so the visible child reflects the list after the
        // delete.
        Looper2.until(() -> !xx.isLayoutRequested(), 20000);
        TextView content = xx.getChildAt(xx.getHeaderViewsCount()).findViewById(R.id.textView_homeworkMessage_content);
        assertEquals("测试消息：班级公告0。", content.getText().toString());
        assertNotEquals(Color.rgb(153, 153, 153), content.getCurrentTextColor());
        // Only added[0] needs removing here; added[1] was deleted through the app.
        synchronized (Hw.server().store) {
            Hw.server().store.list("hw_class_messages").remove(added[0]);
        }
    }

    @Test
    public void teacherMessagesOpenTheThreadAndTakeAReply() throws Exception {
        Session.login();
        // the newest message has no replies yet, so the thread answered below is not the first one
        JsonObject newest = new JsonObject();
        newest.addProperty("user_id", Integer.parseInt(Hw.uid()));
        newest.addProperty("teacher_id", 1);
        newest.addProperty("type", "1");
        newest.addProperty("content", "老师，这道题我还是不懂");
        newest.addProperty("create", System.currentTimeMillis() / 1000 + 60);
        newest.add("reply", new JsonArray());
        // insert returns the stored object; its id is kept so finally can remove it even when an
        // assertion fails.
        String newestId = Hw.server().store.insert("hw_teacher_messages", newest).get("id").getAsString();
        try {
            ClassMessageActivity a = openFromHomeworkList();
            TeacherMessageFragment tf = teacherTab(a);
            Looper2.until(() -> tf.listAllTeacherMessage != null, 20000);
            // Same rules as the class list: the user's messages newest first, the first page at
            // most 10 rows, and r_count is the reply array's size as a string.
            List<JsonObject> stored = Hw.where("hw_teacher_messages", "user_id", Hw.uid());
            stored.sort(Comparator.comparingLong((JsonObject m) -> m.get("create").getAsLong()).reversed());
            assertEquals(Math.min(10, stored.size()), tf.listAllTeacherMessage.size());
            for (int i = 0; i < tf.listAllTeacherMessage.size(); i++) {
                Map<String, String> row = tf.listAllTeacherMessage.get(i);
                assertEquals(stored.get(i).get("content").getAsString(), row.get("content"));
                assertEquals(String.valueOf(stored.get(i).getAsJsonArray("reply").size()), row.get("r_count"));
            }

            // a message with replies opens its thread
            int withReplies = -1;
            // Index of the first message with at least one reply; the loop stops as soon as one is
            // found.
            for (int i = 0; i < stored.size() && withReplies < 0; i++) if (stored.get(i).getAsJsonArray("reply").size() > 0) withReplies = i;
            ListView list = tf.getView().findViewById(R.id.listview_teacherMessage);
            // The row view is built from the adapter and passed with its position; the thread
            // intent must carry that position as the point extra.
            list.performItemClick(list.getAdapter().getView(withReplies, null, list), withReplies, withReplies);
            Intent toThread = Hw.started(a);
            assertEquals(TeacherMessageActivity.class.getName(), toThread.getComponent().getClassName());
            assertEquals(withReplies, toThread.getIntExtra("point", -1));

            TeacherMessageActivity t = Robolectric.buildActivity(TeacherMessageActivity.class, toThread).setup().get();
            JsonObject message = stored.get(withReplies);
            TextView content = t.findViewById(R.id.textView_teacherMessage_content);
            // The thread loads asynchronously, so the wait is for the content text to appear.
            Looper2.until(() -> content.getText().length() > 0, 20000);
            assertEquals(message.get("content").getAsString(), content.getText().toString());
            JsonArray replies = message.getAsJsonArray("reply");
            assertEquals(replies.size(), t.listTeacherMessage.size());
            // Thread rows expose reply fields as r_content and r_type; row 0 must be the first
            // stored reply.
            assertEquals(replies.get(0).getAsJsonObject().get("content").getAsString(), t.listTeacherMessage.get(0).get("r_content"));

            // the student answers the thread
            int teacherReply = -1;
            // Picks the last reply with r_type 2, since the loop does not stop early; clicking
            // that row must show the input frame.
            for (int i = 0; i < t.listTeacherMessage.size(); i++) if ("2".equals(t.listTeacherMessage.get(i).get("r_type"))) teacherReply = i;
            assertTrue(teacherReply >= 0);
            {
                ListView replyList = t.findViewById(R.id.listview_teacherMessage);
                replyList.performItemClick(replyList.getAdapter().getView(teacherReply, null, replyList), teacherReply, teacherReply);
                assertEquals(View.VISIBLE, t.findViewById(R.id.frameLayout_input).getVisibility());
                Button send = t.findViewById(R.id.btn_send);
                send.performClick();
                // Sending with no text is refused with a toast before any text is entered.
                assertEquals("请先输入内容", Hw.toast());
                ((EditText) t.findViewById(R.id.etDisuss)).setText("明白了，谢谢老师！");
                // n is the reply count before sending; message is the store's own object, so after
                // the send its reply array has n+1 entries with the new one at index n.
                int n = replies.size();
                send.performClick();
                Looper2.until(() -> "回复成功".equals(Hw.toast()), 20000);
                assertEquals(n + 1, message.getAsJsonArray("reply").size());
                assertEquals("明白了，谢谢老师！", message.getAsJsonArray("reply").get(n).getAsJsonObject().get("content").getAsString());
                assertEquals(View.GONE, t.findViewById(R.id.frameLayout_input).getVisibility());
                // the thread reloads with the reply under it
                Looper2.until(() -> t.listTeacherMessage.size() == n + 1, 20000);
                assertEquals("明白了，谢谢老师！", t.listTeacherMessage.get(n).get("r_content"));
            }
        } finally {
            Hw.server().store.remove("hw_teacher_messages", "id", newestId);
        }
    }

    @Test
    public void aRefreshThatBringsTeacherMessagesHidesTheBlankLayer() throws Exception {
        Session.login();
        // All of the user's teacher messages are removed so the tab first shows its blank layer;
        // they are restored before the refresh, or in finally if the body failed first.
        List<JsonObject> mine = Hw.where("hw_teacher_messages", "user_id", Hw.uid());
        synchronized (Hw.server().store) {
            for (JsonObject m : mine) Hw.server().store.remove("hw_teacher_messages", "id", m.get("id").getAsString());
        }
        boolean restored = false;
        try {
            ClassMessageActivity a = openFromHomeworkList();
            TeacherMessageFragment tf = teacherTab(a);
            View blank = tf.getView().findViewById(R.id.layout_blank);
            Looper2.until(() -> blank.getVisibility() == View.VISIBLE, 20000);
            // Sleeps and advances the looper so the empty first load has finished before the
            // messages are put back and onHeaderRefresh asks again.
            Thread.sleep(300);
            Looper2.advance(50);

            synchronized (Hw.server().store) {
                for (JsonObject m : mine) Hw.server().store.list("hw_teacher_messages").add(m);
            }
            restored = true;
            // onHeaderRefresh is called with null as the pull-to-refresh source; the list must
            // fill and the blank layer hide.
            tf.onHeaderRefresh(null);
            Looper2.until(() -> !tf.listAllTeacherMessage.isEmpty(), 20000);
            assertEquals(View.GONE, blank.getVisibility());
        } finally {
            if (!restored) {
                synchronized (Hw.server().store) {
                    for (JsonObject m : mine) Hw.server().store.list("hw_teacher_messages").add(m);
                }
            }
        }
    }

    @Test
    public void leaveAMessageToATeacherAndSeeItInTheTeacherMessages() throws Exception {
        Session.login();
        ClassMessageActivity a = openFromHomeworkList();
        TeacherMessageFragment tf = teacherTab(a);
        // frameLayout_teacherMessage on the teacher tab must start LeaveMessageActivity.
        tf.getView().findViewById(R.id.frameLayout_teacherMessage).performClick();
        Intent toLeave = Hw.started(a);
        assertEquals(LeaveMessageActivity.class.getName(), toLeave.getComponent().getClassName());

        LeaveMessageActivity l = Robolectric.buildActivity(LeaveMessageActivity.class, toLeave).setup().get();
        TextView teacher = l.findViewById(R.id.textView_leavemessage_teacherName);
        // The teacher name loads asynchronously; it must be the username of the first teacher in
        // the user's class's teacher_ids.
        Looper2.until(() -> teacher.getText().length() > 0, 20000);
        String cls = Hw.find("hw_members", "user_id", Hw.uid()).get("class_id").getAsString();
        JsonObject c = Hw.find("hw_classes", "id", cls);
        String firstTeacher = c.getAsJsonArray("teacher_ids").get(0).getAsString();
        assertEquals(Hw.find("hw_teachers", "id", firstTeacher).get("username").getAsString(), teacher.getText().toString());

        // an empty message is refused by the server and the screen stays
        int before = Hw.where("hw_teacher_messages", "user_id", Hw.uid()).size();
        // After the send, the looper is advanced, the thread sleeps and the looper is advanced
        // again so the reply can arrive; the screen must still be open and the user's message
        // count unchanged.
        l.findViewById(R.id.textView_leavemessage_send).performClick();
        Looper2.advance(500);
        Thread.sleep(300);
        Looper2.advance(50);
        assertFalse(l.isFinishing());
        assertEquals(before, Hw.where("hw_teacher_messages", "user_id", Hw.uid()).size());

        ((EditText) l.findViewById(R.id.editText_leavemessage_content)).setText("老师，作业第二题能再讲一下吗？");
        l.findViewById(R.id.textView_leavemessage_send).performClick();
        // A successful send finishes the activity; exactly one new message for the user is stored,
        // addressed to the first teacher.
        Looper2.until(l::isFinishing, 20000);
        assertEquals("留言成功", Hw.toast());
        List<JsonObject> after = Hw.where("hw_teacher_messages", "user_id", Hw.uid());
        assertEquals(before + 1, after.size());
        JsonObject sent = null;
        // Finds the sent message by its content; if several match, the last one is kept.
        for (JsonObject m : after) if ("老师，作业第二题能再讲一下吗？".equals(m.get("content").getAsString())) sent = m;
        assertEquals(firstTeacher, sent.get("teacher_id").getAsString());

        // back on the teacher messages, it is listed first
        TeacherMessageFragment f = tf;
        // Cycling the kept controller through pause, stop, restart, start and resume makes the
        // teacher tab load again; the wait is until the new message is first, with r_count 0.
        controller.pause().stop().restart().start().resume();
        Looper2.until(() -> f.listAllTeacherMessage != null && !f.listAllTeacherMessage.isEmpty()
                && "老师，作业第二题能再讲一下吗？".equals(f.listAllTeacherMessage.get(0).get("content")), 20000);
        assertEquals("0", f.listAllTeacherMessage.get(0).get("r_count"));
        // Removes the sent message so later tests see the user's messages as before.
        synchronized (Hw.server().store) {
            Hw.server().store.list("hw_teacher_messages").remove(sent);
        }
    }
}
