// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's player (vendor SDK, no registry serves it). It plays nothing: there is
 * no player service and no audio. It keeps the play list, the current index, the state (playing, paused,
 * stopped, completed), the position and the play mode, and tells the status listeners, as each call is
 * made, what a player would: changing track gives onSoundSwitch, onSoundPrepared, onPlayStart and onPlayProgress;
 * play gives onPlayStart and onPlayProgress, pause onPlayPause, stop onPlayStop, a seek onPlayProgress, and a
 * seek to the end of a track onSoundPlayComplete, after which the next track plays as the play mode allows.
 * The position moves only by seeking; a track lasts its Track duration. init stands for connecting to the
 * player service: the connect listeners are told after it, on the main thread.
 */
public class XmPlayerManager {

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;

    private static final int EVENT_SWITCH = 0;
    private static final int EVENT_PREPARED = 1;
    private static final int EVENT_START = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_STOP = 4;
    private static final int EVENT_COMPLETE = 5;
    private static final int EVENT_PROGRESS = 6;

    private static XmPlayerManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Track> playList = new ArrayList<>();
    private final List<IXmPlayerStatusListener> statusListeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private int currentIndex = -1;
    private int state = STATE_STOPPED;
    /** Position in the current track, in milliseconds. */
    private int position;
    private boolean connected;
    private int notificationId;
    private Notification notification;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /** Stops and discards the shared player with its list and listeners; getInstance then makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.mainHandler.removeCallbacksAndMessages(null);
            instance.statusListeners.clear();
            instance.connectListeners.clear();
            instance.playList.clear();
            instance.currentIndex = -1;
            instance.state = STATE_STOPPED;
            instance.position = 0;
            instance.connected = false;
            instance = null;
        }
    }

    /** Connects to the player service, which would show notification (id) while playing. */
    public void init(int id, Notification notification) {
        notificationId = id;
        this.notification = notification;
        connected = true;
        for (IConnectListener listener : new ArrayList<>(connectListeners)) {
            postConnected(listener);
        }
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        connectListeners.add(listener);
        if (connected) {
            postConnected(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    /** Makes list the play list and plays the track at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        Track last = getTrack(currentIndex);
        playList.clear();
        playList.addAll(list);
        playTrack(startIndex, last);
    }

    public void addTracksToPlayList(List<Track> list) {
        playList.addAll(list);
    }

    /** Plays the current track, from where it was paused or from the start. */
    public void play() {
        if (getTrack(currentIndex) == null || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        startPlaying();
    }

    public void play(int index) {
        playTrack(index, getTrack(currentIndex));
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            dispatch(EVENT_PAUSE, null, null, 0, 0);
        }
    }

    public void stop() {
        if (state != STATE_STOPPED) {
            state = STATE_STOPPED;
            position = 0;
            dispatch(EVENT_STOP, null, null, 0, 0);
        }
    }

    public void playNext() {
        int next = currentIndex + 1;
        if (next >= playList.size()) {
            // Only PLAY_MODEL_LIST_LOOP wraps to the other end of the list; every other mode stops
            // at the ends, and no mode here repeats one track or shuffles.
            if (playMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                return;
            }
            next = 0;
        }
        playTrack(next, getTrack(currentIndex));
    }

    public void playPre() {
        int previous = currentIndex - 1;
        if (previous < 0) {
            if (playMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                return;
            }
            previous = playList.size() - 1;
        }
        playTrack(previous, getTrack(currentIndex));
    }

    /** Moves to percent (0-1) of the current track; reaching its end completes it. */
    public void seekToByPercent(float percent) {
        Track track = getTrack(currentIndex);
        if (track == null) {
            return;
        }
        int duration = track.getDuration() * 1000;
        // The position is computed here, since nothing plays: percent 0.5 on a 305-second track
        // gives 152500 and onPlayProgress(152500, 305000), and percent 1.0 gives 305000, which
        // completes the track; a track with duration 0 never completes by seeking.
        position = Math.max(0, Math.min(duration, (int) (duration * percent)));
        dispatch(EVENT_PROGRESS, null, null, position, duration);
        if (duration > 0 && position >= duration) {
            state = STATE_COMPLETED;
            dispatch(EVENT_COMPLETE, null, null, 0, 0);
            if (currentIndex + 1 < playList.size() || playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                playNext();
            }
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The track at index in the play list, or null if there is none. */
    public Track getTrack(int index) {
        if (index < 0 || index >= playList.size()) {
            return null;
        }
        return playList.get(index);
    }

    private void playTrack(int index, Track last) {
        Track current = getTrack(index);
        if (current == null) {
            return;
        }
        currentIndex = index;
        position = 0;
        dispatch(EVENT_SWITCH, last, current, 0, 0);
        dispatch(EVENT_PREPARED, null, null, 0, 0);
        startPlaying();
    }

    private void startPlaying() {
        state = STATE_PLAYING;
        dispatch(EVENT_START, null, null, 0, 0);
        dispatch(EVENT_PROGRESS, null, null, position, getTrack(currentIndex).getDuration() * 1000);
    }

    private void postConnected(final IConnectListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListeners.contains(listener)) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Status listeners are called at once on the caller's thread, inside the call that caused the
     * event, while the vendor player reports them later from its player service.
     */
    private void dispatch(int event, Track last, Track current, int currPos, int duration) {
        for (IXmPlayerStatusListener listener : new ArrayList<>(statusListeners)) {
            switch (event) {
                case EVENT_SWITCH:
                    listener.onSoundSwitch(last, current);
                    break;
                case EVENT_PREPARED:
                    listener.onSoundPrepared();
                    break;
                case EVENT_START:
                    listener.onPlayStart();
                    break;
                case EVENT_PAUSE:
                    listener.onPlayPause();
                    break;
                case EVENT_STOP:
                    listener.onPlayStop();
                    break;
                case EVENT_COMPLETE:
                    listener.onSoundPlayComplete();
                    break;
                case EVENT_PROGRESS:
                    listener.onPlayProgress(currPos, duration);
                    break;
            }
        }
    }

    public interface IConnectListener {
        void onConnected();
    }
}
