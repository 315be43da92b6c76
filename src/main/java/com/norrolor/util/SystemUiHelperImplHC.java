/*
 * Hides the system UI on Honeycomb by setting the decor view's visibility flags, then reacts to
 * the system's visibility callbacks to keep the action bar, the window's fullscreen flag and the
 * visible field in step. show and hide only request flags; the state change happens in
 * onSystemUiVisibilityChange, which tests the reported bits against getHiddenMask. Subclasses
 * override the three flag getters and the action-bar hooks to add newer flags.
 */
package com.norrolor.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SystemUiHelperImplHC extends SystemUiHelper.SystemUiHelperImpl
        implements View.OnSystemUiVisibilityChangeListener {

    final View decorView;

    SystemUiHelperImplHC(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        super(activity, level, flags, null);
        decorView = activity.getWindow().getDecorView();
        // Registering here means later visibility changes, including ones the system makes itself,
        // reach onSystemUiVisibilityChange.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    final void show() {
        decorView.setSystemUiVisibility(getVisibleFlags());
    }

    final void hide() {
        decorView.setSystemUiVisibility(getHiddenFlags());
    }

    public final void onSystemUiVisibilityChange(int visibility) {
        // Any set bit of the mask counts as hidden; here dimmed low-profile bars hide the action
        // bar.
        if ((visibility & getHiddenMask()) != 0) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    protected void showActionBar() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
            actionBar.show();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        visible = true;
    }

    protected void hideActionBar() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
            actionBar.hide();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        visible = false;
    }

    protected int getVisibleFlags() {
        return 0;
    }

    protected int getHiddenFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getHiddenMask() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
}
