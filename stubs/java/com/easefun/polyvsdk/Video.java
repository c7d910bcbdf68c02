// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

/**
 * Stand-in for the PolyV SDK's loaded video (vendor SDK, no registry serves it). Instances come from the video
 * service's information for a vid (loadVideo, inherited from PolyvVideoVO) or from a downloaded file's first line.
 */
public class Video extends PolyvVideoVO {

    private String vid;
    /** Length in seconds as the service gives it, e.g. "517". */
    private String duration;
    /** File size in bytes per bit rate; index 0 is bit rate 1. */
    private long[] filesize;

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize(int bitRate) {
        return filesize[bitRate - 1];
    }

    public long getFileSize(int bitRate) {
        return getFilesize(bitRate);
    }

    public interface OnVideoLoaded {
        void onloaded(Video v);
    }
}
