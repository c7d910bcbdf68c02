package com.valrira.student.view.polyv.marquee;

/**
 * Running text shown over the video.
 */
public interface IPLVMarqueeView {
    /**
     * Starts the running text, or goes on after pause().
     */
    void start();

    /**
     * Holds the running text where it is.
     */
    void pause();

    /**
     * Stops and hides the running text.
     */
    void stop();
}
