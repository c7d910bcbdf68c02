/*
 * A round download button that layers a drawn progress ring under an icon child and switches both
 * by a shared integer state. The constructor adds an inner ProgressDownLoadViewBg as child 0, so
 * an ImageView declared inside this view in XML becomes child 1. onLayout fits that image into the
 * inner white circle. startDownLoad, pauseDownLoad, finishDownLoad and resetProgress set the state
 * and play a shrink-and-grow animation that swaps the icon. setProgress stores a fraction from 0
 * to 1 that the inner view draws as a clockwise wedge.
 */
package com.valrira.student.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.valrira.student.R;

/*
* 下载视图
* */
public class ProgressDownLoadView extends RelativeLayout {

    private Context context;
    private ProgressDownLoadViewBg bgView;   //背景图
    private View indicatorView;              //显示下载状态
    //参数设置
    private float progress;                  //下载进度默认为0
    /**
     * Shared by drawProgress and onLayout, so the icon's square and the inner white circle keep
     * the same size.
     */
    private float innerRatio = 0.5f;         //中心白色圆的半径占总半径的比率
    private int state;                       //初始状态值为未下载

    public final static int UNDOWNLOAD_STATE = 0;
    public final static int DOWNLOADING_STATE = -1;
    public final static int DOWNLOADING_PAUSE_STATE = -2;
    public final static int DOWNLOADED_STATE = 1;

    public ProgressDownLoadView(Context context) {
        this(context, null);
    }

    // 初始化 view
    public ProgressDownLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //添加View
    private void initView() {
        progress = 0;
        state = UNDOWNLOAD_STATE;
        bgView = new ProgressDownLoadViewBg(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added in the constructor, before any XML children are attached, which keeps it at index
        // 0 and puts the indicator at index 1.
        addView(bgView, params);
    }

    //状态切换的动画
    private void playStateAnimation() {
        PropertyValuesHolder valuesHolder1   //先缩小后恢复原状
                = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
        PropertyValuesHolder valuesHolder2 //高度方向先缩小后恢复原状
                = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
        PropertyValuesHolder valuesHolder3 //透明度动画
                = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
        // Over 500 ms the icon scales from 1 to 0 and back to 1 while its alpha goes from 1 to 0.5
        // and back to 1.
        ObjectAnimator stateAnimator = ObjectAnimator.ofPropertyValuesHolder(indicatorView,
                valuesHolder1,
                valuesHolder2,
                valuesHolder3).setDuration(500);

        // 绑定一个更新监听
        stateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前属性值
                float scale = (float) animation.getAnimatedValue("scaleX");
                // The image is swapped only while the icon is almost fully shrunk, so the change
                // is hidden mid-animation; this can fire on more than one frame near the midpoint.
                // Paused and not-downloaded both show the undownload image.
                if (scale < 0.1f) {
                    //切换状态
                    switch (state) {
                        case UNDOWNLOAD_STATE:
                            ((ImageView) indicatorView).setImageResource(R.mipmap.undownload);
                            break;
                        case DOWNLOADING_STATE:
                            ((ImageView) indicatorView).setImageResource(R.mipmap.downloading);
                            break;
                        case DOWNLOADING_PAUSE_STATE:
                            ((ImageView) indicatorView).setImageResource(R.mipmap.undownload);
                            break;
                        case DOWNLOADED_STATE:
                            ((ImageView) indicatorView).setImageResource(R.mipmap.downloaded);
                            break;
                    }
                }
            }
        });
        stateAnimator.start();
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前的进度
     */
    public void setProgress(float progress) {
        // A value from 0 to 1 inclusive is stored and redrawn; anything above 1 marks the download
        // finished instead, and negative values are ignored.
        if (progress>=0&&progress<=1){
            this.progress = progress;
            bgView.invalidate();
        }else if(progress>=1){
            finishDownLoad();
        }

    }

    //获得当前的状态
    public int getState() {
        return state;
    }

    /**
     * 开始下载
     */
    public void startDownLoad() {
        //改变状态
        state = DOWNLOADING_STATE;
        //触发UI绘制下载条和按钮
        playStateAnimation();
    }

    /**
     * 暂停下载
     */
    public void pauseDownLoad() {
        //改变状态
        state = DOWNLOADING_PAUSE_STATE;
        //触发UI绘制下载条和按钮
        playStateAnimation();
    }

    /**
     * 下载完成
     */
    public void finishDownLoad() {
        state = DOWNLOADED_STATE;
        //触发UI绘制
        playStateAnimation();
    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        // Stores a zero progress and requests a redraw, then resets the state and plays the icon
        // animation.
        setProgress(0);
        state = UNDOWNLOAD_STATE;
        playStateAnimation();
    }


    /**
     * 自定义控件专门负责画下载进度条和未下载时候的背景圆和中间的白色圆环
     */
    public class ProgressDownLoadViewBg extends View {
        /**
         * Fully opaque ARGB colors: blue for the progress wedge and gray for the idle ring.
         */
        public final static int COLOR_BLUE = 0xFF1997EB;
        public final static int COLOR_GRAY = 0xFF99A5BF;
        //Paint part
        //三支画笔和一个半径
        private Paint progressPaint, bgPaint, whitePaint;
        private int blueColor, grayColor;
        private int radius;    //半径
        /**
         * Pixel width of the outer ring left visible between the outer disk and the white disk
         * drawn over it.
         */
        public final static int RING_WIDTH =3;

        public ProgressDownLoadViewBg(Context context) {
            super(context);
            initPaints();
        }

        private void initPaints() {
            blueColor = COLOR_BLUE;
            grayColor = COLOR_GRAY;
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setColor(blueColor);

            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(grayColor);

            whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            whitePaint.setStyle(Paint.Style.FILL);
            whitePaint.setColor(Color.WHITE);
        }

        /**
         * 根据当前状态绘制图形
         *
         * @param canvas 画布
         */
        @Override
        public void onDraw(Canvas canvas) {
            // Every state draws the gray ring. All states except not-downloaded also draw the
            // wedge, so a paused or finished button keeps its last progress.
            switch (state) {
                case UNDOWNLOAD_STATE:
                    drawBackground(canvas);
                    break;
                case DOWNLOADING_STATE:
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
                case DOWNLOADING_PAUSE_STATE:
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
                case DOWNLOADED_STATE:
                    drawBackground(canvas);
                    drawProgress(canvas, progress);
                    break;
            }
        }

        /**
         * 根据当前的进度画图形
         *
         * @param canvas   画布
         * @param progress 当前的进度
         */
        private void drawProgress(Canvas canvas, float progress) {
            //计算控件中心点坐标值
            float cx = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight()) / 2;
            // The centre is found with integer arithmetic and widened afterwards. For example,
            // width 100 with left padding 10 and right padding 0 gives (100 + 10) / 2 = 55.
            float cy = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom()) / 2;
            //圆弧外接矩形
            RectF area = new RectF(-radius, -radius, radius, radius);
            //平移坐标系
            canvas.translate(cx, cy);
            // With the origin moved to the centre, a sweep of progress * 360 degrees is drawn as a
            // filled pie wedge (useCenter true). For example, progress 0.25 fills a quarter of the
            // disk, sweeping clockwise from near the top.
            canvas.drawArc(area, -91, progress * 360, true, progressPaint);
            // A translucent white disk of radius minus RING_WIDTH tints the wedge's interior,
            // leaving the outer band in full blue. A solid white disk of radius * innerRatio then
            // covers the centre where the icon sits.
            whitePaint.setColor(0x99FFFFFF);
            canvas.drawCircle(0, 0, radius-RING_WIDTH, whitePaint);
            whitePaint.setColor(Color.WHITE);
            canvas.drawCircle(0, 0, radius * innerRatio, whitePaint);
        }

        /**
         * 画背景
         *
         * @param canvas 画布
         */
        private void drawBackground(Canvas canvas) {
            float cx = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight()) / 2;
            float cy = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom()) / 2;
            // A gray disk covered by a white disk 3 px smaller leaves a 3 px gray ring as the idle
            // background.
            canvas.drawCircle(cx, cy, radius, bgPaint);
            whitePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius-RING_WIDTH, whitePaint);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // When the size is not fixed, the view asks for the circle's diameter plus padding.
            // AT_MOST caps that at the offered size, and UNSPECIFIED takes it as is.
            if (widthMode != MeasureSpec.EXACTLY) {
                int desiredWidth = radius * 2 + this.getPaddingLeft() + this.getPaddingRight();
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(desiredWidth, width);
                } else {
                    width = desiredWidth;
                }
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                int desiredHeight = radius * 2 + getPaddingTop() + this.getPaddingBottom();
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(desiredHeight, height);
                } else {
                    height = desiredHeight;
                }
            }
            setMeasuredDimension(width, height);
            // The radius is half the smaller content side after padding. For example, 100 x 80
            // with 10 px padding on every side gives min(80, 60) / 2 = 30.
            radius = (int) (Math.min(width - this.getPaddingLeft() - this.getPaddingRight(), height - this.getPaddingTop() - this.getPaddingBottom()) * 1f / 2f);
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background view is laid out to fill this whole view.
        bgView.layout(0, 0, r - l, b - t);
        // The indicator is taken from child 1 on each layout, and the casts in playStateAnimation
        // require it to be an ImageView.
        indicatorView = getChildAt(1);
        // The square spans radius * (1 - innerRatio) to 2 * radius minus the same inset. With
        // radius 30 and ratio 0.5, that is 15 to 45, a 30 px square matching the inner circle's
        // diameter.
        int innerLeft = (int) (bgView.radius * (1f - innerRatio));
        int innerTop = (int) (bgView.radius * (1f - innerRatio));
        // 内圆右下顶点
        int innerRight = (int) (bgView.radius * 2 - bgView.radius * (1f - innerRatio));
        int innerBottom = (int) (bgView.radius * 2 - bgView.radius * (1f - innerRatio));
        //  布局
        indicatorView.layout(innerLeft, innerTop, innerRight, innerBottom);
    }
}
