package my.com.pelviza.asialive.service;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import java.lang.ref.WeakReference;

import my.com.pelviza.asialive.util.UIUtils;

/**
 * A {@link Runnable} that shows a dialog on the referenced activity,
 * dismissing the dialog it showed before if that one is still showing.
 */
public class ReminderRunnable implements Runnable {
    /**
     * activityRef is set by the constructor. Weak references let the activity and the dialog be
     * collected.
     */
    WeakReference<Activity> activityRef;
    WeakReference<AlertDialog> dialogRef;

    public ReminderRunnable(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (null == activity) return;
        // If the new dialog is null, the previous one is still dismissed, but dialogRef keeps
        // pointing at it.
        AlertDialog dialog = UIUtils.createLoginOtpDialog(activity);
        if (null != dialogRef) {
            AlertDialog previousDialog = dialogRef.get();
            if (null != previousDialog && previousDialog.isShowing()) {
                previousDialog.dismiss();
            }
        }
        if (null != dialog) {
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }
}
