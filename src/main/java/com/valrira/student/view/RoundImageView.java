/*
 * Image view that clips its drawing to a rounded rectangle the size of the view. The corner radii
 * live in an eight-value array read by Path.addRoundRect, an x and a y radius per corner, starting
 * top-left and going clockwise. The XML constructors fill every value with the riRadius attribute,
 * 5 dp by default, while the array constructor takes the caller's radii. onDraw rebuilds the clip
 * path from the current size before the image is drawn.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrira.student.R;
import com.obvimex.libutil.DensityUtil;

/**
 * 圆角显示的图片
 */
public class RoundImageView extends AppCompatImageView {

    private    float[] radiusArry;//图片半径
    private    RectF bounds;//图片的框
    private    Path clipPath;//剪裁的路径
    private int mCornerRadius; //图片的半径大小
    /**
     * Takes the radii directly and reads no attributes; addRoundRect expects the array to hold
     * eight values.
     */
    public RoundImageView(Context context,float[] radiusArry) {
        super(context);
        this.radiusArry=radiusArry;
        clipPath=new Path();
        // getWidth and getHeight return 0 before layout, so bounds only gets real values in
        // onDraw.
        bounds= new RectF(0,0,getWidth(),getHeight());
    }
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray attributes =context.getTheme().obtainStyledAttributes(attrs,R.styleable.RoundImageView, 0,0);
        // The riRadius attribute sets the radius in pixels; without it, a 5 dp default is used.
        mCornerRadius = attributes.getDimensionPixelOffset(R.styleable.RoundImageView_riRadius, DensityUtil.dip2px(context, 5));
        init();
    }
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        TypedArray attributes =context.getTheme().obtainStyledAttributes(attrs,R.styleable.RoundImageView, 0,0);
        mCornerRadius = attributes.getDimensionPixelOffset(R.styleable.RoundImageView_riRadius, DensityUtil.dip2px(context, 5));
        init();
    }

    private void init(){
        clipPath=new Path();
        bounds= new RectF(0,0,getWidth(),getHeight());
        //用默认半径
        if (radiusArry==null) {
            radiusArry = new float[]{mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius};
        }

    }

    /**
     * 获取圆角大小
     */
    public float[] getRadiusArry() {
        return radiusArry;
    }
    /**
     * 设置圆角大小长度
     */
    public void setRadiusArry(float[] radiusArry) {
        // Stores the caller's array itself, so later changes to its values also show on the next
        // draw.
        this.radiusArry = radiusArry;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds follow the current size on every draw, so a resized view needs no extra handling.
        bounds.left=0;
        bounds.top= 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        clipPath.reset();
        clipPath.addRoundRect(bounds, radiusArry, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image, and anything else the base class draws,
        // inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
