package com.norrolor.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that brings the item nearest its centre to the exact centre whenever scrolling
 * stops, and marks that item activated (every other item not), so a click handler can tell the
 * centred item by view.isActivated(). smoothScrollToPosition centres a visible item.
 */
public class SnapCenterRecyclerView extends RecyclerView {

    public SnapCenterRecyclerView(Context context) {
        super(context);
    }

    public SnapCenterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            final View child = findCenterChild();
            if (child != null) {
                scrollToCenter(child);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateActivated();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateActivated();
    }

    private final Runnable activatedUpdate = new Runnable() {
        @Override
        public void run() {
            updateActivated();
        }
    };

    /**
     * A view bound outside a layout pass (a changed item's new view) is placed after it is
     * attached, so its state is set once the pass has run.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        post(activatedUpdate);
    }

    /**
     * A view removed outside a layout pass (a changed item's old view, at the end of its
     * animation) may have been the one marked, so the state is set again once it is gone.
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        post(activatedUpdate);
    }

    /**
     * A laid-out item is scrolled to the centre; one that is not shown is scrolled into view by
     * the layout manager, and the snap then centres the nearest item.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        final View child = getLayoutManager() != null ? getLayoutManager().findViewByPosition(position) : null;
        if (child != null) {
            scrollToCenter(child);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    private boolean isVertical() {
        return getLayoutManager() != null && getLayoutManager().canScrollVertically();
    }

    /**
     * Distance from the centre of the padded area to the child's centre, along the scroll axis.
     */
    private int distanceFromCenter(View child) {
        if (isVertical()) {
            final int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            return (child.getTop() + child.getBottom()) / 2 - center;
        }
        final int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        return (child.getLeft() + child.getRight()) / 2 - center;
    }

    private View findCenterChild() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int distance = Math.abs(distanceFromCenter(child));
            if (distance < nearestDistance) {
                nearest = child;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Scrolls only as far as the list can go, so a snap that cannot move does not start again on
     * every idle state.
     */
    private void scrollToCenter(View child) {
        final int distance = distanceFromCenter(child);
        if (distance == 0) {
            return;
        }
        final int direction = distance > 0 ? 1 : -1;
        if (isVertical()) {
            if (canScrollVertically(direction)) {
                smoothScrollBy(0, distance);
            }
        } else if (canScrollHorizontally(direction)) {
            smoothScrollBy(distance, 0);
        }
    }

    private void updateActivated() {
        final View center = findCenterChild();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setActivated(child == center);
        }
    }
}
