/*
 * Connects an IndexFragment to the views under the root view passed as source. The constructor
 * finds thirty-one views by resource id, checks most of them against an expected class and writes
 * each into a field of the fragment; unbind sets those fields back to null. The fragment is held
 * in target between the two calls, so unbind works once after construction and throws on any later
 * call. The bound views include a banner, recycler and list views, refreshable scroll containers,
 * the top bar, no-network placeholders and the course sections.
 */
package com.valrira.student.fragment;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.student.R;
import com.valrira.student.view.NewAdsAutoScrollView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XScrollView;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; cleared by unbind and used as the marker that the bindings are still
   * live.
   */
  private IndexFragment target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class makes ButterKnife's
   * Utils throw IllegalStateException here, naming the field from the quoted description. After a
   * successful construction, none of the fields bound below is left null.
   */
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.cbFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.cb_fragment_my_index, "field 'cbFragmentMyIndex'", ConvenientBanner.class);
    target.rvIndexSubject = Utils.findRequiredViewAsType(source, R.id.rv_index_subject, "field 'rvIndexSubject'", RecyclerView.class);
    target.rvIndexStudy = Utils.findRequiredViewAsType(source, R.id.rv_index_study, "field 'rvIndexStudy'", RecyclerView.class);
    target.vfRecom = Utils.findRequiredViewAsType(source, R.id.vf_recom, "field 'vfRecom'", NewAdsAutoScrollView.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    // nsvFragmentMyIndex and xrvFragmentIndex are the app's XScrollView and XRefreshView, so those
    // ids must be declared with these custom classes in the layout or the cast check fails.
    target.nsvFragmentMyIndex = Utils.findRequiredViewAsType(source, R.id.nsv_fragment_my_index, "field 'nsvFragmentMyIndex'", XScrollView.class);
    target.xrvFragmentIndex = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_index, "field 'xrvFragmentIndex'", XRefreshView.class);
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", TextView.class);
    target.iconScan = Utils.findRequiredViewAsType(source, R.id.icon_scan, "field 'iconScan'", ImageView.class);
    // The id named textView is bound as it stands. Renaming that id in the layout also requires
    // changing R.id.textView here.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.imageSearch = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'imageSearch'", ImageView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    target.ivMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.iv_my_index_noInternet, "field 'ivMyIndexNoInternet'", ImageView.class);
    target.tvMyIndexNoInternet2 = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noInternet2, "field 'tvMyIndexNoInternet2'", TextView.class);
    target.tvMyIndexNoNetWork = Utils.findRequiredViewAsType(source, R.id.tv_my_index_noNetWork, "field 'tvMyIndexNoNetWork'", TextView.class);
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
    target.frameLayoutMyIndexNoInternet = Utils.findRequiredViewAsType(source, R.id.frameLayout_my_index_noInternet, "field 'frameLayoutMyIndexNoInternet'", FrameLayout.class);
    target.llCheckAllLive = Utils.findRequiredViewAsType(source, R.id.ll_check_all_live, "field 'llCheckAllLive'", LinearLayout.class);
    target.rvLiveCourse = Utils.findRequiredViewAsType(source, R.id.rv_live_course, "field 'rvLiveCourse'", RecyclerView.class);
    target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rv_taste_course, "field 'rvTasteCourse'", RecyclerView.class);
    target.llCheckAllSale = Utils.findRequiredViewAsType(source, R.id.ll_check_all_sale, "field 'llCheckAllSale'", LinearLayout.class);
    target.rvSaleCourse = Utils.findRequiredViewAsType(source, R.id.rv_sale_course, "field 'rvSaleCourse'", RecyclerView.class);
    // rvHotCourse is typed as the app's MyListView rather than RecyclerView, so code that uses
    // this field must treat it as that class.
    target.rvHotCourse = Utils.findRequiredViewAsType(source, R.id.rv_hot_course, "field 'rvHotCourse'", MyListView.class);
    // The four live dividers use findRequiredView with no class check, so any View type in the
    // layout is accepted and these fields are plain View.
    target.viewDividerLive1 = Utils.findRequiredView(source, R.id.view_divider_live_1, "field 'viewDividerLive1'");
    target.viewDividerLive2 = Utils.findRequiredView(source, R.id.view_divider_live_2, "field 'viewDividerLive2'");
    target.viewDividerLive3 = Utils.findRequiredView(source, R.id.view_divider_live_3, "field 'viewDividerLive3'");
    target.rlLiveContainer = Utils.findRequiredViewAsType(source, R.id.rl_live_container, "field 'rlLiveContainer'", RelativeLayout.class);
    target.viewDividerLive4 = Utils.findRequiredView(source, R.id.view_divider_live_4, "field 'viewDividerLive4'");
    // Both free-course containers are checked as LinearLayout; switching either to another layout
    // class in the XML requires changing the class here as well.
    target.llFreeCourseContainer = Utils.findRequiredViewAsType(source, R.id.ll_free_course_container, "field 'llFreeCourseContainer'", LinearLayout.class);
    target.llLimitFreeCourseContainer = Utils.findRequiredViewAsType(source, R.id.ll_limit_free_course_container, "field 'llLimitFreeCourseContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before target is cleared, so the fields below can still be reached
    // while a repeated call finds null and throws.
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, releasing the fragment's hold on its
    // views; adding a binding above needs a matching null assignment in this list.
    target.cbFragmentMyIndex = null;
    target.rvIndexSubject = null;
    target.rvIndexStudy = null;
    target.vfRecom = null;
    target.layoutNews = null;
    target.nsvFragmentMyIndex = null;
    target.xrvFragmentIndex = null;
    target.iconShare = null;
    target.iconScan = null;
    target.textView = null;
    target.imageSearch = null;
    target.layoutSearch = null;
    target.layoutTopbar = null;
    target.ivMyIndexNoInternet = null;
    target.tvMyIndexNoInternet2 = null;
    target.tvMyIndexNoNetWork = null;
    target.clSnackbar = null;
    target.frameLayoutMyIndexNoInternet = null;
    target.llCheckAllLive = null;
    target.rvLiveCourse = null;
    target.rvTasteCourse = null;
    target.llCheckAllSale = null;
    target.rvSaleCourse = null;
    target.rvHotCourse = null;
    target.viewDividerLive1 = null;
    target.viewDividerLive2 = null;
    target.viewDividerLive3 = null;
    target.rlLiveContainer = null;
    target.viewDividerLive4 = null;
    target.llFreeCourseContainer = null;
    target.llLimitFreeCourseContainer = null;
  }
}
