/*
 * Builds one prompt dialog around a single inflated layout whose views the setters change
 * directly, so each setter affects whatever dialog later shows that layout. The click listeners
 * read the dialog field when clicked, not when set, so they always get the dialog made by the
 * latest create(). show() picks either the full custom view or the inflated layout as window
 * content, then sizes the window from widthPercent and gravity. Cancelability is kept in a field
 * and pushed to the dialog at create(), or at once if the dialog already exists.
 */
package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrira.student.R;

/**
 * Fluent builder for the app's prompt dialog (layout_my_dialog: icon, title, content, cancel and
 * confirm buttons, all but the content hidden until set). A custom view either replaces the whole
 * layout (setCustomView(view, true)) or takes the place of the content text (false).
 * create() builds the dialog and show() shows it, creating it first if needed; the same builder
 * may be shown again. Button listeners get the dialog and close it themselves; buttons added
 * without a listener just close it.
 */
public class MyDailogBuilder {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View view;
    private TextView tvIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;
    private View customView;
    /**
     * True when customView is the whole dialog content rather than an inline replacement for
     * tvContent.
     */
    private boolean customFullContent;
    /**
     * Applies to both the back key and touches outside the dialog; see applyCancelable.
     */
    private boolean cancelable = true;
    private float widthPercent = 0.8f;
    private int gravity = Gravity.CENTER;

    public MyDailogBuilder(Context context) {
        this(context, R.style.dialog_confirm);
    }

    public MyDailogBuilder(Context context, int themeResId) {
        this.context = context;
        builder = new AlertDialog.Builder(context, themeResId);
        // Inflated with no parent, so the root's own layout_ attributes are not applied; show()
        // sets the window width instead. The content text stays visible, and every other part
        // starts hidden.
        view = LayoutInflater.from(context).inflate(R.layout.layout_my_dialog, null);
        tvIcon = (TextView) view.findViewById(R.id.tv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        tvIcon.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
    }

    public MyDailogBuilder setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    public MyDailogBuilder setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        return setContent(message);
    }

    /**
     * iconRes is a string resource holding the icon-font glyph.
     */
    public MyDailogBuilder addOtherIcon(int iconRes, int color) {
        tvIcon.setVisibility(View.VISIBLE);
        // setText with an int looks up a string resource, so iconRes must name one.
        tvIcon.setText(iconRes);
        tvIcon.setTextColor(color);
        return this;
    }

    public MyDailogBuilder addCancelBtn() {
        return addCancelBtn("取消");
    }

    public MyDailogBuilder addCancelBtn(String text) {
        return setButton(btnCancel, text, null);
    }

    public MyDailogBuilder addCancelBtn(String text, final OnCancelListener listener) {
        // dialog is read at click time; clicks only arrive after show(), by which point create()
        // has set it.
        return setButton(btnCancel, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelBtnOnClick(dialog);
            }
        });
    }

    public MyDailogBuilder addCancelButton() {
        return addCancelBtn();
    }

    /**
     * Uses the same button as the addCancelBtn variants, so whichever is called last sets its text
     * and click listener.
     */
    public MyDailogBuilder setNegativeButton(String text, final NegativeListener listener) {
        return setButton(btnCancel, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
    }

    /**
     * Hides the cancel button even after a text was set; adding a cancel button later shows it
     * again.
     */
    public MyDailogBuilder hideNegativeButton() {
        btnCancel.setVisibility(View.GONE);
        return this;
    }

    public MyDailogBuilder addConfirmBtn(String text) {
        return setButton(btnConfirm, text, null);
    }

    public MyDailogBuilder addConfirmBtn(String text, final OnConfirmListener listener) {
        return setButton(btnConfirm, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmBtnOnClick(dialog);
            }
        });
    }

    /**
     * isWarn gives the confirm button the red warning background.
     */
    public MyDailogBuilder addConfirmBtn(String text, OnConfirmListener listener, boolean isWarn) {
        if (isWarn) {
            // The warning background is never reset, so a later addConfirmBtn without isWarn keeps
            // it.
            btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_warnred_angle10_selector);
        }
        return addConfirmBtn(text, listener);
    }

    /**
     * The positive and confirm methods share btnConfirm, and the last call wins.
     */
    public MyDailogBuilder setPositiveButton(String text, final PositiveListener listener) {
        return setButton(btnConfirm, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
    }

    public MyDailogBuilder setPositiveButton(String text, final OnDialogClickListener listener) {
        return setButton(btnConfirm, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
    }

    /**
     * fullContent true: the view is the dialog's whole content. false: it replaces the content
     * text inside the normal layout, below the title and above the buttons.
     */
    public MyDailogBuilder setCustomView(View customView, boolean fullContent) {
        if (!fullContent) {
            ViewGroup parent = (ViewGroup) tvContent.getParent();
            // An earlier inline view is taken out first so only one sits in the layout; a
            // full-content view was never added, so nothing needs removing for it.
            if (this.customView != null && !customFullContent) {
                parent.removeView(this.customView);
            }
            // Inserting at tvContent's index puts the view just before the now hidden text, in the
            // same slot. A view that already has a parent makes addView throw.
            parent.addView(customView, parent.indexOfChild(tvContent));
            tvContent.setVisibility(View.GONE);
        }
        this.customView = customView;
        this.customFullContent = fullContent;
        return this;
    }

    public MyDailogBuilder setView(View customView, boolean fullContent) {
        return setCustomView(customView, fullContent);
    }

    /**
     * Dialog width as a share of the screen width; the default is 0.8.
     */
    public MyDailogBuilder setWidth(float widthPercent) {
        // There is no range check; the value multiplies the screen width, e.g. a screen 1080 px
        // wide at 0.8 gives 864 px.
        this.widthPercent = widthPercent;
        return this;
    }

    public MyDailogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Before create() there is no dialog yet; create() applies the stored value then.
        if (dialog != null) {
            applyCancelable();
        }
        return this;
    }

    public MyDailogBuilder setUncancelable() {
        return setCancelable(false);
    }

    public MyDailogBuilder create() {
        // Each call makes a new AlertDialog and replaces the field, so later clicks and show() use
        // the newest one; the older dialog is not dismissed here.
        dialog = builder.create();
        applyCancelable();
        return this;
    }

    public MyDailogBuilder build() {
        return create();
    }

    public AlertDialog show() {
        if (dialog == null) {
            create();
        }
        // show() comes first: the AlertDialog installs its own content when first shown, which
        // would replace a content view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        // A full-content custom view replaces the whole layout; otherwise the inflated layout is
        // used, with any inline custom view inside it.
        window.setContentView(customView != null && customFullContent ? customView : view);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        // The int cast truncates the width in pixels; the height is left as the window already has
        // it.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPercent);
        window.setAttributes(params);
        return dialog;
    }

    private MyDailogBuilder setButton(Button button, String text, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        if (listener == null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };
        }
        button.setOnClickListener(listener);
        return this;
    }

    private void applyCancelable() {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public interface OnConfirmListener {
        void confirmBtnOnClick(AlertDialog dialog);
    }

    public interface OnCancelListener {
        void cancelBtnOnClick(AlertDialog dialog);
    }

    public interface PositiveListener {
        void onClick(AlertDialog dialog);
    }

    public interface NegativeListener {
        void onClick(AlertDialog dialog);
    }

    public interface OnDialogClickListener {
        void onClick(AlertDialog dialog);
    }
}
