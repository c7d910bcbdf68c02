/*
 * Animates RecyclerView changes with plain view translations. The animate* callbacks only prepare
 * views and queue holders in pending lists; runPendingAnimations later starts all queued removals,
 * moves and additions at once with ViewPropertyAnimator. Started holders move to running until
 * their end listener reports them finished. endAnimation and endAnimations cut pending and running
 * work short, resetting translations and dispatching the matching finish calls. When no list holds
 * anything, dispatchAnimationsFinished tells RecyclerView the batch is over.
 */
package com.valrira.student.util.rvUtils.rvItemAnimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for a list whose rows come and go when it is filtered: removed rows slide out to
 * the left across the list's width, added rows slide in from the left, and rows that stay move to
 * their new places. Changed rows are rebound in place.
 */
public class SlideInOutLeftItemAnimator extends SimpleItemAnimator {
    private final RecyclerView recyclerView;

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // With change animations off, a changed row keeps its holder, so animateChange receives
        // the same holder twice and treats it as a move.
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        // Returning true tells RecyclerView to call runPendingAnimations, where the slide out is
        // actually started.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Example: a list 1080 px wide places the row at -1080, fully off to the left, and the add
        // animation brings it to 0.
        holder.itemView.setTranslationX(-recyclerView.getWidth());
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the current translation starts the move from where the row is drawn, even if an
        // earlier animation left it part way. It must be read before endAnimation resets it.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        // Example: fromY 100 and toY 300 give deltaY 200; translationY -200 then keeps the row
        // drawn at 100 until the move animates it to 0.
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            // There is nothing to animate, so the move is reported finished at once, and false
            // tells RecyclerView that no run is needed.
            dispatchMoveFinished(holder);
            return false;
        }
        // The row is put back where it was and then animated to its new place.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // Different holders get no cross-fade: both are finished immediately, and false means
        // nothing is pending.
        endAnimation(oldHolder);
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            endAnimation(newHolder);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Removals, moves and additions all start in the same frame without staggering. Each list
        // is cleared after its loop, so isRunning then counts only running holders.
        for (final RecyclerView.ViewHolder holder : pendingRemovals) {
            start(holder, holder.itemView.animate().translationX(-recyclerView.getWidth()), Type.REMOVE);
        }
        pendingRemovals.clear();
        for (final RecyclerView.ViewHolder holder : pendingMoves) {
            start(holder, holder.itemView.animate().translationX(0).translationY(0), Type.MOVE);
        }
        pendingMoves.clear();
        for (final RecyclerView.ViewHolder holder : pendingAdditions) {
            start(holder, holder.itemView.animate().translationX(0), Type.ADD);
        }
        pendingAdditions.clear();
    }

    private enum Type {REMOVE, MOVE, ADD}

    private void start(final RecyclerView.ViewHolder holder, final ViewPropertyAnimator animation, final Type type) {
        // Added to running before the animator starts, so isRunning stays true for the whole
        // animation.
        running.add(holder);
        switch (type) {
            case REMOVE:
                dispatchRemoveStarting(holder);
                break;
            case MOVE:
                dispatchMoveStarting(holder);
                break;
            default:
                dispatchAddStarting(holder);
                break;
        }
        animation.setDuration(type == Type.MOVE ? getMoveDuration()
                : (type == Type.REMOVE ? getRemoveDuration() : getAddDuration()))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Also reached when the animation is cancelled by endAnimation.
                        animation.setListener(null);
                        holder.itemView.setTranslationX(0);
                        holder.itemView.setTranslationY(0);
                        // Only a holder still listed in running is reported; otherwise the end is
                        // ignored, so each finish is dispatched once.
                        if (!running.remove(holder)) {
                            return;
                        }
                        switch (type) {
                            case REMOVE:
                                dispatchRemoveFinished(holder);
                                break;
                            case MOVE:
                                dispatchMoveFinished(holder);
                                break;
                            default:
                                dispatchAddFinished(holder);
                                break;
                        }
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling fires the running animator's onAnimationEnd, which resets the view and
        // reports the finish; the pending checks below cover holders not yet started.
        view.animate().cancel();
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            resetView(view);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies are walked because endAnimation removes holders from the very lists being
        // iterated.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingMoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            // Each cancel runs its end listener, which removes the holder from running and
            // dispatches its finish.
            holder.itemView.animate().cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !running.isEmpty();
    }

    private static void resetView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    private void dispatchFinishedWhenDone() {
        // Called after every finish so the batch-level callback fires once the last pending or
        // running holder is done.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
