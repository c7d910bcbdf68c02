/*
 * Connects LotteryActivity's annotated view fields to the views in its layout and later releases
 * them. Construction fills the eight fields. unbind, allowed only once, sets them and the stored
 * activity back to null.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyListView;

public class LotteryActivity_ViewBinding implements Unbinder {
    private LotteryActivity target;

    @UiThread
    public LotteryActivity_ViewBinding(LotteryActivity activity) {
        // The window's decor view is the search root, which covers the whole content layout.
        this(activity,activity.getWindow().getDecorView());
    }

    @UiThread
    public LotteryActivity_ViewBinding(LotteryActivity activity, View source) {
        this.target = activity;
        // Any id missing from the layout, or bound to a view of another type, stops binding with
        // an exception that names the field, for example 'imageBg'.
        activity.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
        activity.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", IconTextView.class);
        activity.imagePan = Utils.findRequiredViewAsType(source, R.id.image_pan, "field 'imagePan'", ImageView.class);
        activity.imageStart = Utils.findRequiredViewAsType(source, R.id.image_start, "field 'imageStart'", ImageView.class);
        activity.layoutPan = Utils.findRequiredViewAsType(source, R.id.layout_pan, "field 'layoutPan'", RelativeLayout.class);
        activity.ListViewLotteryname = Utils.findRequiredViewAsType(source, R.id.ListView_lotteryname, "field 'ListViewLotteryname'", MyListView.class);
        activity.layoutNamelist = Utils.findRequiredViewAsType(source, R.id.layout_namelist, "field 'layoutNamelist'", LinearLayout.class);
        activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        LotteryActivity activity = this.target;
        // A null target means unbind has already run, so a second call is rejected rather than
        // ignored.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Dropping these view references lets the views be collected even while the activity
        // object is still reachable.
        activity.imageBg = null;
        activity.iconClose = null;
        activity.imagePan = null;
        activity.imageStart = null;
        activity.layoutPan = null;
        activity.ListViewLotteryname = null;
        activity.layoutNamelist = null;
        activity.scrollView = null;
    }
}
