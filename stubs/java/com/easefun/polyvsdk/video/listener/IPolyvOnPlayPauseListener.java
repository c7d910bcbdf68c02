package com.easefun.polyvsdk.video.listener;

/** Stand-in for the PolyV player's play/pause/completion callback (vendor SDK, no registry serves it). */
public interface IPolyvOnPlayPauseListener {
    void onPause();

    void onPlay();

    void onCompletion();
}
