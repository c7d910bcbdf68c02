/*
 * Extends the common row binding with the two menu buttons. The parent constructor binds the
 * shared views first. unbind clears the buttons, then hands the shared views to the parent, so
 * every field of a ViewHolderWithMenu is set and released together.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMessageAdapter$ViewHolderWithMenu_ViewBinding extends RvMessageAdapter$CommonViewHolder_ViewBinding {
  /**
   * Kept apart from the parent's private target so that each level tracks its own release.
   */
  private RvMessageAdapter.ViewHolderWithMenu target;

  @UiThread
  public RvMessageAdapter$ViewHolderWithMenu_ViewBinding(RvMessageAdapter.ViewHolderWithMenu target,
      View source) {
    super(target, source);

    this.target = target;

    target.negative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'negative'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", TextView.class);
  }

  @Override
  public void unbind() {
    RvMessageAdapter.ViewHolderWithMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negative = null;
    target.positive = null;

    super.unbind();
  }
}
