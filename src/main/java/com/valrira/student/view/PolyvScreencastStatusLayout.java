package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.student.util.MediaController;

/**
 * Bar shown over the player while the video is being cast to a TV, with the cast session's
 * controls. The casting engine is not part of this build (see PolyvScreencastManager), so no
 * session ever starts and the bar stays hidden; the player, its controller and the search panels
 * given to it are the ones a session would take over.
 */
public class PolyvScreencastStatusLayout extends FrameLayout {
    private OnLandChangeListener onLandChangeListener;
    private PolyvScreencastSearchLayout screencastSearchLayout;
    private PolyvScreencastSearchLayout landScreencastSearchLayout;
    private PolyvVideoView videoView;
    private MediaController mediaController;

    /**
     * The bar's full screen button asks the screen to turn to landscape or back to portrait.
     */
    public interface OnLandChangeListener {
        void onLandscape();

        void onPortrait();
    }

    public PolyvScreencastStatusLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnLandChangeListener(OnLandChangeListener onLandChangeListener) {
        this.onLandChangeListener = onLandChangeListener;
    }

    public void setScreencastSearchLayout(PolyvScreencastSearchLayout screencastSearchLayout) {
        this.screencastSearchLayout = screencastSearchLayout;
    }

    public void setLandScreencastSearchLayout(PolyvScreencastSearchLayout landScreencastSearchLayout) {
        this.landScreencastSearchLayout = landScreencastSearchLayout;
    }

    public void setVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }
}
