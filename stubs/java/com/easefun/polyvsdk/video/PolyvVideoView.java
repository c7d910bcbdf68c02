// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

/**
 * Stand-in for the PolyV SDK's video player view (vendor SDK, no registry serves it). It plays nothing (see
 * IjkVideoView): it keeps the video id, its information, state, position, duration, bit rate, speed and sound
 * switch, and reports to the project's listeners. What it does for real is the view's own part: volume is the
 * device's music volume and brightness the activity window's, both as 0-100, and with the gesture detector on,
 * touches become the click, left/right up/down and swipe callbacks (start on a gesture's first call, end on its
 * last).
 */
public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_LEFT = 2;
    private static final int TOUCH_RIGHT = 3;

    private PolyvBaseMediaController mediaController;
    private int bitRate = PolyvBitRate.ziDong.getNum();
    private boolean localPlay;
    private float speed = 1.0f;
    private boolean soundOpen = true;
    private boolean openPreload;
    private int preloadSeconds;
    private boolean autoContinue;
    private boolean needGestureDetector;
    /** True from a load until its first play, when the preload listener is told. */
    private boolean preloadPending;

    private int touchMode = TOUCH_NONE;
    private int lastGesture = -1;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVid(String vid) {
        setVid(vid, PolyvBitRate.ziDong.getNum());
    }

    public void setVid(String vid, int bitRate) {
        this.bitRate = bitRate;
        localPlay = false;
        load(vid, false);
    }

    /** Loads vid; mustFromLocal plays the downloaded copy (nothing plays without one), which isLocalPlay reports. */
    public void setVid(String vid, boolean mustFromLocal) {
        bitRate = PolyvBitRate.ziDong.getNum();
        localPlay = mustFromLocal;
        load(vid, mustFromLocal);
    }

    @Override
    protected void load(String vid, boolean fromLocal) {
        preloadPending = openPreload;
        super.load(vid, fromLocal);
    }

    @Override
    protected void notifyPlay() {
        if (preloadPending) {
            preloadPending = false;
            notifyPreloadPlay();
        }
        super.notifyPlay();
    }

    /**
     * Only the stored value changes here: nothing is reloaded and no other definition is fetched,
     * whereas the SDK's player switches the playing video to that bit rate.
     */
    public void changeBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public boolean isCompletedState() {
        return getState() == STATE_COMPLETED;
    }

    public boolean isPauseState() {
        return getState() == STATE_PAUSED;
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    /** The information of the video loaded (definitions, duration), or null before it arrives. */
    public PolyvVideoVO getVideo() {
        return getLoadedVideo();
    }

    /** Nothing is ever buffered. */
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * The speed is only stored here and nothing in the view reads it back, so playback timing
     * never changes, whereas the SDK's player plays at the rate given.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void openSound() {
        soundOpen = true;
    }

    /**
     * Only the flag that isOpenSound reports changes here, whereas the SDK's player mutes its
     * audio.
     */
    public void closeSound() {
        soundOpen = false;
    }

    public boolean isOpenSound() {
        return soundOpen;
    }

    public void setOpenPreload(boolean openPreload, int preloadSeconds) {
        this.openPreload = openPreload;
        this.preloadSeconds = preloadSeconds;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setNeedGestureDetector(boolean needGestureDetector) {
        this.needGestureDetector = needGestureDetector;
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    /** The device's music volume as 0-100. */
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * max / 100, 0);
    }

    /** The activity window's brightness as 0-100; the system setting while the window uses the default. */
    public int getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        return (int) (brightness * 100);
    }

    public int getBrightness() {
        Activity activity = findActivity();
        if (activity == null) {
            return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        return getBrightness(activity);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
    }

    /** Sets the brightness of the activity showing this view; without one there is no window to change. */
    public void setBrightness(int brightness) {
        Activity activity = findActivity();
        if (activity != null) {
            setBrightness(activity, brightness);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * With the detector on: a tap is a click; a drag that goes sideways is a swipe left or right, one that
     * goes up or down is a left or right gesture by the half of the view it began in. Each touch-slop step
     * of a drag is one callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                touchMode = TOUCH_NONE;
                lastGesture = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_NONE) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                        break;
                    }
                    if (Math.abs(dx) > Math.abs(dy)) {
                        touchMode = TOUCH_SWIPE;
                    } else {
                        touchMode = downX < getWidth() / 2f ? TOUCH_LEFT : TOUCH_RIGHT;
                    }
                }
                if (touchMode == TOUCH_SWIPE) {
                    float stepX = event.getX() - lastX;
                    if (Math.abs(stepX) >= slop) {
                        gestureStep(stepX < 0 ? GESTURE_SWIPE_LEFT : GESTURE_SWIPE_RIGHT);
                        lastX = event.getX();
                    }
                } else {
                    float stepY = event.getY() - lastY;
                    if (Math.abs(stepY) >= slop) {
                        boolean up = stepY < 0;
                        if (touchMode == TOUCH_LEFT) {
                            gestureStep(up ? GESTURE_LEFT_UP : GESTURE_LEFT_DOWN);
                        } else {
                            gestureStep(up ? GESTURE_RIGHT_UP : GESTURE_RIGHT_DOWN);
                        }
                        lastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lastGesture != -1) {
                    notifyGesture(lastGesture, false, true);
                } else if (touchMode == TOUCH_NONE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    notifyGesture(GESTURE_CLICK, true, true);
                }
                touchMode = TOUCH_NONE;
                lastGesture = -1;
                break;
        }
        return true;
    }

    private void gestureStep(int gesture) {
        boolean start = lastGesture == -1;
        lastGesture = gesture;
        notifyGesture(gesture, start, false);
    }
}
