// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Stand-in for the Ximalaya open SDK's track (vendor SDK, no registry serves it), read with Gson from the
 * server stand-in's answers (see datatrasfer.CommonRequest for the JSON).
 */
public class Track extends PlayableModel {

    @SerializedName("track_title")
    private String trackTitle;
    @SerializedName("cover_url_small")
    private String coverUrlSmall;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    @SerializedName("play_count")
    private long playCount;
    /** Length in seconds. */
    @SerializedName("duration")
    private int duration;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }
}
