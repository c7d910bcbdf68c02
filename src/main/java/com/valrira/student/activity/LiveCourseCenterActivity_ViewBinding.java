/*
 * Binds each view field of LiveCourseCenterActivity to the view with the matching id in its
 * layout, and clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, while the two-argument constructor accepts any root view. The binding's own
 * target field tracks state: it is set while bound and nulled by unbind. A second unbind therefore
 * fails instead of silently doing nothing.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.util.MediaController;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.android.material.tabs.TabLayout;

public class LiveCourseCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how unbind detects that it
   * was already called.
   */
  private LiveCourseCenterActivity target;

  @UiThread
  public LiveCourseCenterActivity_ViewBinding(LiveCourseCenterActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this constructor runs, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCourseCenterActivity_ViewBinding(LiveCourseCenterActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if no view has that id under source, or if the view is
    // not of the given class. The quoted field name appears in that error.
    target.ivvVideo = Utils.findRequiredViewAsType(source, R.id.ivv_video, "field 'ivvVideo'", PolyvVideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    // Several field names differ from their layout ids: likeContainer/rl_like,
    // shareContainer/rl_share, rootView/ll_rootview and
    // mediaController/polyv_player_media_controller. Renaming an id in the layout means editing
    // the matching line here.
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'likeContainer'", RelativeLayout.class);
    target.tvLikeAdd = Utils.findRequiredViewAsType(source, R.id.tv_like_add, "field 'tvLikeAdd'", TextView.class);
    target.itvLikeIcon = Utils.findRequiredViewAsType(source, R.id.itv_like_icon, "field 'itvLikeIcon'", IconTextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'shareContainer'", RelativeLayout.class);
    target.itvShareIcon = Utils.findRequiredViewAsType(source, R.id.itv_share_icon, "field 'itvShareIcon'", IconTextView.class);
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.etDiscuss = Utils.findRequiredViewAsType(source, R.id.et_discuss, "field 'etDiscuss'", EditText.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.ivUnlockBack = Utils.findRequiredViewAsType(source, R.id.iv_unlock_back, "field 'ivUnlockBack'", ImageView.class);
    target.unlockContainer = Utils.findRequiredViewAsType(source, R.id.fl_unlock_container, "field 'unlockContainer'", FrameLayout.class);
    target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.fl_like_container, "field 'flLikeContainer'", FrameLayout.class);
    target.ivVideoLiked = Utils.findRequiredViewAsType(source, R.id.iv_video_liked, "field 'ivVideoLiked'", ImageView.class);
    // This uses the app's own MediaController class from the util package, not the Android widget
    // of the same name, so the layout must declare that class.
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local and nulls the field before clearing, so a repeated call hits
    // the exception at the next line.
    LiveCourseCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references its view tree. Any activity
    // code reading these fields after unbind gets null.
    target.ivvVideo = null;
    target.progressBar = null;
    target.imageLogo = null;
    target.layoutProgress = null;
    target.tvType = null;
    target.tvValue = null;
    target.layoutChange = null;
    target.layoutVideo = null;
    target.tlTab = null;
    target.vpContainer = null;
    target.tvOrder = null;
    target.likeContainer = null;
    target.tvLikeAdd = null;
    target.itvLikeIcon = null;
    target.tvLikeNum = null;
    target.shareContainer = null;
    target.itvShareIcon = null;
    target.tvShareNum = null;
    target.llContainer = null;
    target.etDiscuss = null;
    target.rootView = null;
    target.ivBack = null;
    target.tvVideoName = null;
    target.tvLiveTime = null;
    target.rlNextVideo = null;
    target.ivUnlockBack = null;
    target.unlockContainer = null;
    target.ivUnlock = null;
    target.flLikeContainer = null;
    target.ivVideoLiked = null;
    target.mediaController = null;
  }
}
