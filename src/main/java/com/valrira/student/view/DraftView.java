/*
 * Records finger strokes as Path objects: a down event starts and stores a new path, move events
 * extend it, and up or cancel ends it, while onDraw strokes every stored path with one
 * round-capped paint. The paths stay until reset().
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch paper laid over the exercise: the finger draws lines on it, and reset() wipes it. It
 * takes every touch while shown, so the page beneath does not scroll.
 */
public class DraftView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private Path currentPath;

    public DraftView(Context context) {
        this(context, null);
    }

    public DraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2dp wide, e.g. 6px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 清除草稿
     */
    public void reset() {
        paths.clear();
        currentPath = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Move events batch several samples; adding the historical points before the
                    // current one keeps fast strokes smooth. A move with no current path, such as
                    // one after up, is ignored.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        currentPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so later move and up events arrive here and the
        // views beneath never get them.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}
