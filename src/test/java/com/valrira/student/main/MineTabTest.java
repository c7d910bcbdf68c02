/*
 * Checks the mine tab in both modes against the signed-in user's record in the server store.
 * seedUser finds that record by Main.uid(), and mineTab opens the tab and waits until the record's
 * nickname is shown, meaning the profile answer has been applied. tapEach walks an
 * insertion-ordered map from entry view to expected activity class: each entry must be shown,
 * sized, labelled, and, once tapped, start exactly that class as the next intent Main.next
 * returns. Main.next is called once with its result discarded before tapping, so an intent started
 * while the screen opened is not matched to the first entry. The signed-out test clears the
 * refresh token so entries needing an account redirect to the login screen.
 */
package com.valrira.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.activity.AIStatisticsActivity;
import com.valrira.student.activity.AIStudyFirstInActivity;
import com.valrira.student.activity.CashBackActivity;
import com.valrira.student.activity.CommentRewardActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.InviteCodeActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.fragment.NewSchoolMineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The "mine" tab: the signed-in user's profile numbers, and every entry shown, labelled and opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void closeScreens() {
        Main.closeAll();
    }

    /**
     * Linear scan of the users list; fails the test with a bare AssertionError when no record has
     * the signed-in id.
     */
    private static JsonObject seedUser() {
        for (JsonObject u : Main.list("users")) if (u.get("id").getAsString().equals(Main.uid())) return u;
        throw new AssertionError();
    }

    /**
     * Waiting for the nickname, not just visibility, makes sure the profile answer has been bound
     * before any figure is read.
     */
    private static MineFragment mineTab(MainRevisionActivity main) throws InterruptedException {
        main.llMine.performClick();
        MineFragment mine = main.mineFragment;
        String nick = seedUser().get("nickname").getAsString();
        Main.waitFor(() -> mine.isVisible() && nick.equals(mine.tvUserNick.getText().toString()));
        return mine;
    }

    @Test
    public void mineTabShowsTheUsersProfileNumbers() throws Exception {
        MainRevisionActivity main = Main.open(0);
        MineFragment mine = mineTab(main);
        JsonObject u = seedUser();
        // Figures are compared as text, so a record value of 120 credits must appear exactly as
        // "120".
        assertEquals(u.get("phone").getAsString(), mine.tvAccount.getText().toString());
        assertEquals(u.get("credits").getAsString(), mine.tvCredits.getText().toString());
        assertEquals(u.get("coins").getAsString(), mine.tvSuperCoin.getText().toString());
        // In mode 0 the newschool_layout_gone group is visible and the newschool_jifen_layout
        // group hidden.
        assertEquals(View.VISIBLE, mine.newschool_layout_gone.getVisibility());
        assertEquals(View.GONE, mine.newschool_jifen_layout.getVisibility());
    }

    /** Every text inside an entry, joined. */
    private static String label(View v) {
        // A TextView returns its own text without descending; a ViewGroup joins its children's
        // labels depth first in child order; any other view contributes an empty string.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(label(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A Chinese label; the profile entry shows the user's own nickname and phone instead. */
    private static boolean labelled(View entry) {
        String text = label(entry);
        // && binds tighter than ||, so the blank-check exception applies only to
        // ll_to_user_setting; any other entry needs at least one Han character.
        return text.matches(".*\\p{IsHan}.*") || entry.getId() == R.id.ll_to_user_setting && !text.trim().isEmpty();
    }

    /** Taps each entry as a person would: it is shown, high enough to tap, labelled in Chinese, and opens its screen. */
    private static List<Intent> tapEach(MainRevisionActivity main, Map<View, Class<? extends Activity>> entries) {
        List<Intent> started = new ArrayList<>();
        for (Map.Entry<View, Class<? extends Activity>> e : entries.entrySet()) {
            View entry = e.getKey();
            // The resource entry name is used only to name the entry in failure messages.
            String name = entry.getResources().getResourceEntryName(entry.getId());
            assertTrue(name + " is shown", entry.isShown());
            // A view laid out with zero width or height cannot be tapped, so both sizes must be
            // positive.
            assertTrue(name + " can be tapped", entry.getHeight() > 0 && entry.getWidth() > 0);
            assertTrue(name + " is labelled: " + label(entry), labelled(entry));
            entry.performClick();
            // The intent is taken straight after the click, so each mapped entry must start its
            // screen without waiting on the server; the report entry, which does wait, is checked
            // separately.
            Intent intent = Main.next(main);
            assertNotNull(name, intent);
            assertEquals(name, e.getValue().getName(), intent.getComponent().getClassName());
            // Intents are collected in map order, so callers can pick one by position.
            started.add(intent);
        }
        return started;
    }

    /** The report entry asks the server whether this is the first practice, then opens the guide or the report. */
    private static void reportOpens(MainRevisionActivity main, View root) throws InterruptedException {
        View report = root.findViewById(R.id.rl_report);
        assertTrue(report.isShown() && report.getHeight() > 0 && labelled(report));
        report.performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // The report entry starts its screen only after the server answers, so this waits rather
        // than reading once.
        Main.waitFor(() -> (next[0] = Main.next(main)) != null);
        String cls = next[0].getComponent().getClassName();
        // Either class passes because which one opens depends on the server's answer about earlier
        // practice.
        assertTrue(cls, cls.equals(AIStatisticsActivity.class.getName()) || cls.equals(AIStudyFirstInActivity.class.getName()));
    }

    @Test
    public void schoolMineTabShowsTheUsersProfileNumbersAndEntries() throws Exception {
        MainRevisionActivity main = Main.open(1);
        main.llMine.performClick();
        NewSchoolMineFragment mine = main.schoolMineFragment;
        JsonObject u = seedUser();
        Main.waitFor(() -> mine.isVisible() && u.get("nickname").getAsString().equals(mine.tvUserNick.getText().toString()));
        assertEquals(u.get("credits").getAsString(), mine.tvCredits.getText().toString());
        assertEquals(u.get("coins").getAsString(), mine.tvSuperCoin.getText().toString());

        Map<View, Class<? extends Activity>> entries = new LinkedHashMap<>();
        entries.put(mine.llToUserSetting, UserSettingActivity.class);
        entries.put(mine.llCredits, MyCreditsActivity.class);
        entries.put(mine.llSuperCoin, WalletActivity.class);
        entries.put(mine.llMyOrder, OrderActivity.class);
        entries.put(mine.llMyCourse, CourseRecordActivity.class);
        entries.put(mine.llMyQuestionBank, QuestionStoreActivity.class);
        entries.put(mine.llMyClass, MyClassActivity.class);
        entries.put(mine.llMyWatchHistory, VideoHistoryActivity.class);
        entries.put(mine.layoutMessage, MessageActivity.class);
        entries.put(mine.rlTaskCentre, MyTaskActivity.class);
        entries.put(mine.rlRank, RankActivity.class);
        entries.put(mine.rlMedalManagement, MedalActivity.class);
        entries.put(mine.rlInviteCode, InviteCodeActivity.class);
        entries.put(mine.rlFeedback, FeedbackActivity.class);
        entries.put(mine.rlSetting, SettingActivity.class);
        // Drops any intent started before the taps.
        Main.next(main);
        tapEach(main, entries);
        reportOpens(main, mine.getView());
        // Custom service opens a dialog rather than a screen, so here it is only checked for a
        // label and a height.
        assertTrue(labelled(mine.rlCustomService) && mine.rlCustomService.getHeight() > 0);
    }

    @Test
    public void mineEntriesOpenTheirScreensAndEachScreenStarts() throws Exception {
        MainRevisionActivity main = Main.open(0);
        MineFragment mine = mineTab(main);
        Map<View, Class<? extends Activity>> entries = new LinkedHashMap<>();
        entries.put(mine.llToUserSetting, UserSettingActivity.class);
        entries.put(mine.llCredits, MyCreditsActivity.class);
        entries.put(mine.llSuperCoin, WalletActivity.class);
        entries.put(mine.flCoupon, MyCouponActivity.class);
        entries.put(mine.llPromotion, WebDisActivity.class);
        entries.put(mine.llPromotionCashback, CashBackActivity.class);
        entries.put(mine.llMyOrder, OrderActivity.class);
        entries.put(mine.llMyShoppingCart, ShoppingCartActivity.class);
        entries.put(mine.llMyCourse, CourseRecordActivity.class);
        entries.put(mine.llMyQuestionBank, QuestionStoreActivity.class);
        entries.put(mine.llMyClass, MyClassActivity.class);
        entries.put(mine.llMyWatchHistory, VideoHistoryActivity.class);
        entries.put(mine.rlTaskCentre, MyTaskActivity.class);
        entries.put(mine.rlRank, RankActivity.class);
        entries.put(mine.rlMedalManagement, MedalActivity.class);
        entries.put(mine.rlInviteCode, InviteCodeActivity.class);
        entries.put(mine.rlFeedback, FeedbackActivity.class);
        entries.put(mine.rlSetting, SettingActivity.class);
        entries.put(mine.layoutMessage, MessageActivity.class);
        entries.put(mine.rlCommentReward, CommentRewardActivity.class);
        Main.next(main);

        List<Intent> started = tapEach(main, entries);
        // In map order index 6 is llMyOrder (0 user setting, 1 credits, 2 super coin, 3 coupon, 4
        // promotion, 5 cashback, 6 order), and its intent must carry type "0".
        assertEquals("order list opens on its first tab", "0", started.get(6).getStringExtra("type"));
        reportOpens(main, mine.getView());
        assertTrue(labelled(mine.rlCustomService) && mine.rlCustomService.getHeight() > 0);

        // every target screen starts from the intent it was given
        List<String> failed = new ArrayList<>();
        // Each captured intent starts its own activity; failures are collected rather than thrown
        // so one run reports every screen that failed.
        for (Intent intent : started) {
            try {
                Activity a = Main.build(intentClass(intent), intent).get();
                Main.waitFor(() -> true);
                assertTrue(a.getWindow() != null);
            } catch (Throwable t) {
                failed.add(intent.getComponent().getShortClassName() + ": " + t);
            }
        }
        assertTrue("screens that did not start: " + failed, failed.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a class that is not an activity would only fail when it is built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void signedOutTheMineTabAsksToSignInBeforeEntriesThatNeedIt() throws Exception {
        // With the refresh token data cleared the app treats the user as signed out.
        TokenStore.getTokenStore().setRefreshTokenData(null);
        // Started directly with Main.build so the screen runs on the cleared token.
        MainRevisionActivity main = Main.build(MainRevisionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainRevisionActivity.class)).get();
        main.llMine.performClick();
        MineFragment mine = main.mineFragment;
        Main.waitFor(() -> mine.isVisible());
        // Signed out, the nickname shows the sign-in prompt and both figures show zero.
        assertEquals("点击登录", mine.tvUserNick.getText().toString());
        assertEquals("0", mine.tvCredits.getText().toString());
        assertEquals("0", mine.tvSuperCoin.getText().toString());
        Main.next(main);
        // Each of these four entries must redirect to the login screen instead of its own.
        for (View needsLogin : new View[]{mine.llMyOrder, mine.llCredits, mine.llMyCourse, mine.layoutMessage}) {
            needsLogin.performClick();
            assertEquals(LoginNewActivity.class.getName(), Main.next(main).getComponent().getClassName());
        }
        // The rank entry opens without an account.
        mine.rlRank.performClick();
        assertEquals(RankActivity.class.getName(), Main.next(main).getComponent().getClassName());
    }

    @Test
    public void customServiceShowsTheServersWechatId() throws Exception {
        MainRevisionActivity main = Main.open(0);
        MineFragment mine = mineTab(main);
        String wx = Main.server().store.obj("contact").get("wx").getAsString();
        mine.rlCustomService.performClick();
        android.app.Dialog d = Main.dialogWithText("微信号：" + wx);
        assertNotNull("the contact answer is cached before the dialog opens", d);
        // The close icon dismisses the contact dialog.
        d.findViewById(R.id.iv_close).performClick();
        assertTrue(!d.isShowing());
    }
}
