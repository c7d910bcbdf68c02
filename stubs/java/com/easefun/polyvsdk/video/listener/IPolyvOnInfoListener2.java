package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the PolyV player's info callback (vendor SDK, no registry serves it). what is one of the
 * IMediaPlayer.MEDIA_INFO_* codes; the return value tells whether the info was handled.
 */
public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
