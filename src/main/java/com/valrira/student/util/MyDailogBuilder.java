/*
 * Builds a custom-layout dialog through chained calls. The constructor inflates layout_my_dialog
 * once and binds its views. Setters change that view tree, create builds the AlertDialog, and show
 * displays it and installs the view. Setters may run before or after create, but create must come
 * before show, because show uses the dialog field.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

public class MyDailogBuilder {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View view;
    private ViewHolder holder;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    /**
     * Read only in create, so a later change has no effect until create runs again.
     */
    private boolean cancelable = true;
    public MyDailogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.dialog_confirm);
        view = LayoutInflater.from(context).inflate(R.layout.layout_my_dialog, null);
        holder = new ViewHolder(view);
    }

    public MyDailogBuilder setTitle(String title) {
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvTitle.setText(title);
        return this;
    }

    public MyDailogBuilder setContent(String content) {
        holder.tvContent.setText(content);
        return this;
    }

    /**
     * The default listener is set only while cancelListener is null. It reads dialog at click
     * time, so it works even if create runs after this call.
     */
    public MyDailogBuilder showCancelButton() {
        holder.btnCancel.setVisibility(View.VISIBLE);
        if (cancelListener == null) {
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return this;
    }
    public MyDailogBuilder setCancelText(String text) {
        holder.btnCancel.setText(text);
        return showCancelButton();
    }
    public MyDailogBuilder showConfirmButton() {
        holder.btnConfirm.setVisibility(View.VISIBLE);
        if (confirmListener == null) {
            holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return this;
    }
    public MyDailogBuilder setConfirmText(String text) {
        holder.btnConfirm.setText(text);
        return showConfirmButton();
    }

    /**
     * The listener is stored before setConfirmText calls showConfirmButton, which then sees it is
     * non-null and keeps this click handler. With a null listener, showConfirmButton puts in the
     * default dismiss handler instead. The listener receives the dialog and must close it itself.
     */
    public MyDailogBuilder setConfirmAction(String text, OnConfirmListener listener) {
        this.confirmListener = listener;
        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm(dialog);
            }
        });
        return setConfirmText(text);
    }

    /**
     * Only when isWarn is true is the background changed to the red warning drawable.
     */
    public MyDailogBuilder setWarnConfirmAction(String text, OnConfirmListener listener, boolean isWarn) {
        if (isWarn) {
            holder.btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_warnred_angle10_selector);
        }
        return setConfirmAction(text, listener);
    }

    /**
     * iconRes is a string resource id, since it goes to TextView.setText(int).
     */
    public MyDailogBuilder setIconText(int iconRes){
        holder.tvIcon.setVisibility(View.VISIBLE);
        holder.tvIcon.setText(iconRes);
        return this;
    }

    /**
     * color is a color value, not a resource id.
     */
    public MyDailogBuilder setIconTextColor(int iconRes,int color){
        setIconText(iconRes);
        holder.tvIcon.setTextColor(color);
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable){
        this.cancelable=cancelable;
        return this;
    }

    /**
     * When cancelable is true, back presses and taps outside close the dialog. When it is false,
     * back presses do not.
     */
    public MyDailogBuilder create() {
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        if(cancelable){
            dialog.setCanceledOnTouchOutside(true);
        }

        return this;
    }

    /**
     * The content is set after show because the AlertDialog installs its own content when first
     * shown. Width is 80% of the screen: 720 px gives 576 px.
     */
    public AlertDialog show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(params);
        return dialog;
    }

    static class ViewHolder {
        @BindView(R.id.tv_icon)
        TextView tvIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_cancel)
        Button btnCancel;
        @BindView(R.id.btn_confirm)
        Button btnConfirm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(AlertDialog dialog);
    }

    public interface OnCancelListener {
    }

}
