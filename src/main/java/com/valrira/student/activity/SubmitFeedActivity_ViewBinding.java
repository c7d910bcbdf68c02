/*
 * Binds SubmitFeedActivity's view fields to views from its layout with ButterKnife helpers, and
 * releases them again. The constructor looks up each required id and writes the view straight into
 * the activity's field. unbind() sets the same fields back to null. One binding object serves
 * exactly one bind and one unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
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
import com.valrira.student.view.TopBar;

public class SubmitFeedActivity_ViewBinding implements Unbinder {
  private SubmitFeedActivity target;

  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or
    // each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type. The fields are assigned directly, so they cannot be private.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitFeedActivity target = this.target;
    // A second unbind() throws instead of passing silently. Nulling this.target first is what
    // marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there must be added
    // here too, or it keeps its view after unbinding.
    target.topbar = null;
    target.editFeedback = null;
    target.ivAdd = null;
    target.llIvs = null;
    target.tvLength = null;
    target.vpPhotos = null;
    target.btnRemove = null;
    target.rlPhoto = null;
    target.etQq = null;
    target.tv_pic_num = null;
  }
}
