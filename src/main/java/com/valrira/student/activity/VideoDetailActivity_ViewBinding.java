/*
 * Attaches VideoDetailActivity's twenty-nine view fields to the views of its layout, and detaches
 * them on unbind. The one-argument constructor searches the activity's whole window. The
 * two-argument one accepts any root, looks up each id in turn, and assigns the cast view to the
 * matching field. The binding holds the activity in target until unbind, which nulls every field
 * and allows only one call.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.util.MediaController;
import com.valrira.student.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by the first unbind.
   */
  private VideoDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it needs setContentView to have run first;
   * before that, the ids are not found and the first lookup throws.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent under source or its view has a different class. Because
   * the assignments are sequential, a failure leaves the fields after it null.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // The element with id ll_rootview must be a RelativeLayout, whatever its id prefix suggests.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", RelativeLayout.class);
    // The layout must hold a PolyvVideoView from the Polyv SDK at this id, not another video view.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", PolyvVideoView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.imgScreencastSearch = Utils.findRequiredViewAsType(source, R.id.img_screencast_search, "field 'imgScreencastSearch'", ImageView.class);
    // The id image_share and the field name differ; only the id in R decides which view is found.
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.image_share, "field 'imgShare'", ImageView.class);
    target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llDoExercise = Utils.findRequiredViewAsType(source, R.id.ll_do_exercise, "field 'llDoExercise'", LinearLayout.class);
    target.llVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_container, "field 'llVideoContainer'", LinearLayout.class);
    target.tvWaiteTime = Utils.findRequiredViewAsType(source, R.id.tv_waite_time, "field 'tvWaiteTime'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    // TabLayout here is the app's own class under view.TabLayout, so the layout must declare that
    // class, not a library TabLayout.
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    // The androidx ViewPager class is required; another pager class at vp_container throws.
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.btnAddcart = Utils.findRequiredViewAsType(source, R.id.btn_addcart, "field 'btnAddcart'", Button.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // MediaController is the app's class from util, not android.widget.MediaController, and is
    // looked up under the polyv_player_media_controller id.
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
    target.flToBuyContainer = Utils.findRequiredViewAsType(source, R.id.fl_to_buy_container, "field 'flToBuyContainer'", FrameLayout.class);
    target.llNoVideo = Utils.findRequiredViewAsType(source, R.id.ll_no_video, "field 'llNoVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // Reaching here with target null means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-nine fields set by the constructor are cleared so the activity drops its
    // references into the view tree.
    target.rootView = null;
    target.videoview = null;
    target.layoutProgress = null;
    target.tvType = null;
    target.tvValue = null;
    target.layoutChange = null;
    target.ivBack = null;
    target.imgScreencastSearch = null;
    target.imgShare = null;
    target.llReplay = null;
    target.llShare = null;
    target.llDoExercise = null;
    target.llVideoContainer = null;
    target.tvWaiteTime = null;
    target.tvVideoName = null;
    target.tvPlay = null;
    target.rlNextVideo = null;
    target.layoutVideo = null;
    target.tlTab = null;
    target.vpContainer = null;
    target.btnAddcart = null;
    target.layoutBtn = null;
    target.llContainer = null;
    target.mediaController = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.tvCjbOldPriceLine = null;
    target.flToBuyContainer = null;
    target.llNoVideo = null;
  }
}
