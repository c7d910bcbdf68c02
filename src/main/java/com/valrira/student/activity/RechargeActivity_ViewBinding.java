/*
 * Connects each view field of RechargeActivity to its view by resource ID and later clears those
 * references. The two-argument constructor looks each ID up under the given root view and assigns
 * the matching public field. The one-argument form uses the activity window's decor view as that
 * root. unbind() may run only once per instance.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); null means the bindings are already cleared.
     */
    private RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field as in "field 'iconBack'", when the ID is absent
        // from source or the view has another class. A layout that drops or retypes one of these
        // views therefore fails at binding time rather than leaving a null field.
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
        target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
        target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tv_coin_value, "field 'tvCoinValue'", TextView.class);
        target.iconActivityRecharge = Utils.findRequiredViewAsType(source, R.id.icon_activity_recharge, "field 'iconActivityRecharge'", ImageView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'layoutAccount'", RelativeLayout.class);
        target.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", TextView.class);
        target.layoutCriditsExplain = Utils.findRequiredViewAsType(source, R.id.layout_cridits_explain, "field 'layoutCriditsExplain'", RelativeLayout.class);
        // No type check here, since the field is declared as a plain View.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layout_sort, "field 'layoutSort'", RelativeLayout.class);
        target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", LinearLayout.class);
        target.btnCard = Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'btnCard'", LinearLayout.class);
        target.iconOnline = Utils.findRequiredViewAsType(source, R.id.icon_online, "field 'iconOnline'", TextView.class);
        target.iconCard = Utils.findRequiredViewAsType(source, R.id.icon_card, "field 'iconCard'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        // The target is cleared before the fields, so a second unbind() reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments every bound field of the activity is null until it is bound
        // again.
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.layoutTopbar = null;
        target.balanceCoin = null;
        target.tvCoinValue = null;
        target.iconActivityRecharge = null;
        target.tvAccount = null;
        target.layoutAccount = null;
        target.iconHelp = null;
        target.layoutCriditsExplain = null;
        target.view = null;
        target.layoutSort = null;
        target.btnOnline = null;
        target.btnCard = null;
        target.iconOnline = null;
        target.iconCard = null;
    }
}
