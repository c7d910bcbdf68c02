/*
 * Builds exercise results from JSON, shows them through CashBackActivity.showShareDialog, and
 * reads each card from the last dialog ShadowDialog recorded. A video card is checked for its
 * caption, credits, rate and hidden rank line. A course card is checked for its shortened title
 * and its shown rank line. Last, a share button is tapped with a package installed, and the test
 * waits for the failure toast.
 */
package com.valrira.student.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.valrira.student.R;
import com.valrira.student.activity.CashBackActivity;
import com.valrira.student.model.ExcersizeResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The share base other screens use for an exercise result: the card's wording and figures, and the share reporting it could not be done. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardsTest {

    /**
     * Goes through Gson, so the bean is filled the way parsed JSON fills it; credits "35" and
     * correct_rate 80 are fixed and appear on the card as 35 and 80%.
     */
    private static ExcersizeResultBean result(String title, int defeat, int ex) {
        return new Gson().fromJson("{\"credits\":\"35\",\"correct_rate\":80,\"defeat\":" + defeat + ",\"ex\":" + ex
                + ",\"video\":{\"title\":\"" + title + "\"}}", ExcersizeResultBean.class);
    }

    @Test
    public void theResultCardTellsTheScoreAndSharingEndsInFailure() throws Exception {
        Sh.newLearner();
        CashBackActivity host = Sh.start(CashBackActivity.class, null);

        // false keeps tv_from_rank hidden and true shows it; the last argument is the noun the
        // caption uses.
        host.showShareDialog(host, false, result("有理数与整式第1讲", 85, 2), "视频");
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("我在《有理数与整式第1讲》这集视频中击败了全球85%的用户！", Sh.text(card.findViewById(R.id.tv_content)));
        assertEquals("35", Sh.text(card.findViewById(R.id.tv_cridits)));
        assertEquals("80%", Sh.text(card.findViewById(R.id.tv_correct_degree)));
        assertFalse(Sh.shown(card.findViewById(R.id.tv_from_rank)));

        // a long course title is cut to six characters; from the rank the caption shows
        host.showShareDialog(host, true, result("初中数学综合复习专题课程", 40, 0), "课程");
        Dialog card2 = ShadowDialog.getLatestDialog();
        // The nine-character video title above is kept whole; this twelve-character course title
        // keeps its first six, 初中数学综合, followed by "...".
        assertEquals("我在《初中数学综合...》这门课程中击败了全球40%的用户！", Sh.text(card2.findViewById(R.id.tv_content)));
        assertTrue(Sh.shown(card2.findViewById(R.id.tv_from_rank)));

        // QQ present on the device: the share service stand-in reports the share failed
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        try {
            // The click closes the card at once, but the toast comes later, so Sh.until polls for
            // it instead of asserting right away.
            card2.findViewById(R.id.layout_qonze).performClick();
            assertFalse(card2.isShowing());
            Sh.until(() -> "分享失败".equals(Sh.toast()));
        } finally {
            // Runs in finally, so the package is removed even when an assertion fails.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mobileqq");
        }
    }
}
