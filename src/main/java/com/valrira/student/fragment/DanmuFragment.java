/*
 * Thin subclass whose methods each pass to one PolyvPlayerDanmuFragment method under another name,
 * adding no state or logic.
 */
package com.valrira.student.fragment;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 旧视频详情页使用的弹幕层，功能与 PolyvPlayerDanmuFragment 相同，只是方法沿用旧名称。
 */
public class DanmuFragment extends PolyvPlayerDanmuFragment {

    public void setVideo(String vid, PolyvVideoView videoView) {
        setVid(vid, videoView);
    }

    public void startDanmu() {
        start();
    }

    public void pauseDanmu() {
        pause();
    }

    public void resumeDanmu() {
        resume();
    }

    /**
     * fromUser is passed through unchanged to pause(boolean).
     */
    public void pauseOnBuffering(boolean fromUser) {
        pause(fromUser);
    }

    public void resumeAfterBuffering(boolean fromUser) {
        resume(fromUser);
    }

    public void seekDanmu() {
        seekTo();
    }
}
