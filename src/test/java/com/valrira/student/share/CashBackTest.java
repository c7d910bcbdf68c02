/*
 * Robolectric tests of the cash-back screens against the stub server. Each test signs in a new
 * learner through Sh, seeds users and share_cashback entries straight into the store, starts a
 * screen, clicks its views and waits on the looper for the server's answers. A click only records
 * the intent it fires, so the next screen is built from that intent with Sh.follow, and results
 * are fed back with receiveResult. The checks cover both what the screens show and what the server
 * stored, such as rebate_phone on the user or a new withdrawal entry.
 */
package com.valrira.student.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrira.student.R;
import com.valrira.student.activity.AddAccountActivity;
import com.valrira.student.activity.CashBackActivity;
import com.valrira.student.activity.CashBackListActivity;
import com.valrira.student.activity.RequestCashBackActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.javascript.BuyJavaScript;
import com.valrira.student.testutil.Looper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Cash-back: the summary, its entries, claiming the rebate with an SMS code, the invite card, a withdrawal account, withdrawing (amount checks). */
@RunWith(RobolectricTestRunner.class)
public class CashBackTest {

    /** A learner with two invitees, a credited 20.00 and 12.50, a frozen 30.00, and 5.00 withdrawn. */
    private static JsonObject learnerWithCashBack() throws Exception {
        // Expected totals: the positive entries, frozen included, give 20.00 + 12.50 + 30.00 =
        // 62.50. The balance leaves the frozen 30.00 out: 20.00 + 12.50 - 5.00 = 27.50. The
        // withdrawn figure is the 5.00.
        JsonObject me = Sh.newLearner();
        Sh.inviteeOf(me);
        Sh.inviteeOf(me);
        Sh.entry(me, "0", "邀请好友 A 注册", "20.00", 1, "2024-03-01 10:00:00");
        Sh.entry(me, "3", "好友购买课程返现", "12.50", 1, "2024-03-02 10:00:00");
        Sh.entry(me, "3", "好友购买套餐返现", "30.00", 2, "2024-03-03 10:00:00");
        Sh.entry(me, "1", "提现到支付宝", "-5.00", 1, "2024-03-04 10:00:00");
        return me;
    }

    private static CashBackActivity open() throws InterruptedException {
        // as the mine tab starts it
        CashBackActivity a = Sh.start(CashBackActivity.class, Sh.extras("jumpFrom", MineFragment.class.getSimpleName()));
        // The total field starts empty, so text appearing there means the summary response has
        // been bound.
        Sh.until(() -> Sh.text(a.tvTotalCash).length() > 0);
        return a;
    }

    @Test
    public void theSummaryAddsUpTheEntriesAndListsThem() throws Exception {
        learnerWithCashBack();
        CashBackActivity a = open();
        assertEquals("62.50", Sh.text(a.tvTotalCash));
        assertEquals("2", Sh.text(a.tvInviteNum));
        assertEquals("27.50", Sh.text(a.tvCashBalance));
        assertEquals("5.00", Sh.text(a.tvAlreadyGetCash));

        a.tvCheckCashDetail.performClick();
        CashBackListActivity list = Sh.follow(Shadows.shadowOf(a).getNextStartedActivity(), CashBackListActivity.class);
        RecyclerView rv = list.rvCashBackList;
        // The list screen sends its own request, so its four rows appear only after that returns.
        Sh.until(() -> rv.getAdapter().getItemCount() == 4);
        // Rows come newest first by create_time. The withdrawal is the latest entry, and the
        // frozen 30.00 entry just before it sits in row 1.
        View top = row(rv, 0);
        assertEquals("提现到支付宝", Sh.text(top.findViewById(R.id.tv_cash_type)));
        assertEquals("-5.00", Sh.text(top.findViewById(R.id.tv_cash_balance)));
        assertEquals("已入账", Sh.text(top.findViewById(R.id.tv_cash_state)));
        assertEquals("冻结中", Sh.text(row(rv, 1).findViewById(R.id.tv_cash_state)));
        assertFalse(Sh.shown(list.tvBlank));

        // the activity notes from the mine tab open the rebate page
        a.tvCashBackDetail.performClick();
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebDisActivity.class.getName(), web.getComponent().getClassName());
        // The rebate page's address arrives as the jump_url extra. Its text is then fetched
        // through Sh.page, because the WebView loads nothing itself.
        assertEquals("https://activity.example/shareRebates/#/", web.getStringExtra("jump_url"));
        WebDisActivity rules = Sh.follow(web, WebDisActivity.class);
        String page = Sh.page(rules.webView);
        assertTrue(page.contains("<title>返现活动说明</title>"));
        assertTrue(page.contains("您获得10.00元返现"));
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        Sh.newLearner();
        CashBackListActivity list = Sh.start(CashBackListActivity.class, null);
        Sh.until(() -> Sh.shown(list.tvBlank));
        assertTrue(Sh.shown(list.ivBlank));
        assertEquals(0, list.rvCashBackList.getAdapter().getItemCount());
    }

    private static View row(RecyclerView rv, int i) {
        // Lays the list out at an exact 20000-pixel height so every seeded row gets a view holder.
        // findViewHolderForAdapterPosition gives null for any position that was not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void claimingTheRebateNeedsTheSmsCodeAndAnInvitedFriend() throws Exception {
        JsonObject me = Sh.newLearner();
        CashBackActivity a = open();
        // Seven digits are refused on the spot, before any request, which is why this toast is
        // read without waiting.
        a.etPhone.setText("1370000");
        a.tvSendCaptcha.performClick();
        assertEquals("手机号格式不正确", Sh.toast());

        String phone = "13712345678";
        a.etPhone.setText(phone);
        a.tvSendCaptcha.performClick();
        // The label changes as soon as the button is clicked; the success toast comes only after
        // the server replies.
        assertEquals("发送中…", Sh.text(a.tvSendCaptcha));
        Sh.until(() -> "发送成功！".equals(Sh.toast()));
        // One second on, the button shows the resend countdown.
        Looper2.advance(1000);
        assertEquals("60s后重发", Sh.text(a.tvSendCaptcha));
        String code = Sh.smsCode(phone);
        assertNotNull(code);

        // Picks a code that surely differs from the one sent: 111111 when the sent code happens to
        // be 000000, otherwise 000000.
        a.etVerificationCode.setText("000000".equals(code) ? "111111" : "000000");
        a.tvGetQualification.performClick();
        Sh.until(() -> "验证码错误".equals(Sh.toast()));

        // the right code, but nobody invited yet: the notice to go and invite
        a.etVerificationCode.setText(code);
        a.tvGetQualification.performClick();
        Sh.until(() -> "您还没有邀请好友，邀请好友后即可领取返现资格".equals(Sh.toast()));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice's invite button opens the invite page in WebDisActivity, with the page's
        // address as jump_url.
        notice.findViewById(R.id.tv_to_invite).performClick();
        Intent toInvite = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("http://activity.example/inviteReceive/#/", toInvite.getStringExtra("jump_url"));
        // the invite page tells the reward; its button has the app show the user's own invite card
        WebDisActivity invite = Sh.follow(toInvite, WebDisActivity.class);
        String page = Sh.page(invite.webView);
        assertTrue(page.contains("您获得10.00元返现"));
        assertTrue(page.contains("android.goInvite("));
        ((BuyJavaScript) Shadows.shadowOf(invite.webView).getJavascriptInterface("android")).goInvite("");
        Sh.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_qrcode) != null);
        // The refused claim must leave rebate_phone as JSON null in the store.
        assertTrue(me.get("rebate_phone").isJsonNull());

        // with a friend invited
        Sh.inviteeOf(me);
        a.tvSendCaptcha.setClickable(true);
        a.tvSendCaptcha.performClick();
        Sh.until(() -> Sh.smsCode(phone) != null);
        a.etVerificationCode.setText(Sh.smsCode(phone));
        a.tvGetQualification.performClick();
        // With one invitee the claim goes through: the server writes the phone onto the user, and
        // the summary then shows the single invitee.
        Sh.until(() -> !me.get("rebate_phone").isJsonNull());
        assertEquals(phone, me.get("rebate_phone").getAsString());
        Sh.until(() -> "1".equals(Sh.text(a.tvInviteNum)));
    }

    @Test
    public void theInviteCardCarriesAQrCodeOfTheInviteLinkAndSharingCannotBeDone() throws Exception {
        JsonObject me = Sh.newLearner();
        CashBackActivity a = open();
        a.tvInviteAgain.performClick();
        Sh.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_qrcode) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        // The QR image is read back as a Bitmap from the drawable of the dialog's ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_user_qrcode)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        // RGBLuminanceSource takes packed ARGB ints, which getPixels fills row by row with a
        // stride equal to the width.
        qr.getPixels(px, 0, w, 0, 0, w, h);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        // The decoded link must carry this learner's own invite_code.
        assertEquals("http://mobile.invite-host.example/invite?invite_code=" + me.get("invite_code").getAsString() + "&user_device=4", link);

        // With no sharing app installed, the moments option shows an install hint and closes the
        // card.
        card.findViewById(R.id.layout_moment).performClick();
        assertEquals("请先安装微信应用", Sh.toast());
        assertFalse(card.isShowing());
    }

    @Test
    public void aWithdrawalAccountIsCheckedAndBound() throws Exception {
        JsonObject me = Sh.newLearner();
        AddAccountActivity a = Sh.start(AddAccountActivity.class, null);
        // The bind button stays off until both the account and the real name hold text. The
        // account's format is checked only when the button is clicked.
        assertFalse(a.tvBindSure.isEnabled());
        a.etAccount.setText("not-an-account");
        assertFalse(a.tvBindSure.isEnabled());
        a.etTrueName.setText("王小明");
        assertTrue(a.tvBindSure.isEnabled());
        a.tvBindSure.performClick();
        Sh.until(() -> "支付宝账号格式不正确".equals(Sh.toast()));
        // A refused format keeps the screen open for another try.
        assertFalse(a.isFinishing());

        a.etAccount.setText("wxm@example.com");
        a.tvBindSure.performClick();
        Sh.until(a::isFinishing);
        assertEquals("绑定成功！", Sh.toast());
        ShadowActivity sa = Shadows.shadowOf(a);
        // The screen finishes with result code 5044 after a bind, and the caller reads the account
        // from the aliAccount extra.
        assertEquals(5044, sa.getResultCode());
        assertEquals("wxm@example.com", sa.getResultIntent().getStringExtra("aliAccount"));
        assertEquals("wxm@example.com", me.get("alipay_account").getAsString());
        assertEquals("王小明", me.get("alipay_name").getAsString());
    }

    @Test
    public void withdrawingChecksTheAmountAgainstTheBalanceAndRecordsIt() throws Exception {
        JsonObject me = learnerWithCashBack();
        String phone = "13698765432";
        // Sets rebate_phone directly, as if the rebate had already been claimed, so the withdrawal
        // path is open. The withdrawal SMS codes are then sent to this phone.
        synchronized (Sh.server().store) {
            me.addProperty("rebate_phone", phone);
        }
        CashBackActivity c = open();

        // no account yet: it is added first
        c.tvGoGetCash.performClick();
        // The screen is started for a result with request code 5010. go is kept so the result can
        // later be sent back to the summary.
        ShadowActivity.IntentForResult go = Shadows.shadowOf(c).getNextStartedActivityForResult();
        assertEquals(5010, go.requestCode);
        RequestCashBackActivity r = Sh.follow(go.intent, RequestCashBackActivity.class);
        assertEquals("27.50", Sh.text(r.tvCanGetCash));
        assertTrue(Sh.shown(r.ivAddCashAccount));
        assertFalse(Sh.shown(r.llHaveAccount));
        r.ivAddCashAccount.performClick();
        ShadowActivity.IntentForResult add = Shadows.shadowOf(r).getNextStartedActivityForResult();
        assertEquals(AddAccountActivity.class.getName(), add.intent.getComponent().getClassName());
        // Instead of running AddAccountActivity, the test writes the bound account to the store
        // and delivers its success result by hand.
        synchronized (Sh.server().store) {
            me.addProperty("alipay_account", phone);
            me.addProperty("alipay_name", "测试");
        }
        Shadows.shadowOf(r).receiveResult(add.intent, 5044, new Intent().putExtra("aliAccount", phone));
        assertEquals(phone, Sh.text(r.tvAccount));
        assertTrue(Sh.shown(r.llHaveAccount));

        // more than the balance: refused by the server
        r.tvGetAllCash.performClick();
        // Withdraw-all copies the 27.50 balance into the amount field; 30 is then typed to exceed
        // it.
        assertEquals("27.50", Sh.text(r.etCash));
        r.etCash.setText("30");
        // The confirm button also needs a captcha, so it stays off while only an amount is filled
        // in.
        assertFalse(r.tvSureGetCash.isEnabled());
        r.tvSendCaptcha.performClick();
        Sh.until(() -> Sh.smsCode(phone) != null);
        r.etCaptcha.setText(Sh.smsCode(phone));
        assertTrue(r.tvSureGetCash.isEnabled());
        // Counts the entries before the refused try, to show that a refusal records nothing.
        int before = Sh.entries(me).size();
        r.tvSureGetCash.performClick();
        Sh.until(() -> Sh.shown(r.llGetCashFailed));
        assertEquals("提现失败", Sh.text(r.tvTitle));
        assertFalse(Sh.shown(r.llGetCashContainer));
        assertEquals(before, Sh.entries(me).size());

        // within the balance: recorded as a withdrawal being paid out
        RequestCashBackActivity r2 = Sh.start(RequestCashBackActivity.class,
                Sh.extras("aliAccount", phone, "cashBalance", "27.50", "phonenum", phone));
        // Removing the old code makes the wait below hold until a new code has been sent.
        // Otherwise smsCode would be non-null at once.
        synchronized (Sh.server().store) {
            Sh.server().store.obj("sms_codes").remove(phone); // the code sent for the refused try
        }
        r2.tvSendCaptcha.performClick();
        Sh.until(() -> Sh.smsCode(phone) != null);
        // The amount 20.5 is stored as -20.50: two decimals, with a minus sign for money going
        // out.
        r2.etCash.setText("20.5");
        r2.etCaptcha.setText(Sh.smsCode(phone));
        r2.tvSureGetCash.performClick();
        Sh.until(() -> Sh.shown(r2.llGetCashSucceed));
        assertEquals("提现成功", Sh.text(r2.tvTitle));
        List<JsonObject> after = Sh.entries(me);
        JsonObject w = after.get(after.size() - 1);
        assertEquals("1", w.get("type").getAsString());
        assertEquals("-20.50", w.get("money").getAsString());
        // The new entry has status 2, like the frozen entry, and type 1, like the earlier
        // withdrawal.
        assertEquals(2, w.get("status").getAsInt());

        // back on the summary: reloaded
        Shadows.shadowOf(c).receiveResult(go.intent, 0, null);
        Sh.until(() -> "7.00".equals(Sh.text(c.tvCashBalance)));
        assertEquals("25.50", Sh.text(c.tvAlreadyGetCash));
    }
}
