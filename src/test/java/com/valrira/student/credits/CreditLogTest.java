/*
 * Robolectric tests of the credits detail screen. Each test signs in, may add logs for the user,
 * then compares what the list and the filter popup show with the user's credits_logs records. The
 * logs helper builds the expected order on its own, by filtering on type and sorting by create
 * time with the newest first, so the checks don't rely on the screen's sorting. The filter popup
 * is read as the application's latest popup window, so a test must click the sort layout to open
 * it before calling popup().
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CriditsDetailActivity;
import com.valrira.student.datepick.WheelView;
import com.valrira.student.testutil.Session;
import com.valrira.student.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The credit log: entries newest first with their kind, more on pulling up, the filter by kind and dates. */
@RunWith(RobolectricTestRunner.class)
public class CreditLogTest {
    /**
     * Type codes in the order of the type wheel and of the label array in the first test. A type's
     * index here is used both as the wheel position and to find its label, so the three must stay
     * aligned. Index 0, all, matches every type in logs.
     */
    private static final String[] KINDS = {"all", "task", "question", "exercises", "lottery", "dolottery", "redeem", "refund"};

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Expected list: the user's logs of one type, or every log when kind is all, sorted by create
     * in descending order. The stream sort is stable, so logs with equal times keep their store
     * order.
     */
    private static List<JsonObject> logs(String kind) {
        return Cr.where("credits_logs", "user_id", Cr.UID).stream()
                .filter(l -> kind.equals("all") || kind.equals(l.get("type").getAsString()))
                .sorted(Comparator.comparingLong((JsonObject l) -> l.get("create").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Reads the desc of every item the adapter holds, not only the rows drawn, so items scrolled
     * out of view still count. An empty adapter gives an empty list.
     */
    private static List<String> shownDescs(CriditsDetailActivity a) {
        ListView lv = a.findViewById(R.id.listview_detail);
        return java.util.stream.IntStream.range(0, lv.getAdapter().getCount())
                .mapToObj(i -> ((CriditsDetailActivity.CriditsDetail) lv.getAdapter().getItem(i)).desc).collect(Collectors.toList());
    }

    /**
     * The user id string is parsed so the record stores it as a number. daysAgo may be a fraction
     * of a day.
     */
    private static void log(String type, int credits, String desc, double daysAgo) {
        JsonObject l = new JsonObject();
        l.addProperty("user_id", Integer.parseInt(Cr.UID));
        l.addProperty("type", type);
        l.addProperty("credits", credits);
        l.addProperty("desc", desc);
        l.addProperty("create", Cr.daysAgo(daysAgo));
        Cr.insert("credits_logs", l);
    }

    /**
     * Only valid right after the click that opens a popup, because any later popup replaces it as
     * the latest.
     */
    private static View popup() {
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    @Test
    public void listsFifteenEntriesNewestFirstAndMoreOnPullingUp() throws Exception {
        // Sixteen logs aged one to sixteen thousandths of a day, so entry 0 is the newest. For
        // example, i = 15 is 0.016 days old, about 23 minutes. Sixteen is one more than a page, so
        // a second page exists.
        for (int i = 0; i < 16; i++) log("question", 5, "答对习题奖励 #" + i, 0.001 * (i + 1));
        // Taken before the screen starts. It also holds any logs already seeded for the user,
        // which is why the first page is compared with all rather than with the sixteen alone.
        List<JsonObject> all = logs("all");
        CriditsDetailActivity a = Cr.start(CriditsDetailActivity.class, null);
        // The check runs once one full page of fifteen rows is shown.
        Cr.until(() -> shownDescs(a).size() == 15);
        assertEquals(all.subList(0, 15).stream().map(l -> l.get("desc").getAsString()).collect(Collectors.toList()), shownDescs(a));
        ListView lv = a.findViewById(R.id.listview_detail);
        View top = lv.getAdapter().getView(0, null, lv);
        JsonObject newest = all.get(0);
        assertEquals(newest.get("desc").getAsString(), Cr.text(top.findViewById(R.id.tv_desc)));
        String[] labels = {"全部", "任务奖励", "答题奖励", "每日练习", "抽奖中奖", "参与抽奖", "兑换礼品", "兑换退还"};
        // The type label is looked up by the type's index in KINDS. For example, question is index
        // 2, which gives the label 答题奖励.
        assertEquals(labels[java.util.Arrays.asList(KINDS).indexOf(newest.get("type").getAsString())], Cr.text(top.findViewById(R.id.tv_type)));

        PullToRefreshView refresh = a.findViewById(R.id.RefreshView);
        // Called directly in place of a drag gesture to ask for the next page.
        a.onFooterRefresh(refresh);
        // At most two pages of fifteen, or every log if there are fewer.
        int expect = Math.min(30, all.size());
        Cr.until(() -> shownDescs(a).size() == expect);
        // Item 15, the first of the second page, must follow the first page with no gap and no
        // repeat.
        assertEquals(all.get(15).get("desc").getAsString(), shownDescs(a).get(15));
    }

    @Test
    public void theDateFilterStartsAtToday() throws Exception {
        CriditsDetailActivity a = Cr.start(CriditsDetailActivity.class, null);
        Cr.until(() -> !shownDescs(a).isEmpty()); // the filter's types come with the first page
        // The end-date picker is opened and confirmed without turning a wheel, so the text it sets
        // is the picker's starting date.
        a.findViewById(R.id.layout_sort).performClick();
        View p = popup();
        p.findViewById(R.id.layout_endtime).performClick();
        p.findViewById(R.id.btn_sure).performClick();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months start at 0, hence the +1, giving yyyy-MM-dd.
        String today = String.format("%d-%02d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(today, Cr.text(p.findViewById(R.id.tv_endtime)));
    }

    @Test
    public void theFilterShowsOneKindOrSaysThereIsNone() throws Exception {
        // One refund log, recent enough to land on the first page, so the refund filter has at
        // least one match.
        log("refund", 300, "礼品兑换失败，退还积分（测试）", 0.01);
        CriditsDetailActivity a = Cr.start(CriditsDetailActivity.class, null);
        Cr.until(() -> !shownDescs(a).isEmpty());

        a.findViewById(R.id.layout_sort).performClick();
        View p = popup();
        p.findViewById(R.id.layout_type).performClick();
        assertTrue(Cr.shown(p.findViewById(R.id.layout_typepick)));
        int refund = java.util.Arrays.asList(KINDS).indexOf("refund");
        ((WheelView) p.findViewById(R.id.wheel_type)).setCurrentItem(refund);
        p.findViewById(R.id.btn_typesure).performClick();
        assertEquals("兑换退还", Cr.text(p.findViewById(R.id.tv_type)));
        p.findViewById(R.id.btn_search).performClick();
        List<String> refunds = logs("refund").stream().map(l -> l.get("desc").getAsString()).collect(Collectors.toList());
        // The shown list must equal the refund logs exactly and in the same order.
        Cr.until(() -> shownDescs(a).equals(refunds));
        assertFalse(Cr.shown(a.findViewById(R.id.layout_blank)));

        // the same kind within dates that hold none
        a.findViewById(R.id.layout_sort).performClick();
        View p2 = popup();
        ((WheelView) p2.findViewById(R.id.wheel_type)).setCurrentItem(refund);
        p2.findViewById(R.id.btn_typesure).performClick();
        p2.findViewById(R.id.layout_starttime).performClick();
        ((WheelView) p2.findViewById(R.id.wheel_year)).setCurrentItem(2010 - 2008);
        p2.findViewById(R.id.btn_sure).performClick();
        p2.findViewById(R.id.layout_endtime).performClick();
        ((WheelView) p2.findViewById(R.id.wheel_year)).setCurrentItem(2011 - 2008);
        p2.findViewById(R.id.btn_sure).performClick();
        assertTrue(Cr.text(p2.findViewById(R.id.tv_starttime)).startsWith("2010-"));
        p2.findViewById(R.id.btn_search).performClick();
        // An empty result shows the blank layout with its message instead of rows.
        Cr.until(() -> Cr.shown(a.findViewById(R.id.layout_blank)));
        assertTrue(shownDescs(a).isEmpty());
        assertEquals("暂无此类型数据", Cr.text(a.findViewById(R.id.tv_blank)));
    }
}
