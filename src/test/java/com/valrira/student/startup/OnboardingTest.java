/*
 * Builds the first-run screens with Robolectric against StubServer and checks their views, stored
 * flags and the intents they start. GuideActivity's dot row follows the pager page. Leaving the
 * guide, by its button or by settling on the last page, sets IS_NOT_FIRST_RUN in CacheUtils and
 * opens LoginNewActivity. The privacy dialog of SplashActivity carries two clickable spans, and
 * the agreement span opens UseAgreement on a bundled HTML asset. FirstGuideActivity places a box
 * from its loc, width and height extras and finishes on a tap.
 */
package com.valrira.student.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.FirstGuideActivity;
import com.valrira.student.activity.GuideActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.SplashActivity;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.testutil.Looper2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import stubserver.StubServer;

/** First run: the three-page guide that leads to login, the user agreement page, the share-tip overlay. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Context ctx;

    @Before
    public void firstRun() {
        // Started before any screen is built, so their requests have a server; ctx is this test's
        // fresh Application, where CacheUtils keeps the flags.
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void guideShowsThreePagesWithDotsAndItsButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_guide);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = guide.findViewById(R.id.ll_guide_circle);

        // Animated page change; advancing 500 ms lets the posted work run before the dots are
        // read.
        pager.setCurrentItem(1);
        Looper2.advance(500);
        ImageView second = (ImageView) dots.getChildAt(1);
        // The dot of the current page uses bg_oval_white and the others bg_oval_white_stroke, read
        // through the resource id each drawable was created from.
        assertEquals(R.drawable.bg_oval_white, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_oval_white_stroke, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Only looking at the guide does not set the flag; only leaving it does.
        assertFalse(CacheUtils.getBoolean(ctx, "IS_NOT_FIRST_RUN"));

        guide.findViewById(R.id.tv_login).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CacheUtils.getBoolean(ctx, "IS_NOT_FIRST_RUN"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void swipingPastTheLastPageOpensLoginButNotEarlierPages() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_guide);
        // a drag that ends without settling on page 1 stays in the guide
        pager.setCurrentItem(1, false);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        // Page 1 of pages 0 to 2 is not the last, so nothing starts.
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Index 2 is the last of three pages, and the same drag-then-idle now opens login and sets
        // the flag.
        pager.setCurrentItem(2, false);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CacheUtils.getBoolean(ctx, "IS_NOT_FIRST_RUN"));
    }

    @Test
    public void userAgreementLinkOfThePrivacyDialogOpensTheBundledAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup alone brings up the privacy dialog, whose tv_content holds the spans.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Picks the span that starts later in the text; its covered text must be the quoted
        // agreement title.
        ClickableSpan agreement = text.getSpanStart(links[0]) > text.getSpanStart(links[1]) ? links[0] : links[1];
        assertEquals("“用户协议”", text.subSequence(text.getSpanStart(agreement), text.getSpanEnd(agreement)).toString());
        // Clicks with the TextView as widget, as a link tap would.
        agreement.onClick(content);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(UseAgreement.class.getName(), open.getComponent().getClassName());

        // Uses the started intent as it is, so the agreement page gets exactly the extras the
        // splash put on it.
        UseAgreement page = Robolectric.buildActivity(UseAgreement.class, open).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/officialDocument/用户协议.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareTipOverlayMarksThePassedBoxAndClosesOnTap() {
        // loc holds x 40 and y 300 of the box; the overlay copies them into leftMargin and
        // topMargin and sizes the box 200 by 80.
        Intent intent = new Intent(ctx, FirstGuideActivity.class)
                .putExtra("loc", new int[]{40, 300}).putExtra("width", 200).putExtra("height", 80);
        FirstGuideActivity overlay = Robolectric.buildActivity(FirstGuideActivity.class, intent).setup().get();
        RelativeLayout root = overlay.findViewById(R.id.activity_first_guide);
        // guideViewId is the activity's field holding the id it gave the box.
        View box = root.findViewById(overlay.guideViewId);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
        assertEquals(200, lp.width);
        assertEquals(80, lp.height);
        assertEquals(40, lp.leftMargin);
        assertEquals(300, lp.topMargin);
        // The tip is the child right after the box and is laid out ABOVE it by id.
        View tip = root.getChildAt(root.indexOfChild(box) + 1);
        assertEquals(overlay.guideViewId, ((RelativeLayout.LayoutParams) tip.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);

        // A tap anywhere on the root ends the overlay.
        root.performClick();
        Looper2.advance(0); // lets ButterKnife's click debouncer re-enable clicks (a static flag shared by all tests)
        assertTrue(overlay.isFinishing());
    }
}
