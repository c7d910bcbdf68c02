/*
 * Builds a title bar by inflating layout_top_bar into itself, with a left back-icon text, a title,
 * two right texts, a right image and a centre container. The constructor first picks a mode. A
 * white dark-primary theme colour forces MODE_DARK; otherwise the mode comes from the tbViewMode
 * attribute. That mode sets the bar colour, default text colours and status-bar handling. Explicit
 * XML attributes then override the colours, sizes, texts and image. Finally, the left text gets a
 * default listener that calls onBackPressed. The setters replace listeners and texts afterwards,
 * and addCenterView swaps the title for a custom view.
 */
package com.valrira.student.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.StatusBarUtils;

public class TopBar extends FrameLayout {
    private final String backIcon;
    /**
     * Defaults filled in by the constructor from fixed values and colour resources. MODE_DEFAULT
     * and MODE_TRANSPARENT later replace the text colours with white.
     */
    private final int defaultLeftTextColor;
    private final int defaultLeftTextSp;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private RelativeLayout rootLayout;
    private final Context barContext;
    private final int defaultTitleTextColor;
    private final int defaultTitleTextSp;
    private final int backgroundColor;
    private final int defaultRightTextColor;
    private final int defaultRightTextSp;
    private final int defaultRight2TextSp;
    private final int defaultRightColor;
    private final int defaultRight2Color;
    private final int defaultIconSize;
    private TextView rightText2;
    public FrameLayout center_container;
    private View centerView;
    private final int defaultIconColor;
    /**
     * Values compared against the tbViewMode attribute read in the constructor.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_DARK = 1;
    private static final int MODE_TRANSPARENT = 2;
    private final int whiteColor;
    private final int transparentColor;

    /**
     * Divides by scaledDensity and rounds to the nearest integer: 54 px at a scale of 3 gives 18.
     */
    public int px2sp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
    public int sp2px(Context context, float spValue){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
    public ImageView getIv_right_img() {
        return rightImage;
    }

    public TextView getTv_right() {
        return rightText;
    }

    /**
     * A null listener is ignored, so the previous listener stays in place.
     */
    public void setRight2OnClickListener(OnClickListener listener) {
        if (listener != null) {
            rightText2.setOnClickListener(listener);
        }
    }

    public TextView getTv_title() {
        return titleText;
    }

    public View getCenterView() {
        return centerView;
    }

    /**
     * Each call adds another child to center_container, but centerView tracks only the last one.
     * The title is hidden from then on.
     */
    public void addCenterView(View view) {
        if (null != view) {
            center_container.addView(view);
            centerView = view;
            titleText.setVisibility(GONE);
            requestLayout();
            invalidate();
        }
    }

    public void setLeftOnClickListener(OnClickListener listener) {

        // A null listener installs the back behaviour. It casts barContext to Activity, so that
        // default needs the bar to be created with an Activity context.
        leftText.setOnClickListener(listener != null ? listener : new OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Activity) barContext).onBackPressed();
            }
        });
    }

    public void setRightOnClickListener(OnClickListener listener) {
        if (listener != null) {
            rightText.setOnClickListener(listener);
        }
    }

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Text sizes are in sp. The constructor converts them to pixels to use as attribute
        // fallbacks.
        defaultTitleTextSp = 18;
        defaultLeftTextSp = 17;
        defaultRightTextSp = 14;
        defaultRight2TextSp = 18;
        // This is used as a pixel fallback for getDimensionPixelSize, so a missing tbImageWidth or
        // tbImageHeight gives 18 px, not 18dp.
        defaultIconSize = 18;
        defaultRightColor = 0xFFFFFFFF;
        defaultRight2Color = 0xFFFFFFFF;
        defaultIconColor = 0xFFFFFFFF;
        backgroundColor = getResources().getColor(R.color.theme_blue);
        defaultLeftTextColor = getResources().getColor(R.color.font_33);
        defaultTitleTextColor = getResources().getColor(R.color.font_33);
        defaultRightTextColor = getResources().getColor(R.color.font_33);
        whiteColor = getResources().getColor(R.color.white);
        transparentColor = 0;
        backIcon = getResources().getString(R.string.icon_back);

        barContext = context;

        // Must be recycled once all attributes are read; every read happens before the recycle
        // call below.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TopBar, defStyle, 0);

        int viewMode = MODE_DEFAULT;
        int leftTextColor = defaultLeftTextColor;
        int rightTextColor = defaultRightTextColor;
        int titleTextColor = defaultTitleTextColor;
        int leftTextSize = defaultLeftTextSp;
        int rightTextSize = defaultRightTextSp;
        int titleTextSize = defaultTitleTextSp;
        int imageViewId = -1;
        int imageViewWidth = defaultIconSize;
        int imageViewHeight = defaultIconSize;
        int defaultBarColor = backgroundColor;
        // A white dark primary colour takes precedence over whatever tbViewMode says.
        if (StatusBarUtils.getDarkColorPrimary(context.getTheme()) == getResources().getColor(R.color.white)) {
            viewMode = MODE_DARK;
        } else {
            viewMode = ta.getInt(R.styleable.TopBar_tbViewMode, MODE_DEFAULT);
        }

        String titleString = ta.getString(R.styleable.TopBar_tbTitleText);
        String leftString = ta.getString(R.styleable.TopBar_tbLeftText);
        String rightString = ta.getString(R.styleable.TopBar_tbRightText);
        String right2String = ta.getString(R.styleable.TopBar_tbRight2Text);

        // Sets the bar colour and text colours for the mode before the attribute reads below, so
        // explicit colour attributes can still override them.
        switch (viewMode) {
            case MODE_DARK:
                defaultBarColor = whiteColor;
                if (!isInEditMode()) {
                    StatusBarUtils.setStatusBarDarkMode(true, (Activity) context);
                }
                break;

            case MODE_TRANSPARENT:
                defaultBarColor = transparentColor;
                // The transparent bar sits over content, so the text colours switch to white and
                // the status bar is made transparent.
                titleTextColor = leftTextColor = rightTextColor = 0xFFFFFFFF;
                if (!isInEditMode()) {
                    StatusBarUtils.setWindowStatusBarTrasparent((Activity) context);
                }
                break;
            case MODE_DEFAULT:
            default:
                // MODE_DEFAULT and any unknown value keep the theme-blue bar with white text.
                titleTextColor = leftTextColor = rightTextColor = 0xFFFFFFFF;

        }
        titleTextColor = ta.getColor(R.styleable.TopBar_tbTitleTextColor,
                titleTextColor);
        rightTextColor = ta.getColor(R.styleable.TopBar_tbRightTextColor,
                rightTextColor);
        leftTextColor = ta.getColor(R.styleable.TopBar_tbLeftTextColor,
                leftTextColor);
        // Attribute sizes arrive in pixels and setTextSize takes sp, so each size goes through
        // pixels and back. An 18sp default at scale 3 becomes 54 px, then 18 again.
        titleTextSize = px2sp(context, ta.getDimension(R.styleable.TopBar_tbTitleTextSize, sp2px(context, titleTextSize)));
        leftTextSize = px2sp(context, ta.getDimension(R.styleable.TopBar_tbLeftTextSize, sp2px(context, leftTextSize)));
        rightTextSize = px2sp(context, ta.getDimension(R.styleable.TopBar_tbRightTextSize, sp2px(context, rightTextSize)));
        // With no tbLeftText, the left text shows the back-icon string, which the icon typeface
        // set below renders.
        leftString = leftString != null ? leftString
                : backIcon;
        imageViewId = ta.getResourceId(
                R.styleable.TopBar_tbImage, imageViewId);
        imageViewWidth = ta.getDimensionPixelSize(R.styleable.TopBar_tbImageWidth, imageViewWidth);
        imageViewHeight = ta.getDimensionPixelSize(R.styleable.TopBar_tbImageHeight, imageViewHeight);
        ta.recycle();


        // Inflating into this view must happen first, since every findViewById below looks up a
        // child of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_top_bar,
                this);
        rootLayout = (RelativeLayout) findViewById(R.id.top_bar_root);
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (ImageView) findViewById(R.id.iv_right_img);
        center_container = (FrameLayout) findViewById(R.id.center_container);
        View divider = findViewById(R.id.divider);
        // The divider shows only when the bar colour equals white, which is the MODE_DARK case.
        if (defaultBarColor != whiteColor) {
            divider.setVisibility(GONE);
        }
        // A bar colour of 0, as MODE_TRANSPARENT sets, means the bar draws under the status bar.
        // The root is padded by the status bar height and grown by the same amount, so its content
        // keeps its size.
        if (defaultBarColor == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, (int) getResources().getDimension(R.dimen.state_bar_height), 0, 0);
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            params.height += (int) getResources().getDimension(R.dimen.state_bar_height);
            rootLayout.setLayoutParams(params);
        }

        // The icon typeface is applied to the left, title and right texts, but not to rightText2.
        Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        leftText.setTypeface(iconTypeface);
        titleText.setTypeface(iconTypeface);
        rightText.setTypeface(iconTypeface);
        rootLayout.setBackgroundColor(defaultBarColor);
        leftText.setText(leftString);
        titleText.setText(titleString);
        rightText.setText(rightString);
        rightText2.setText(right2String);
        leftText.setTextColor(leftTextColor);
        titleText.setTextColor(titleTextColor);
        rightText.setTextColor(rightTextColor);
        rightText2.setTextColor(rightTextColor);
        leftText.setTextSize(leftTextSize);
        titleText.setTextSize(titleTextSize);
        rightText.setTextSize(rightTextSize);
        rightText2.setTextSize(rightTextSize);
        // Only when tbImage is given: the image is shown at the attribute or fallback pixel size,
        // and rightText2 is hidden in its place.
        if (imageViewId != -1) {
            rightImage.setImageResource(imageViewId);
            rightImage.setVisibility(VISIBLE);
            rightImage.getLayoutParams().width = imageViewWidth;
            rightImage.getLayoutParams().height = imageViewHeight;
            rightText2.setVisibility(GONE);
        }

        // Installs the default back behaviour; callers can replace it through
        // setLeftOnClickListener or setAllOnClickListener.
        setLeftOnClickListener(null);
    }

    /**
     * centerView gets the listener only if addCenterView ran before this call. A null listener
     * changes nothing.
     */
    public void setTitleOnClickListener(OnClickListener listener) {
        if (listener != null) {
            titleText.setOnClickListener(listener);
            if (null != centerView) {
                centerView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Passing null as left restores the back behaviour, while null for the other three leaves
     * their current listeners unchanged.
     */
    public void setAllOnClickListener(OnClickListener left, OnClickListener right, OnClickListener right2, OnClickListener title) {
        setLeftOnClickListener(left);
        setRightOnClickListener(right);
        setRight2OnClickListener(right2);
        setTitleOnClickListener(title);
    }

    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }
}
