// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's batch of tracks (vendor SDK, no registry serves it), read with Gson
 * from the server stand-in's answer (see datatrasfer.CommonRequest for the JSON).
 */
public class BatchTrackList {

    @SerializedName("tracks")
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }
}
