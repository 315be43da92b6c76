package com.norrolor.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth page transform: the page going left stays in place while it fades out and shrinks to
 * MIN_SCALE; the page coming from the right slides in as usual. Pages further off are hidden.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position < 0) {
            // Cancel the default slide so the page recedes where it is.
            page.setAlpha(1 + position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
