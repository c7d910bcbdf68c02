/*
 * Connects the views in RecreationActivity's layout to the activity's public view fields and
 * clears them again. Each constructor looks up every bound id under a root view and casts it to
 * the field's type, and unbind sets the same fields back to null; it may run only once per
 * binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;

public class RecreationActivity_ViewBinding implements Unbinder {
  private RecreationActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public RecreationActivity_ViewBinding(RecreationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecreationActivity_ViewBinding(RecreationActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws, and the quoted field name
    // is put into that error message.
    target.myBanner = Utils.findRequiredViewAsType(source, R.id.recreation_banner, "field 'myBanner'", ConvenientBanner.class);
    target.funquiz_layout = Utils.findRequiredViewAsType(source, R.id.funquiz_layout, "field 'funquiz_layout'", RecyclerView.class);
    target.meditaterelax_layout = Utils.findRequiredViewAsType(source, R.id.meditaterelax_layout, "field 'meditaterelax_layout'", RecyclerView.class);
    target.ArticleConsultation_recyclerView = Utils.findRequiredViewAsType(source, R.id.ArticleConsultation_recyclerView, "field 'ArticleConsultation_recyclerView'", RecyclerView.class);
    target.meditaterelax_more = Utils.findRequiredViewAsType(source, R.id.meditaterelax_more, "field 'meditaterelax_more'", TextView.class);
    target.funquiz_more = Utils.findRequiredViewAsType(source, R.id.funquiz_more, "field 'funquiz_more'", TextView.class);
    target.ArticleConsultation_more = Utils.findRequiredViewAsType(source, R.id.ArticleConsultation_more, "field 'ArticleConsultation_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecreationActivity target = this.target;
    // A second unbind fails here because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBanner = null;
    target.funquiz_layout = null;
    target.meditaterelax_layout = null;
    target.ArticleConsultation_recyclerView = null;
    target.meditaterelax_more = null;
    target.funquiz_more = null;
    target.ArticleConsultation_more = null;
  }
}
