package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a PolyV player gesture callback (vendor SDK, no registry serves it). PolyvVideoView calls it
 * from its own touch handling: start is true on the first call of a gesture, end on the last.
 */
public interface IPolyvOnGestureRightUpListener {
    void callback(boolean start, boolean end);
}
