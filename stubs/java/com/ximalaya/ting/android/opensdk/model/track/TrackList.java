// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's page of an album's tracks (vendor SDK, no registry serves it), read
 * with Gson from the server stand-in's answer (see datatrasfer.CommonRequest for the JSON).
 */
public class TrackList {

    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    /** The album's number of tracks, over all pages. */
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("tracks")
    private List<Track> tracks;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
