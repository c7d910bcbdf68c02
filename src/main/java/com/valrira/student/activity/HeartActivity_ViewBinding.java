/*
 * Finds a HeartActivity's views by resource id and stores them in its fields, then clears them on
 * unbind. The constructor fills all twelve fields in one pass, and unbind may run only once per
 * binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;

public class HeartActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets it to null, which marks this binding as used up.
   */
  private HeartActivity target;

  @UiThread
  public HeartActivity_ViewBinding(HeartActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartActivity_ViewBinding(HeartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.myBanner = Utils.findRequiredViewAsType(source, R.id.recreation_banner, "field 'myBanner'", ConvenientBanner.class);
    target.funquiz_more = Utils.findRequiredViewAsType(source, R.id.funquiz_more, "field 'funquiz_more'", LinearLayout.class);
    target.ArticleConsultation_more = Utils.findRequiredViewAsType(source, R.id.ArticleConsultation_more, "field 'ArticleConsultation_more'", LinearLayout.class);
    target.ArticleConsultation_recyclerView = Utils.findRequiredViewAsType(source, R.id.ArticleConsultation_recyclerView, "field 'ArticleConsultation_recyclerView'", RecyclerView.class);
    target.funquiz_layout = Utils.findRequiredViewAsType(source, R.id.funquiz_layout, "field 'funquiz_layout'", RecyclerView.class);
    target.llFm = Utils.findRequiredViewAsType(source, R.id.ll_fm, "field 'llFm'", LinearLayout.class);
    target.llFmAlbums = Utils.findRequiredViewAsType(source, R.id.ll_fm_albums, "field 'llFmAlbums'", LinearLayout.class);
    target.rvFm = Utils.findRequiredViewAsType(source, R.id.rv_fm, "field 'rvFm'", RecyclerView.class);
    target.imgMiniCover = Utils.findRequiredViewAsType(source, R.id.img_mini_cover, "field 'imgMiniCover'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.cv_player = Utils.findRequiredViewAsType(source, R.id.cv_player, "field 'cv_player'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below, while the cleared field
    // makes a second call throw.
    HeartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old view tree be freed even while the activity object
    // itself stays alive.
    target.myBanner = null;
    target.funquiz_more = null;
    target.ArticleConsultation_more = null;
    target.ArticleConsultation_recyclerView = null;
    target.funquiz_layout = null;
    target.llFm = null;
    target.llFmAlbums = null;
    target.rvFm = null;
    target.imgMiniCover = null;
    target.imgPlay = null;
    target.imgClose = null;
    target.cv_player = null;
  }
}
