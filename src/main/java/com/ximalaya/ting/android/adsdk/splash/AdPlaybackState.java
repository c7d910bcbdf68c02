/*
 * Mutable holder for a splash ad's display result. Each component's bindView returns it and passes
 * it to onBindResult. In the components shown, status is 0 for an image and 2 for a video.
 */
package com.ximalaya.ting.android.adsdk.splash;

public final class AdPlaybackState {

    public boolean completed;
    public int status = 0;
    /**
     * Starts at -1. resetPosition sets it to 0.
     */
    public int position = -1;
    public int progress = 0;

    private int getStatus() {
        return status;
    }

    private void resetPosition() {
        this.position = 0;
    }

    private int getPosition() {
        return position;
    }

    private boolean isCompleted() {
        return completed;
    }

    private void markCompleted() {
        completed = true;
    }

    private int getProgress() {
        return progress;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setProgress(int progress) {
        this.progress = progress;
    }
}
