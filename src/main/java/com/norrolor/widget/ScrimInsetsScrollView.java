package com.norrolor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView for a drawer that reaches under the system bars: it keeps the system-window insets
 * it is given, draws a translucent scrim over those edges, and tells its OnInsetsCallback.
 */
public class ScrimInsetsScrollView extends ScrollView {

    private final Drawable insetForeground = new ColorDrawable(0x44000000);
    private final Rect tempRect = new Rect();
    private Rect insets;
    private OnInsetsCallback onInsetsCallback;

    public ScrimInsetsScrollView(Context context) {
        super(context);
    }

    public ScrimInsetsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }

    /**
     * The insets are kept and drawn over rather than applied as padding.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected boolean fitSystemWindows(Rect insets) {
        this.insets = new Rect(insets);
        invalidate();
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(insets);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (insets != null) {
            final int width = getWidth();
            final int height = getHeight();
            // The scrim stays on the window edges while the content scrolls under it.
            final int saveCount = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            drawScrim(canvas, 0, 0, width, insets.top);
            drawScrim(canvas, 0, height - insets.bottom, width, height);
            drawScrim(canvas, 0, insets.top, insets.left, height - insets.bottom);
            drawScrim(canvas, width - insets.right, insets.top, width, height - insets.bottom);
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawScrim(Canvas canvas, int left, int top, int right, int bottom) {
        tempRect.set(left, top, right, bottom);
        if (!tempRect.isEmpty()) {
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);
        }
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
