/*
 * Extends the ICS flags for Jelly Bean with layout flags, so content is laid out as if the bars
 * were already hidden and does not shift when they toggle, and adds status-bar fullscreen when
 * hiding. Its constructor fixes level 2 and flags 0.
 */
package com.norrolor.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SystemUiHelperImplJB extends SystemUiHelperImplICS {

    SystemUiHelperImplJB(Activity activity) {
        super(activity, 2, 0);
    }

    @Override
    protected final int getVisibleFlags() {
        int flags = super.getVisibleFlags();
        // Example at level 2: VISIBLE plus LAYOUT_STABLE, LAYOUT_FULLSCREEN and
        // LAYOUT_HIDE_NAVIGATION.
        if (level > 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (level >= 2)
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flags;
    }

    @Override
    protected int getHiddenFlags() {
        int flags = super.getHiddenFlags();
        if (level > 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (level >= 2)
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flags;
    }

    @Override
    protected final void showActionBar() {
        // The action bar is touched only at level 0; at other levels just visible changes, and
        // unlike the Honeycomb version the window's fullscreen flag is left alone.
        if (level == 0) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
                actionBar.show();
        }
        visible = true;
    }

    @Override
    protected final void hideActionBar() {
        if (level == 0) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
        visible = false;
    }

}
