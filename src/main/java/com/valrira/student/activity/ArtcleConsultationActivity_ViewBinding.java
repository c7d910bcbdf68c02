/*
 * Connects the activity's RecyclerView field to its view by id and clears it again. The
 * one-argument constructor searches the activity's decor view. unbind drops the activity reference
 * before nulling the field, so a second unbind throws.
 */
package com.valrira.student.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ArtcleConsultationActivity_ViewBinding implements Unbinder {
  private ArtcleConsultationActivity target;

  @UiThread
  public ArtcleConsultationActivity_ViewBinding(ArtcleConsultationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtcleConsultationActivity_ViewBinding(ArtcleConsultationActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing from the layout or the view is not a RecyclerView.
    target.artcleConsultation_recyclerview = Utils.findRequiredViewAsType(source, R.id.artcleConsultation_recyclerview, "field 'artcleConsultation_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtcleConsultationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.artcleConsultation_recyclerview = null;
  }
}
