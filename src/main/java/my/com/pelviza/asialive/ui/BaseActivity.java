/*
 * Base screen for the app's activities: it installs the layout's toolbar as the action bar,
 * optionally builds a navigation drawer with a start panel of action rows and an end panel for
 * notifications, reports start and stop to Google Analytics, and receives connectivity broadcasts
 * while started. Subclasses enable the drawer by overriding getNavigationMode. With the default
 * -1, onPostCreate drops the start panel and nulls drawerLayout, so every drawer helper becomes a
 * no-op. Drawer rows are rebuilt from the stored user, and each row's tag carries the action id
 * read back on click. EventBus handlers react to errors, sign-in, version checks and network
 * changes.
 */
package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.Util;
import com.norrolor.widget.ScrimInsetsScrollView;
import com.google.android.gms.analytics.GoogleAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.LoginEvent;
import my.com.pelviza.asialive.job.GetMyPackageList;
import my.com.pelviza.asialive.job.LogoutJob;
import my.com.pelviza.asialive.job.PutNotificationAllRead;
import my.com.pelviza.asialive.model.MyError;
import my.com.pelviza.asialive.receiver.NetworkChangeReceiver;
import my.com.pelviza.asialive.util.SocialUtil;
import my.com.pelviza.asialive.util.UserUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * One filter for connectivity changes is shared by all instances; onStart and onStop register
     * and unregister networkReceiver against it.
     */
    private static final IntentFilter connectivityFilter = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION);
    private final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    /** The toolbar associated with this activity. */
    private Toolbar toolbar;
    /**
     * Stays null when the layout has no drawer_layout, and is set back to null when the navigation
     * mode is -1; closeDrawer, isDrawerOpen and the event handlers test it before use.
     */
    DrawerLayout drawerLayout;
    /**
     * Created only when the drawer is enabled; it delays the drawer row actions.
     */
    Handler handler;
    /**
     * Kept so that a new offline dialog is shown only when none is already showing.
     */
    AlertDialog networkDialog;

    @Override
    public void setContentView(int layoutResId) {
        // Looking up the toolbar right after inflation makes it the action bar before onPostCreate
        // reads the toolbar field.
        super.setContentView(layoutResId);
        getToolbar();
    }

    /**
     * Lazily finds and caches the toolbar; if the layout has none, it returns null and tries the
     * lookup again on the next call.
     */
    protected final Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass decides here whether the drawer is built; -1 disables it.
        int navigationMode = getNavigationMode();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (null != drawerLayout) {
            drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            ScrimInsetsScrollView scrimView = (ScrimInsetsScrollView) drawerLayout.findViewById(R.id.navigation_drawer);
            // Disabled drawer: the start panel view is removed from its parent and drawerLayout is
            // nulled, while the DrawerLayout itself stays in the hierarchy.
            if (navigationMode == -1) {
                if (null != scrimView) {
                    ((ViewGroup) scrimView.getParent()).removeView(scrimView);
                }
                drawerLayout = null;

            } else {
                handler = new Handler();

                if (null != scrimView) {
                    scrimView.setOnInsetsCallback(new ScrimInsetsScrollView.OnInsetsCallback() {
                        @Override
                        public final void onInsetsChanged(Rect insets) {
                            // Gives the drawer fragment a top margin equal to the top inset, so
                            // its view starts below the area the inset covers.
                            Fragment[] fragments = {getSupportFragmentManager().findFragmentById(R.id.fragment_drawer)};

                            for (Fragment fragment : fragments) {
                                if (fragment != null && fragment.getView() != null) {
                                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fragment.getView().getLayoutParams();
                                    lp.topMargin = insets.top;
                                    fragment.getView().setLayoutParams(lp);
                                }
                            }
                        }
                    });
                }
                // toolbar is non-null here only if getToolbar already ran, as setContentView(int)
                // makes it do; the icon opens the start drawer.
                if (null != toolbar) {
                    toolbar.setNavigationIcon(R.drawable.ic_drawer);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                    });
                }
                TextView textView = ButterKnife.findById(drawerLayout, R.id.text1);
                try {
                    // Shows the installed version name in the drawer; a lookup failure is only
                    // printed and leaves the text as inflated.
                    textView.setText(getString(R.string.drawer_version,
                            getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                setupDrawerItems();
                drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
                drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_end, GravityCompat.END);

                // Opening the end panel queues a job that marks notifications read; opening the
                // start panel refreshes the package list, but only while a network is available.
                drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public final void onDrawerOpened(View v) {
                        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                            MyApplication.addJob(new PutNotificationAllRead());
                        }
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            if (Util.isNetworkAvailable(v.getContext())) {
                                MyApplication.addJob(new GetMyPackageList());
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Paired with unregisterReceiver in onStop; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        unregisterReceiver(networkReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getRefWatcher(this).watch(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open start drawer first, then an open end drawer; only with both closed
        // does HomeActivity ask to exit, and other screens go back normally.
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
        } else if (isDrawerOpen(GravityCompat.END)) {
            closeDrawer(GravityCompat.END);
        } else if (this instanceof HomeActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_exit);
            // Use the theme's alert dialog icon
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setTitle(R.string.dialog_title_exit)
                    .setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ExitActivity.start(BaseActivity.this);
                            AnalyticsManager.trackUserEvent("Exit App", "Exit");
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, and any other id goes to the superclass; the notification
        // item opens the end drawer only when a drawer exists.
        switch (item.getItemId()) {
            case R.id.menu_language:
                CountrySelectActivity.start(this);
                break;
            case R.id.menu_notification:
                if (null != drawerLayout) {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The navigation mode of this activity.
     *
     * @return Return -1 to disable the navigation drawer.
     */
    protected int getNavigationMode() {
        return -1;
    }

    /**
     * Setup drawer items.
     */
    private void setupDrawerItems() {
        // Example: with a stored user the list is [0, 1, 2] and three rows are built; without one
        // it is [0, 1] and the logout row is absent.
        List<Integer> drawerItems = new ArrayList<>();
        // 0: helpline, 1: email, 2: logout while a user is stored
        drawerItems.add(0);
        drawerItems.add(1);
        if (UserUtil.getUser(this) != null) {
            drawerItems.add(2);
        }

        addDrawerItems(drawerItems);
    }

    /**
     * Add drawer items to the drawer.
     *
     * @param ids The item ids.
     */
    private void addDrawerItems(List<Integer> ids) {
        // Only ids 0 to 2 have a case, and setupDrawerItems passes no others.
        String title = null;
        String summary = null;
        Drawable icon = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Earlier rows are removed first, so each call rebuilds the rows for the given ids.
        ViewGroup container = (ViewGroup) drawerLayout.findViewById(R.id.navigation_drawer_container);
        container.removeAllViews();
        int size = ids.size();

        for (int i = 0; i < size; i++) {
            switch (ids.get(i)) {
                case 0: // helpline
                    title = getString(R.string.drawer_item_helpline);
                    summary = getString(R.string.drawer_item_helpline_sum);
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_drawer_phone);
                    break;
                case 1: // email
                    title = getString(R.string.drawer_item_email);
                    summary = getString(R.string.drawer_item_email_sum);
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_drawer_email);
                    break;
                case 2: // logout
                    title = getString(R.string.drawer_item_logout);
                    // The logout row exists only when setupDrawerItems found a stored user, so
                    // getUser is expected to return one here too.
                    summary = UserUtil.getUser(this).getPhoneNumber();
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_drawer_logout);
                    break;
            }
            // Rows are inflated without attaching and added at the end of each pass, in list
            // order.
            View view = inflater.inflate(R.layout.drawer_navigation_item, container, false);
            ((TextView) ButterKnife.findById(view, android.R.id.text1)).setText(title);
            ((TextView) ButterKnife.findById(view, android.R.id.text2)).setText(summary);
            ImageView imageView = ButterKnife.findById(view, android.R.id.icon);
            // The icon is wrapped and tinted with the drawer_item_text color list so it follows
            // the same states as the row text.
            Drawable wrapped = DrawableCompat.wrap(icon);
            DrawableCompat.setTintList(wrapped, getResources().getColorStateList(R.color.drawer_item_text));
            imageView.setImageDrawable(wrapped);
            view.setOnClickListener(drawerItemListener);
            // The tag holds the id that drawerItemListener reads back as an Integer.
            view.setTag(ids.get(i));
            container.addView(view);
        }
    }

    View.OnClickListener drawerItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the Integer tag set in addDrawerItems and runs the action 250 ms later
            // through handler; handler exists whenever rows do, since both are made only in the
            // drawer branch of onPostCreate.
            final int id = (Integer) v.getTag();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDrawerItemSelected(id);
                }
            }, 250);
        }
    };

    /**
     * Invoked when an drawer item is selected.
     *
     * @param id The id of the item.
     */
    final void onDrawerItemSelected(int id) {
        switch (id) {
            case 0: // helpline
                AnalyticsManager.trackUserEvent("Carrier Helpline", "Carrier Helpline");
                SocialUtil.dialSupport(this);
                break;
            case 1: // email
                AnalyticsManager.trackUserEvent("Email Carrier", "Email Carrier");
                SocialUtil.sendFeedbackEmail(this);
                break;
            case 2: // logout
                // The token is taken before clearSession runs and is handed to the logout job;
                // after that the home screen is started with clear-top.
                String token = UserUtil.getToken(this);
                AnalyticsManager.trackUserEvent("Logout App", "Logout App");
                MyApplication.addJob(new LogoutJob(token));
                UserUtil.clearSession(this);
                HomeActivity.startHomeClearTop(this);
                break;
        }
        // Every selection, including one with no known id, ends by closing the start drawer.
        closeDrawer(Gravity.START);
    }

    // Error handling jobs
    // ===================================================================================================

    public void onEventMainThread(ExceptionEvent event) {
        // With no MyError attached, only the exception message is shown, as a short toast.
        if (event.exception.getError() != null) {
            MyError error = event.exception.getError();
            // Code 1005 is ignored on the OTP screen. Elsewhere it clears the session, rebuilds the
            // drawer rows of a screen with a drawer, announces the invalid token and opens OTP
            // login, with no toast.
            if (error.getErrorCode() == 1005) {
                if (this instanceof LoginOtpActivity) return;
                UserUtil.clearSession(this);
                if (drawerLayout != null) {
                    setupDrawerItems();
                }
                EventBus.getDefault().post(new LoginEvent.OnInvalidToken());
                LoginOtpActivity.start(this);
                return;
            } else if (error.getErrorCode() == 2005) {
                UserUtil.clearSession(this);
                EventBus.getDefault().post(new LoginEvent.OnInvalidToken());
                LoginOtpActivity.start(this);
            }
            String errorMessage = error.getErrorMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                // A message whose trimmed text begins with this prefix is replaced by the prefix
                // plus the local database error string and shown as a long toast, and the generic
                // toast is skipped.
                if (errorMessage.trim().startsWith("[OM:60020]")) {
                    errorMessage = "[OM:60020] " + getString(R.string.error_db);
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Reached for errors without a MyError, for codes other than 1005, and for messages that
        // lack the prefix.
        Toast.makeText(this, event.exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(LoginEvent.OnSuccess event) {
        // The sign-in is sticky, so a drawer screen gets it when it registers again and its rows
        // gain the logout item.
        if (drawerLayout != null) {
            setupDrawerItems();
        }
    }

    public void onEventMainThread(AppEvent.OnAppVersionUpdate event) {
        // Status 1 shows a dialog that cannot be cancelled; accepting opens the store page for
        // this package and finishes the activity. Status 2 shows a cancelable dialog whose exit
        // button only dismisses it. Other statuses show nothing.
        if (event.status == 1) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_update_message)
                    .setTitle(R.string.dialog_title_update)
                    .setPositiveButton(R.string.dialog_update_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String appPackageName = BaseActivity.this.getApplicationContext().getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            finish();
                        }
                    }).setCancelable(false).show();
        } else if (event.status == 2) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_update_message)
                    .setTitle(R.string.dialog_title_update)
                    .setPositiveButton(R.string.dialog_update_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String appPackageName = BaseActivity.this.getApplicationContext().getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }).setNegativeButton(R.string.action_exit, null).setCancelable(true).show();
        }
    }

    // ===================================================================================================

    /** Returns true if the navigation drawer is opened. */
    private boolean isDrawerOpen(int drawer) {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawer);
    }

    /** Closes the navigation drawer. */
    protected final void closeDrawer(int gravity) {
        // A no-op without a drawer, so callers such as AccountFragment need not check for one.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(gravity);
        }
    }

    public void onEventMainThread(AppEvent.OnNetworkChanged event) {
        // Example: when offline with no dialog, or with a dismissed one, a new dialog is shown;
        // when offline with one showing, nothing more is shown; when online, nothing is shown.
        if (!Util.isNetworkAvailable(this) && (networkDialog == null || !networkDialog.isShowing())) {
            networkDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_network_msg)
                    .setPositiveButton(R.string.action_done, null)
                    .show();
        }
        // The event is removed even when nothing was shown, so a later bus registration does not
        // receive this sticky event again.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
