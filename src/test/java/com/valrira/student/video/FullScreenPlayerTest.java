/*
 * Opens the full-screen player the way the on-demand list does and checks purchase refusal, the
 * mobile-data prompt and the hand-off to the floating small window. Setup calls Screens.wifi; only
 * mobileDataNeedsTheSwitch switches to Screens.mobileData. The small-window tests take the service
 * intent the activity started and build SmallVideoService from it by hand. They then find its
 * floating view as the last window in the shadow window manager and check the intent it sends back
 * to the full-screen page.
 */
package com.valrira.student.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.obvimex.libutil.cache.CacheUtils;
import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stubserver.StubServer;

/** The full-screen player as the on-demand list opens it (vid, title, no sharing) and its floating small window. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Session.login();
        Screens.wifi();
        // the application starts the PolyV service at launch; only what these screens start is looked at
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /**
     * Builds the activity with the extras the list sends: vid, a fixed title and canShare false.
     * setup() runs it through resume, so loading starts before the caller polls.
     */
    static VideoFullActivity open(String vid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putString("title", "视频");
        bundle.putBoolean("canShare", false);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(VideoFullActivity.class, intent).setup().get();
    }

    static PolyvVideoView player(VideoFullActivity a) {
        return a.findViewById(R.id.videoview);
    }

    /**
     * The pl_id of the video row, the value that the small-window and return intents are checked
     * to carry.
     */
    static String plId(String vid) {
        return StubServer.start().store.find("videos", "id", vid).get("pl_id").getAsString();
    }

    @Test
    public void boughtVideoIsLookedUpAndPlays() throws Exception {
        // 5002 is in course 101, which the seed user bought
        VideoFullActivity a = open("5002");
        Looper2.until(() -> player(a).isPlaying(), 10000);
        // canShare false must leave the share icon in the media controller hidden, and
        // rl_after_play must not be shown while the video plays.
        assertFalse("no sharing from this list", a.findViewById(R.id.polyv_player_media_controller).findViewById(R.id.img_share).getVisibility() == View.VISIBLE);
        assertFalse(Screens.shown(a.findViewById(R.id.rl_after_play)));
        player(a).pause();
        assertTrue(player(a).isPauseState());
    }

    @Test
    public void videoNotBoughtIsRefused() throws Exception {
        // 5007 is a paid video of course 102, which the seed user has not bought
        VideoFullActivity a = open("5007");
        // The refusal comes as a toast after the server answers. 500 ms more of looper time gives
        // any delayed start a chance before the check that the player stays stopped.
        Looper2.until(() -> "您尚未购买该视频".equals(Screens.toast()), 10000);
        Looper2.advance(500);
        assertFalse(player(a).isPlaying());
    }

    @Test
    public void mobileDataNeedsTheSwitch() throws Exception {
        Screens.mobileData();
        VideoFullActivity a = open("5002");
        // The mobile-data prompt is detected as the latest shown dialog. Playback is checked after
        // 500 ms more to show that it waited.
        Looper2.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Looper2.advance(500);
        assertFalse("asks before using mobile data", player(a).isPlaying());

        // The switch is stored before b is built, so only the second activity sees it on. It then
        // plays and shows the mobile-data toast instead of asking.
        CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "CARD_NET_SWITCH", true);
        VideoFullActivity b = open("5002");
        Looper2.until(() -> player(b).isPlaying(), 10000);
        assertEquals("您正在使用流量观看", Screens.toast());
    }

    @Test
    public void smallWindowNeedsOverlayPermission() throws Exception {
        // Overlay permission is refused through ShadowSettings before the activity is built.
        ShadowSettings.setCanDrawOverlays(false);
        VideoFullActivity a = open("5002");
        Looper2.until(() -> player(a).isPlaying(), 10000);
        a.findViewById(R.id.polyv_player_media_controller).findViewById(R.id.itv_small_window).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // Null here depends on setup clearing the services started at launch; a started
        // SmallVideoService would show up as the next one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(a.isFinishing());
    }

    @Test
    public void smallWindowFloatsThePlayerAndReturnsToFullScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        VideoFullActivity a = open("5002");
        Looper2.until(() -> player(a).isPlaying(), 10000);
        a.findViewById(R.id.polyv_player_media_controller).findViewById(R.id.itv_small_window).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SmallVideoService.class.getName(), started.getComponent().getClassName());
        assertEquals(plId("5002"), started.getStringExtra("pl_id"));
        assertTrue("the full-screen page gives way to the window", a.isFinishing());

        // Robolectric records started services without running them, so the service is built from
        // the captured intent. startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<SmallVideoService> sc = Robolectric.buildService(SmallVideoService.class, started).create().startCommand(0, 1);
        SmallVideoService service = sc.get();
        View floatView = findFloat(service);
        assertNotNull("floating window added", floatView.findViewById(R.id.iv_close));
        IjkVideoView small = floatView.findViewById(R.id.videoview);
        Looper2.until(small::isPlaying, 5000);

        // a tap (down and up in place) opens the full-screen player again and closes the window
        long t = android.os.SystemClock.uptimeMillis();
        floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(plId("5002"), back.getExtras().getString("pl_id"));
        // isComplete false marks a return while the video is still mid-play, unlike the
        // end-of-video case below.
        assertFalse(back.getExtras().getBoolean("isComplete"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The window count is taken before destroy, so the check can require exactly one window to
        // go away.
        int windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews().size();
        sc.destroy();
        assertEquals("window removed", windows - 1, ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews().size());
    }

    @Test
    public void smallWindowReturnsToFullScreenWhenTheVideoEnds() throws Exception {
        // The service is started straight from a hand-made intent with pl_id and vid, without the
        // full-screen page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoService.class);
        intent.putExtra("pl_id", plId("5002"));
        intent.putExtra("vid", "5002");
        ServiceController<SmallVideoService> sc = Robolectric.buildService(SmallVideoService.class, intent).create().startCommand(0, 1);
        IjkVideoView small = findFloat(sc.get()).findViewById(R.id.videoview);
        Looper2.until(small::isPlaying, 5000);
        // Seeking to the duration ends the video. That must send the user back with isComplete
        // true and stop the service.
        small.seekTo(small.getDuration());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getExtras().getBoolean("isComplete"));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
    }

    @Test
    public void smallWindowCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoService.class);
        intent.putExtra("pl_id", plId("5002"));
        intent.putExtra("vid", "5002");
        ServiceController<SmallVideoService> sc = Robolectric.buildService(SmallVideoService.class, intent).create().startCommand(0, 1);
        View floatView = findFloat(sc.get());
        // The close icon alone must stop the service.
        floatView.findViewById(R.id.iv_close).performClick();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
    }

    /** The window the service added to the application's window manager (the last one added). */
    static View findFloat(SmallVideoService service) {
        // Relies on the service's window being the latest one added to the application's window
        // manager. With no windows, get(-1) throws IndexOutOfBoundsException.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        java.util.List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }
}
