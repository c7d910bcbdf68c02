// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the PolyV SDK's player view (vendor SDK, no registry serves it). It plays nothing: there is no
 * decoder and no surface. It keeps what a player keeps (video id, state, position, duration) and tells the
 * registered listeners about it: setVid shows the buffering indicator and asks the video service for the vid's
 * information (PolyvVideoVO.loadVideo); once it arrives the view is prepared with the video's duration (hides the
 * indicator, calls the prepared listeners) and starts. Played from the local copy, the information is the first line
 * of the file PolyvDownloader finished; without one nothing plays. A vid the service doesn't know (or a service out
 * of reach) prepares with an unknown duration (0). start, pause and seekTo change the state and call the play, pause, info and completion
 * listeners. The position moves only by seeking; a seek to the end of a known duration completes playback.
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
    /** The information of the video loaded (null before it arrives, or if the service doesn't know it). */
    private Video video;
    private int state = STATE_IDLE;
    private long position;
    private int duration;
    /** Counts loads and stops; work posted for an earlier one is dropped. */
    private int loadCount;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVid(String vid) {
        load(vid, false);
    }

    /**
     * Starts loading vid, from the local copy if fromLocal: the view is preparing until the information arrives,
     * then it plays.
     */
    protected void load(String vid, boolean fromLocal) {
        final int load = ++loadCount;
        this.vid = vid;
        video = null;
        position = 0;
        duration = 0;
        state = STATE_PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        Video.OnVideoLoaded prepare = new Video.OnVideoLoaded() {
            @Override
            public void onloaded(Video loaded) {
                if (load != loadCount || state != STATE_PREPARING) {
                    return;
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (fromLocal && loaded == null) {
                    state = STATE_IDLE;
                    return;
                }
                video = loaded;
                duration = loaded == null ? 0 : (int) (Float.parseFloat(loaded.getDuration()) * 1000);
                state = STATE_PREPARED;
                notifyPrepared();
                start();
            }
        };
        if (fromLocal) {
            final Video downloaded = downloaded(vid);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepare.onloaded(downloaded);
                }
            });
        } else {
            PolyvVideoVO.loadVideo(vid, prepare);
        }
    }

    /** The information at the head of vid's finished download (the highest definition there is), or null. */
    private static Video downloaded(String vid) {
        if (PolyvSDKClient.getInstance().getDownloadDir() == null) {
            return null;
        }
        for (int bitRate = PolyvBitRate.chaoQing.getNum(); bitRate >= PolyvBitRate.liuChang.getNum(); bitRate--) {
            File file = PolyvDownloader.downloadedFile(vid, bitRate);
            if (file.isFile()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    return PolyvVideoVO.fromJson(in.readLine());
                } catch (IOException | RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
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

    /** The information of the video loaded, or null. */
    protected Video getLoadedVideo() {
        return video;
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
