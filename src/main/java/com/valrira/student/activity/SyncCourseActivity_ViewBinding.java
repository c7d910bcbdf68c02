/*
 * Binds twenty-seven SyncCourseActivity view fields to views in its layout using ButterKnife
 * helpers, and clears them again in unbind(). Construction looks up each id and writes the view
 * into the matching activity field. unbind() nulls the same fields in the same order, and can run
 * only once per binding object.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TabLayout.TabLayout;

public class SyncCourseActivity_ViewBinding implements Unbinder {
  private SyncCourseActivity target;

  @UiThread
  public SyncCourseActivity_ViewBinding(SyncCourseActivity target) {
    // Defaults the search root to the window's decor view, which holds the content view only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncCourseActivity_ViewBinding(SyncCourseActivity target, View source) {
    // Stored so that unbind() knows which activity to clear. It is the only state this object
    // keeps.
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws during construction,
    // before the activity can use any field. Fields are written directly, so none of them may be
    // private.
    target.tvSynVersionStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_version_str, "field 'tvSynVersionStr'", TextView.class);
    target.ivSynVersionFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_version_flag, "field 'ivSynVersionFlag'", ImageView.class);
    target.llSynVersion = Utils.findRequiredViewAsType(source, R.id.ll_syn_version, "field 'llSynVersion'", LinearLayout.class);
    target.tvSynGradeStr = Utils.findRequiredViewAsType(source, R.id.tv_syn_grade_str, "field 'tvSynGradeStr'", TextView.class);
    target.ivSynGradeFlag = Utils.findRequiredViewAsType(source, R.id.iv_syn_grade_flag, "field 'ivSynGradeFlag'", ImageView.class);
    target.llSynGrade = Utils.findRequiredViewAsType(source, R.id.ll_syn_grade, "field 'llSynGrade'", LinearLayout.class);
    target.llVersionGrade = Utils.findRequiredViewAsType(source, R.id.ll_version_grade, "field 'llVersionGrade'", LinearLayout.class);
    // TabLayout here is the app's own class from com.valrira.student.view.TabLayout. The view at
    // this id must be that class, or the type check fails.
    target.tlSynModule = Utils.findRequiredViewAsType(source, R.id.tl_syn_module, "field 'tlSynModule'", TabLayout.class);
    target.rvSynCourse = Utils.findRequiredViewAsType(source, R.id.rv_syn_course, "field 'rvSynCourse'", RecyclerView.class);
    target.llSynLayout = Utils.findRequiredViewAsType(source, R.id.ll_syn_layout, "field 'llSynLayout'", LinearLayout.class);
    target.flSynGoBuy = Utils.findRequiredViewAsType(source, R.id.fl_syn_go_buy, "field 'flSynGoBuy'", FrameLayout.class);
    target.tv_syn_price = Utils.findRequiredViewAsType(source, R.id.tv_syn_price, "field 'tv_syn_price'", TextView.class);
    target.tv_syn_name = Utils.findRequiredViewAsType(source, R.id.tv_syn_name, "field 'tv_syn_name'", TextView.class);
    // The synchronize_money_* ids come in three numbered sets (reback, text and money, 1 to 3),
    // plus linback and close. Each id is bound on its own line, so adding a fourth set needs new
    // fields and lines both here and in unbind().
    target.synchronize_money_linback = Utils.findRequiredViewAsType(source, R.id.synchronize_money_linback, "field 'synchronize_money_linback'", RelativeLayout.class);
    target.synchronize_money_reback1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback1, "field 'synchronize_money_reback1'", RelativeLayout.class);
    target.synchronize_money_reback2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback2, "field 'synchronize_money_reback2'", RelativeLayout.class);
    target.synchronize_money_reback3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_reback3, "field 'synchronize_money_reback3'", RelativeLayout.class);
    target.synchronize_money_close = Utils.findRequiredViewAsType(source, R.id.synchronize_money_close, "field 'synchronize_money_close'", ImageView.class);
    target.synchronize_money_text1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text1, "field 'synchronize_money_text1'", TextView.class);
    target.synchronize_money_text2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text2, "field 'synchronize_money_text2'", TextView.class);
    target.synchronize_money_text3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_text3, "field 'synchronize_money_text3'", TextView.class);
    target.synchronize_money_money1 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money1, "field 'synchronize_money_money1'", TextView.class);
    target.synchronize_money_money2 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money2, "field 'synchronize_money_money2'", TextView.class);
    target.synchronize_money_money3 = Utils.findRequiredViewAsType(source, R.id.synchronize_money_money3, "field 'synchronize_money_money3'", TextView.class);
    target.sync_kemu = Utils.findRequiredViewAsType(source, R.id.sync_kemu, "field 'sync_kemu'", TextView.class);
    // iconBack is checked against the app's IconTextView class, so a plain TextView at this id
    // throws.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", IconTextView.class);
    target.tvChangeCourse = Utils.findRequiredViewAsType(source, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncCourseActivity target = this.target;
    // A second call throws, because this.target is nulled before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. After this the activity holds no view from this
    // binding, so code reading these fields later sees null and must check for it.
    target.tvSynVersionStr = null;
    target.ivSynVersionFlag = null;
    target.llSynVersion = null;
    target.tvSynGradeStr = null;
    target.ivSynGradeFlag = null;
    target.llSynGrade = null;
    target.llVersionGrade = null;
    target.tlSynModule = null;
    target.rvSynCourse = null;
    target.llSynLayout = null;
    target.flSynGoBuy = null;
    target.tv_syn_price = null;
    target.tv_syn_name = null;
    target.synchronize_money_linback = null;
    target.synchronize_money_reback1 = null;
    target.synchronize_money_reback2 = null;
    target.synchronize_money_reback3 = null;
    target.synchronize_money_close = null;
    target.synchronize_money_text1 = null;
    target.synchronize_money_text2 = null;
    target.synchronize_money_text3 = null;
    target.synchronize_money_money1 = null;
    target.synchronize_money_money2 = null;
    target.synchronize_money_money3 = null;
    target.sync_kemu = null;
    target.iconBack = null;
    target.tvChangeCourse = null;
  }
}
