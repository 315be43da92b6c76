package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that finishes as soon as it is created; it is started
 * without a transition to leave the application without showing any screen.
 */
public class ExitActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExitActivity.class);
        activity.startActivity(IntentCompat.makeRestartActivityTask(intent.getComponent()));
        // Zero for both resources turns off the enter and exit animations for the start just made.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is ever set, so finishing here shows nothing.
        finish();
    }

}
