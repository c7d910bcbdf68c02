/*
 * Draws a horizontal bar 5dp thick across the view's full width, centred vertically, fading from
 * transparent at both ends to opaque blue in the middle. onMeasure stores the measured size in
 * public fields, and onDraw reads them to build the gradient and the rectangle. Any image set on
 * this ImageView is not drawn, because onDraw does not call super.
 */
package com.obvimex.libraryzxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvimex.libraryzxing.utils.ZXingUtils;

public class LineView extends AppCompatImageView {

    public LineView(Context context) {
        super(context, null);
        this.context = context;
    }

    private Context context;
    /**
     * Both colours share the same RGB and differ only in alpha (FF vs 00), so the gradient changes
     * opacity only.
     */
    private static final int CENTER_COLOR = 0xFF1997EB;
    private static final int EDGE_COLOR = 0x001997EB;
    private static final int LINE_THICKNESS_DP = 5;
    public int measuredWidth;
    public int measuredHeight;

    /**
     * 重写onDraw方法，用于绘制图像
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // With null positions the three colours are spaced evenly: edge at x=0, centre at width/2,
        // edge at width.
        int[] mGradientColors = {EDGE_COLOR, CENTER_COLOR, EDGE_COLOR};// 线性梯度中的颜色数组
        // 获得梯度
        Shader mShader = new LinearGradient(0, 0, measuredWidth, 0, mGradientColors, null, Shader.TileMode.CLAMP);
        // 新建一个画笔
        Paint mPaint = new Paint();
        mPaint.setShader(mShader);
        int lineThickness = ZXingUtils.dip2px(context, LINE_THICKNESS_DP);
        // 绘制一个矩形
        Rect iRect = new Rect(0, measuredHeight / 2 - lineThickness / 2, measuredWidth, measuredHeight / 2 + lineThickness / 2);
        canvas.drawRect(iRect, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽高
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}
