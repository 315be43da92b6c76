package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norrolor.util.AnalyticsManager;
import com.google.gson.Gson;

import my.com.pelviza.asialive.service.FetchLaunchMediaService;

class BaseActivity$9 implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Bundle extras;

    BaseActivity$9(BaseActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All notification extras go to FetchLaunchMediaService unchanged.
        Intent intent = new Intent(activity, FetchLaunchMediaService.class);
        intent.putExtras(extras);
        activity.startService(intent);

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
