/*
 * Shows the home screen, three icon tabs for TV, radio and gallery in a ViewPager, and reacts to
 * push-notification extras it was started with. onCreate wires the pager to the tab strip, then
 * reads AgmoActionType and, for types 0, 1, 21, 22 and 23, shows a dialog whose positive button
 * may open a URL, SubscribeActivity or FetchLaunchMediaService. It then queues a version check,
 * starts an automatic sign-in when no user is stored, and hides the banner. EventBus events arrive
 * only between onStart and onStop and refresh the menu, hide the banner or post a sign-in
 * reminder.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.IntentCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.Util;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.event.NotificationEvent;
import my.com.pelviza.asialive.event.LoginEvent;
import my.com.pelviza.asialive.job.AutoLoginJob;
import my.com.pelviza.asialive.job.CheckAppVersion;
import my.com.pelviza.asialive.model.Device;
import my.com.pelviza.asialive.service.ReminderRunnable;
import my.com.pelviza.asialive.service.FetchLaunchMediaService;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UIUtils;
import my.com.pelviza.asialive.util.UserUtil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
public class HomeActivity extends BaseActivity {

    /**
     * Starts HomeActivity on top of the calling activity and leaves the back stack as it is.
     */
    public static void startHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
    }

    /**
     * makeRestartActivityTask adds the new-task and clear-task flags, so every activity in the
     * existing task is finished and HomeActivity becomes the root of a fresh task.
     */
    public static void startHomeClearTop(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent = IntentCompat.makeRestartActivityTask(intent.getComponent());
        ActivityCompat.startActivity(activity, intent, null);
    }

    @InjectView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.banner)
    TextView mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);

        mPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // With three pages and a limit of 3, all three fragments are created at start and kept, so
        // switching tabs never rebuilds one.
        mPager.setOffscreenPageLimit(3);
        // The adapter must be set before this call, because the tab strip reads the page count and
        // icons from it.
        mTabs.setViewPager(mPager);

        Intent intent = getIntent();

        final Bundle extras = intent.getExtras();
        if (extras != null) {

            try {
                // A missing AgmoActionType counts as type 0. A value that is not a number throws,
                // is caught below, and no dialog appears.
                switch (Integer.parseInt(extras.getString("AgmoActionType", "0"))) {

                    case 0: {
                        //Just show notification content
                        if (extras.containsKey("Title")
                                && !TextUtils.isEmpty(extras.getString("Title"))) {
                            String title = extras.getString("Title");
                            new AlertDialog.Builder(this)
                                    .setMessage(title)
                                    .setPositiveButton(R.string.close, null)
                                    .setCancelable(true)
                                    .show();
                            // From here getIntent returns null, so the Select Country extra is not
                            // read after a type 0 or type 1 dialog.
                            setIntent(null);
                        }
                        break;
                    }
                    case 1: {
                        // Needs a non-empty Title and an AgmoActionContent key. The URL default is
                        // used only when that key is present but holds no string.
                        if (extras.containsKey("Title") && extras.containsKey("AgmoActionContent")
                                && !TextUtils.isEmpty(extras.getString("Title"))) {

                            String title = extras.getString("Title");
                            final String url = extras.getString("AgmoActionContent", "http://www.telco.example");

                            //Log data to analytics
                            AnalyticsManager.trackUserEvent("Show Notification", url);

                            // Only the positive button opens the URL in whatever app handles
                            // ACTION_VIEW. Cancelling the dialog by back or by touching outside
                            // opens nothing.
                            new AlertDialog.Builder(this)
                                    .setMessage(title)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // This flag drops the viewer from the task when the
                                            // task is reset from the launcher, so the user comes
                                            // back here.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                            intent.setData(Uri.parse(url));
                                            startActivity(intent);

                                            AnalyticsManager.trackUserEvent("Open Notification", url);

                                        }
                                    })
                                    .setCancelable(true)
                                    .show();
                            setIntent(null);

                        }
                        break;
                    }

                    case 21: {
                        // Unlike type 1, an empty or missing AgmoActionContent means no dialog is
                        // shown at all.
                        final String webviewUrl = extras.getString("AgmoActionContent", "");
                        if (extras.containsKey("Title") && !TextUtils.isEmpty(extras.getString("Title")) && !TextUtils.isEmpty(webviewUrl)) {

                            String title = extras.getString("Title");

                            //Log data to analytics
                            AnalyticsManager.trackUserEvent("Show Notification", title);

                            // The No button only dismisses. The positive button opens
                            // SubscribeActivity with the URL and logs every extra as JSON.
                            new AlertDialog.Builder(this)
                                    .setMessage(title)
                                    .setNegativeButton(R.string.no, null)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = SubscribeActivity.createIntent(HomeActivity.this, webviewUrl);
                                            ActivityCompat.startActivity(HomeActivity.this, intent, null);

                                            String analyticsTag = "";
                                            // If Gson cannot serialize the Bundle, the event is
                                            // still logged, with an empty tag.
                                            try {
                                                 analyticsTag = new Gson().toJson(extras);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            AnalyticsManager.trackUserEvent("Open Notification", analyticsTag);
                                        }
                                    })
                                    .setCancelable(true)
                                    .show();
                        }
                        break;
                    }

                    // Type 22 falls through to type 23, so both are handled the same way.
                    case 22:

                    case 23: {
                        if (extras.containsKey("Title") && !TextUtils.isEmpty(extras.getString("Title"))) {

                            String title = extras.getString("Title");

                            //Log data to analytics
                            AnalyticsManager.trackUserEvent("Show Notification", title);

                            new AlertDialog.Builder(this)
                                    .setMessage(title)
                                    .setNegativeButton(R.string.no, null)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(HomeActivity.this, FetchLaunchMediaService.class);
                                            // Every notification extra is copied onto the service
                                            // intent, so FetchLaunchMediaService gets the same
                                            // keys the notification carried.
                                            intent.putExtras(extras);
                                            startService(intent);

                                            String analyticsTag = "";
                                            try {
                                                analyticsTag = new Gson().toJson(extras);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            AnalyticsManager.trackUserEvent("Open Notification", analyticsTag);
                                        }
                                    })
                                    .setCancelable(true)
                                    .show();
                        }
                        break;
                    }

                    // Any other type is ignored and nothing is shown.
                    default:
                        break;

                }
            } catch (Exception ex) {
                // A failure while parsing or building a dialog is only printed. onCreate still
                // goes on to queue jobs and set up the banner.
                ex.printStackTrace();
            }


        }

        // addJobInBackground queues the version check without blocking onCreate. It is queued on
        // every creation of this activity.
        MyApplication.getInstance().jobManager.addJobInBackground(new CheckAppVersion());
        // Without a stored user the stored device signs in again. A failure reminds the user to
        // sign in (onEventMainThread(LoginEvent.OnAutoLoginFailed)).
        if (UserUtil.getUser(this) == null) {
            MyApplication.addJob(new AutoLoginJob(new Device(this)));
        }
        // Called directly so the banner is hidden at once, before any sticky OnUserStatusChanged
        // arrives in onStart.
        onEventMainThread(new AppEvent.OnUserStatusChanged());

        // The intent may have been cleared above after showing a notification dialog
        if (getIntent() != null && getIntent().hasExtra("Select Country")) {
            String countryCode = getIntent().getStringExtra("Select Country");
            AnalyticsManager.trackUserEvent("Select Country", countryCode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // registerSticky also delivers the last sticky event of each type handled here. A status
        // change or count update posted while this screen was stopped still reaches it.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        // Pairs with registerSticky in onStart, so no event reaches the activity while it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sets the three view fields back to null through the generated injector.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);

        MenuItem languageItem = menu.findItem(R.id.menu_language);
        if (languageItem != null) {
            File flagFile = UIUtils.getFlagFile(this);
            Drawable flag = UIUtils.loadDrawableFromFile(this, flagFile);
            // If no flag image loads from the stored flag file, the generic pin icon is used
            // instead.
            if (flag == null)
                languageItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_pin));
            else {
                // The 2 dp inset on each side keeps the flag from filling the whole icon bounds.
                InsetDrawable drawable = new InsetDrawable(flag, Util.dpToPx(this, 2.0F));
                languageItem.setIcon(drawable);
            }
        }

        MenuItem notificationItem = menu.findItem(R.id.menu_notification);
        if (notificationItem != null) {
            // A true hasUnread pref tints the bell in the theme colour, otherwise white. The menu
            // is rebuilt when OnUpdateNotificationCount arrives.
            final boolean hasUnread = PrefUtil.getBoolean(this, "hasUnread");
            int color = hasUnread ? getResources().getColor(R.color.app_theme_color) : getResources().getColor(R.color.white);
            Drawable icon = notificationItem.getIcon();
            // mutate gives this icon its own state, so the colour filter does not change other
            // drawables loaded from the same resource.
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            notificationItem.setIcon(icon);

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final int getNavigationMode() {
        return 999;
    }

    public void onEventMainThread(NotificationEvent.OnUpdateNotificationCount e) {
        // Invalidating makes the system call onCreateOptionsMenu again, which re-reads hasUnread
        // and re-tints the bell.
        supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(AppEvent.OnUserStatusChanged e) {
        // Hides the banner whatever the new status is.
        mBanner.setVisibility(View.GONE);
    }

    /**
     * Reused for every reminder, so a reminder dialog still showing is replaced, not stacked.
     */
    final ReminderRunnable reminderRunnable = new ReminderRunnable(this);

    public void onEventMainThread(LoginEvent.OnAutoLoginFailed e) {
        // Posting runs the reminder on a later turn of the handler's queue, not inside this event
        // call.
        handler.post(reminderRunnable);
    }

    /**
     * Dialog button listener that opens SubscribeActivity without extras and then dismisses its
     * own dialog.
     */
    class OpenSubscribeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(HomeActivity.this, SubscribeActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    }

    /**
     * Supplies the three tab pages and, through IconTabProvider, one icon per tab in place of a
     * title.
     */
    static class HomePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The length of this array fixes the page count at 3. Its order must match the fragment
         * order in getItem.
         */
        private final int[] icons = {
                R.drawable.ic_tv_selector,
                R.drawable.ic_radio_selector,
                R.drawable.ic_gallery_selector
        };

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles are empty because the tab strip draws the icons from getPageIconResId.
            return "";
        }

        @Override
        public final int getCount() {
            return icons.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // Position 0 gives TV, 1 gives radio, and any other value, in practice 2, gives the
            // gallery.
            Fragment fragment = null;
            switch (position) {
                default: {
                    fragment = GalleryFragment.newInstance();
                    break;
                }
                case 0: {
                    fragment = TvFragment.newInstance();
                    break;
                }
                case 1: {
                    fragment = RadioFragment.newInstance();
                    break;
                }
            }
            return fragment;
        }

        @Override
        public final int getPageIconResId(int position) {
            // Position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
            return icons[position];
        }
    }
}
