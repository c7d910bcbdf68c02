/*
 * Adds gaps between the cells of a GridLayoutManager grid by setting item offsets. The first row
 * gets no top gap, and every later row gets verticalSpace above it. Horizontal space is split in
 * half between neighbouring cells, and the outer edges are left at zero.
 */
package com.valrira.student.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  RecyclerView 网格布局器的分割线
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private Paint paint;//分隔线画笔
    private int verticalSpace;//垂直间隔
    private int horizontalSpace;//水平间隔
    private int color;//间隔线颜色

    public RecycleGridDivider(){
        // Defaults to 1 px in both directions and colour 0.
        this(1,1);
    }
    public RecycleGridDivider(int verticalSpace,int hotizontalSpace){
        this(verticalSpace,hotizontalSpace,0);
    }
    public RecycleGridDivider(int verticalSpace,int hotizontalSpace,int color){
        this.verticalSpace=verticalSpace;
        this.horizontalSpace=hotizontalSpace;
        this.color=color;
        initPaint();
    }

    private void initPaint(){
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(verticalSpace);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager=(GridLayoutManager)parent.getLayoutManager();
        int childCount=parent.getChildCount();
        int spanCount=layoutManager.getSpanCount();
        // Each side of a gap gets half of horizontalSpace, rounded down: 10 gives 5 per side, and
        // 5 gives 2.
        int space=horizontalSpace/2;
        int position = parent.getChildAdapterPosition(view); // item position
        // Positions below spanCount form the first row, for example 0 to 2 with 3 spans, and get
        // no top offset.
        if (position < spanCount) { // top edge
            // The column is the position modulo spanCount, which matches the grid when each item
            // takes one span. With 3 spans and a horizontalSpace of 10, the left, middle and right
            // columns get left/right offsets of 0/5, 5/5 and 5/0.
            int column = position % spanCount;
            // With a single span, column 0 matches this first branch, so a one-column grid gets
            // only a right offset.
            if(column==0){
                outRect.set(0, 0, space, 0);
            }else  if(column==spanCount-1){
                outRect.set(space, 0, 0, 0);
            }else {
                outRect.set(space, 0, space, 0);
            }
        } else {
            int column = position%spanCount;
            if(column==0){
                // Later rows add verticalSpace as a top gap above each cell.
                outRect.set(0, verticalSpace, space, 0);
            }else  if(column==spanCount-1){
                outRect.set(space, verticalSpace, 0, 0);
            }else {
                outRect.set(space, verticalSpace, space, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
