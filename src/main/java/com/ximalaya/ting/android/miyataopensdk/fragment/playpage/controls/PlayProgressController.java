/*
 * Keeps a RichSeekBar and its time label in step with playback, and turns a finished drag into a
 * seek on XmPlayerManager. The bar's maximum is the duration in milliseconds, or 100 as a
 * placeholder when no duration is known. bind must run first, because it fetches the time label
 * and attaches the seek listener. The player callbacks feed setProgress, setSecondaryProgress and
 * onPlayableChanged, and onProgressChanged redraws the time label on every progress change.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.RichSeekBar;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.Locale;

public class PlayProgressController {

    private RichSeekBar seekBar;
    private TextView timeText;
    private PlayFragment fragment;
    public PlayProgressController(RichSeekBar seekBarView, PlayFragment fragment) {
        this.seekBar = seekBarView;
        this.fragment = fragment;
    }

    private final RichSeekBar.OnSeekBarChangeListener seekListener = new RichSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A maximum of 100 is the placeholder from setMaxProgress, so in that case, or when
            // the maximum is not positive, the player's duration is used for the label.
            int duration = seekBar.getMax();
            if (duration <= 0 || duration == 100) {
                duration = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration();
            }
            updateTimeText(progress, duration);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the drag ends, then traces the drag with the current track's
            // details.
            seekToProgress(seekBar);
            Track curTrack = PlayerTrackUtil.getCurrentTrack(fragment.getContext());
            if (curTrack != null) {
                new TraceBuilder().setMetaId(37444).setServiceId("drag")
                        .put("currPage", "soundPlayPage").put("currTrackName", curTrack.getTrackTitle())
                        .put("albumType", AlbumBottomBarHelper.getTrackPayType(curTrack).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackPayType(curTrack))
                        .put("trackType", AlbumBottomBarHelper.getTrackPayType(curTrack)).put("currTrackId", curTrack.getDataId() + "")
                        .put("currAlbumId", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                        .put("currAlbumName", curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumTitle() : "")
                        .createTrace();
            }
        }
    };

    /**
     * 格式化时间显示
     *
     * @param curTime 单位：秒
     */
    private String formatTime(double curTime) {
        // Input is in seconds. For example, 3725 gives "01:02:05", 3630 gives "01:00:30", 75 gives
        // "01:15" and 9.7 gives "00:09"; fractions are truncated.
        String time = "";
        if (curTime >= 3600) {
            int hour = (int) (curTime / 3600);
            // This holds the seconds left over after the whole hours, and is split into minutes
            // and seconds only if it reaches 60.
            int minute = (int) ((curTime % 3600));
            if (minute >= 60) {
                int second = minute % 60;
                minute = minute / 60;
                time = (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
            } else {
                time = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "00:0" + minute : "00:" + minute);
            }
        } else if (curTime >= 60) {
            int minute = (int) (curTime / 60);
            int second = (int) (curTime % 60);
            time = (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? "0" + second : second);
        } else {
            if (curTime < 10) {
                time = "00:0" + (int) curTime;
            } else {
                time = "00:" + (int) curTime;
            }
        }
        return time;
    }

    private void seekToProgress(SeekBar seekBar) {
        int duration = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration();
        // Maps the bar's fraction onto the player's duration. Progress 500 of max 1000 with a
        // 240000 ms track seeks to 120000; with the placeholder max of 100, progress 25 seeks to a
        // quarter of the track.
        int seekto = (int) (((float) seekBar.getProgress() / (float) seekBar.getMax()) * duration);
        seekTo2(seekto);
    }

    /**
     * Fallback order: the given value, then the playing sound info's duration times 1000, then
     * 100. The placeholder keeps the maximum non-zero so the fraction in seekToProgress does not
     * divide by zero.
     */
    private void setMaxProgress(int progress) {
        PlayingSoundInfo playingSoundInfo = fragment.getPlayingSoundInfo();
        int duration = progress;
        if (duration == 0 && playingSoundInfo != null) {
            duration = (int) (playingSoundInfo.duration
                    * 1000L);
        }
        if (duration == 0) {
            duration = 100;
        }
        if (seekBar != null) {
            seekBar.setMax(duration);
        }
    }

    private void updateTimeText(int position, int duration) {
        if (!fragment.canUpdateUi()) {
            return;
        }

        // The same duration fallback as setMaxProgress, so the label is not shown as zero while
        // the sound info knows the length.
        if (duration == 0 && fragment.getPlayingSoundInfo() != null) {
            duration = (int) (fragment.getPlayingSoundInfo().duration * 1000L);
        }

        String timeStr = formatTimeText(position, duration);
        timeText.setText(timeStr);
        // Called after the text changes, so the thumb that holds the time text can be redrawn for
        // the new string.
        seekBar.resizeTimeThumbImmediately();
    }

    @NonNull
    private String formatTimeText(int position, int duration) {
        // Both values arrive in milliseconds and are divided by 1000 for formatTime, giving labels
        // such as "01:15 / 05:00".
        String image2 = formatTime(position / 1000f);
        String image3 = formatTime(duration / 1000f);

        return String.format(Locale.getDefault(), "%s / %s", image2, image3);
    }

    private void seekTo2(int position) {
        XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).seekTo(position);
    }

    public void bind() {
        // Starts at the placeholder maximum until a real duration arrives through setProgress or
        // onPlayableChanged.
        setMaxProgress(100);
        timeText = seekBar.getSeekBarTime();
        // Seeking is enabled here only if playback is already running; otherwise it stays as it is
        // until setSeekEnabled(true) is called.
        if (XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).isPlaying()) {
            setSeekEnabled(true);
        }
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void setSeekEnabled(boolean canSeek) {
        if (seekBar != null) {
            seekBar.setCanSeek(canSeek);
        }
    }

    public void setProgress(int position, int duration) {
        if (!fragment.canUpdateUi()) {
            return;
        }
        // The maximum is set before the progress because SeekBar clamps progress to the current
        // maximum.
        setMaxProgress(duration);
        seekBar.setProgress(position);
    }

    public void setSecondaryProgress(int percent) {
        if (!fragment.canUpdateUi()) {
            return;
        }

        int duration = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration();
        setMaxProgress(duration);
        // Converts a buffered percentage into bar units; 40 percent of max 300000 gives 120000.
        percent = percent * seekBar.getMax() / 100;
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * 节目变化
     */
    public void onPlayableChanged(PlayableModel model) {
        if (model instanceof Track) {
            // A Track's duration is multiplied by 1000 to match the millisecond maximum; any other
            // model gets the placeholder 100.
            setMaxProgress(((Track) model).getDuration() * 1000);
        } else {
            setMaxProgress(100);
        }
        seekBar.setProgress(0);
        // Seeking stays off for the new item until setSeekEnabled(true) is called, and the old
        // item's key points are cleared.
        setSeekEnabled(false);
        seekBar.clearKeyPoints();
    }
}
