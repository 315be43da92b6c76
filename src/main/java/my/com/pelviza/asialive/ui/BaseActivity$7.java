package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norrolor.util.AnalyticsManager;

/**
 * Opens a notification link in any app that can view it, then logs the link.
 */
class BaseActivity$7 implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String url;

    BaseActivity$7(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With this flag the opened activity is cleared when the task is reset, so it does not
        // stay on the app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);

        AnalyticsManager.trackUserEvent("Open Notification", url);

    }
}
