/*
 * Binds the play button, cover image, title and elapsed-time views of MeditaterelaxDetailsActivity
 * into its fields and clears them on unbind; the one-argument constructor looks them up under the
 * window's decor view.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MeditaterelaxDetailsActivity_ViewBinding implements Unbinder {
  private MeditaterelaxDetailsActivity activity;

  @UiThread
  public MeditaterelaxDetailsActivity_ViewBinding(MeditaterelaxDetailsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MeditaterelaxDetailsActivity_ViewBinding(MeditaterelaxDetailsActivity activity,
      View source) {
    this.activity = activity;

    // Each lookup throws immediately if the id is absent from the layout or the view is not of the
    // given class, and the message names the field.
    activity.meditaterelax_btn = Utils.findRequiredViewAsType(source, R.id.meditaterelax_btn, "field 'meditaterelax_btn'", ImageButton.class);
    activity.meditatere_back = Utils.findRequiredViewAsType(source, R.id.meditatere_back, "field 'meditatere_back'", ImageView.class);
    activity.meditaterelax_title = Utils.findRequiredViewAsType(source, R.id.meditaterelax_title, "field 'meditaterelax_title'", TextView.class);
    activity.meditaterelax_time = Utils.findRequiredViewAsType(source, R.id.meditaterelax_time, "field 'meditaterelax_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeditaterelaxDetailsActivity activity = this.activity;
    // Calling unbind twice throws, because the activity reference is nulled before the fields are
    // cleared.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.meditaterelax_btn = null;
    activity.meditatere_back = null;
    activity.meditaterelax_title = null;
    activity.meditaterelax_time = null;
  }
}
