/*
 * Checks the membership rules on class homework. With the seed user's VIP expiry moved a day into
 * the past, tapping a running question homework shows the not-a-member dialog. The do-homework
 * button is then refused and recharge opens the recharge screen. An answer sent from the exercise
 * screen anyway is rejected without being stored. The second test puts the VIP seed user into the
 * seed user's class and expects the tap to open the exercise with no dialog. Both tests edit
 * shared store records in place and restore them in finally blocks, so later tests see the seed
 * again.
 */
package com.valrira.student.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The VIP / trial rules on class homework, in the app and on the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {

    /**
     * Returns the list position of the first homework of the given type whose stored start is
     * already past and whose end is still ahead, in epoch seconds like the store's fields. The
     * adapter item only gives the id and type; the time window is read from the store record.
     * Throws AssertionError when no row qualifies, so the test fails with a clear reason instead
     * of tapping a wrong row.
     */
    private static int indexOfType(ListView list, int type) {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.obvimex.libhttp.model.ClassesHomeBean.HomeworksBean h =
                    (com.obvimex.libhttp.model.ClassesHomeBean.HomeworksBean) list.getAdapter().getItem(i);
            JsonObject stored = Hw.find("hw_homeworks", "id", h.getId());
            if (h.getType() == type && stored.get("start").getAsLong() < now && stored.get("end").getAsLong() > now) return i;
        }
        throw new AssertionError("no running homework of type " + type);
    }

    @Test
    public void trialOverBlocksDoingHomeworkHereAndOnTheServer() throws Exception {
        Session.login();
        JsonObject vip = Hw.find("hw_vip", "user_id", Hw.uid());
        long expire = vip.get("expire").getAsLong();
        // Expiry becomes one day (86400 seconds) before now, so the user counts as lapsed; the
        // stored object itself is changed, which is what later server requests read.
        vip.addProperty("expire", System.currentTimeMillis() / 1000 - 86400);
        try {
            HomeworkListActivity a = HomeworkTest.openList();
            int i = indexOfType(a.MyListViewHomework, 2);
            HomeworkTest.tap(a.MyListViewHomework, i);
            // The dialog text shown to a lapsed member, as opposed to the trial reminder checked
            // in HomeworkTest.
            assertEquals("你不是vip会员哦，快去充值vip吧", Hw.dialogText(R.id.tv_detail));
            // Choosing to do the homework anyway must only raise a toast; the assertNull below
            // proves no screen was started.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dohomewprk).performClick();
            assertEquals("您不是vip，暂不能做题", Hw.toast());
            assertNull(Hw.started(a));
            // Recharge is the one dialog button that starts a screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge).performClick();
            assertEquals(VipRechargeActivity.class.getName(), Hw.started(a).getComponent().getClassName());

            // an answer sent anyway is refused and not kept
            String hid = ((com.obvimex.libhttp.model.ClassesHomeBean.HomeworksBean) a.MyListViewHomework.getAdapter().getItem(i)).getId();
            // Opens the exercise screen directly with the homework id, bypassing the list's check,
            // so the server's own refusal is what gets tested.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkExerciseActivity.class);
            Bundle b = new Bundle();
            b.putString("id", hid);
            intent.putExtras(b);
            HomeworkExerciseActivity ex = Robolectric.buildActivity(HomeworkExerciseActivity.class, intent).setup().get();
            // tvMaxnum is polled afterwards because it is only filled once the homework has
            // loaded.
            Hw.pageLoaded(ex.webviewContent);
            Looper2.until(() -> ex.tvMaxnum.getText().length() > 0, 20000);
            // The user's stored answer count before sending; it must be unchanged after the
            // refusal.
            int before = Hw.where("hw_answers", "user_id", Hw.uid()).size();
            // an answer other than any kept one (so it is sent), once the question's timer runs
            String kept = "";
            for (JsonObject x : Hw.where("hw_answers", "user_id", Hw.uid())) {
                if (x.get("homework_id").getAsString().equals(hid) && x.get("question_id").getAsString().equals(
                        Hw.find("hw_homeworks", "id", hid).getAsJsonArray("question_ids").get(0).getAsString())) kept = x.get("answer").getAsString();
            }
            // Waits until the timer text is no longer all zeros, e.g. "00:00:00" keeps waiting
            // while "00:00:01" passes.
            Looper2.until(() -> !ex.tvTime.getText().toString().matches("00:00:0+"), 20000);
            ((HomeworkExerciseActivity.JavaScriptInterface) shadowOf(ex.webviewContent).getJavascriptInterface("android")).nextClick("A".equals(kept) ? "C" : "A");
            // The server answers with the expired-membership toast.
            Looper2.until(() -> "您的会员已到期，开通会员后才能完成作业".equals(Hw.toast()), 20000);
            assertEquals(before, Hw.where("hw_answers", "user_id", Hw.uid()).size());
            // Progress stays on question 1, so the screen did not move on after the refusal.
            assertEquals("1", ex.tvProgress.getText().toString());
        } finally {
            // Puts the seeded expiry back even when an assertion above failed.
            vip.addProperty("expire", expire);
        }
    }

    @Test
    public void vipWithMoreThanAWeekOpensTheHomeworkWithoutReminder() throws Exception {
        // the VIP seed user, put in the seed user's class for this test
        String uid = Hw.uid("13800000002");
        // The class comes from the seed user's membership, and a second membership record ties the
        // VIP user to it.
        String cls = Hw.find("hw_members", "user_id", Hw.uid()).get("class_id").getAsString();
        JsonObject member = new JsonObject();
        // Stored as numbers; Hw.where compares string forms, so lookups by class or user id still
        // match.
        member.addProperty("class_id", Integer.parseInt(cls));
        member.addProperty("user_id", Integer.parseInt(uid));
        // Locks the same store monitor Hw.where holds while reading, so the list is not changed
        // mid-scan.
        synchronized (Hw.server().store) {
            Hw.server().store.list("hw_members").add(member);
        }
        try {
            Session.login("13800000002", "study456");
            HomeworkListActivity a = HomeworkTest.openList();
            int i = indexOfType(a.MyListViewHomework, 2);
            HomeworkTest.tap(a.MyListViewHomework, i);
            // Null here means no dialog is showing, since dialogText ignores a dismissed or absent
            // dialog.
            assertNull(Hw.dialogText(R.id.tv_detail));
            Intent open = Hw.started(a);
            assertEquals(HomeworkExerciseActivity.class.getName(), open.getComponent().getClassName());
        } finally {
            synchronized (Hw.server().store) {
                // Drops the added membership so other tests see only the seeded members of the
                // class.
                Hw.server().store.list("hw_members").remove(member);
            }
        }
    }
}
