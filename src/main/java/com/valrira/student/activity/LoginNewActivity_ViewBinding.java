/*
 * Binds the login screen's views to fields of LoginNewActivity and clears them again. The
 * constructor looks up each view by id under a root view and assigns it, typed, to the matching
 * activity field. unbind later nulls every one of those fields and forgets the activity, so the
 * constructor must run before unbind, and unbind may run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.flyco.tablayout.SlidingTabLayout;

public class LoginNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It becomes null once unbind has run, which is how a second
     * unbind is detected.
     */
    private LoginNewActivity target;

    @UiThread
    public LoginNewActivity_ViewBinding(LoginNewActivity loginNewActivity) {
        // With no root given, the lookup starts at the window's decor view, so every id in the
        // activity's content can be reached.
        this(loginNewActivity,loginNewActivity.getWindow().getDecorView());

    }

    @UiThread
    public LoginNewActivity_ViewBinding(LoginNewActivity loginNewActivity,View source) {
         this.target = loginNewActivity;
         // Each lookup throws an exception naming the field if the id is missing or the view has
         // another type, so the layout must contain all eleven ids with these view types.
         loginNewActivity.stlTab = Utils.findRequiredViewAsType(source,R.id.stl_tab,"field 'stlTab'",SlidingTabLayout.class);
         loginNewActivity.vpLoginOrReg = Utils.findRequiredViewAsType(source,R.id.vp_login_or_reg,"field 'vpLoginOrReg'",ViewPager.class);
         loginNewActivity.urlChange = Utils.findRequiredViewAsType(source, R.id.tv_url_change, "field 'urlChange'", TextView.class);
         loginNewActivity.etUrlChange = Utils.findRequiredViewAsType(source, R.id.et_url_change, "field 'etUrlChange'", EditText.class);
         loginNewActivity.imgSina = Utils.findRequiredViewAsType(source,R.id.img_sina,"field 'imgSina'", ImageView.class);
         loginNewActivity.imgQQ = Utils.findRequiredViewAsType(source,R.id.img_qq,"field 'imgQQ'", ImageView.class);
         loginNewActivity.imgWechat = Utils.findRequiredViewAsType(source,R.id.img_wechat,"field 'imgWechat'", ImageView.class);
         loginNewActivity.rlHeader = Utils.findRequiredViewAsType(source,R.id.rl_header,"field 'rlHeader'", RelativeLayout.class);
         loginNewActivity.cbAgree = Utils.findRequiredViewAsType(source,R.id.cb_agree,"field 'cbAgree'", CheckBox.class);
         loginNewActivity.tvAgreement = Utils.findRequiredViewAsType(source,R.id.tv_agreement,"field 'tvAgreement'", TextView.class);
         loginNewActivity.tvPrivacy = Utils.findRequiredViewAsType(source,R.id.tv_privacy,"field 'tvPrivacy'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        LoginNewActivity loginNewActivity = this.target;
        if (loginNewActivity == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields are nulled, so the guard above rejects any later
        // call.
        this.target = null;

        loginNewActivity.stlTab = null;
        loginNewActivity.vpLoginOrReg = null;
        loginNewActivity.urlChange = null;
        loginNewActivity.etUrlChange = null;
        loginNewActivity.imgSina = null;
        loginNewActivity.imgQQ = null;
        loginNewActivity.imgWechat = null;
        loginNewActivity.rlHeader = null;
        loginNewActivity.cbAgree = null;
        loginNewActivity.tvAgreement = null;
        loginNewActivity.tvPrivacy = null;
    }
}
