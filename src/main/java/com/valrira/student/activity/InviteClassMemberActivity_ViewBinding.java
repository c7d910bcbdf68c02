/*
 * Links the nine annotated view fields of an InviteClassMemberActivity to the views with matching
 * ids under a source view, and sets them back to null in unbind. Each lookup is required and
 * typed, so a missing id or a view of another class stops construction with an exception.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class InviteClassMemberActivity_ViewBinding implements Unbinder {
  private InviteClassMemberActivity target;

  @UiThread
  public InviteClassMemberActivity_ViewBinding(InviteClassMemberActivity target) {
    // Uses the activity's decor view as the search root, which holds these views only after the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteClassMemberActivity_ViewBinding(InviteClassMemberActivity target, View source) {
    this.target = target;

    // The quoted description only serves the error message when a lookup fails.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.btnAddTeacher = Utils.findRequiredViewAsType(source, R.id.btn_add_teacher, "field 'btnAddTeacher'", Button.class);
    target.tvInviteInfo = Utils.findRequiredViewAsType(source, R.id.tv_invite_info, "field 'tvInviteInfo'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.itvShare = Utils.findRequiredViewAsType(source, R.id.itv_share, "field 'itvShare'", IconTextView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteClassMemberActivity target = this.target;
    // Clearing this.target before the fields makes unbind usable once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.editName = null;
    target.editPhonenum = null;
    target.btnAddTeacher = null;
    target.tvInviteInfo = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.itvShare = null;
    target.rlTopbar = null;
  }
}
