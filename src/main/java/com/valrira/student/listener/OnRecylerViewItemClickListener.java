/*
 * Turns raw RecyclerView touches into item click and long-press callbacks. The constructor builds
 * a GestureDetectorCompat that receives each intercepted touch event. Its listener finds the child
 * view under the touch point and passes that child's ViewHolder to onItemClick or onItemLongClick.
 * Both hooks are empty here, so subclasses override them to act.
 */
package com.valrira.student.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: recyclerview子项点击事件
 */
public class OnRecylerViewItemClickListener implements RecyclerView.OnItemTouchListener {

    public  RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecylerViewItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and child views still receive
        // events while the detector only observes them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Empty hook that receives the tapped row's holder. Subclasses override it.
     */
    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    public void onItemLongClick(RecyclerView.ViewHolder vh) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        private ItemTouchHelperGestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // findChildViewUnder returns null for touches on padding or gaps between rows, so no
            // callback fires there.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                onItemLongClick(vh);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                onItemClick(vh);
            }
            // Returning true tells the detector the tap was handled. It does not stop the
            // RecyclerView from handling the event, because onInterceptTouchEvent returns false.
            return true;
        }
    }
}
