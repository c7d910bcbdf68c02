/*
 * Binds the detail screen's thirteen view fields to views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup requires the view to exist with the stated type.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class TopicCourseDetailActivity_ViewBinding implements Unbinder {
  private TopicCourseDetailActivity target;

  @UiThread
  public TopicCourseDetailActivity_ViewBinding(TopicCourseDetailActivity target) {
    // The decor view covers the whole window, so any id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicCourseDetailActivity_ViewBinding(TopicCourseDetailActivity target, View source) {
    this.target = target;

    // The field-name string labels the error raised when a view is missing or has the wrong type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.rvFm = Utils.findRequiredViewAsType(source, R.id.rv_fm, "field 'rvFm'", RecyclerView.class);
    target.layoutExam = Utils.findRequiredViewAsType(source, R.id.layout_exam, "field 'layoutExam'", LinearLayout.class);
    target.layoutFm = Utils.findRequiredViewAsType(source, R.id.layout_fm, "field 'layoutFm'", LinearLayout.class);
    target.imgMiniCover = Utils.findRequiredViewAsType(source, R.id.img_mini_cover, "field 'imgMiniCover'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.cv_player = Utils.findRequiredViewAsType(source, R.id.cv_player, "field 'cv_player'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCourseDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, which marks this binding as spent.
    this.target = null;

    // Nulling each field lets the views be collected after unbind, even if the activity object
    // lives on.
    target.topbar = null;
    target.imgCover = null;
    target.tvName = null;
    target.tvDesc = null;
    target.llExam = null;
    target.rvCourse = null;
    target.rvFm = null;
    target.layoutExam = null;
    target.layoutFm = null;
    target.imgMiniCover = null;
    target.imgPlay = null;
    target.imgClose = null;
    target.cv_player = null;
  }
}
