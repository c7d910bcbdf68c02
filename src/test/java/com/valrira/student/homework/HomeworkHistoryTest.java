/*
 * Tests HomeworkHistoryActivity, reached from the homework list's history button, and
 * HomeworkRankActivity, built directly with a hid extra. The expected data is the student's class
 * homework from the store, sorted by start with the newest first. That order must match the
 * homework rows read across the history's date groups from top to bottom. Each date group row
 * holds a nested ListView of homework, which group() returns.
 */
package com.valrira.student.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.model.ClassesHomeBean;
import com.valrira.student.R;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkHistoryActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.HomeworkRankActivity;
import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The homework history (all the class homework by start date) and the rank of one homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkHistoryTest {

    /** History opened from the homework list's history button, with the VIP state the list loaded. */
    private static HomeworkHistoryActivity openHistory() throws Exception {
        HomeworkListActivity list = HomeworkTest.openList();
        list.ivHomeworkHistory.performClick();
        Intent toHistory = Hw.started(list);
        assertEquals(HomeworkHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        HomeworkHistoryActivity a = Robolectric.buildActivity(HomeworkHistoryActivity.class, toHistory).setup().get();
        ListView dates = a.findViewById(R.id.Listview_homeworkbytime);
        // Holds until at least one date group is loaded, so callers can index groups straight
        // away.
        Looper2.until(() -> dates.getAdapter().getCount() > 0, 20000);
        return a;
    }

    /** The nested homework list of date group i. */
    private static ListView group(HomeworkHistoryActivity a, int i) {
        ListView dates = a.findViewById(R.id.Listview_homeworkbytime);
        // A null convertView makes the adapter build the row anew, together with its inner
        // homework list.
        View row = dates.getAdapter().getView(i, null, dates);
        return row.findViewById(R.id.ListView_homework);
    }

    private static List<JsonObject> classHomework() {
        // The class comes from the logged-in user's hw_members row.
        String cls = Hw.find("hw_members", "user_id", Hw.uid()).get("class_id").getAsString();
        List<JsonObject> out = new ArrayList<>(Hw.where("hw_homeworks", "class_id", cls));
        out.sort(Comparator.comparingLong((JsonObject h) -> h.get("start").getAsLong()).reversed());
        return out;
    }

    @Test
    public void historyGroupsTheHomeworkByDateAndOpensEach() throws Exception {
        Session.login();
        HomeworkHistoryActivity a = openHistory();
        List<JsonObject> all = classHomework();
        ListView dates = a.findViewById(R.id.Listview_homeworkbytime);
        int shown = 0;
        List<ClassesHomeBean.HomeworksBean> rows = new ArrayList<>();
        for (int i = 0; i < dates.getAdapter().getCount(); i++) {
            View row = dates.getAdapter().getView(i, null, dates);
            String date = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
            ListView inner = row.findViewById(R.id.ListView_homework);
            for (int j = 0; j < inner.getAdapter().getCount(); j++) {
                ClassesHomeBean.HomeworksBean h = (ClassesHomeBean.HomeworksBean) inner.getAdapter().getItem(j);
                // The group date uses dashes and the homework start time uses Chinese date units.
                // The first two dashes become 年 and 月, and 日 is added at the end, so the start
                // time must begin with the group's date.
                assertTrue(h.getStarttime().startsWith(date.replaceFirst("-", "年").replaceFirst("-", "月") + "日"));
                rows.add(h);
                shown++;
            }
        }
        // Every homework appears in exactly one group, and the flattened rows follow the same
        // order as the sort by start.
        assertEquals(all.size(), shown);
        for (int i = 0; i < all.size(); i++) assertEquals(all.get(i).get("name").getAsString(), rows.get(i).getName());

        // an expired question homework opens its explanations (by its id, as "hid")
        int expired = -1;
        // The last homework whose end has passed. Its index in all is used as a date-group index
        // in group(), which holds when each date has one homework.
        for (int i = 0; i < all.size(); i++) if (all.get(i).get("end").getAsLong() < System.currentTimeMillis() / 1000) expired = i;
        HomeworkTest.tap(group(a, expired), 0);
        Intent explain = Hw.started(a);
        assertEquals(LookExerciseExplainActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals(all.get(expired).get("id").getAsString(), explain.getStringExtra("hid"));
    }

    @Test
    public void trialReminderInTheHistoryOpensTheHomeworkTapped() throws Exception {
        Session.login();
        HomeworkHistoryActivity a = openHistory();
        List<JsonObject> all = classHomework();
        // a running question homework that is not in the first date group
        int running = -1;
        long now = System.currentTimeMillis() / 1000;
        // Scanning down to index 1 leaves running at the smallest index above 0 held by a type 2
        // homework that is under way. Index 0 is skipped to stay out of the first group.
        for (int i = all.size() - 1; i > 0; i--) {
            JsonObject h = all.get(i);
            if (h.get("type").getAsInt() == 2 && h.get("start").getAsLong() < now && h.get("end").getAsLong() > now) running = i;
        }
        assertTrue(running > 0);
        HomeworkTest.tap(group(a, running), 0);
        // Without VIP, a trial reminder dialog appears first, and its button goes on to the
        // exercise.
        assertTrue(Hw.dialogText(R.id.tv_detail).startsWith("你还不是vip会员哦"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dohomewprk).performClick();
        Intent open = Hw.started(a);
        assertEquals(HomeworkExerciseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(all.get(running).get("id").getAsString(), open.getStringExtra("id"));
    }

    @Test
    public void rankShowsTheBestFirstThenTheOthers() throws Exception {
        Session.login();
        // The third homework by start date; its peer results decide which peer is expected as
        // best.
        JsonObject hw = classHomework().get(2);
        String hid = hw.get("id").getAsString();
        List<JsonObject> peers = Hw.where("hw_peer_results", "homework_id", hid);
        JsonObject best = peers.get(0);
        // Keeps the highest correct_rate. On a tie, the peer listed first stays.
        for (JsonObject p : peers) if (p.get("correct_rate").getAsInt() > best.get("correct_rate").getAsInt()) best = p;
        boolean answered = false;
        // If this user answered the homework, the student adds one row to the rank.
        for (JsonObject x : Hw.where("hw_answers", "user_id", Hw.uid())) answered |= x.get("homework_id").getAsString().equals(hid);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkRankActivity.class);
        Bundle b = new Bundle();
        b.putString("hid", hid);
        intent.putExtras(b);
        HomeworkRankActivity a = Robolectric.buildActivity(HomeworkRankActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        TextView rate = a.findViewById(R.id.tv_right_rate);
        Looper2.until(() -> rate.getText().toString().endsWith("%"), 20000);
        assertEquals(Hw.find("peer_students", "id", best.get("peer_id").getAsString()).get("nick").getAsString(), name.getText().toString());
        assertEquals(best.get("correct_rate").getAsInt() + "%", rate.getText().toString());
        ListView others = a.findViewById(R.id.listView_rank);
        // The best peer is shown in the header fields, so the list holds everyone else: all peers,
        // plus the student if they answered, minus the best. Example: 4 peers and an answer give 4
        // rows.
        assertEquals(peers.size() + (answered ? 1 : 0) - 1, others.getAdapter().getCount());
    }
}
