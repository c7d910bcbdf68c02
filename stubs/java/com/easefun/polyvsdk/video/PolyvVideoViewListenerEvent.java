// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

/**
 * Stand-in for the PolyV SDK's listener layer of the player view (vendor SDK, no registry serves it). It
 * holds the listeners the project registers and calls them when the player (IjkVideoView, which plays
 * nothing) reports prepared, play, pause, info and completion, and when PolyvVideoView recognises a gesture.
 * Both SDK generations' prepared and completion callbacks are accepted.
 */
public abstract class PolyvVideoViewListenerEvent extends IjkVideoView {

    protected static final int GESTURE_CLICK = 0;
    protected static final int GESTURE_LEFT_UP = 1;
    protected static final int GESTURE_LEFT_DOWN = 2;
    protected static final int GESTURE_RIGHT_UP = 3;
    protected static final int GESTURE_RIGHT_DOWN = 4;
    protected static final int GESTURE_SWIPE_LEFT = 5;
    protected static final int GESTURE_SWIPE_RIGHT = 6;

    /** The object handed to the older SDK's callbacks in place of a media player. */
    private final tv.danmaku.ijk.media.player.IMediaPlayer ijkMediaPlayer = new tv.danmaku.ijk.media.player.IMediaPlayer() {
    };
    private IPolyvOnPreparedListener2 onPreparedListener2;
    private OnPreparedListener onIjkPreparedListener;
    private IPolyvOnCompletionListener2 onCompletionListener2;
    private tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener onIjkCompletionListener;
    private IPolyvOnInfoListener2 onInfoListener2;
    private IPolyvOnPlayPauseListener onPlayPauseListener;
    private IPolyvOnPreloadPlayListener onPreloadPlayListener;
    private IPolyvOnGestureClickListener onGestureClickListener;
    private IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    private IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    private IPolyvOnGestureRightUpListener onGestureRightUpListener;
    private IPolyvOnGestureRightDownListener onGestureRightDownListener;
    private IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    private IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener2 = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onIjkPreparedListener = listener;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        onCompletionListener2 = listener;
    }

    public void setOnCompletionListener(tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener listener) {
        onIjkCompletionListener = listener;
    }

    public void setOnInfoListener(IPolyvOnInfoListener2 listener) {
        onInfoListener2 = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
        onPreloadPlayListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
        onGestureLeftUpListener = listener;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
        onGestureLeftDownListener = listener;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
        onGestureRightUpListener = listener;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
        onGestureRightDownListener = listener;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener listener) {
        onGestureSwipeLeftListener = listener;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener listener) {
        onGestureSwipeRightListener = listener;
    }

    @Override
    protected void notifyPrepared() {
        super.notifyPrepared();
        if (onPreparedListener2 != null) {
            onPreparedListener2.onPrepared();
        }
        if (onIjkPreparedListener != null) {
            IMediaPlayer mp = getMediaPlayer();
            onIjkPreparedListener.onPrepared(mp);
            onIjkPreparedListener.onPrepared(ijkMediaPlayer);
        }
    }

    @Override
    protected void notifyCompletion() {
        super.notifyCompletion();
        if (onCompletionListener2 != null) {
            onCompletionListener2.onCompletion();
        }
        if (onIjkCompletionListener != null) {
            onIjkCompletionListener.onCompletion(ijkMediaPlayer);
        }
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onCompletion();
        }
    }

    @Override
    protected void notifyPlay() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlay();
        }
    }

    @Override
    protected void notifyPause() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPause();
        }
    }

    @Override
    protected void notifyInfo(int what, int extra) {
        if (onInfoListener2 != null) {
            onInfoListener2.onInfo(what, extra);
        }
    }

    protected void notifyPreloadPlay() {
        if (onPreloadPlayListener != null) {
            onPreloadPlayListener.onPlay();
        }
    }

    protected void notifyGesture(int gesture, boolean start, boolean end) {
        switch (gesture) {
            case GESTURE_CLICK:
                if (onGestureClickListener != null) {
                    onGestureClickListener.callback(start, end);
                }
                break;
            case GESTURE_LEFT_UP:
                if (onGestureLeftUpListener != null) {
                    onGestureLeftUpListener.callback(start, end);
                }
                break;
            case GESTURE_LEFT_DOWN:
                if (onGestureLeftDownListener != null) {
                    onGestureLeftDownListener.callback(start, end);
                }
                break;
            case GESTURE_RIGHT_UP:
                if (onGestureRightUpListener != null) {
                    onGestureRightUpListener.callback(start, end);
                }
                break;
            case GESTURE_RIGHT_DOWN:
                if (onGestureRightDownListener != null) {
                    onGestureRightDownListener.callback(start, end);
                }
                break;
            case GESTURE_SWIPE_LEFT:
                if (onGestureSwipeLeftListener != null) {
                    onGestureSwipeLeftListener.callback(start, end);
                }
                break;
            case GESTURE_SWIPE_RIGHT:
                if (onGestureSwipeRightListener != null) {
                    onGestureSwipeRightListener.callback(start, end);
                }
                break;
        }
    }
}
