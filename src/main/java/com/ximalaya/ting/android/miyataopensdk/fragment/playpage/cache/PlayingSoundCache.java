package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Consumer2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayInfoCallback;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Iterator;
import java.util.Set;

/**
 * 当前播放的声音元数据缓存类
 */
public class PlayingSoundCache {

    /**
     * 当前播放的声音元数据
     */
    private PlayingSoundInfo playingSoundInfo;
    /**
     * 当前播放的track的sound元数据
     */
    private PlayingSoundInfo trackSoundInfo;

    /**
     * Track id mapped to the start time in milliseconds of its in-flight fetch. A response whose
     * start time no longer matches is ignored, and a stored 0 counts as not in flight.
     */
    private LongSparseArray<Long> requestTimes = new LongSparseArray<>();

    /**
     * Callbacks waiting per track id. ArraySet holds one copy of a callback registered twice, so
     * that callback is notified once.
     */
    private LongSparseArray<Set<IDataCallBack<PlayingSoundInfo>>> pendingCallbacks = new LongSparseArray<>();

    private PlayingSoundCache() {
    }

    /**
     * The cache is checked against this id. A value of 0 or less makes requestPlayingInfo fail at
     * once with an error.
     */
    private long currentTrackId;

    /**
     * Overwritten with the server message when a fetch for the current track fails with code 8, 9
     * or 15.
     */
    private String unavailableMessage = "该声音暂时无法收听，先收听其他精彩内容吧";

    public static PlayingSoundCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 请求当前播放的声音元数据
     */
    public void requestPlayingInfo(PlayInfoCallback<PlayingSoundInfo> callback) {
        requestPlayingInfo(callback, false);
    }

    /**
     * 清空缓存的数据和请求状态
     */
    public void reset() {
        // Clearing requestTimes makes any response still in flight fail isRequestTimeMatch and be
        // dropped. Its callbacks are dropped with pendingCallbacks and never called.
        currentTrackId = 0;
        playingSoundInfo = null;
        trackSoundInfo = null;
        requestTimes.clear();
        pendingCallbacks.clear();
    }

    /**
     * 获取当前播放的声音元数据
     *
     * @return 缓存不属于当前trackId时返回null
     */
    public PlayingSoundInfo getCurrentSoundInfo() {
        // Server-fetched data wins. trackSoundInfo is the fallback built from the player's Track
        // after a failed fetch.
        if (isCurrentSound(playingSoundInfo)) {
            return playingSoundInfo;
        }
        return isCurrentSound(trackSoundInfo) ? trackSoundInfo : null;
    }

    /**
     * 设置当前播放的trackId
     *
     * @param trackId 当前的trackId
     */
    public void setCurrentTrackId(long trackId) {
        currentTrackId = trackId;
        // Dropping stale fetched data forces the next request to refetch. trackSoundInfo is kept
        // here and filtered by getCurrentSoundInfo instead.
        if (!isCurrentSound(playingSoundInfo)) {
            playingSoundInfo = null;
        }
    }

    /**
     * 获取当前播放的trackId
     *
     * @return 当前播放的trackId
     */
    public long getCurrentTrackId() {
        return currentTrackId;
    }

    /**
     * 请求当前播放的声音元数据
     */
    public void requestPlayingInfo(PlayInfoCallback<PlayingSoundInfo> callback, boolean forceRequest) {
        if (callback == null) {
            return;
        }
        // forceRequest skips the cache but still joins a fetch already in flight rather than
        // starting a second one.
        if (isCurrentSound(playingSoundInfo) && !forceRequest) {
            callback.onSuccess(playingSoundInfo);
            return;
        }
        long trackId = getCurrentTrackId();
        if (trackId > 0) {
            Set<IDataCallBack<PlayingSoundInfo>> callbacks = pendingCallbacks.get(trackId);
            if (callbacks == null) {
                callbacks = new ArraySet<>();
                pendingCallbacks.put(trackId, callbacks);
            }
            callbacks.add(callback);
            // Only the first caller starts a fetch. For example, two calls for track 42 before it
            // returns send one request, and both callbacks get its result.
            if (!hasRequestTime(trackId)) {
                fetchSoundInfo(trackId);
            }
        } else {
            callback.onError(-1, "当前播放节目不是普通声音类型");
        }
    }

    public String getUnavailableMessage() {
        return unavailableMessage;
    }


    private void dispatchCopyRightStatus(long trackId, int status) {
        dispatchAndRemove(trackId, back -> {
            // 8、9、15 为无版权的状态码
            if (status == 8 || status == 9 || status == 15) {
                PlayingSoundInfo soundInfo = new PlayingSoundInfo();
                soundInfo.trackId = trackId;
                soundInfo.copyRightStatus = status;
                back.onSuccess(soundInfo);
            } else {
                back.onError(-1, "other_error");
            }
        });
    }

    /**
     * 更新track的版权状态
     *
     * @param trackId           track的id
     * @param status            请求数据的code
     * @param needUpdateCurrent 为true时分发后移除回调
     */
    private void updateCopyRightStatus(long trackId, int status, boolean needUpdateCurrent) {
        // The fallback comes from whatever Track the player holds now, and it is stored as
        // trackSoundInfo whatever the status is.
        PlayingSoundInfo soundInfo = PlayingSoundInfo.trackToSoundInfo(findCurrentTrack());
        trackSoundInfo = soundInfo;
        if ((status != 8 && status != 9 && status != 15)
                || soundInfo == null) {
            dispatchCopyRightStatus(trackId, status);
        } else {
            soundInfo.copyRightStatus = status;
            dispatchCallbacks(trackId,
                    back -> back.onSuccess(soundInfo),
                    needUpdateCurrent);
        }
    }

    private void dispatchAndRemove(long trackId, Consumer2<IDataCallBack<PlayingSoundInfo>> action) {
        dispatchCallbacks(trackId, action, true);
    }

    private void dispatchCallbacks(long trackId, Consumer2<IDataCallBack<PlayingSoundInfo>> action, boolean remove) {
        Set<IDataCallBack<PlayingSoundInfo>> callbacks = pendingCallbacks.get(trackId);
        if (callbacks == null) {
            return;
        }
        // Removing through the iterator lets entries be dropped during the loop. The emptied set
        // is then removed so the next request creates a fresh one.
        Iterator<IDataCallBack<PlayingSoundInfo>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            IDataCallBack<PlayingSoundInfo> back = iterator.next();
            if (remove) {
                iterator.remove();
            }
            if (back != null) {
                action.accept(back);
            }
        }
        if (remove) {
            pendingCallbacks.remove(trackId);
        }
    }

    private void setRequesting(long trackId, boolean requesting) {
        // false deletes the entry. true stores 0, which hasRequestTime treats as not in flight.
        putRequestTime(trackId, requesting, 0);
    }

    private void putRequestTime(long trackId, boolean requesting, long requestTime) {
        if (requesting) {
            requestTimes.put(trackId, requestTime);
        } else {
            requestTimes.remove(trackId);
        }
    }

    private boolean hasRequestTime(long trackId) {
        Long time = requestTimes.get(trackId);
        return time != null && time > 0;
    }

    private boolean isRequestTimeMatch(long trackId, long requestTime) {
        Long time = requestTimes.get(trackId);
        return time != null && time == requestTime;
    }

    private boolean isCurrentSound(PlayingSoundInfo soundInfo) {
        return soundInfo != null && isCurrentTrackId(soundInfo.trackId);
    }

    private boolean isCurrentTrackId(long trackId) {
        return trackId == currentTrackId;
    }

    private Track findCurrentTrack() {
        PlayableModel model = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext())
                .getCurrSound();
        return model instanceof Track ? (Track) model : null;
    }

    private void fetchSoundInfo(long trackId) {
        if (trackId <= 0) {
            return;
        }
        // The start time doubles as a token identifying this request among later ones for the same
        // track.
        long requestTime = System.currentTimeMillis();
        putRequestTime(trackId, true, requestTime);
        DataRequester.requestPlayingSoundInfo(trackId, new IDataCallBack<ResponseData<PlayingSoundInfo>>() {
            @Override
            public void onSuccess(@Nullable ResponseData<PlayingSoundInfo> data) {
                // 只处理本次请求的结果
                if (!isRequestTimeMatch(trackId, requestTime)) {
                    return;
                }
                setRequesting(trackId, false);
                if (data == null) {
                    dispatchAndRemove(trackId, back -> back.onError(-1, "other_error"));
                    return;
                }
                if (isCurrentSound(data.getData())) {
                    playingSoundInfo = data.getData();
                    trackSoundInfo = null;
                    dispatchAndRemove(trackId, back -> back.onSuccess(playingSoundInfo));
                } else {
                    dispatchCopyRightStatus(trackId, data.getCode());
                }

            }

            @Override
            public void onError(int code, String message) {
                if (!isRequestTimeMatch(trackId, requestTime)) {
                    return;
                }
                setRequesting(trackId, false);
                if (isCurrentTrackId(trackId)) {
                    Track track = findCurrentTrack();
                    if (code == 8 || code == 9 || code == 15) {
                        unavailableMessage = message;
                        if (track != null) {
                            track.setHasCopyRight(false);
                        }
                    }
                    updateCopyRightStatus(trackId, code, true);
                } else {
                    dispatchCopyRightStatus(trackId, code);
                }
            }
        });
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static PlayingSoundCache INSTANCE = new PlayingSoundCache();
    }

}
