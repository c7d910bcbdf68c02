/*
 * Guide overlay: onDraw fills an offscreen bitmap with a translucent color, can cut a hole with a
 * hollow bitmap centered on an anchor point, and draws a tip image beside that hole or beside
 * given target bounds. It then copies the result to the screen in one call. Setters only store the
 * hollow, tip, anchor, bounds and offsets, and positions marked -1 are worked out later during
 * drawing. The offscreen bitmap and canvas are built once and reused until needsInit is set again,
 * by setBackground or by detaching, which recycles the mask and tip bitmaps.
 */
package com.valrira.student.view.guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.obvimex.libutil.DensityUtil;

public class CustomGuideView extends View {

    public enum GuideDirection {
        TOP, BOTTOM, RIGHT, LEFT
    }

    /**
     * drawCanvas is backed by maskBitmap, so the mask, hole and tip are composed there before
     * anything reaches the view's canvas.
     */
    public Canvas spareCanvas, drawCanvas;
    // 透明颜色
    public int bgColor = Color.argb(0x66, 0, 0, 0);
    // 蒙层的Bitmap
    public Bitmap tipBitmap, maskBitmap, hollowBitmap;

    //画笔
    public Paint hollowPaint, maskPaint = new Paint(), highlightPaint = new Paint();

    public Xfermode srcOverMode;
    // 指示圆的理想坐标
    public int[] anchorPos;
    // 绘制指示和目标的实际起点位置
    public float tipX = -1, tipY = -1, targetX = -1, targetY = -1, unusedFloat;
    public int offsetX = 0, offsetY = 0;
    public int targetLeft = 0, targetTop = 0, targetWidth = 0, targetHeight = 0;
    /**
     * When true, the next draw rebuilds drawCanvas and reloads maskPaint's color.
     */
    public boolean needsInit = true;
    public GuideDirection direction;
    public int extraLeft, extraRight, extraTop, extraBottom;

    public CustomGuideView(Context context) {
        this(context, null);
    }

    public CustomGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 回收Bitmap
     */
    private void recycleBitmaps() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (tipBitmap != null) {
            tipBitmap.recycle();
            tipBitmap = null;
        }
        // Forces prepareCanvas to create a new mask bitmap on the next draw, since the old one is
        // gone.
        needsInit = true;
    }


    private void initPaint() {
        hollowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the mask wherever the hollow bitmap is drawn, opening a see-through hole.
        // SRC on maskPaint makes the full-size fill replace the last frame's pixels, wiping the
        // old hole and tip instead of blending over them.
        hollowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * 初始化画布
     */
    private void prepareCanvas() {
        if (!needsInit) {
            return;
        }
        needsInit = false;
        // 初始化Bitmap
        if (maskBitmap == null) {
            // Created only when missing, so after setBackground the new color is painted onto this
            // same bitmap.
            maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getHeight(), Bitmap.Config.ARGB_8888);//创建bitmap
        }
        maskPaint.setColor(bgColor);
        drawCanvas = new Canvas(maskBitmap);//以某个bitmap来构建画板（相当于进行画布初始化）
    }

    /**
     * 设置弹窗的图片
     *
     * @param resId 图片id
     */
    public void setTipRes(int resId, GuideDirection direction) {
        setTipRes(resId, direction, 0, 0, 0, 0);
    }

    public void setTipRes(int resId, GuideDirection direction, int extraLeft, int extraRight, int extraTop, int extraBottom) {
        setTipBitmap(BitmapFactory.decodeResource(getResources(), resId), direction, extraLeft, extraRight, extraTop, extraBottom);
    }

    public void setTipBitmap(Bitmap bitmap, GuideDirection guideDirection){
        setTipBitmap(bitmap, guideDirection, 0, 0, 0, 0);
    }

    public void setTipBitmap(Bitmap bitmap, GuideDirection guideDirection, int left, int right, int top, int bottom) {
        tipBitmap = bitmap;
        direction = guideDirection;
        extraLeft = left;
        extraRight = right;
        extraBottom = bottom;
        extraTop = top;
        // Resetting to -1 makes the next onDraw place the tip again for the new bitmap, direction
        // and extras.
        tipX = -1f;
        tipY = -1f;
    }

    /**
     * 设置背景的颜色
     *
     * @param color 颜色
     */
    public void setBackground(int color) {
        bgColor = color;
        needsInit = true;
    }

    /**
     * 设置透图形的图片
     *
     * @param hollowBitmap Bitmap
     */
    public void setHollowBitmap(Bitmap hollowBitmap) {
        this.hollowBitmap = hollowBitmap;
        // Puts the hollow's center on anchorPos, e.g. anchor (200,300) with a 100x60 bitmap gives
        // (150,270). This runs only while no target exists yet, whereas setPos always recomputes.
        if (anchorPos != null && targetX == -1 && targetY == -1) {
            targetX = anchorPos[0] - this.hollowBitmap.getWidth() / 2;
            targetY = anchorPos[1] - this.hollowBitmap.getHeight() / 2;

        }
        if (srcOverMode == null) {
            srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        }
        invalidate();
    }

    /**
     * 设置透镜的大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setTargetBounds(int width, int height, int x, int y) {
        // These bounds place the tip only when no hollow bitmap is set, through
        // positionTipAtBounds.
        this.targetWidth = width;
        this.targetHeight = height;
        this.targetLeft = x;
        this.targetTop = y;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * 设置透明图形指示的坐标
     *
     * @param xy 指示的x,y坐标
     */
    public void setPos(int[] xy) {
        if (xy == null || xy.length < 2) {
            return;
        }
        anchorPos = xy;
        // Without a hollow bitmap only anchorPos is kept, and setHollowBitmap derives the target
        // from it later.
        if (hollowBitmap != null) {
            targetX = xy[0] - hollowBitmap.getWidth() / 2;
            targetY = xy[1] - hollowBitmap.getHeight() / 2;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycling also nulls tipBitmap, so a tip must be set again before it shows after the
        // view is reattached.
        recycleBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hollowBitmap != null) {
            prepareCanvas();//初始化画布
            // The fill resets the whole mask each frame, then the hole is cleared and the hollow
            // image is drawn into it.
            drawCanvas.drawRect(0,0,drawCanvas.getWidth(),drawCanvas.getHeight(), maskPaint);//在新画布上绘制背景颜色
            drawCanvas.drawBitmap(hollowBitmap, targetX + offsetX, targetY + offsetY, hollowPaint);//在新画布上绘制透镜背景
            drawCanvas.drawBitmap(hollowBitmap, targetX + offsetX, targetY + offsetY, highlightPaint);//在新画布上绘制透镜

            if (tipBitmap != null) {
                // Placed from the hole's position on the first frame after a tip is set, then
                // reused.
                if (tipX == -1 && tipY == -1) {
                    positionTipAtHollow();
                }
                drawCanvas.drawBitmap(tipBitmap, tipX, tipY, highlightPaint);
            }
            canvas.drawBitmap(maskBitmap, 0, 0, highlightPaint);//绘制新的bitmap
        }
        else if (tipBitmap != null) {
            prepareCanvas();//初始化画布
            drawCanvas.drawRect(0,0,drawCanvas.getWidth(),drawCanvas.getHeight(), maskPaint);//在新画布上绘制背景颜色
            if (tipX == -1 && tipY == -1) {
                positionTipAtBounds();
            }
            drawCanvas.drawBitmap(tipBitmap, tipX, tipY, highlightPaint);
            canvas.drawBitmap(maskBitmap, 0, 0, highlightPaint);
        }
        else {
            // With neither bitmap the view is only a tint of bgColor.
            canvas.drawColor(bgColor);
        }
    }

    private void positionTipAtHollow() {
        tipX = targetX;// 宽度不变
        tipY = targetY;// 高度不变

        // TOP and LEFT subtract the tip's own size, while BOTTOM and RIGHT add the hollow's size,
        // e.g. targetY 270, hollow height 60, BOTTOM gives 330.
        switch (direction) {
            case TOP:
                tipY = tipY - tipBitmap.getHeight();
                break;
            case BOTTOM:
                tipY = tipY + hollowBitmap.getHeight();
                break;
            case LEFT:
                tipX = tipX - tipBitmap.getWidth();
                break;
            case RIGHT:
                tipX = tipX + hollowBitmap.getWidth();
                break;
        }
        // extraLeft and extraTop push right and down, and extraRight and extraBottom pull back,
        // each passed through DensityUtil.dip2px first.
        tipX = tipX + DensityUtil.dip2px(getContext(), (float) extraLeft) - DensityUtil.dip2px(getContext(), (float) extraRight);
        tipY = tipY + DensityUtil.dip2px(getContext(), (float) extraTop) - DensityUtil.dip2px(getContext(), (float) extraBottom);
    }

    private void positionTipAtBounds() {
        tipX = targetLeft;// 宽度不变
        tipY = targetTop;// 高度不变

        switch (direction) {
            case TOP:
                tipY = tipY - tipBitmap.getHeight();
                break;
            case BOTTOM:
                // Same stepping as for the hollow but sized by the target bounds, e.g. targetTop
                // 400, height 80, BOTTOM gives 480.
                tipY = tipY + targetHeight;
                break;
            case LEFT:
                tipX = tipX - tipBitmap.getWidth();
                break;
            case RIGHT:
                tipX = tipX + targetWidth;
                break;
        }
        tipX = tipX + DensityUtil.dip2px(getContext(), (float) extraLeft) - DensityUtil.dip2px(getContext(), (float) extraRight);
        tipY = tipY + DensityUtil.dip2px(getContext(), (float) extraTop) - DensityUtil.dip2px(getContext(), (float) extraBottom);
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
