/*
 * Runs a stopwatch that writes elapsed time into a TextView. init must come before start, because
 * the timer task formats with the pattern and view that init sets. The context must be an
 * Activity, since updates are posted through runOnUiThread. start launches a Timer that recomputes
 * the elapsed time every 100 ms. pause saves that time so a later start continues from it, while
 * stop and reStart reset it to zero.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class ClockUtils {

    private ClockTask clockTask;
    private Timer timer;
    private long startTime;
    private long pauseTime;
    private long elapsedTime;
    private SimpleDateFormat dateFormat;
    private TextView clockView;
    private int formatLength;
    private Context context;

    public ClockUtils(Context context) {
        this.context = context;
    }

    public long getTime() {
        return elapsedTime;
    }

    public void init(String formatMask, TextView textView) {
        formatLength = formatMask.length();
        dateFormat = new SimpleDateFormat(formatMask);
        // UTC keeps the zone offset out, so elapsed milliseconds format as a duration: 65000 ms
        // with the mask HH:mm:ss shows 00:01:05.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        clockView = textView;
    }

    public void pause() {
        pauseTime = elapsedTime;
        if (null != clockTask) {
            // A cancelled Timer cannot schedule again, which is why start builds a new one each
            // time.
            clockTask.cancel();
            timer.cancel();
        }
    }

    public void reStart() {
        stop();
        start();
    }

    public void start() {
        timer = new Timer();
        clockTask = new ClockTask();
        startTime = System.currentTimeMillis();
        // With zero delay the first value appears at once, and after that the view refreshes about
        // ten times a second.
        timer.schedule(clockTask, 0, 100);
    }

    public void stop() {
        if (null != clockTask) {
            clockTask.cancel();
            timer.cancel();
        }
        elapsedTime = 0;
        pauseTime = 0;
    }

    // Adds the time since start to the time already counted before a pause
    public class ClockTask extends TimerTask {
        @Override
        public void run() {
            elapsedTime = System.currentTimeMillis() - startTime + pauseTime;
            updateView();
        }

    }

    private void updateView() {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                String timeString = dateFormat.format(new Date(elapsedTime));
                // The formatted text is cut to the mask's character count.
                clockView.setText(timeString.subSequence(0, formatLength).toString());
            }
        });
    }
}
