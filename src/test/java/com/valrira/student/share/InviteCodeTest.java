/*
 * Robolectric tests of InviteCodeActivity against the stub server. A new learner types codes into
 * the screen: each refusal is read from the toast, and a success switches the screen from the
 * input panel to the panel showing the inviter. The server side is checked through the learner's
 * invited_by field and the inviter's share_cashback entries.
 */
package com.valrira.student.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrira.student.activity.InviteCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Binding an inviter's code: a wrong code or one's own refused, the inviter shown after, only once; a bound inviter shown straight away. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    private static void type(InviteCodeActivity a, String code) {
        ((EditText) a.etInviteCode).setText(code);
    }

    @Test
    public void aCodeIsCheckedThenBindsTheInviterOnce() throws Exception {
        JsonObject me = Sh.newLearner();
        InviteCodeActivity a = Sh.start(InviteCodeActivity.class, null);
        assertTrue(Sh.shown(a.llInputInviteCode));
        assertFalse(Sh.shown(a.llReceiveSuccess));
        assertFalse(a.tvConfirm.isEnabled());

        type(a, "NOSUCH");
        // Any non-empty text enables the confirm button, even a code that does not exist.
        assertTrue(a.tvConfirm.isEnabled());
        a.tvConfirm.performClick();
        Sh.until(() -> "邀请码不存在".equals(Sh.toast()));
        type(a, me.get("invite_code").getAsString());
        a.tvConfirm.performClick();
        Sh.until(() -> "不能填写自己的邀请码".equals(Sh.toast()));
        // Neither refusal may bind an inviter.
        assertTrue(me.get("invited_by").isJsonNull());
        assertTrue(Sh.shown(a.llInputInviteCode));

        // the seed user's code (typed in lower case)
        type(a, "lxy8k2");
        a.tvConfirm.performClick();
        Sh.until(() -> Sh.shown(a.llReceiveSuccess));
        assertFalse(Sh.shown(a.llInputInviteCode));
        assertEquals("Lin Xiaoyu", Sh.text(a.tvInviteName));
        // The code was typed in lower case and is shown back in upper case, so the match ignores
        // case.
        assertEquals("LXY8K2", Sh.text(a.tvInviteCode));
        // The screen sets result code 5034 after a successful bind.
        assertEquals(5034, Shadows.shadowOf(a).getResultCode());
        assertEquals("1", me.get("invited_by").getAsString());
        // the inviter's reward waits, frozen, in their cash-back
        JsonObject reward = Sh.entries(Sh.server().store.find("users", "id", "1")).stream()
                .filter(e -> e.get("desc").getAsString().contains(me.get("nickname").getAsString())).findFirst().get();
        // The inviter's reward is the entry whose desc contains this learner's nickname. Its
        // status 2 is the frozen state.
        assertEquals(2, reward.get("status").getAsInt());

        // a second time is refused
        InviteCodeActivity again = Sh.start(InviteCodeActivity.class, null);
        // Once an inviter is bound, a different valid code is refused, and invited_by keeps the
        // first inviter.
        type(again, "CH3P9Q");
        again.tvConfirm.performClick();
        Sh.until(() -> "您已领取过邀请奖励".equals(Sh.toast()));
        assertEquals("1", me.get("invited_by").getAsString());
    }

    @Test
    public void aBoundInviterIsShownStraightAway() throws Exception {
        Sh.newLearner();
        // as the mine tab starts it when the user has an inviter
        InviteCodeActivity a = Sh.start(InviteCodeActivity.class, Sh.extras("invite_name", "Chen Hao", "invite_code", "CH3P9Q"));
        // The invite_name and invite_code extras make the screen open on the success panel, filled
        // from those extras.
        assertTrue(Sh.shown(a.llReceiveSuccess));
        assertFalse(Sh.shown(a.llInputInviteCode));
        assertEquals("Chen Hao", Sh.text(a.tvInviteName));
        assertEquals("CH3P9Q", Sh.text(a.tvInviteCode));
    }
}
