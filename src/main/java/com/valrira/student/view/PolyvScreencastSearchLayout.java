package com.valrira.student.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrira.student.util.cast.PolyvScreencastManager;

/**
 * Panel for choosing a TV to cast the video to. show() opens it and hide() closes it; the
 * OnVisibilityChangedListener hears both. The device search belongs to the casting engine, which is
 * not part of this build (see PolyvScreencastManager): no device is ever found, so the panel says
 * so, nothing gets connected, and the cast commands (changeScreenCastVideo, volume) have no device
 * to act on.
 */
public class PolyvScreencastSearchLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 200;
    private OnVisibilityChangedListener onVisibilityChangedListener;
    private OnScreenCastVideoFinishListener onScreenCastVideoFinishListener;
    private PolyvScreencastManager screencastManager;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    private boolean isPurchased;
    private boolean isLastVideo;
    private int position;

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(@NonNull View changedView, int visibility);
    }

    public interface OnScreenCastVideoFinishListener {
        /**
         * The video at position has finished playing on the TV.
         */
        void screenCastVideoFinish(int position);
    }

    public PolyvScreencastSearchLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE6000000);
        // Taps on the panel stay on it.
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("选择投屏设备");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        panel.addView(title);
        TextView status = new TextView(context);
        status.setText("未发现可投屏的设备，请确认电视与手机连接在同一WiFi下");
        status.setTextColor(0xFFB2B2B2);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.topMargin = padding;
        panel.addView(status, statusParams);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public void setScreencastHelper(PolyvScreencastManager screencastManager) {
        this.screencastManager = screencastManager;
    }

    public void setScreencastStatusLayout(PolyvScreencastStatusLayout screencastStatusLayout) {
        this.screencastStatusLayout = screencastStatusLayout;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        this.onVisibilityChangedListener = onVisibilityChangedListener;
    }

    public void setOnScreenCastVideoFinishListener(OnScreenCastVideoFinishListener listener) {
        this.onScreenCastVideoFinishListener = listener;
    }

    /**
     * The course state for the video being cast: bought or not, whether it is the list's last
     * video, and its position.
     */
    public void setCourseData(boolean isPurchased, boolean isLastVideo, int position) {
        this.isPurchased = isPurchased;
        this.isLastVideo = isLastVideo;
        this.position = position;
    }

    /**
     * Casts the current video to the connected TV; without a connected TV nothing happens.
     */
    public void changeScreenCastVideo() {
    }

    /**
     * Turns the connected TV's volume up; without a connected TV nothing happens.
     */
    public void voulumeUp() {
    }

    /**
     * Turns the connected TV's volume down; without a connected TV nothing happens.
     */
    public void voulumeDown() {
    }

    public void show() {
        animate().cancel();
        setTranslationX(0);
        setVisibility(VISIBLE);
    }

    public void hide(boolean animated) {
        animate().cancel();
        if (!animated || getWidth() == 0) {
            setVisibility(GONE);
            return;
        }
        animate().translationX(getWidth()).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                setTranslationX(0);
            }
        }).start();
    }

    /**
     * Drops the listeners and the links to the cast helper when the screen closes.
     */
    public void destroy() {
        animate().cancel();
        onVisibilityChangedListener = null;
        onScreenCastVideoFinishListener = null;
        screencastManager = null;
        screencastStatusLayout = null;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }
}
