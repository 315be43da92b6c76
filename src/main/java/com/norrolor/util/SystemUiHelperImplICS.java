/*
 * Adds navigation-bar hiding on Ice Cream Sandwich: at level 2 or above the hidden flags combine
 * low profile with hide-navigation, and hide-navigation alone becomes the mask that decides the
 * hidden state; below level 2 it uses low profile only. Visible flags reset to
 * SYSTEM_UI_FLAG_VISIBLE.
 */
package com.norrolor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class SystemUiHelperImplICS extends SystemUiHelperImplHC {
    
    SystemUiHelperImplICS(Activity activity, int level, int flags) {
        super(activity, level, flags, null);
    }

    @Override
    protected int getVisibleFlags() {
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        return flags;
    }

    @Override
    protected final int getHiddenMask() {
        return level < 2 ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    @Override
    protected int getHiddenFlags() {
        int flags = level < 2 ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        return flags;
    }
}
