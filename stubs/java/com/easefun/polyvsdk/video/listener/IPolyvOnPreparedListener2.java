package com.easefun.polyvsdk.video.listener;

/** Stand-in for the PolyV player's prepared callback (vendor SDK, no registry serves it). */
public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
