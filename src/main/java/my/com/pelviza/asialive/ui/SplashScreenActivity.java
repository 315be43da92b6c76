/*
 * Shows a splash layout and, after a 2-second delay counted from each resume, opens the home
 * screen if a country is saved in preferences, or the country-selection screen if not. Any extras
 * from the launch intent are passed on. Leaving before the delay ends cancels the pending launch,
 * and coming back starts the delay again. An unread-count job is queued once at creation.
 */
package my.com.pelviza.asialive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.job.GetNotificationUnreadCount;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.util.PrefUtil;

public class SplashScreenActivity extends BaseActivity {

    protected Handler launchHandler;
    protected Bundle extras = null;

    /**
     * Runs on the main thread through launchHandler and finishes the splash, so Back does not
     * return to it.
     */
    final Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            final Country country = PrefUtil.getCountry(SplashScreenActivity.this);
            if (country != null) {
                intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                finish();
            } else {
                intent = new Intent(SplashScreenActivity.this, CountrySelectActivity.class);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        launchHandler = new Handler();
        // Null when the launch intent carries no extras, in which case nothing is copied to the
        // next screen.
        extras = getIntent().getExtras();

        //get notification unread count
        MyApplication.addJob(new GetNotificationUnreadCount());

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (launchHandler != null) {
            launchHandler.postDelayed(launchRunnable, 2000);
        }
    }

    @Override
    protected void onPause() {
        if (launchHandler != null) {
            launchHandler.removeCallbacks(launchRunnable);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
