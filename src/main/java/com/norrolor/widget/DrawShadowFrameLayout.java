package com.norrolor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import my.com.pelviza.asialive.R;

/**
 * A FrameLayout that draws the header shadow over its content, across its width, starting
 * shadowTopOffset pixels from its top (e.g. just under an action bar that overlaps it).
 */
public class DrawShadowFrameLayout extends FrameLayout {

    private Drawable shadowDrawable;
    private int shadowTopOffset;

    public DrawShadowFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        shadowDrawable = ContextCompat.getDrawable(context, R.drawable.header_shadow);
        // A FrameLayout skips draw() unless told otherwise.
        setWillNotDraw(false);
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        this.shadowTopOffset = shadowTopOffset;
        updateShadowBounds();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShadowBounds();
    }

    private void updateShadowBounds() {
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, shadowTopOffset, getWidth(),
                    shadowTopOffset + shadowDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }
    }
}
