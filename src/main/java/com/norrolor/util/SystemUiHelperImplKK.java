/*
 * On KitKat, level 3 adds an immersive flag to the hidden flags, sticky immersive when flags & 2
 * is nonzero and plain immersive otherwise; other levels behave like Jelly Bean.
 */
package com.norrolor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class SystemUiHelperImplKK extends SystemUiHelperImplJB {

    SystemUiHelperImplKK(Activity activity) {
        super(activity);
    }

    @Override
    protected final int getHiddenFlags() {
        int flags = super.getHiddenFlags();
        if (level == 3) {
            flags |= (this.flags & 2) != 0 ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
