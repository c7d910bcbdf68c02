package com.easefun.polyv.mediasdk.player;

/**
 * Stand-in for the PolyV media SDK player interface (vendor SDK, no registry serves it): the info codes and
 * the prepared/completion callbacks the project registers on the PolyV player views. The views that call
 * them (com.easefun.polyvsdk.ijk.IjkVideoView and its subclasses) play nothing.
 */
public interface IMediaPlayer {

    /** Info code: the player has started buffering. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Info code: buffering has ended. */
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
