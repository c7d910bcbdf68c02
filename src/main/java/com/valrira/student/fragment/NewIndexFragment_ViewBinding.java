/*
 * Fills NewIndexFragment's view fields from an inflated layout and empties them again. The
 * constructor looks up each id under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType. That call casts the view to the stated class and throws
 * IllegalStateException, quoting the "field '...'" text, when the id is absent or the view has
 * another class. unbind() sets the same fields back to null and may run only once per binding. The
 * two lists must be kept in step: a field set in the constructor but missing from unbind keeps its
 * view reachable after unbind.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.view.NewAdsAutoScrollView;
import com.valrira.student.view.NewAdsAutoScrollView2;
import com.valrira.student.view.NewAdsAutoScrollView3;
import com.valrira.student.view.refreshview.XRefreshView;

/**
 * Binds the view fields of NewIndexFragment to the views with the matching ids in its layout and
 * clears them again on unbind.
 */
public class NewIndexFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; the constructor sets it and unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private NewIndexFragment target;

  /**
   * Must run on the main thread because it reads the view tree; source is the root of the
   * fragment's inflated layout, and every id below must exist under it.
   */
  @UiThread
  public NewIndexFragment_ViewBinding(NewIndexFragment target, View source) {
    // Stored before any lookup so unbind can reach the target later; if a lookup below throws, the
    // fields assigned before it stay set and the binding object never reaches the caller.
    this.target = target;

    // Fields are written directly on the target, so each one must be at least package-private in
    // NewIndexFragment, which shares this package.
    target.nsvFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.nsv_fragment_my_index, "field 'nsvFragmentMyIndex'", NestedScrollView.class);
    target.xrvFragmentIndex = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_index, "field 'xrvFragmentIndex'", XRefreshView.class);
    target.frameLayoutMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.frameLayout_my_index_noInternet, "field 'frameLayoutMyIndexNoInternet'", FrameLayout.class);
    // The class passed last must match the view the layout declares under this id; a view there
    // that is not an ImageView makes the whole bind fail at this line.
    target.ivMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.iv_my_index_noInternet, "field 'ivMyIndexNoInternet'", ImageView.class);
    target.tvMyIndexNoNetWork = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noNetWork, "field 'tvMyIndexNoNetWork'", TextView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.imageSearch = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'imageSearch'", ImageView.class);
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.layout_news2 = Utils.findRequiredViewAsType(source, R.id.layout_news2, "field 'layout_news2'", LinearLayout.class);
    target.imgInviteFriends = Utils.findRequiredViewAsType(source, R.id.img_invite_friends, "field 'imgInviteFriends'", ImageView.class);
    // Each of these three ids is bound to its own view class, so the class argument and the type
    // declared in the layout must be changed together.
    target.vfRecom = Utils.findRequiredViewAsType(source, R.id.vf_recom, "field 'vfRecom'", NewAdsAutoScrollView.class);
    target.vfRecom2 = Utils.findRequiredViewAsType(source, R.id.vf_recom2, "field 'vfRecom2'", NewAdsAutoScrollView2.class);
    target.vfRecom3 = Utils.findRequiredViewAsType(source, R.id.vf_recom3, "field 'vfRecom3'", NewAdsAutoScrollView3.class);
    // Bound as the com.bigkoo ConvenientBanner; cbBottomPackages further down uses the same class
    // under a different id.
    target.cbTopBanner = Utils.findRequiredViewAsType(source, R.id.cb_top_banner, "field 'cbTopBanner'", ConvenientBanner.class);
    // The binding only finds these RecyclerViews; adapters and layout managers have to be attached
    // by the fragment after the constructor returns.
    target.rvIndexSubject = Utils.findRequiredViewAsType(source, R.id.rv_index_subject, "field 'rvIndexSubject'", RecyclerView.class);
    target.rv_subject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rv_subject'", RecyclerView.class);
    target.rvCsg = Utils.findRequiredViewAsType(source, R.id.rv_csg, "field 'rvCsg'", RecyclerView.class);
    target.tvCsg = Utils.findRequiredViewAsType(source, R.id.tv_csg, "field 'tvCsg'", TextView.class);
    target.llEdu = Utils.findRequiredViewAsType(source, R.id.ll_edu, "field 'llEdu'", LinearLayout.class);
    target.tvEducationMore = Utils.findRequiredViewAsType(source, R.id.tv_education_more, "field 'tvEducationMore'", TextView.class);
    target.rvEducation = Utils.findRequiredViewAsType(source, R.id.rv_education, "field 'rvEducation'", RecyclerView.class);
    target.llIndexLink = Utils.findRequiredViewAsType(source, R.id.ll_index_link, "field 'llIndexLink'", LinearLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.ivCustomService2 = Utils.findRequiredViewAsType(source, R.id.iv_custom_service2, "field 'ivCustomService2'", ImageView.class);
    target.rlCsg = Utils.findRequiredViewAsType(source, R.id.rl_csg, "field 'rlCsg'", RelativeLayout.class);
    target.tv_sync_version = Utils.findRequiredViewAsType(source, R.id.tv_sync_version, "field 'tv_sync_version'", TextView.class);
    target.tv_learned_lesson = Utils.findRequiredViewAsType(source, R.id.tv_learned_lesson, "field 'tv_learned_lesson'", TextView.class);
    target.tv_total_lesson = Utils.findRequiredViewAsType(source, R.id.tv_total_lesson, "field 'tv_total_lesson'", TextView.class);
    target.ll_not_learned = Utils.findRequiredViewAsType(source, R.id.ll_not_learned, "field 'll_not_learned'", LinearLayout.class);
    target.ll_learned_status = Utils.findRequiredViewAsType(source, R.id.ll_learned_status, "field 'll_learned_status'", LinearLayout.class);
    target.rl_to_sync_course = Utils.findRequiredViewAsType(source, R.id.rl_to_sync_course, "field 'rl_to_sync_course'", RelativeLayout.class);
    // Only the RadioGroup itself is bound; its child buttons get no fields here.
    target.rgSynSubjects = Utils.findRequiredViewAsType(source, R.id.rg_syn_subjects, "field 'rgSynSubjects'", RadioGroup.class);
    target.cbBottomPackages = Utils.findRequiredViewAsType(source, R.id.cb_bottom_packages, "field 'cbBottomPackages'", ConvenientBanner.class);
    target.rvFreeCourse = Utils.findRequiredViewAsType(source, R.id.rv_free_course, "field 'rvFreeCourse'", RecyclerView.class);
    target.rvLimitCourse = Utils.findRequiredViewAsType(source, R.id.rv_limit_course, "field 'rvLimitCourse'", RecyclerView.class);
    target.tvLimitMore = Utils.findRequiredViewAsType(source, R.id.tv_limit_more, "field 'tvLimitMore'", TextView.class);
    target.rvHotCourse = Utils.findRequiredViewAsType(source, R.id.rv_hot_course, "field 'rvHotCourse'", RecyclerView.class);
    target.llReview = Utils.findRequiredViewAsType(source, R.id.ll_review, "field 'llReview'", LinearLayout.class);
    target.tvMyIndexNoInternet2 = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noInternet2, "field 'tvMyIndexNoInternet2'", TextView.class);
    target.ivAiStudy = Utils.findRequiredViewAsType(source, R.id.iv_ai_study, "field 'ivAiStudy'", ImageView.class);
    // Bound from an id literally named textView; ids and field names are copied as written, so
    // renaming either side means changing this lookup as well.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.animationCourseLayout = Utils.findRequiredViewAsType(source, R.id.animationCourseLayout, "field 'animationCourseLayout'", LinearLayout.class);
    // The five images below are looked up one by one, and a missing id stops the bind at the first
    // one absent.
    target.animation_math = Utils.findRequiredViewAsType(source, R.id.animation_math, "field 'animation_math'", ImageView.class);
    target.animation_chinese = Utils.findRequiredViewAsType(source, R.id.animation_chinese, "field 'animation_chinese'", ImageView.class);
    target.animation_english = Utils.findRequiredViewAsType(source, R.id.animation_english, "field 'animation_english'", ImageView.class);
    target.animation_chemstry = Utils.findRequiredViewAsType(source, R.id.animation_chemstry, "field 'animation_chemstry'", ImageView.class);
    target.animation_physics = Utils.findRequiredViewAsType(source, R.id.animation_physics, "field 'animation_physics'", ImageView.class);
    // GridLayout here is android.widget.GridLayout, per the import, so a layout that puts the
    // androidx GridLayout under this id fails the cast.
    target.learningMethodLayout = Utils.findRequiredViewAsType(source, R.id.learningMethodLayout, "field 'learningMethodLayout'", GridLayout.class);
    target.newschool_pic1 = Utils.findRequiredViewAsType(source, R.id.newschool_pic1, "field 'newschool_pic1'", ImageView.class);
    target.newschool_pic2 = Utils.findRequiredViewAsType(source, R.id.newschool_pic2, "field 'newschool_pic2'", ImageView.class);
    target.newschool_pic3 = Utils.findRequiredViewAsType(source, R.id.newschool_pic3, "field 'newschool_pic3'", ImageView.class);
    target.newschool_pic4 = Utils.findRequiredViewAsType(source, R.id.newschool_pic4, "field 'newschool_pic4'", ImageView.class);
    target.ivSafeEdu = Utils.findRequiredViewAsType(source, R.id.iv_safe_edu, "field 'ivSafeEdu'", ImageView.class);
    target.iv_heart_web = Utils.findRequiredViewAsType(source, R.id.iv_heart_web, "field 'iv_heart_web'", ImageView.class);
    target.beWellReceivedPic = Utils.findRequiredViewAsType(source, R.id.beWellReceivedPic, "field 'beWellReceivedPic'", ImageView.class);
    // specialOfferPic is bound as a FrameLayout, not an ImageView, so the layout must declare a
    // FrameLayout or a subclass of it under this id.
    target.specialOfferPic = Utils.findRequiredViewAsType(source, R.id.specialOfferPic, "field 'specialOfferPic'", FrameLayout.class);
    // Last lookup; once it returns, the target holds every view listed above and the fragment can
    // use them.
    target.animationCoursePic = Utils.findRequiredViewAsType(source, R.id.animationCoursePic, "field 'animationCoursePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before the nulling starts.
    NewIndexFragment target = this.target;
    // A second call finds the target already null and throws, so unbind must be called exactly
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which drops this binding's own reference to the fragment.
    this.target = null;

    // Nulling each view field lets the old view tree be collected once the fragment's view is
    // destroyed while the fragment object lives on; fragment code that runs after this sees null
    // fields.
    target.nsvFragmentMyIndex = null;
    target.xrvFragmentIndex = null;
    target.frameLayoutMyIndexNoInternet = null;
    target.ivMyIndexNoInternet = null;
    target.tvMyIndexNoNetWork = null;
    target.layoutSearch = null;
    target.imageSearch = null;
    target.clSnackbar = null;
    target.layoutNews = null;
    target.layout_news2 = null;
    target.imgInviteFriends = null;
    target.vfRecom = null;
    target.vfRecom2 = null;
    target.vfRecom3 = null;
    target.cbTopBanner = null;
    target.rvIndexSubject = null;
    target.rv_subject = null;
    target.rvCsg = null;
    target.tvCsg = null;
    target.llEdu = null;
    target.tvEducationMore = null;
    target.rvEducation = null;
    target.llIndexLink = null;
    target.ivCustomService = null;
    target.ivCustomService2 = null;
    target.rlCsg = null;
    target.tv_sync_version = null;
    target.tv_learned_lesson = null;
    target.tv_total_lesson = null;
    target.ll_not_learned = null;
    target.ll_learned_status = null;
    target.rl_to_sync_course = null;
    target.rgSynSubjects = null;
    target.cbBottomPackages = null;
    target.rvFreeCourse = null;
    target.rvLimitCourse = null;
    target.tvLimitMore = null;
    target.rvHotCourse = null;
    target.llReview = null;
    target.tvMyIndexNoInternet2 = null;
    target.ivAiStudy = null;
    target.textView = null;
    target.animationCourseLayout = null;
    target.animation_math = null;
    target.animation_chinese = null;
    target.animation_english = null;
    target.animation_chemstry = null;
    target.animation_physics = null;
    target.learningMethodLayout = null;
    target.newschool_pic1 = null;
    target.newschool_pic2 = null;
    target.newschool_pic3 = null;
    target.newschool_pic4 = null;
    target.ivSafeEdu = null;
    target.iv_heart_web = null;
    target.beWellReceivedPic = null;
    target.specialOfferPic = null;
    // Matches the last lookup in the constructor; every field bound above has its null assignment
    // in this method.
    target.animationCoursePic = null;
  }
}
