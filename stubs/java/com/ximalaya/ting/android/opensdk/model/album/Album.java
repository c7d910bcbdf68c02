// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Ximalaya open SDK's album (vendor SDK, no registry serves it), read with Gson from the
 * server stand-in's answers (see datatrasfer.CommonRequest for the JSON).
 */
public class Album {

    @SerializedName("id")
    private long id;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("include_track_count")
    private long includeTrackCount;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }
}
