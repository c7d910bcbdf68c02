/*
 * Builds its two children in code, a square ImageView over a single-line TextView in a centred
 * vertical column, and exposes setters that fill them.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvimex.libutil.image.ImageManager;

/**
 * One entry of the home page link row: an icon loaded from a URL above a short title, centred.
 */
public class IndexLinkView extends LinearLayout {
    private ImageView iconImage;
    private TextView titleText;

    public IndexLinkView(Context context) {
        this(context, null);
    }

    public IndexLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes scale with density: the icon is 40dp, e.g. 120px square at density 3, and the
        // title sits 6dp below it.
        int iconSize = (int) (40 * density);
        iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconImage, new LayoutParams(iconSize, iconSize));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleText.setTextColor(0xFF333333);
        // The title stays on one line however long it is.
        titleText.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (6 * density);
        addView(titleText, textParams);
    }

    public void setImageUrl(String url) {
        // Loading is handed to ImageManager with the icon view as its target.
        ImageManager.getInstance().loadUrlImageNoHolder(url, iconImage);
    }

    public void setText(String text) {
        titleText.setText(text);
    }
}
