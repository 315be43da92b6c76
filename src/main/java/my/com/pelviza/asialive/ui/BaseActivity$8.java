package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.norrolor.util.AnalyticsManager;
import com.google.gson.Gson;

class BaseActivity$8 implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String url;
    final Bundle extras;

    BaseActivity$8(BaseActivity activity, String url, Bundle extras) {
        this.activity = activity;
        this.url = url;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = SubscribeActivity.createIntent(activity, url);
        // Opens the subscription screen for the notification URL.
        ActivityCompat.a(activity, intent, null);

        String analyticsTag = "";
        // If building the label throws, the event is still logged with an empty label.
        try {
             analyticsTag = new Gson().a(extras);
        }catch (Exception e){
            e.printStackTrace();
        }
        AnalyticsManager.trackUserEvent("Open Notification", analyticsTag);
    }
}
