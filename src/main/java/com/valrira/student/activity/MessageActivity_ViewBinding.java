/*
 * Binds MessageActivity's annotated fields to views found under a root view, routes clicks on six
 * views to the activity's onClick, and undoes both in unbind. The one-argument constructor takes
 * the window's decor view as that root. Each click goes through ButterKnife's
 * DebouncingOnClickListener, which collapses rapid repeated clicks. unbind nulls the target's
 * fields and removes the listeners it set.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;

public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null; a null value marks the bindings as cleared.
     */
    private MessageActivity target;

    /**
     * Each view that got a click listener is kept so unbind can remove the listener again.
     */
    private View viewTvTitle;
    private View viewBtnDelete;
    private View viewTvRight;
    private View viewBtnReaded;
    private View viewCbAll;
    private View viewLayoutBtn;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is not under source or the view has another type, and the message
        // names the field.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", SwipeMenuRecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv_activity_message, "field 'xRefreshView'", XRefreshView.class);
        // cb_all also gets a checked-change listener from the activity; this click route reaches
        // onClick, which has no case for it.
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onClick'");
        target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
        viewCbAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_readed, "field 'btnReaded' and method 'onClick'");
        target.btnReaded = Utils.castView(view, R.id.btn_readed, "field 'btnReaded'", Button.class);
        viewBtnReaded = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets a field only, no click binding.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn' and method 'onClick'");
        target.layoutBtn = Utils.castView(view, R.id.layout_btn, "field 'layoutBtn'", RelativeLayout.class);
        viewLayoutBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.activityMessage = Utils.findRequiredViewAsType(source, R.id.activity_message, "field 'activityMessage'", RelativeLayout.class);
        // tv_title and tv_right get no field here, only click routing; onClick acts only on
        // tv_right.
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
        viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor so the activity no longer holds these views.
        target.topbar = null;
        target.rvMessage = null;
        target.xRefreshView = null;
        target.cbAll = null;
        target.btnReaded = null;
        target.btnDelete = null;
        target.view = null;
        target.layoutBtn = null;
        target.activityMessage = null;

        // Each listener is removed so the views no longer reference the activity.
        viewCbAll.setOnClickListener(null);
        viewCbAll = null;
        viewBtnReaded.setOnClickListener(null);
        viewBtnReaded = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewLayoutBtn.setOnClickListener(null);
        viewLayoutBtn = null;
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
