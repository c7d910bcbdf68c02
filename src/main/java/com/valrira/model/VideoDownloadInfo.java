/*
 * Extends the student download record with one extra field, sid, which is set once in the
 * constructor and read through getSid.
 */
package com.valrira.model;

/**
 * The download record of com.valrira.student.model plus the subject id (sid) that the old download
 * tables keep.
 */
public class VideoDownloadInfo extends com.valrira.student.model.VideoDownloadInfo {
    private String sid;

    public VideoDownloadInfo(String vid, String duration, long filesize, String sid, int q_num,
                             int bitrate, String savedir, String exerciseJson, String deadline) {
        // sid is the fourth constructor argument but is left out of the super call; all other
        // arguments are passed through in order.
        super(vid, duration, filesize, q_num, bitrate, savedir, exerciseJson, deadline);
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
