/*
 * Exposes a PageMonitor's timings, log and sampled bitmap through PageCheckResult. Each getter
 * reads that monitor's current field on every call, so later changes to the monitor show through.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

public class PageCheckResultImpl implements PageCheckResult {

    public PageMonitor monitor;

    public PageCheckResultImpl(PageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public long getStartTime() {
        return monitor.getStartTime();
    }

    @Override
    public long getResultTime() {
        return monitor.getResultTime();
    }

    @Override
    public long getElapsed() {
        return monitor.getElapsed();
    }

    @Override
    public String getLog() {
        return monitor.getLog();
    }

    @Override
    public Bitmap getScaledBitmap() {
        return monitor.getScaledBitmap();
    }
}
