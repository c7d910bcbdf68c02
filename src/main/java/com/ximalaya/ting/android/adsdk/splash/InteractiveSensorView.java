/*
 * Splash shake-interaction overlay. On construction it inflates its layout into itself, keeps
 * references to the masks, sensor area, indicator and phone icon, and starts a looping tilt
 * animation on the icon. applyLayout then sizes the masks and sensor margin for the title-detail
 * or plain layout. It also arms the indicator with the configured angle and delay and a callback
 * that can vibrate before forwarding the shake. The animation is cancelled and dropped on detach
 * or when the window stops being visible.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.common.config.remote.AdConfigManager;

/**
 * 开屏摇一摇交互布局
 */
public class InteractiveSensorView extends RelativeLayout {
    private View maskTop;
    private View maskBottom;
    private View sensorArea;
    private SensorIndicateView sensorIndicator;
    private ImageView phoneIcon;
    private TextView titleText;
    /**
     * Set to null once cancelled. Nothing in this class recreates it, so the icon stays still
     * after the first cancel.
     */
    private ObjectAnimator rotateAnimator;

    public InteractiveSensorView(Context context) {
        super(context);
        initViews();
    }

    public InteractiveSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InteractiveSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        // The lookups below therefore search the inflated content.
        LayoutInflater inflater = LayoutInflaterHelper.wrap(LayoutInflater.from(getContext()));
        View root = inflater.inflate(
                ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_interactive_sensor_lay"), this);

        maskTop = root.findViewById(ResourceUtil.getViewId(getContext(), "host_splash_interactive_sensor_mask_top"));
        maskBottom = root.findViewById(ResourceUtil.getViewId(getContext(), "host_splash_interactive_sensor_mask_bottom"));
        sensorArea = root.findViewById(ResourceUtil.getViewId(getContext(), "host_splash_interactive_sensor_real"));
        sensorIndicator = root.findViewById(ResourceUtil.getViewId(getContext(), "host_sensor_indicate"));
        phoneIcon = root.findViewById(ResourceUtil.getViewId(getContext(), "host_sensor_phone_icon"));
        titleText = root.findViewById(ResourceUtil.getViewId(getContext(), "host_sensor_title"));

        // Eight values spread evenly over 1200 ms, about 171 ms apart. The icon tilts to -45
        // degrees at about 171 ms and again at about 514 ms, is back at 0 by about 686 ms, and
        // holds still for the rest of each cycle.
        rotateAnimator = ObjectAnimator.ofFloat(phoneIcon, "rotation",
                0f, -45f, 0f, -45f, 0f, 0f, 0f, 0f);
        rotateAnimator.setDuration(1200);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        // The 800 ms delay applies only before the first cycle. Repeats restart immediately.
        rotateAnimator.setStartDelay(800);
        rotateAnimator.start();
    }

    /**
     * Returns the sensor area view, not the indicator itself.
     */
    public View getIndicateLay() {
        return sensorArea;
    }

    /**
     * With isTitleDetail true, the masks are 260 dp and 229 dp high and the sensor area's bottom
     * margin is 140 dp. With false they are 197 dp, 112 dp and 30 dp.
     */
    public final void applyLayout(boolean isTitleDetail,SensorIndicateView.ShakeCallback callback) {
        ViewGroup.LayoutParams topParams = maskTop.getLayoutParams();
        if (topParams != null) {
            topParams.height = DisplayUtil.dp2px(getContext(), isTitleDetail ? 260f : 197f);
            maskTop.setLayoutParams(topParams);
        }

        ViewGroup.LayoutParams bottomParams = maskBottom.getLayoutParams();
        if (bottomParams != null) {
            bottomParams.height = DisplayUtil.dp2px(getContext(), isTitleDetail ? 229f : 112f);
            maskBottom.setLayoutParams(bottomParams);
        }

        ViewGroup.LayoutParams sensorParams = sensorArea.getLayoutParams();
        // The bottom margin is set only when the sensor area's layout params carry margins;
        // otherwise it is left as inflated.
        if (sensorParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) sensorParams).bottomMargin =
                    DisplayUtil.dp2px(getContext(), isTitleDetail ? 140f : 30f);
            sensorArea.setLayoutParams(sensorParams);
        }
        // The indicator's delay, angle, active flag and callback are written inside the task
        // handed to runOnUiThreadAuto. The configured angle defaults to 45 and the delay to 0.
        TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
            @Override
            public void run() {
                int ang = AdConfigManager.getInstance().getInt("splashSensorValue", 45);
                AdLogger.writeToFile("InteractiveSensorView : angle = " + ang);
                SensorIndicateView indicator = sensorIndicator;

                indicator.delay = AdConfigManager.getInstance().getInt("splashSensorDelay", 0);
                indicator.active = true;
                indicator.angle = ang;
                indicator.callback = new SensorIndicateView.ShakeCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onShake() {
                        // Any exception from reading the config or vibrating is printed and
                        // swallowed, so the caller's callback still runs after a vibration
                        // failure.
                        try {
                            boolean needVibrate = AdConfigManager.getInstance().getBoolean("splashHasVibration", false);

                            if (needVibrate) {
                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(500);
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // A null callback is allowed. The shake then only triggers the optional
                        // 500 ms vibration.
                        if (null != callback) {
                            callback.onShake();
                        }
                    }
                };
            }
        });
    }

    private void cancelRotateAnimator() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRotateAnimator();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE stops the animation for good, because the cancel also drops
        // the animator.
        if (visibility != View.VISIBLE) {
            cancelRotateAnimator();
        }
    }
}
