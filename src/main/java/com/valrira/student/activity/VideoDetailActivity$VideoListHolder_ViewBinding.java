/*
 * Binds a VideoDetailActivity.VideoListHolder to five views found under a root view, and clears
 * them again. The constructor assigns each field from its resource id and fails on the first id
 * that is missing or has the wrong class. unbind nulls the same five fields and throws if it is
 * called a second time.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class VideoDetailActivity$VideoListHolder_ViewBinding implements Unbinder {
  private VideoDetailActivity.VideoListHolder target;

  /**
   * source must contain all five ids, and the element at lv_video must be a ListView.
   */
  @UiThread
  public VideoDetailActivity$VideoListHolder_ViewBinding(VideoDetailActivity.VideoListHolder target,
      View source) {
    this.target = target;

    target.tvEp = Utils.findRequiredViewAsType(source, R.id.tv_ep, "field 'tvEp'", TextView.class);
    target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
    target.ivDownloadAll = Utils.findRequiredViewAsType(source, R.id.iv_download_all, "field 'ivDownloadAll'", ImageView.class);
    target.ivVideoShare = Utils.findRequiredViewAsType(source, R.id.iv_video_share, "field 'ivVideoShare'", ImageView.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity.VideoListHolder target = this.target;
    // target is null only after an earlier unbind, so repeating the call is reported rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEp = null;
    target.tvUpdateStatus = null;
    target.ivDownloadAll = null;
    target.ivVideoShare = null;
    target.lvVideo = null;
  }
}
