package com.easefun.polyvsdk.video.listener;

/** Stand-in for the PolyV player's completion callback (vendor SDK, no registry serves it). */
public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
