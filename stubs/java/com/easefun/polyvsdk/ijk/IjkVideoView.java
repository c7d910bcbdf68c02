// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;

/**
 * Stand-in for the PolyV SDK's player view (vendor SDK, no registry serves it). It plays nothing: there is no
 * decoder, no surface and no network. It keeps what a player keeps (video id, state, position, duration) and
 * tells the registered listeners about it: setVid shows the buffering indicator and, on the main thread,
 * prepares (hides the indicator, calls the prepared listeners) and starts; start, pause and seekTo change the
 * state and call the play, pause, info and completion listeners. Without the vendor's service a video's
 * length is unknown, so the duration stays 0 and playback never ends by itself; a seek to the end of a known
 * duration completes it.
 */
public class IjkVideoView extends FrameLayout {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_COMPLETED = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The object handed to the IMediaPlayer callbacks in place of a media player. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private View bufferingIndicator;
    private int videoLayout;
    private String vid;
    private int state = STATE_IDLE;
    private long position;
    private int duration;
    /** Counts loads and stops; work posted for an earlier one is dropped. */
    private int loadCount;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVid(String vid) {
        load(vid);
    }

    /** Starts loading vid: the view is preparing until the posted prepare runs, then it plays. */
    protected void load(String vid) {
        final int load = ++loadCount;
        this.vid = vid;
        position = 0;
        duration = 0;
        state = STATE_PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (load != loadCount || state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                notifyPrepared();
                start();
            }
        });
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            if (state == STATE_COMPLETED) {
                position = 0;
            }
            state = STATE_PLAYING;
            notifyPlay();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            notifyPause();
        }
    }

    /** Moves to msec (not below 0). Reaching the end of a known duration completes playback. */
    public void seekTo(long msec) {
        if (state < STATE_PREPARED) {
            return;
        }
        position = Math.max(0, msec);
        if (duration > 0 && position >= duration) {
            position = duration;
            state = STATE_COMPLETED;
            notifyCompletion();
            return;
        }
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        // A seek makes a player buffer: the start is reported now, the end once the main thread is free.
        final int load = loadCount;
        notifyInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (load == loadCount) {
                    notifyInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        return (int) position;
    }

    public int getDuration() {
        return duration;
    }

    /** Stops playback and drops anything still pending; the view is idle until the next setVid. */
    public void stopPlayback() {
        loadCount++;
        state = STATE_IDLE;
        position = 0;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
    }

    /** Stops playback and forgets the video. The flag is taken as given; the stand-in releases the same way. */
    public void release(boolean flag) {
        stopPlayback();
        vid = null;
    }

    public void setMediaBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    protected int getState() {
        return state;
    }

    protected IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    protected void notifyPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mediaPlayer);
        }
    }

    protected void notifyCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    protected void notifyPlay() {
    }

    protected void notifyPause() {
    }

    protected void notifyInfo(int what, int extra) {
    }
}
