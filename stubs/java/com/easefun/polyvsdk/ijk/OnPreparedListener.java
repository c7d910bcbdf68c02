package com.easefun.polyvsdk.ijk;

/**
 * Stand-in for the PolyV SDK's prepared callback (vendor SDK, no registry serves it). The project has code
 * written against two generations of the SDK: the older screens take the ijkplayer IMediaPlayer, the newer
 * ones the PolyV media SDK IMediaPlayer. Both forms are here, each with an empty default, and the player
 * calls both, so each caller receives the one it overrides.
 */
public interface OnPreparedListener {

    default void onPrepared(com.easefun.polyv.mediasdk.player.IMediaPlayer mp) {
    }

    default void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
    }
}
