/*
 * Fills the four view fields of a DialogHelper.ViewHolder from a root view and clears them again
 * on unbind. The constructor looks up each id under the given view. Utils.findRequiredViewAsType
 * fails with an exception naming the quoted field if a view is missing or has another type.
 */
package com.valrira.student.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class DialogHelper$ViewHolder_ViewBinding implements Unbinder {
  private DialogHelper.ViewHolder target;

  public DialogHelper$ViewHolder_ViewBinding(DialogHelper.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    DialogHelper.ViewHolder target = this.target;
    // The end of unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    this.target = null;
  }
}
