/*
 * Shows and hides an activity's system UI, choosing at construction the implementation that
 * matches the device's API level, from a window-flag base for old devices up to immersive support
 * on KitKat. show and hide act at once, while hideDelayed posts a hide to the main-thread handler;
 * every show, hide or new delay first cancels any pending hide, so only the latest request takes
 * effect. The implementations share the activity, a level, flags and a visible field that they
 * update as the UI changes.
 */
package com.norrolor.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class SystemUiHelper {

    public final SystemUiHelperImpl impl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable();

    /**
     * Every branch ends up with level 2 and flags 0, either passed here or fixed by the subclass
     * constructors.
     */
    public SystemUiHelper(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new SystemUiHelperImplKK(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new SystemUiHelperImplJB(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new SystemUiHelperImplICS(activity, 2, 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new SystemUiHelperImplHC(activity, 2, 0, null);
        } else {
            impl = new SystemUiHelperImplBase(activity);
        }
    }

    public final void show() {
        cancelHide();
        impl.show();
    }

    public final void hide() {
        cancelHide();
        impl.hide();
    }

    public final void hideDelayed() {
        cancelHide();
        // The delay is 800 milliseconds; when it runs, the runnable hides through impl just as
        // hide() does.
        handler.postDelayed(hideRunnable, 800L);
    }

    final void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public static abstract class SystemUiHelperImpl {
        final Activity activity;
        final int level;
        final int flags;
        public boolean visible = true;
        final OnVisibilityChangeListener onVisibilityChangeListener;


        SystemUiHelperImpl(Activity activity, int level, int flags, OnVisibilityChangeListener onVisibilityChangeListener) {
            this.activity = activity;
            this.level = level;
            this.flags = flags;
            this.onVisibilityChangeListener = onVisibilityChangeListener;
        }

        abstract void show();

        abstract void hide();
    }

    static class SystemUiHelperImplBase extends SystemUiHelperImpl {
        SystemUiHelperImplBase(Activity activity) {
            super(activity, 2, 0, null);


            if ((flags & 1) != 0)
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        /**
         * Before Honeycomb only the window's fullscreen flag can be toggled, and visible is
         * updated by hand because no visibility callback exists.
         */
        final void show() {
            if (level > 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                visible = true;
            }
        }

        final void hide() {
            if (level > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                visible = false;
            }
        }
    }

    public interface OnVisibilityChangeListener {
    }

    private class HideRunnable implements Runnable {

        public void run() {
            cancelHide();
            impl.hide();
        }

    }
}
