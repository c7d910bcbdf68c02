/*
 * Collects album browse and exposure events, plus separate sound-wave entries for albums flagged
 * as extensions, and batches them to the server through CommonRequest. Call init first: it sets
 * the context that every upload needs and reloads browse records saved in shared preferences, so
 * browse events survive restarts while exposure events live only in memory. Browse records are
 * saved on every add, uploaded once five are pending, and removed only when the server accepts
 * them. Exposure records are uploaded once thirty have gathered and are dropped right after the
 * request is sent, whatever its outcome.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.SoundWaveRecord;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseExposureRecorder {


    /**
     * Created lazily by getInstance on its first call; the constructor is private, so this is the
     * only instance.
     */
    private static BrowseExposureRecorder instance;

    public static BrowseExposureRecorder getInstance() {
        if (instance == null) {
            instance = new BrowseExposureRecorder();
        }
        return instance;
    }

    /**
     * Not final because init replaces it with the list parsed from shared preferences.
     */
    private List<Map<String, Object>> browseRecords = new ArrayList<>();
    private List<SoundWaveRecord> soundWaveBrowseRecords = new ArrayList<>();
    private final List<Map<String, Object>> exposureRecords = new ArrayList<>();
    private final List<SoundWaveRecord> soundWaveExposureRecords = new ArrayList<>();
    private final Gson gson = new Gson();
    private Context context;


    private BrowseExposureRecorder() {

    }

    /**
     * Until this runs, context is null and both upload methods return without sending, so records
     * only accumulate.
     */
    public void init(Context context) {
        this.context = context;
        String json = SharedPreferencesUtil.getInstance(context).getString("sp_data_browse_key");
        if(!TextUtils.isEmpty(json)) {
            browseRecords = gson.fromJson(json,
                    new TypeToken<List<Map<String, String>>>() {
            }.getType());
        }
        String soundWaveJson = SharedPreferencesUtil.getInstance(context).getString("sp_extension_browse_key");
        if(!TextUtils.isEmpty(soundWaveJson)) {
            soundWaveBrowseRecords = gson.fromJson(soundWaveJson,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
        }
    }

    /**
     * Browse record for a whole album: the empty track id and zero channel id leave track_id and
     * channel_id out of the map.
     */
    public void addBrowseRecordByAlbum(String albumId, int businessType, Album extensionAlbum) {
        addBrowseRecord(albumId, "", businessType, 0, extensionAlbum);
    }

    public void addBrowseRecord(String albumId, String trackId, int businessType, long channelId, Album extensionAlbum) {
        Map<String, Object> record = new HashMap<>();
        // An empty id or "0" drops the event entirely; any other id must parse as a long, since
        // Long.parseLong throws on text such as "abc".
        if (!TextUtils.isEmpty(albumId) && !albumId.equals("0")) {
            record.put("album_id", Long.parseLong(albumId));
        } else {
            return;
        }
        if (!TextUtils.isEmpty(trackId)) {
            record.put("track_id", Long.parseLong(trackId));
        }
        record.put("browsed_at", System.currentTimeMillis());
        // A zero business type and a zero channel id are treated as absent and left out of the
        // record.
        if (businessType != 0) {
            record.put("business_type", businessType);
        }
        if (channelId != 0) {
            record.put("channel_id", channelId);
        }
        browseRecords.add(record);

        // The list is saved before the threshold check because uploadBrowseRecords sends the
        // stored string, not the in-memory list.
        SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key", gson.toJson(browseRecords));

        // Sound-wave entries are made only for albums that have a response id and report
        // isExtension; browse entries carry dimension 2 and exposure entries dimension 1.
        if(extensionAlbum != null && !TextUtils.isEmpty(extensionAlbum.responseId) && extensionAlbum.isExtension()) {
            SoundWaveRecord soundWaveRecord = new SoundWaveRecord();
            soundWaveRecord.album_id = extensionAlbum.getId();
            soundWaveRecord.response_id = extensionAlbum.responseId;
            soundWaveRecord.dimension = 2;
            soundWaveRecord.times = 1;
            soundWaveBrowseRecords.add(soundWaveRecord);
            SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key", gson.toJson(soundWaveBrowseRecords));
        }

        // Once five records are pending, each further add sends another upload, because records
        // leave the list only on success; e.g. the fifth add uploads five, and if that fails the
        // sixth add uploads six.
        if (browseRecords.size() >= 5) {
            uploadBrowseRecords();
        }
    }

    private void uploadBrowseRecords() {
        if(context == null) {
            return;
        }
        // The stored string matches the list here because addBrowseRecord saves it right before
        // calling this method.
        String json = SharedPreferencesUtil.getInstance(context).getString("sp_data_browse_key");
        Map<String, String> maps = new HashMap<>();
        maps.put("browse_records", json);
        if(soundWaveBrowseRecords.size() > 0) {
            String soundBrowseJson = SharedPreferencesUtil.getInstance(context).getString("sp_extension_browse_key");
            maps.put("sound_wave_records", soundBrowseJson);
        }
        // Counts are taken before the asynchronous request so the callback knows how many leading
        // entries were in the sent payload.
        final int sentBrowseCount = browseRecords.size();
        final int sentSoundWaveCount = soundWaveBrowseRecords.size();
        CommonRequest.albumBrowseRecords(maps, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(@Nullable PostResponse postResponse) {
                // Only the sent records are removed from both lists and both stored strings, so a
                // later upload never repeats them and keeps records added meanwhile.
                browseRecords.subList(0, Math.min(sentBrowseCount, browseRecords.size())).clear();
                // An empty list is stored as an empty string, which init skips when reloading.
                SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key",
                        browseRecords.isEmpty() ? "" : gson.toJson(browseRecords));

                soundWaveBrowseRecords.subList(0, Math.min(sentSoundWaveCount, soundWaveBrowseRecords.size())).clear();
                SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key",
                        soundWaveBrowseRecords.isEmpty() ? "" : gson.toJson(soundWaveBrowseRecords));
            }

            @Override
            public void onError(int i, String s) {
                // 积压过多时丢弃缓存的记录
                if(browseRecords.size() > 10) {
                    browseRecords.clear();
                    SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key", "");

                    soundWaveBrowseRecords.clear();
                    SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key", "");
                }
            }
        });
    }

    public void addExposureRecord(String albumId, String trackId, int screenTimes, int position, Album extensionAlbum) {
        Map<String, Object> record = new HashMap<>();
        // Unlike browse records, ids here are kept as strings, and an empty or "0" album id does
        // not stop the record.
        if (!TextUtils.isEmpty(albumId)) {
            record.put("album_id", albumId);
        }
        if (!TextUtils.isEmpty(trackId)) {
            record.put("track_id", trackId);
        }
        record.put("exposure_at", System.currentTimeMillis());
        // Negative durations are left out while zero is still sent; a position of 0 is left out.
        if (screenTimes >= 0) {
            record.put("exposure_secs", screenTimes);
        }
        if (position != 0) {
            record.put("position", position);
        }
        exposureRecords.add(record);

        if(extensionAlbum != null && !TextUtils.isEmpty(extensionAlbum.responseId) && extensionAlbum.isExtension()) {
            SoundWaveRecord soundWaveRecord = new SoundWaveRecord();
            soundWaveRecord.album_id = extensionAlbum.getId();
            soundWaveRecord.response_id = extensionAlbum.responseId;
            soundWaveRecord.dimension = 1;
            soundWaveRecord.times = 1;
            soundWaveExposureRecords.add(soundWaveRecord);
        }

        // Clearing right after the call leaves the payload intact, because uploadExposureRecords
        // serializes both lists into the request map before returning; the events are gone even if
        // the request fails.
        if (exposureRecords.size() >= 30) {
            uploadExposureRecords();
            exposureRecords.clear();
            soundWaveExposureRecords.clear();
        }
    }

    private void uploadExposureRecords() {
        if(context == null) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // Exposure lists are serialized directly because they are never stored in shared
        // preferences.
        maps.put("exposure_records", gson.toJson(exposureRecords));
        if(soundWaveExposureRecords.size() > 0) {
            maps.put("sound_wave_records", gson.toJson(soundWaveExposureRecords));
        }
        CommonRequest.batchExposureRecord(maps, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(@Nullable PostResponse postResponse) {
                if(exposureRecords.size() > 50) {
                    exposureRecords.clear();
                    soundWaveExposureRecords.clear();
                }
            }

            @Override
            public void onError(int i, String s) {
                if(exposureRecords.size() > 50) {
                    exposureRecords.clear();
                    soundWaveExposureRecords.clear();
                }
            }
        });
    }
}
