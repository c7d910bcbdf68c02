package com.easefun.polyvsdk.video;

/**
 * Stand-in for the PolyV player view type (vendor SDK, no registry serves it). It is the type the media
 * controller receives in setMediaPlayer; PolyvVideoView is the only implementation.
 */
public interface IPolyvVideoView {
}
