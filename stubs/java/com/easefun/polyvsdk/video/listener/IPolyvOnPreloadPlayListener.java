package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the PolyV player's preload callback (vendor SDK, no registry serves it): called when playback
 * of a video loaded with preload on first begins.
 */
public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
