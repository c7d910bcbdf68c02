/*
 * Robolectric tests for MyCreditsActivity. The first test rebuilds the expected figures from the
 * credits_logs of Cr.UID and compares them with the header views and the per-source rows; the
 * second checks that each shortcut starts its activity. A positive log adds to earned, a negative
 * one adds its size to spent, and byType keeps the signed sum for each type.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CreditsLotteryActivity;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.CriditsDetailActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** My credits: the total, what was earned and spent, the breakdown by source, and the ways on from there. */
@RunWith(RobolectricTestRunner.class)
public class MyCreditsTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    @Test
    public void showsTotalEarnedSpentAndTheBreakdownBySource() throws Exception {
        // what the store holds for the seed user, summed the way the screen should show it
        int earned = 0, spent = 0;
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (JsonObject log : Cr.where("credits_logs", "user_id", Cr.UID)) {
            int c = log.get("credits").getAsInt();
            // For example, logs of +50, +30 and -80 give earned 80 and spent 80, and if all three
            // share a type, that type sums to 0.
            if (c > 0) earned += c;
            else spent -= c;
            byType.merge(log.get("type").getAsString(), c, Integer::sum);
        }
        int total = Cr.credits();

        // The total is passed as the credits extra, and the header must show it unchanged.
        MyCreditsActivity a = Cr.start(MyCreditsActivity.class, Cr.extras("credits", total));
        Cr.until(() -> a.creditListView.getAdapter().getCount() > 0);
        assertEquals(String.valueOf(total), Cr.text(a.tvMyCredits));
        assertEquals(String.valueOf(earned), Cr.text(a.tvAddCredits));
        assertEquals(String.valueOf(spent), Cr.text(a.tvConsumeCredits));

        // one row per source with a non-zero sum, spending shown negative
        String[] keys = {"task", "question", "lottery", "refund", "exercises", "dolottery", "redeem"};
        // keys must keep the order of R.array.arrCreditStatus, because label i names key i.
        String[] labels = a.getResources().getStringArray(R.array.arrCreditStatus);
        Map<String, String> expected = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            int v = byType.getOrDefault(keys[i], 0);
            // A type summing to 0 gets no row; a positive sum gets a leading plus, and a negative
            // one keeps its minus, so -800 shows as "-800".
            if (v != 0) expected.put(labels[i], v > 0 ? "+" + v : String.valueOf(v));
        }
        ListAdapter rows = a.creditListView.getAdapter();
        // Keyed by label, so two rows with one label would collapse into one; Map.equals ignores
        // order, so the check covers content only.
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, a.creditListView);
            shown.put(Cr.text(row.findViewById(R.id.tv_name)), Cr.text(row.findViewById(R.id.tv_credit)));
        }
        assertEquals(expected, shown);
        // The redeem row must exist and show spending, so a null here fails the test just as a
        // positive sum would.
        assertTrue(shown.get("兑换礼品").startsWith("-"));
    }

    @Test
    public void leadsToTheLotteryTheStoreAndTheCreditLog() throws Exception {
        MyCreditsActivity a = Cr.start(MyCreditsActivity.class, null);
        a.ivLuckDraw.performClick();
        assertEquals(CreditsLotteryActivity.class.getName(), Cr.next(a).getComponent().getClassName());
        a.ivCreditStore.performClick();
        assertEquals(CreditsStoreActivity.class.getName(), Cr.next(a).getComponent().getClassName());
        ((TextView) a.topbar.findViewById(R.id.tv_right)).performClick();
        // The topbar's right-hand text must open CriditsDetailActivity, the credit log.
        assertEquals(CriditsDetailActivity.class.getName(), Cr.next(a).getComponent().getClassName());
    }
}
