/*
 * Robolectric tests of the task centre's two tabs, credits tasks and super-coin tasks, checked
 * through the rows each tab's list draws. Each test opens the screen only once both lists hold
 * items, finds rows by their section, group or task name, and taps the row's button. Claims live
 * in the store's credits_task_claims, so a test first removes the user's earlier claim on the task
 * it needs. Opening a group inserts its tasks right below it, and the list's change notices must
 * include the group row itself.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.fragment.NewTashFragment;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The task centre: credits tasks in sections (groups fold open and shut), super-coin tasks, claiming a finished task's reward once. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /** Forgets the seed user's claim of a task, so it can be claimed in this test. */
    private static void unclaim(int taskId) {
        // Walks from the end so removing index i doesn't shift claims still to be checked. Every
        // claim by this user on the task is removed, duplicates included.
        synchronized (Cr.server().store) {
            JsonArray claims = Cr.server().store.list("credits_task_claims");
            for (int i = claims.size() - 1; i >= 0; i--) {
                JsonObject c = claims.get(i).getAsJsonObject();
                if (c.get("user_id").getAsString().equals(Cr.UID) && c.get("task_id").getAsInt() == taskId) claims.remove(i);
            }
        }
    }

    /**
     * Tab 0 is credits tasks and tab 1 is super-coin tasks, as the tab titles checked below show.
     */
    private static RecyclerView list(MyTaskActivity a, int tab) {
        NewTashFragment f = (NewTashFragment) ((androidx.fragment.app.FragmentPagerAdapter) a.vpTask.getAdapter()).getItem(tab);
        return f.rvNewTask;
    }

    /** The texts of every row: section titles, group and task names. */
    private static List<String> rows(RecyclerView rv) {
        // rowNamed uses an index in this list as an adapter position, which holds only while each
        // row gives exactly one of the three texts.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = Cr.row(rv, i);
            for (int id : new int[]{R.id.tv_item_task_first_title, R.id.tv_item_second_name, R.id.tv_item_third_name}) {
                TextView t = r.findViewById(id);
                if (t != null) out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static View rowNamed(RecyclerView rv, String name) {
        int i = rows(rv).indexOf(name);
        // Null when no row has that name.
        return i < 0 ? null : Cr.row(rv, i);
    }

    private static MyTaskActivity open() throws InterruptedException {
        MyTaskActivity a = Cr.start(MyTaskActivity.class, null);
        // Both tabs must have loaded before a test reads either list.
        Cr.until(() -> list(a, 0).getAdapter().getItemCount() > 0 && list(a, 1).getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void theTaskCentreShowsTheSectionsAndTheTipOnlyTheFirstTime() throws Exception {
        // Clearing the flag makes this the first visit, so the tip dialog shows.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "mytask", false);
        MyTaskActivity a = open();
        Dialog tip = Cr.dialog();
        assertTrue(tip.isShowing());
        assertEquals("  做任务就会获得丰厚的积分奖励，积分可用于在商场兑换礼物哦~", Cr.text(tip.findViewById(R.id.tv_content)));
        // Showing the tip sets the flag, which is what stops the tip on later visits.
        assertTrue(CacheUtils.getBoolean(a, "mytask"));
        assertEquals("积分任务", a.tlTaskType.getTabAt(0).getText().toString());
        assertEquals("超级币任务", a.tlTaskType.getTabAt(1).getText().toString());

        List<String> credits = rows(list(a, 0));
        // The row text is the failure message, so a mismatch shows the actual title. The pattern
        // allows one digit of done tasks out of 3.
        assertTrue(credits.get(0), credits.get(0).matches("新人任务\\(\\d/3\\)"));
        assertTrue(credits.contains("绑定手机号"));
        assertTrue(credits.stream().anyMatch(t -> t.matches("每日任务\\(\\d/3\\)")));
        assertTrue(credits.contains("今日登录"));
        assertTrue(credits.contains("累计任务"));
        assertTrue(credits.contains("累计充值"));
        // the cumulative groups start folded
        assertTrue(credits.contains("累计登录"));
        // A folded group shows its own row but not its tasks.
        assertFalse(credits.contains("累计登录 3 天"));
        assertTrue(rows(list(a, 1)).get(0).matches("超级币任务\\(\\d/3\\)"));

        // the second visit: no tip
        Cr.clearToasts();
        // The latest dialog is kept so the second visit can be checked for adding none.
        Dialog before = Cr.dialog();
        MyTaskActivity b = open();
        assertTrue(Cr.dialog() == before);

        b.topbar.getTv_right().performClick();
        assertEquals(MyCreditsActivity.class.getName(), Cr.next(b).getComponent().getClassName());
    }

    @Test
    public void aFoldedGroupOpensAndShutsOnItsArrow() throws Exception {
        MyTaskActivity a = open();
        RecyclerView rv = list(a, 0);
        int n = rv.getAdapter().getItemCount();
        View group = rowNamed(rv, "累计登录");
        TextView arrow = group.findViewById(R.id.itv_item_second_btn);
        assertEquals(a.getString(R.string.icon_task_down_arrow), arrow.getText().toString());
        arrow.performClick();
        // Opening this group adds its two tasks.
        assertEquals(n + 2, rv.getAdapter().getItemCount());
        List<String> open = rows(rv);
        // The tasks sit right below the group, in order.
        assertEquals(open.indexOf("累计登录") + 1, open.indexOf("累计登录 3 天"));
        assertEquals(open.indexOf("累计登录") + 2, open.indexOf("累计登录 7 天"));
        ((TextView) rowNamed(rv, "累计登录").findViewById(R.id.itv_item_second_btn)).performClick();
        // Shutting removes exactly the rows that opening added.
        assertEquals(n, rv.getAdapter().getItemCount());
        assertNull(rowNamed(rv, "累计登录 3 天"));
    }

    /** The group's row is redrawn on each turn of its arrow: the list's diff sees its flag change. */
    @Test
    public void aGroupsRowIsRedrawnWhenItOpensAndWhenItShuts() throws Exception {
        MyTaskActivity a = open();
        RecyclerView rv = list(a, 0);
        // The index stays valid across the clicks, because nothing above the group changes.
        int group = rows(rv).indexOf("累计登录");
        List<Integer> redrawn = new ArrayList<>();
        // Overriding the payload form catches every range change. The observer's two-argument form
        // is reached through it, and a notice without a payload arrives here with null.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                for (int i = start; i < start + count; i++) redrawn.add(i);
            }
        });
        TextView arrow = Cr.row(rv, group).findViewById(R.id.itv_item_second_btn);
        arrow.performClick();
        assertTrue(redrawn.contains(group));
        redrawn.clear();
        ((TextView) Cr.row(rv, group).findViewById(R.id.itv_item_second_btn)).performClick();
        // Shutting must report the group row too, not only the removal of its tasks.
        assertTrue(redrawn.contains(group));
    }

    @Test
    public void aFinishedTasksRewardIsClaimedOnce() throws Exception {
        unclaim(4); // 今日登录: done by being here, 5 credits
        int before = Cr.credits();
        MyTaskActivity a = open();
        RecyclerView rv = list(a, 0);
        View row = rowNamed(rv, "今日登录");
        TextView btn = row.findViewById(R.id.itv_item_third_btn);
        // The button text offers the claim.
        assertEquals("领取", btn.getText().toString());
        assertEquals("+5", Cr.text(row.findViewById(R.id.tv_item_third_desc)));
        btn.performClick();
        // The reward toast arrives once the claim request is answered.
        Cr.until(() -> "积分+5".equals(Cr.toast()));
        assertEquals(before + 5, Cr.credits());
        assertEquals("已领取", ((TextView) rowNamed(rv, "今日登录").findViewById(R.id.itv_item_third_btn)).getText().toString());
        // Reducing to the last match takes the user's last log in store order as the one just
        // written.
        JsonObject log = Cr.where("credits_logs", "user_id", Cr.UID).stream().reduce((x, y) -> y).get();
        assertEquals("完成任务：今日登录", log.get("desc").getAsString());

        // claimed stays claimed on the next visit
        Cr.clearToasts();
        MyTaskActivity again = open();
        assertEquals("已领取", ((TextView) rowNamed(list(again, 0), "今日登录").findViewById(R.id.itv_item_third_btn)).getText().toString());
        // The claim is now stored on the server, which is why the next visit still shows 已领取.
        assertNotNull(Cr.find("credits_task_claims", "task_id", "4"));
    }

    @Test
    public void aSuperCoinTaskRewardsCoins() throws Exception {
        unclaim(23); // 兑换一次积分礼品: the seed user has exchanged gifts, 3 coins
        int coins = Cr.user().get("coins").getAsInt();
        MyTaskActivity a = open();
        RecyclerView rv = list(a, 1);
        View row = rowNamed(rv, "兑换一次积分礼品");
        // Super-coin rows use the second-level layout, so their reward and button are the
        // second-level views.
        assertEquals("+3", Cr.text(row.findViewById(R.id.tv_item_second_desc)));
        TextView btn = row.findViewById(R.id.itv_item_second_btn);
        assertEquals("领取", btn.getText().toString());
        btn.performClick();
        Cr.until(() -> "超级币+3".equals(Cr.toast()));
        assertEquals(coins + 3, Cr.user().get("coins").getAsInt());
        assertEquals("已领取", ((TextView) rowNamed(rv, "兑换一次积分礼品").findViewById(R.id.itv_item_second_btn)).getText().toString());
        // one not done offers the way to do it instead
        TextView share = rowNamed(rv, "邀请一位好友注册").findViewById(R.id.itv_item_second_btn);
        assertEquals("去分享", share.getText().toString());
        share.performClick();
        android.content.Intent go = Cr.next(a);
        assertEquals(com.valrira.student.activity.WebDisActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("https://activity.example/shareRebates/#/", go.getStringExtra("jump_url"));
    }
}
