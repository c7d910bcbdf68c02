/*
 * Listens to player events and, on each sound switch, logs browse and exposure records, refreshes
 * the current sound info and keeps a recent-play history. registerListener must run first: it
 * attaches this listener and sets the player manager that updateSoundInfo and setAlbum rely on.
 * The sound-info refresh is posted to the main thread, delayed three seconds while in audition,
 * and goes through showAuditionOverDialog to decide whether the audition-over dialog appears.
 * History is loaded lazily from shared preferences, holds at most ten tracks with the newest
 * first, and is written back whenever onSoundSwitch updates it.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.adapter.dialog.AudioAuditionOverDialog;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageConfigModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ActivityTracker;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.MainThreadPoster;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

/** 播放器状态跟踪 */
public class PlayerStateTracker implements IXmPlayerStatusListener {
    /**
     * Album passed as the extension album for browse and exposure records and, through setAlbum,
     * sent to the player as JSON.
     */
    public Album album;
    private boolean inAudition = false;
    /**
     * One-shot flag: it skips the sound-info refresh for the next switch only, because
     * onSoundSwitch resets it afterwards.
     */
    private boolean suppressAuditionDialog = false;
    private PlayingSoundInfo currentSoundInfo;
    private XmPlayerManager playerManager;
    /** 本地历史记录 */
    private LinkedList<Track> historyTracks;
    private AudioAuditionOverDialog auditionDialog;

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static PlayerStateTracker instance = new PlayerStateTracker();
    }
    private PlayerStateTracker(){
    }

    public static PlayerStateTracker getInstance() {
        return SingletonHolder.instance;
    }

    public void setInAudition(boolean inAudition) {
        this.inAudition = inAudition;
    }

    public void setSuppressAuditionDialog(boolean suppressAuditionDialog) {
        this.suppressAuditionDialog = suppressAuditionDialog;
    }

    /**
     * Must run before playback switches, because updateSoundInfo calls getPlayerStatus on this
     * manager.
     */
    public void registerListener(){
        playerManager = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext());
        playerManager.addPlayerStatusListener(this);
    }

    public void unregisterListener(){
        if(playerManager != null){
            // Clearing the reference also stops setAlbum from forwarding albums to the player.
            playerManager.removePlayerStatusListener(this);
            playerManager = null;
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override public void onSoundPlayComplete() {

    }
    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int position) {

    }

    @Override public void onPlayProgress(int currentPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    public PlayingSoundInfo getCurrentSoundInfo() {
        return currentSoundInfo;
    }

    /**
     * Static so the callback class can set the private field; it returns its argument unchanged.
     */
    public static PlayingSoundInfo setCurrentSoundInfo(PlayerStateTracker tracker, PlayingSoundInfo info) {
        tracker.currentSoundInfo = info;
        return info;
    }

    /** 切换到空时用上一首判断试听是否结束 */
    private void updateSoundInfo(PlayableModel oldModel, PlayableModel model) {
        // When playback switches to nothing after an audition track and the player status is 0,
        // the finished track's info is kept and the dialog is forced with auditionOver true;
        // otherwise the info is cleared.
        if (model == null && oldModel instanceof Track) {
            Track track = (Track) oldModel;
            if (track.isAudition() && playerManager.getPlayerStatus() == 0) {
                currentSoundInfo = PlayingSoundInfo.trackToSoundInfo(track);
                showAuditionOverDialog(true);
            } else {
                currentSoundInfo = null;
            }
        } else if (model instanceof Track) {
            // For a normal switch the dialog is requested with auditionOver false, which shows it
            // only for paid, unauthorized, non-sample tracks.
            currentSoundInfo = PlayingSoundInfo.trackToSoundInfo((Track)model);
            showAuditionOverDialog(false);
        }
    }

    @Override public void onSoundSwitch(PlayableModel oldModel, PlayableModel model) {
        if (model instanceof Track) {
            Track track = (Track) model;
            // Channel tracks with a scene id log a browse record with business type 2 and an
            // exposure at position 3, then return, so they skip the sound-info refresh and the
            // history.
            if (track.getChannelId() > 0 && !TextUtils.isEmpty(track.getSceneId())) {
                BrowseExposureRecorder.getInstance().addBrowseRecord(String.valueOf(track.getAlbumId()), String.valueOf(track.getDataId()), 2, track.getChannelId(), null);
                BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(track.getAlbumId()), String.valueOf(track.getDataId()), 0, 3, null);
                return;
            } else if (track.getAlbum() != null) {
                BrowseExposureRecorder.getInstance().addBrowseRecord(String.valueOf(track.getAlbum().getAlbumId()), String.valueOf(track.getDataId()), track.getBusinessType(), 0, album);
                // Exposure is logged only when the album changes between consecutive tracks: going
                // from album 100 to album 200 logs it, while two tracks of album 100 log only a
                // browse record.
                if(oldModel instanceof Track
                        && ((Track) oldModel).getAlbum() != null && ((Track) oldModel).getAlbum().getAlbumId() != track.getAlbum().getAlbumId()) {
                    BrowseExposureRecorder.getInstance().addExposureRecord(String.valueOf(track.getAlbum().getAlbumId()), String.valueOf(track.getDataId()), 0, 3, album);
                }
            }
        }
        // Three seconds while in audition; otherwise the refresh is posted with no delay.
        Long delay = inAudition ? 3000L : 0L;
        if (!suppressAuditionDialog) {
            MainThreadPoster.postToMainDelayed(() -> updateSoundInfo(oldModel, model), delay);
        }
        // Reset even when the refresh ran, so one setSuppressAuditionDialog(true) covers exactly
        // one switch.
        suppressAuditionDialog = false;
        if (!(model instanceof Track)) {
            return;
        }

        if (historyTracks == null) {
            loadHistory();
        }
        Track track = (Track) model;
        String title = track.getTrackTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Track trackSame = null;
        // An entry matches on the same album or the same data id, so tracks sharing an album keep
        // one entry: playing track 2 of album 7 removes track 1 of album 7 and puts track 2 at the
        // front.
        for (Track item : historyTracks) {
            if ((item.getAlbum() != null && track.getAlbum() != null
                        && item.getAlbum().getAlbumId() == track.getAlbum().getAlbumId())
                    || item.getDataId() == track.getDataId()) {
                trackSame = item;
                break;
            }
        }
        if (trackSame != null) {
            historyTracks.remove(trackSame);
        }
        historyTracks.add(0, track);
        // Caps the history at ten entries, dropping the oldest from the tail.
        while (historyTracks.size() > 10) {
            historyTracks.removeLast();
        }
        saveHistory();
    }

    @Override
    public void onSoundPrepared() {

    }

    public boolean isInAudition() {
        return inAudition;
    }

    public static void triggerAuditionOver(PlayerStateTracker tracker, boolean auditionOver) {
        tracker.showAuditionOverDialog(auditionOver);
    }

    private void showAuditionOverDialog(boolean auditionOver) {
        // Nothing is shown during audition or when the foreground activity is not MainActivity.
        if (currentSoundInfo != null
                && !isInAudition()
                && ActivityTracker.ActivityHolder.getActivity() instanceof MainActivity) {
            // Unless forced, the dialog is skipped if the track is a sample, has a sample
            // duration, is authorized, is not paid, or is free.
            if (!auditionOver
                    && (currentSoundInfo.isSample
                    || currentSoundInfo.sampleDuration > 0
                    || currentSoundInfo.isAuthorized
                    || !currentSoundInfo.isPaid
                    || currentSoundInfo.isFree)) {
                return;
            }
            // VIP users skip the dialog for vip-free tracks, and vipUniqueListen tracks skip it
            // when hideVipFree is on.
            if (LoginManager.isVip2()) {
                if (currentSoundInfo.vipFreeListen) {
                    return;
                }
            }
            if(currentSoundInfo.vipUniqueListen && HomePageConfigModel.hideVipFree()){
                return;
            }
            // Any existing dialog is dismissed first so two never stack.
            if (auditionDialog != null && !auditionDialog.isDetached()) {
                auditionDialog.dismiss();
            }

            final MainActivity activity = (MainActivity) ActivityTracker.ActivityHolder.getActivity();
            // If the dialog cannot be shown here, auditionDialog still points at the earlier,
            // dismissed dialog.
            if (CommonUtil.canShowDialog(XmUISdk.getInstance().getAppContext())
                    && !activity.isDestroyed()) {
                auditionDialog = AudioAuditionOverDialog.newInstance(auditionOver);
                auditionDialog.show(activity.getSupportFragmentManager(), "AudioAuditionOverDialog");
            }
        }
    }

    /**
     * Serializes the album with a fresh Gson and passes it to the player only while the listener
     * is registered.
     */
    public void setAlbum(Album album) {
        this.album = album;
        if(playerManager != null){
            playerManager.setCurAlbumForUISDK(new Gson().toJson(album));
        }
    }

    public List<Track> getHistoryTracks() {
        if (historyTracks == null) {
            loadHistory();
        }
        return historyTracks;
    }

    /**
     * Appends the stored list; if nothing parses to a non-empty list, the history stays empty.
     */
    private void loadHistory() {
        if (historyTracks == null) {
            historyTracks = new LinkedList<>();
        }
        String typeListStr = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getString("key_local_history_list");
        List<Track> list = new Gson().fromJson(typeListStr, new TypeToken<List<Track>>(){}.getType());
        if (list != null && list.size() > 0) {
            historyTracks.addAll(list);
        }
    }

    /**
     * Needs the history loaded first, through getHistoryTracks or a switch. Items are removed by
     * Track equality, and the change is not saved until the next saveHistory.
     */
    public void removeHistory(List<Track> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        for (Track track : tracks) {
            historyTracks.remove(track);
        }
    }

    private void saveHistory() {
        // The JSON arrives through postResult and is only then saved; on postException nothing is
        // written, and the previously stored list remains.
        new AsyncGson<List<Track>>().toJson(historyTracks, new AsyncGson.IResult() {
            @Override public void postResult(Object result) {
                saveHistoryJson((String) result);
            }

            @Override public void postException(Exception e) {

            }
        });
    }

    private void saveHistoryJson(String json) {
        SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveString("key_local_history_list", json);
    }

}
