/*
 * Robolectric tests for two draw screens: CreditsLotteryActivity, where a draw spends credits and
 * is capped per day, and LotteryActivity, the wheel offered once for each finished exercise set.
 * The helpers set up state by writing straight into Cr.server().store inside synchronized blocks:
 * drawsLeftToday rewrites today's draw records, and finishedVideo records correct answers for a
 * whole question set. Each test then taps the start control, reads the new draw record back from
 * the store, advances Looper2 past the animation, and checks the toast or dialog and the credit
 * balance against that record.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.CreditsLotteryActivity;
import com.valrira.student.activity.LotteryActivity;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** The credits lottery (a draw costs credits, a few draws a day, refused without credits or draws left) and the prize wheel after an exercise set. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /** Draws left today = the configured daily times minus today's draws: make it the given number. */
    private static void drawsLeftToday(int left) {
        // Start of today in the system zone, in epoch seconds, the same unit in which the filler
        // draws below stamp their time.
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // Removals and inserts run under one lock on the store, so other code that synchronizes on
        // it never sees a half-rewritten draw list.
        synchronized (Cr.server().store) {
            JsonArray draws = Cr.server().store.list("credits_lottery_draws");
            // Walks backwards so that removing index i does not shift the indices still to be
            // visited.
            for (int i = draws.size() - 1; i >= 0; i--) {
                JsonObject d = draws.get(i).getAsJsonObject();
                if (d.get("user_id").getAsString().equals(Cr.UID) && d.get("time").getAsLong() >= today) draws.remove(i);
            }
            // Fillers needed = daily_times minus left; for example, 3 and 2 insert one draw. A
            // left above daily_times makes the bound negative, and then nothing is inserted.
            int times = Cr.server().store.obj("credits_lottery").get("daily_times").getAsInt();
            for (int i = 0; i < times - left; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("user_id", Integer.parseInt(Cr.UID));
                d.addProperty("nick", "");
                // Each filler is a no-prize type 0 draw stamped with the current time, so it
                // counts toward today's draws.
                d.addProperty("name", "谢谢参与");
                d.addProperty("type", 0);
                d.addProperty("time", System.currentTimeMillis() / 1000);
                Cr.server().store.insert("credits_lottery_draws", d);
            }
        }
    }

    private static int drawsOfUser() {
        return Cr.where("credits_lottery_draws", "user_id", Cr.UID).size();
    }

    @Test
    public void aDrawCostsCreditsAndShowsThePrizeAfterTheWheelStops() throws Exception {
        Cr.setCredits(1000);
        drawsLeftToday(2);
        CreditsLotteryActivity a = Cr.start(CreditsLotteryActivity.class, null);
        // The credits line reading 1000 is taken as the sign that the screen has loaded.
        Cr.until(() -> Cr.text(a.tvMyCredits).equals("我的积分：1000"));
        assertEquals("您今天还剩2次抽奖机会，快来试试手气", Cr.text(a.tvHaveCreditsNum));

        // the latest winners scroll past three at a time (one flip of the flipper)
        assertTrue(a.lasv.isFlipping());
        // showNext moves the flipper to its next page, so getCurrentView returns a page of winner
        // rows that must hold between one and three rows.
        a.lasv.showNext();
        RecyclerView page = (RecyclerView) a.lasv.getCurrentView();
        assertTrue(page.getAdapter().getItemCount() > 0 && page.getAdapter().getItemCount() <= 3);
        assertTrue(Cr.text(Cr.row(page, 0).findViewById(R.id.tv_lots)).length() > 0);

        // Counted before the taps, so exactly one new record can be asserted afterwards.
        int draws = drawsOfUser();
        Cr.clearToasts();
        a.btnStart.performClick();
        a.btnStart.performClick(); // a second tap while the draw is under way does nothing
        Cr.until(() -> drawsOfUser() == draws + 1);
        List<JsonObject> mine = Cr.where("credits_lottery_draws", "user_id", Cr.UID);
        // The new draw is taken as the last entry of the user's matched draws.
        JsonObject drawn = mine.get(mine.size() - 1);
        Cr.until(() -> Cr.text(a.tvHaveCreditsNum).contains("还剩1次"));
        Cr.settle();
        // After settling, the count is still only one higher, which shows the second tap sent no
        // draw.
        assertEquals(draws + 1, drawsOfUser());

        // 5500 ms is expected to cover the spin before the result toast appears.
        Looper2.advance(5500);
        // Type 0 expects the no-prize toast; any other type expects a toast ending in the drawn
        // name.
        int prize = drawn.get("type").getAsInt();
        String name = drawn.get("name").getAsString();
        assertEquals(prize == 0 ? "很遗憾您没有中奖，谢谢参与" : "恭喜你，获得了" + name, Cr.toast());
        int won = 0;
        synchronized (Cr.server().store) {
            for (JsonElement p : Cr.server().store.list("credits_lottery_prizes")) {
                // Credits are won only when type is 1 and a credits_lottery_prizes entry has the
                // same name; the last such match gives the amount.
                if (p.getAsJsonObject().get("name").getAsString().equals(name) && prize == 1) won = p.getAsJsonObject().get("amount").getAsInt();
            }
        }
        int cost = Cr.server().store.obj("credits_lottery").get("cost").getAsInt();
        // For example, a cost of 100 and a prize amount of 50 give 1000 - 100 + 50 = 950, and a
        // draw with no credit prize gives 900.
        assertEquals(1000 - cost + won, Cr.credits());
        assertEquals("我的积分：" + Cr.credits(), Cr.text(a.tvMyCredits));
    }

    @Test
    public void noDrawsLeftOrTooFewCreditsIsRefused() throws Exception {
        Cr.setCredits(1000);
        drawsLeftToday(0);
        CreditsLotteryActivity a = Cr.start(CreditsLotteryActivity.class, null);
        Cr.until(() -> Cr.text(a.tvHaveCreditsNum).contains("还剩0次"));
        // With no draws left, the tap is refused at once with a toast.
        a.btnStart.performClick();
        assertEquals("抽奖次数没有了，请明天再来吧", Cr.toast());

        // Three draws are left but only 150 credits; the test expects this to fall below the cost,
        // so the refusal changes neither credits nor the draw count.
        Cr.setCredits(150);
        drawsLeftToday(3);
        CreditsLotteryActivity b = Cr.start(CreditsLotteryActivity.class, null);
        Cr.until(() -> Cr.text(b.tvMyCredits).equals("我的积分：150"));
        int draws = drawsOfUser();
        b.btnStart.performClick();
        assertEquals("积分不足，请赚点积分再来吧", Cr.toast());
        Cr.settle();
        assertEquals(150, Cr.credits());
        assertEquals(draws, drawsOfUser());
    }

    /** A video whose question set the seed user has now answered in full (all right) and not yet drawn for. */
    private static String finishedVideo() {
        synchronized (Cr.server().store) {
            // Takes the first video that has questions and no ex_lottery_draws record of Cr.UID
            // whose set is video:<id>, then answers that video's whole set.
            for (JsonElement e : Cr.server().store.list("ex_videos")) {
                String vid = e.getAsJsonObject().get("id").getAsString();
                List<JsonObject> set = Cr.where("ex_questions", "video_id", vid);
                boolean drawn = Cr.where("ex_lottery_draws", "user_id", Cr.UID).stream().anyMatch(d -> d.get("set").getAsString().equals("video:" + vid));
                if (set.isEmpty() || drawn) continue;
                for (JsonObject q : set) {
                    JsonObject a = new JsonObject();
                    a.addProperty("user_id", Integer.parseInt(Cr.UID));
                    a.addProperty("question_id", q.get("id").getAsInt());
                    // Stores the question's own answer when it has one, else A, and marks every
                    // answer right, so the set counts as fully correct.
                    a.addProperty("answer", q.has("answer") ? q.get("answer").getAsString() : "A");
                    a.addProperty("right", 1);
                    a.addProperty("timelen", 10);
                    a.addProperty("time", System.currentTimeMillis() / 1000);
                    a.addProperty("source", "video");
                    Cr.server().store.insert("ex_answers", a);
                }
                return vid;
            }
        }
        // Fails the test when every video either has no questions or has already been drawn for.
        throw new AssertionError("no video left to draw for");
    }

    @Test
    public void thePrizeWheelAfterAnExerciseSetDrawsOnce() throws Exception {
        String vid = finishedVideo();
        int before = Cr.credits();
        // hasLotteryCount 1 lets the screen attempt a draw; whether it is granted is left to the
        // server.
        LotteryActivity a = Cr.start(LotteryActivity.class, Cr.extras("hasLotteryCount", 1, "vid", vid));
        ListView names = a.findViewById(R.id.ListView_lotteryname);
        Cr.until(() -> names.getAdapter().getCount() > 0);
        assertTrue(names.getAdapter().getCount() <= 3);

        a.imageStart.performClick();
        Cr.draw(a); // the wheel starts turning
        // The draw is found by its set key video:<vid>, since the tap returns nothing that the
        // test can read.
        Cr.until(() -> Cr.where("ex_lottery_draws", "user_id", Cr.UID).stream().anyMatch(d -> d.get("set").getAsString().equals("video:" + vid)));
        JsonObject draw = Cr.where("ex_lottery_draws", "user_id", Cr.UID).stream()
                .filter(d -> d.get("set").getAsString().equals("video:" + vid)).findFirst().get();
        Cr.settle();
        Looper2.advance(3100); // it keeps turning for 3 s after the answer, then turns to the prize
        Cr.draw(a);
        Looper2.advance(1100);
        Cr.draw(a); // at rest
        Looper2.advance(1100); // the pause before the result
        Dialog result = Cr.dialog();
        String name = draw.get("name").getAsString();
        if ("谢谢参与".equals(name)) {
            assertEquals("差一点点哦~下次继续", Cr.text(result.findViewById(R.id.tv_result)));
        } else {
            assertEquals("恭喜你抽中了", Cr.text(result.findViewById(R.id.tv_result)));
            assertEquals(name, Cr.text(result.findViewById(R.id.tv_prize)));
        }
        JsonObject prize = Cr.find("ex_lottery_prizes", "id", draw.get("prize_id").getAsString());
        // The balance must rise by exactly the credits field of the prize that the draw's prize_id
        // points to.
        assertEquals(before + prize.get("credits").getAsInt(), Cr.credits());
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
        // OK finishes the screen with result code 25 for the caller.
        assertEquals(25, Shadows.shadowOf(a).getResultCode());

        // the set's one draw is spent: the server refuses another
        LotteryActivity again = Cr.start(LotteryActivity.class, Cr.extras("hasLotteryCount", 1, "vid", vid));
        again.imageStart.performClick();
        Cr.until(() -> "您的抽奖资格已用完".equals(Cr.toast()));
        // The refused retry added no record, so the set still has exactly one draw.
        assertEquals(1, Cr.where("ex_lottery_draws", "user_id", Cr.UID).stream().filter(d -> d.get("set").getAsString().equals("video:" + vid)).count());

        // and the screen itself refuses when the caller has no draws left
        LotteryActivity none = Cr.start(LotteryActivity.class, Cr.extras("hasLotteryCount", 0, "vid", vid));
        none.imageStart.performClick();
        // hasLotteryCount 0 gives the same toast at once, with no wait, so the refusal happens
        // before any server round trip.
        assertEquals("您的抽奖资格已用完", Cr.toast());
    }
}
