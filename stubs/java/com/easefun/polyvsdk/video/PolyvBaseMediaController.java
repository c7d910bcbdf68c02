// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the PolyV SDK's media controller base (vendor SDK, no registry serves it): the view type a
 * PolyvVideoView accepts as its controller. PolyvVideoView.setMediaController hands the player to
 * setMediaPlayer and itself to setAnchorView; showing and hiding are up to the subclass.
 */
public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setMediaPlayer(IPolyvVideoView view);

    public abstract void setAnchorView(View view);

    public abstract boolean isShowing();

    public abstract void show();

    public abstract void show(int timeout);

    public abstract void hide();
}
