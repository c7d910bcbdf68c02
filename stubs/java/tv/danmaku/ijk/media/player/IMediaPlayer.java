package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer media player interface (the library is not served by any registry): only the
 * info codes and the completion callback that the project's older player screens use. The player that
 * reports them is the PolyV stand-in (com.easefun.polyvsdk.video.PolyvVideoView), which plays nothing.
 */
public interface IMediaPlayer {

    /** Info code: the player has started buffering. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Info code: buffering has ended. */
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
