/*
 * Reports taps and long presses on RecyclerView items. Touch events the RecyclerView hands to this
 * listener feed a gesture detector. On a single tap or long press, the child under the touch point
 * is found and its ViewHolder is passed to onItemClick or onItemLongClick. Those are empty hooks
 * that subclasses override.
 */
package com.valrira.student.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnRecylerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;



    public OnRecylerViewItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),new ItemTouchHelperGestureListener());
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so item views and scrolling still receive
        // events; the detector only watches them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * item的单击点击事件
     * @param vh 被点击的item
     */
    public void onItemClick(RecyclerView.ViewHolder vh){

    }

    /**
     * item 的长按点击事件
     * @param vh 被长按的item
     */
    public void onItemLongClick(RecyclerView.ViewHolder vh){

    }


    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        private ItemTouchHelperGestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A touch in a gap or in padding finds no child, so no callback runs, yet the tap is
            // still reported as handled.
            View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolde = recyclerView.getChildViewHolder(childView);
                onItemClick(childViewHolde);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Same lookup as for a tap, made once the detector recognises a long press.
            View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolde = recyclerView.getChildViewHolder(childView);
                onItemLongClick(childViewHolde);
            }
        }
    }


}
