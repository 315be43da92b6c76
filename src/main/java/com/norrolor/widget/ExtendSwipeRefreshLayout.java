package com.norrolor.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that asks a callback whether its content can still scroll up, for content
 * that is not its direct child (the list sits inside other views).
 */
public class ExtendSwipeRefreshLayout extends SwipeRefreshLayout {

    private CanChildScrollUpCallback canChildScrollUpCallback;

    public ExtendSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ExtendSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        canChildScrollUpCallback = callback;
    }

    /**
     * Without a callback the layout's own check of its child is used.
     */
    @Override
    public boolean canChildScrollUp() {
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    public interface CanChildScrollUpCallback {
        /**
         * True while the content is not at its top, so a downward drag scrolls it instead of
         * starting a refresh.
         */
        boolean canChildScrollUp();
    }
}
