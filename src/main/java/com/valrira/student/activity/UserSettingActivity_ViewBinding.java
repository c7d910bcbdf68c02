/*
 * Wires UserSettingActivity's settings screen to its layout. It looks up twenty views by id,
 * including the avatar image, nine personal item rows and the bind button, row and label for each
 * of three linked accounts. It stores them in the activity's fields. Sixteen of those views get a
 * debouncing click listener that forwards to the activity's single onViewClicked. unbind()
 * reverses both steps: it nulls the activity's fields and detaches each listener through a
 * retained reference to the clicked view.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.PersonalItemView;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * Each *View field keeps the raw view that received a listener, so unbind() can detach it after
   * the activity's own fields have been nulled.
   */
  private View layoutAvatarView;

  private View pivEmailView;

  private View pivNameView;

  private View pivNickView;

  private View pivSexView;

  private View pivBirthdayView;

  private View pivSubjectView;

  private View pivGradesView;

  private View pivPlaceView;

  private View pivSchoolView;

  private View btnBindQqView;

  private View layoutQqView;

  private View btnBindWeiboView;

  private View layoutWeiboView;

  private View btnBindWechatView;

  private View layoutWechatView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. It is found untyped so that a missing id's error
    // names both the field and the method, then cast for the field.
    View view;
    // The avatar image has no listener; clicks are taken by the surrounding layout_avatar row.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onViewClicked'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    layoutAvatarView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a double tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same method, so onViewClicked must tell them apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    // Same four steps as the avatar row: find, cast to the field's type, remember the raw view,
    // attach the shared handler.
    view = Utils.findRequiredView(source, R.id.piv_email, "field 'pivEmail' and method 'onViewClicked'");
    target.pivEmail = Utils.castView(view, R.id.piv_email, "field 'pivEmail'", PersonalItemView.class);
    pivEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_name, "field 'pivName' and method 'onViewClicked'");
    target.pivName = Utils.castView(view, R.id.piv_name, "field 'pivName'", PersonalItemView.class);
    pivNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_nick, "field 'pivNick' and method 'onViewClicked'");
    target.pivNick = Utils.castView(view, R.id.piv_nick, "field 'pivNick'", PersonalItemView.class);
    pivNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_sex, "field 'pivSex' and method 'onViewClicked'");
    target.pivSex = Utils.castView(view, R.id.piv_sex, "field 'pivSex'", PersonalItemView.class);
    pivSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_birthday, "field 'pivBirthday' and method 'onViewClicked'");
    target.pivBirthday = Utils.castView(view, R.id.piv_birthday, "field 'pivBirthday'", PersonalItemView.class);
    pivBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_subject, "field 'pivSubject' and method 'onViewClicked'");
    target.pivSubject = Utils.castView(view, R.id.piv_subject, "field 'pivSubject'", PersonalItemView.class);
    pivSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_grades, "field 'pivGrades' and method 'onViewClicked'");
    target.pivGrades = Utils.castView(view, R.id.piv_grades, "field 'pivGrades'", PersonalItemView.class);
    pivGradesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_place, "field 'pivPlace' and method 'onViewClicked'");
    target.pivPlace = Utils.castView(view, R.id.piv_place, "field 'pivPlace'", PersonalItemView.class);
    pivPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each of the nine personal rows must exist in the layout as a PersonalItemView; a wrong type
    // fails in castView rather than later.
    view = Utils.findRequiredView(source, R.id.piv_school, "field 'pivSchool' and method 'onViewClicked'");
    target.pivSchool = Utils.castView(view, R.id.piv_school, "field 'pivSchool'", PersonalItemView.class);
    pivSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The account label views, tvQq here and tvWeibo and tvWechat below, are plain lookups with no
    // listener and therefore no *View field.
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    // Both an account's bind button and its enclosing row get the handler, so onViewClicked can
    // receive either id for the same account.
    view = Utils.findRequiredView(source, R.id.btn_bind_qq, "field 'btnBindQq' and method 'onViewClicked'");
    target.btnBindQq = Utils.castView(view, R.id.btn_bind_qq, "field 'btnBindQq'", Button.class);
    btnBindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qq, "field 'layoutQq' and method 'onViewClicked'");
    target.layoutQq = Utils.castView(view, R.id.layout_qq, "field 'layoutQq'", RelativeLayout.class);
    layoutQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Weibo trio repeats the QQ pattern: label without a listener, then button and row with
    // one.
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_weibo, "field 'btnBindWeibo' and method 'onViewClicked'");
    target.btnBindWeibo = Utils.castView(view, R.id.btn_bind_weibo, "field 'btnBindWeibo'", Button.class);
    btnBindWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weibo, "field 'layoutWeibo' and method 'onViewClicked'");
    target.layoutWeibo = Utils.castView(view, R.id.layout_weibo, "field 'layoutWeibo'", RelativeLayout.class);
    layoutWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The WeChat trio completes the sixteen clickable views listed in the fields above.
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'btnBindWechat' and method 'onViewClicked'");
    target.btnBindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'btnBindWechat'", Button.class);
    btnBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onViewClicked'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    layoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second unbind() throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the listeners are detached below through the
    // retained raw views, not through these fields.
    target.imageAvatar = null;
    target.layoutAvatar = null;
    target.pivEmail = null;
    target.pivName = null;
    target.pivNick = null;
    target.pivSex = null;
    target.pivBirthday = null;
    target.pivSubject = null;
    target.pivGrades = null;
    target.pivPlace = null;
    target.pivSchool = null;
    target.tvQq = null;
    target.btnBindQq = null;
    target.layoutQq = null;
    target.tvWeibo = null;
    target.btnBindWeibo = null;
    target.layoutWeibo = null;
    target.tvWechat = null;
    target.btnBindWechat = null;
    target.layoutWechat = null;

    // Removing the listener drops the anonymous handler that captured target, so the view stops
    // keeping the activity reachable.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    pivEmailView.setOnClickListener(null);
    pivEmailView = null;
    pivNameView.setOnClickListener(null);
    pivNameView = null;
    pivNickView.setOnClickListener(null);
    pivNickView = null;
    pivSexView.setOnClickListener(null);
    pivSexView = null;
    pivBirthdayView.setOnClickListener(null);
    pivBirthdayView = null;
    pivSubjectView.setOnClickListener(null);
    pivSubjectView = null;
    pivGradesView.setOnClickListener(null);
    pivGradesView = null;
    pivPlaceView.setOnClickListener(null);
    pivPlaceView = null;
    pivSchoolView.setOnClickListener(null);
    pivSchoolView = null;
    btnBindQqView.setOnClickListener(null);
    btnBindQqView = null;
    layoutQqView.setOnClickListener(null);
    layoutQqView = null;
    btnBindWeiboView.setOnClickListener(null);
    btnBindWeiboView = null;
    layoutWeiboView.setOnClickListener(null);
    layoutWeiboView = null;
    btnBindWechatView.setOnClickListener(null);
    btnBindWechatView = null;
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
  }
}
