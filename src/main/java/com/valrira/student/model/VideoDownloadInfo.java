/*
 * Describes one video in the download list. The eight-argument constructor fixes the video's
 * identity, size, quality and storage data, which afterwards have getters only. title, percent,
 * flag and selected change later through setters as progress and list selection change.
 */
package com.valrira.student.model;

public class VideoDownloadInfo {
    private String vid;
    private String title;
    private String duration;
    private long filesize;
    private int q_num;
    private int bitrate;
    private String savedir;
    private String exerciseJson;
    private String deadline;
    private int percent;
    private int flag;
    private boolean selected;

    /**
     * Leaves every field at its default: null text, zero numbers and selected false.
     */
    public VideoDownloadInfo() {
    }

    /**
     * title is not among the arguments, so it stays null until setTitle runs; percent, flag and
     * selected start at 0, 0 and false.
     */
    public VideoDownloadInfo(String vid, String duration, long filesize, int q_num, int bitrate,
                             String savedir, String exerciseJson, String deadline) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.q_num = q_num;
        this.bitrate = bitrate;
        this.savedir = savedir;
        this.exerciseJson = exerciseJson;
        this.deadline = deadline;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getQ_num() {
        return q_num;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getSavedir() {
        return savedir;
    }

    public String getExerciseJson() {
        return exerciseJson;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getPercent() {
        return percent;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
