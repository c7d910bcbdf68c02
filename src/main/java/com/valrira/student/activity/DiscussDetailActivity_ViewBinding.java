/*
 * Looks up twelve views of a discussion detail screen under a root view and stores each one in the
 * matching DiscussDetailActivity field. These include the comment list, refresh view, input box,
 * send button, face-icon pager with its dot row, and the empty-state container. The constructor
 * fills every field before returning. unbind may run only once, and it sets the same twelve fields
 * back to null.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  private DiscussDetailActivity target;

  @UiThread
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target) {
    // Searches from the window's decor view, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws at construction if the id is absent or the view is not of the given
    // class. The quoted field name appears only in that error message. As a result, the activity
    // never sees one of these fields half-bound.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", RelativeLayout.class);
    target.lvNormalDiscuss = Utils.findRequiredViewAsType(source, R.id.lv_normal_discuss, "field 'lvNormalDiscuss'", ListView.class);
    // Only the cast to XRefreshView is checked here; the view's own setup is left to the activity.
    target.xrvDiscuss = Utils.findRequiredViewAsType(source, R.id.xrv_discuss, "field 'xrvDiscuss'", XRefreshView.class);
    target.etDiscuss = Utils.findRequiredViewAsType(source, R.id.et_discuss, "field 'etDiscuss'", EditText.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvSendComment = Utils.findRequiredViewAsType(source, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    target.iconFace = Utils.findRequiredViewAsType(source, R.id.icon_face, "field 'iconFace'", IconTextView.class);
    target.faceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'faceViewpager'", ViewPager.class);
    target.faceDotsContainer = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'faceDotsContainer'", LinearLayout.class);
    target.llFaceContainer = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'llFaceContainer'", LinearLayout.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    // The id spelling fl_no_discuss_container differs from the field name flNodiscussContainer.
    // Both must stay in step with the layout and the activity separately.
    target.flNodiscussContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_discuss_container, "field 'flNodiscussContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussDetailActivity target = this.target;
    // A null target means unbind already ran, and repeating it is treated as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read as null, so any code that touches them
    // after unbind must check for null first.
    target.rootView = null;
    target.lvNormalDiscuss = null;
    target.xrvDiscuss = null;
    target.etDiscuss = null;
    target.topbar = null;
    target.tvSendComment = null;
    target.iconFace = null;
    target.faceViewpager = null;
    target.faceDotsContainer = null;
    target.llFaceContainer = null;
    target.layoutInput = null;
    target.flNodiscussContainer = null;
  }
}
