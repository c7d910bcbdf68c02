/*
 * Wires the index fragment's view fields to views in an inflated layout and releases them again.
 * The constructor looks up each view by resource id under one root view, checks it against the
 * field's class and stores it on the fragment. unbind later sets every one of those fields back to
 * null and detaches the binding from the fragment. The constructor must run once the layout
 * exists, and unbind may run only once per binding.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;
import com.valrira.student.view.NewAdsAutoScrollView2;
import com.valrira.student.view.NewAdsAutoScrollView3;
import com.valrira.student.view.refreshview.XRefreshView;
import com.youth.banner.Banner;

/**
 * Implements the Unbinder contract so the fragment can keep this object and call unbind when its
 * views are torn down.
 */
public class NewSchoolIndexFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is non-null from construction until the first unbind, and
   * its nullness is what unbind checks to refuse a second call.
   */
  private NewSchoolIndexFragment target;

  /**
   * Runs on the main thread because it reads the view tree; source must be the root of a layout
   * that holds all 57 ids below, since every lookup searches only beneath it.
   */
  @UiThread
  public NewSchoolIndexFragment_ViewBinding(NewSchoolIndexFragment target, View source) {
    // Stored so unbind can later reach the same fragment's fields.
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is absent under source or the
    // view is not of the requested class, and the quoted string names the field in that message; a
    // throw stops the constructor, leaving fields above it set and those below untouched.
    target.imageSearch = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'imageSearch'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    // Typed as the library banner class, so the view with this id must be that widget or a
    // subclass of it, or the class check fails.
    target.cbTopBanner = Utils.findRequiredViewAsType(source, R.id.cb_top_banner, "field 'cbTopBanner'", ConvenientBanner.class);
    target.ivAiStudy = Utils.findRequiredViewAsType(source, R.id.iv_ai_study, "field 'ivAiStudy'", ImageView.class);
    // The two auto-scroll views use different project classes, so swapping their ids in the layout
    // would fail the class check on both.
    target.vfRecom = Utils.findRequiredViewAsType(source, R.id.vf_recom, "field 'vfRecom'", NewAdsAutoScrollView2.class);
    target.vfRecom2 = Utils.findRequiredViewAsType(source, R.id.vf_recom2, "field 'vfRecom2'", NewAdsAutoScrollView3.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.rvFreeCourse = Utils.findRequiredViewAsType(source, R.id.rv_free_course, "field 'rvFreeCourse'", RecyclerView.class);
    target.nsvFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.nsv_fragment_my_index, "field 'nsvFragmentMyIndex'", NestedScrollView.class);
    target.xrvFragmentIndex = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_index, "field 'xrvFragmentIndex'", XRefreshView.class);
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
    // The no-network views are plain lookups like the rest; nothing here changes their visibility,
    // which is left to the fragment.
    target.ivMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.iv_my_index_noInternet, "field 'ivMyIndexNoInternet'", ImageView.class);
    target.tvMyIndexNoInternet2 = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noInternet2, "field 'tvMyIndexNoInternet2'", TextView.class);
    target.tvMyIndexNoNetWork = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noNetWork, "field 'tvMyIndexNoNetWork'", TextView.class);
    target.frameLayoutMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.frameLayout_my_index_noInternet, "field 'frameLayoutMyIndexNoInternet'", FrameLayout.class);
    target.ivSafeEdu = Utils.findRequiredViewAsType(source, R.id.iv_safe_edu, "field 'ivSafeEdu'", ImageView.class);
    target.ivHeartWeb = Utils.findRequiredViewAsType(source, R.id.iv_heart_web, "field 'ivHeartWeb'", ImageView.class);
    // These assignments compile only against fragment fields with exactly these names, so renaming
    // a field there means renaming it here and in unbind too.
    target.rv_subject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rv_subject'", RecyclerView.class);
    target.rl_to_sync_course = Utils.findRequiredViewAsType(source, R.id.rl_to_sync_course, "field 'rl_to_sync_course'", RelativeLayout.class);
    target.tv_sync_version = Utils.findRequiredViewAsType(source, R.id.tv_sync_version, "field 'tv_sync_version'", TextView.class);
    target.ll_learned_status = Utils.findRequiredViewAsType(source, R.id.ll_learned_status, "field 'll_learned_status'", LinearLayout.class);
    target.tv_learned_lesson = Utils.findRequiredViewAsType(source, R.id.tv_learned_lesson, "field 'tv_learned_lesson'", TextView.class);
    target.tv_total_lesson = Utils.findRequiredViewAsType(source, R.id.tv_total_lesson, "field 'tv_total_lesson'", TextView.class);
    target.ll_not_learned = Utils.findRequiredViewAsType(source, R.id.ll_not_learned, "field 'll_not_learned'", LinearLayout.class);
    target.animation_math = Utils.findRequiredViewAsType(source, R.id.animation_math, "field 'animation_math'", ImageView.class);
    target.animation_chinese = Utils.findRequiredViewAsType(source, R.id.animation_chinese, "field 'animation_chinese'", ImageView.class);
    target.animation_english = Utils.findRequiredViewAsType(source, R.id.animation_english, "field 'animation_english'", ImageView.class);
    target.animation_physics = Utils.findRequiredViewAsType(source, R.id.animation_physics, "field 'animation_physics'", ImageView.class);
    target.animation_chemstry = Utils.findRequiredViewAsType(source, R.id.animation_chemstry, "field 'animation_chemstry'", ImageView.class);
    target.newschool_pic1 = Utils.findRequiredViewAsType(source, R.id.newschool_pic1, "field 'newschool_pic1'", ImageView.class);
    target.newschool_pic2 = Utils.findRequiredViewAsType(source, R.id.newschool_pic2, "field 'newschool_pic2'", ImageView.class);
    target.newschool_pic3 = Utils.findRequiredViewAsType(source, R.id.newschool_pic3, "field 'newschool_pic3'", ImageView.class);
    target.newschool_pic4 = Utils.findRequiredViewAsType(source, R.id.newschool_pic4, "field 'newschool_pic4'", ImageView.class);
    target.rlCsg = Utils.findRequiredViewAsType(source, R.id.rl_csg, "field 'rlCsg'", RelativeLayout.class);
    target.tvCsg = Utils.findRequiredViewAsType(source, R.id.tv_csg, "field 'tvCsg'", TextView.class);
    target.rvCsg = Utils.findRequiredViewAsType(source, R.id.rv_csg, "field 'rvCsg'", RecyclerView.class);
    target.llTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    target.tvMoreTopic = Utils.findRequiredViewAsType(source, R.id.tv_more_topic, "field 'tvMoreTopic'", TextView.class);
    target.llAnimationJunior = Utils.findRequiredViewAsType(source, R.id.ll_animation_junior, "field 'llAnimationJunior'", LinearLayout.class);
    target.llAnimationPaimary = Utils.findRequiredViewAsType(source, R.id.ll_animation_paimary, "field 'llAnimationPaimary'", LinearLayout.class);
    target.imgMathPaimary = Utils.findRequiredViewAsType(source, R.id.img_math_paimary, "field 'imgMathPaimary'", ImageView.class);
    target.imgSciencePaimary = Utils.findRequiredViewAsType(source, R.id.img_science_paimary, "field 'imgSciencePaimary'", ImageView.class);
    target.imgEnglishPaimary = Utils.findRequiredViewAsType(source, R.id.img_english_paimary, "field 'imgEnglishPaimary'", ImageView.class);
    target.imgArticlesPaimary = Utils.findRequiredViewAsType(source, R.id.img_articles_paimary, "field 'imgArticlesPaimary'", ImageView.class);
    target.llTopicJunior = Utils.findRequiredViewAsType(source, R.id.ll_topic_junior, "field 'llTopicJunior'", LinearLayout.class);
    target.llTopicPaimary = Utils.findRequiredViewAsType(source, R.id.ll_topic_paimary, "field 'llTopicPaimary'", LinearLayout.class);
    // Typed as the other banner library's Banner class, a different widget type from the top
    // banner, so each id needs its matching widget in the layout.
    target.bannerTopicPaimary = Utils.findRequiredViewAsType(source, R.id.banner_topic_paimary, "field 'bannerTopicPaimary'", Banner.class);
    target.llLearningMethod = Utils.findRequiredViewAsType(source, R.id.ll_learning_method, "field 'llLearningMethod'", LinearLayout.class);
    target.imgCsg = Utils.findRequiredViewAsType(source, R.id.img_csg, "field 'imgCsg'", ImageView.class);
    target.imgXsc = Utils.findRequiredViewAsType(source, R.id.img_xsc, "field 'imgXsc'", ImageView.class);
    target.llAnimationSenior = Utils.findRequiredViewAsType(source, R.id.ll_animation_senior, "field 'llAnimationSenior'", LinearLayout.class);
    target.rvAnimationSenior = Utils.findRequiredViewAsType(source, R.id.rv_animation_senior, "field 'rvAnimationSenior'", RecyclerView.class);
    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", ImageView.class);
    target.tvAnimationMore = Utils.findRequiredViewAsType(source, R.id.tv_animation_more, "field 'tvAnimationMore'", TextView.class);
    // Last binding; a new field needs a lookup here and a matching null assignment at the end of
    // unbind.
    target.llEdu = Utils.findRequiredViewAsType(source, R.id.ll_edu, "field 'llEdu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after the member itself is
    // nulled.
    NewSchoolIndexFragment target = this.target;
    // Guards against a repeat call: the first call leaves target null, so calling unbind twice
    // clears the 57 fields once and then throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding counts as finished even while it works
    // through them.
    this.target = null;

    // Nulling each field drops the fragment's references to views, so a fragment that outlives its
    // view does not keep the old view tree reachable through these fields; reading them afterwards
    // yields null.
    target.imageSearch = null;
    target.textView = null;
    target.layoutSearch = null;
    target.ivCustomService = null;
    target.cbTopBanner = null;
    target.ivAiStudy = null;
    target.vfRecom = null;
    target.vfRecom2 = null;
    target.layoutNews = null;
    target.rvFreeCourse = null;
    target.nsvFragmentMyIndex = null;
    target.xrvFragmentIndex = null;
    target.clSnackbar = null;
    target.ivMyIndexNoInternet = null;
    target.tvMyIndexNoInternet2 = null;
    target.tvMyIndexNoNetWork = null;
    target.frameLayoutMyIndexNoInternet = null;
    target.ivSafeEdu = null;
    target.ivHeartWeb = null;
    target.rv_subject = null;
    target.rl_to_sync_course = null;
    target.tv_sync_version = null;
    target.ll_learned_status = null;
    target.tv_learned_lesson = null;
    target.tv_total_lesson = null;
    target.ll_not_learned = null;
    target.animation_math = null;
    target.animation_chinese = null;
    target.animation_english = null;
    target.animation_physics = null;
    target.animation_chemstry = null;
    target.newschool_pic1 = null;
    target.newschool_pic2 = null;
    target.newschool_pic3 = null;
    target.newschool_pic4 = null;
    target.rlCsg = null;
    target.tvCsg = null;
    target.rvCsg = null;
    target.llTopic = null;
    target.tvMoreTopic = null;
    target.llAnimationJunior = null;
    target.llAnimationPaimary = null;
    target.imgMathPaimary = null;
    target.imgSciencePaimary = null;
    target.imgEnglishPaimary = null;
    target.imgArticlesPaimary = null;
    target.llTopicJunior = null;
    target.llTopicPaimary = null;
    target.bannerTopicPaimary = null;
    target.llLearningMethod = null;
    target.imgCsg = null;
    target.imgXsc = null;
    target.llAnimationSenior = null;
    target.rvAnimationSenior = null;
    target.imgAnimation = null;
    target.tvAnimationMore = null;
    target.llEdu = null;
  }
}
