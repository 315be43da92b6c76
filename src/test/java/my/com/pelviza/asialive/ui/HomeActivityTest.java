/*
 * Robolectric tests of Home for a user signed in with Thailand (id 2, language th) stored. They
 * cover the toolbar menu with its notification tint and country icon, the end drawer that marks
 * notifications read, and the start drawer rows that dial and mail through a chooser. They also
 * cover the back-then-confirm exit, the update dialog chosen by the stubbed version pair, and the
 * dialogs that push extras open by their action type. setUp resets the stub and the dialog record
 * before each test, and tests that launch Home more than once close the runner between launches.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.service.FetchLaunchMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiStub.reset();
        AppRunner.signIn("60123456789");
        AppRunner.storeCountry(2, "Thailand", "th");
        // Clears the latest-dialog record so each assertNull below sees only dialogs from this
        // test.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void homeShowsTabsAndMenuThatOpensNotificationsAndPicker() {
        HomeActivity home = launchHome(null);
        // The tab strip's first child holds one view per tab, so three children means three tabs.
        assertEquals(3, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // Constant states are compared because each getDrawable call returns a new instance; any
        // drawable inflated from ic_pin shares the same state.
        assertTrue("no flag saved: the pin", toolbar.getMenu().findItem(R.id.menu_language).getIcon()
                .getConstantState() == ContextCompat.getDrawable(home, R.drawable.ic_pin).getConstantState());
        // The bell is tinted with the theme colour once the stub's unread count arrives, so the
        // tint is polled rather than read at once.
        assertTrue("20 unread", runner.runUntil(() -> isTinted(toolbar, R.color.app_theme_color), 5000));

        // Clicking the bell opens the end drawer, and animate draws frames until its slide ends.
        home.findViewById(R.id.menu_notification).performClick();
        DrawerLayout drawers = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        animate(home);
        assertTrue(drawers.isDrawerOpen(GravityCompat.END));
        assertTrue("all read: white again", runner.runUntil(() -> isTinted(toolbar, R.color.white), 5000));
        // Opening the list sends the all-read PUT, after which the tint goes back to white.
        assertTrue(ApiStub.requests().toString().contains("PUT /Api/AsiaLive/Notification2/AllRead"));
        // Back with the end drawer open closes it.
        home.onBackPressed();
        animate(home);
        assertFalse(drawers.isDrawerOpen(GravityCompat.END));

        home.findViewById(R.id.menu_language).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof CountrySelectActivity, 5000));
        CountrySelectActivity picker = (CountrySelectActivity) runner.current();
        Toolbar pickerBar = (Toolbar) picker.findViewById(R.id.toolbar);
        assertNotNull("back arrow", pickerBar.getNavigationIcon());
        GridView grid = (GridView) picker.findViewById(android.R.id.list);
        assertTrue(runner.runUntil(() -> grid.getChildCount() == 4, 5000));
        // Position 1 is Thailand in the picker's list, the row for the stored country id 2.
        assertEquals("the stored country is checked", 1, grid.getCheckedItemPosition());
        // The back arrow finishes the picker and leaves the same Home instance current.
        navigationButton(pickerBar).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(runner.current() == home);
    }

    @Test
    public void startDrawerRowsDialAndMailAndBackAsksBeforeExit() {
        HomeActivity home = launchHome(null);
        DrawerLayout drawers = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        navigationButton((Toolbar) home.findViewById(R.id.toolbar)).performClick();
        animate(home);
        assertTrue(drawers.isDrawerOpen(GravityCompat.START));
        assertEquals("Version 1.0", ((TextView) drawers.findViewById(R.id.text1)).getText().toString());
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.navigation_drawer_container);
        // Row 0 dials support; row 1 below composes a support mail; each is started inside a
        // chooser.
        rows.getChildAt(0).performClick();
        Intent dial = startedChooserTarget();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + home.getString(R.string.phone_number_customer_support), dial.getDataString());
        rows.getChildAt(1).performClick();
        Intent mail = startedChooserTarget();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(home.getString(R.string.email_support), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        navigationButton((Toolbar) home.findViewById(R.id.toolbar)).performClick();
        animate(home);
        // Back with the start drawer open only closes it; the next back, with no drawer open, asks
        // before exiting.
        home.onBackPressed();
        animate(home);
        assertFalse(drawers.isDrawerOpen(GravityCompat.START));
        assertNull("back only closed the drawer", ShadowDialog.getLatestDialog());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_exit), message(exit));
        // Agreeing starts ExitActivity, which is finishing as soon as the runner starts it.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("finishes at once", runner.start(next).isFinishing());
    }

    @Test
    public void versionStatusDecidesTheUpdateDialog() {
        // The first argument acts as the minimum and the second as the latest version; the app
        // reports Version 1.0, so a minimum of 2.0 forces the update.
        ApiStub.setVersions("2.0", "2.0"); // below the minimum: 1
        Activity home = startHomeAndWaitForVersion(10000);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_update_message), message(forced));
        // No negative button is shown, so the forced dialog offers no way past it.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Agreeing finishes Home and opens a store link whose query ends with this package's id.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("?id=" + app.getPackageName()));
        runner.close();

        // The minimum 1.0 is met but the latest 2.0 is not, so the dialog offers the update with
        // an exit button that only dismisses it.
        ApiStub.setVersions("1.0", "2.0"); // below the latest: 2
        ShadowDialog.reset();
        home = startHomeAndWaitForVersion(10000);
        AlertDialog offered = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.action_exit), offered.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        offered.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offered.isShowing());
        assertFalse(home.isFinishing());
        runner.close();

        ApiStub.setVersions("1.0", "1.0"); // up to date: 3
        ShadowDialog.reset();
        startHomeAndWaitForVersion(3000); // the answer came in at once above
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushExtrasShowTheirDialogByActionType() {
        // Type 0 shows the title as a plain message with only a positive button.
        launchHome(push("0", "Hello all", null));
        assertEquals("Hello all", message(latestShown()));
        assertFalse(((AlertDialog) latestShown()).getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        runner.close();

        // Type 1 opens its content as a web link once the user agrees.
        launchHome(push("1", "Read this", "http://example.com/news"));
        clickPositive();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.com/news", link.getDataString());
        runner.close();

        // Type 21 passes its content to SubscribeActivity as qtu_id.
        launchHome(push("21", "Subscribe", "AL-MONTH-30"));
        clickPositive();
        Intent subscribe = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("AL-MONTH-30", subscribe.getStringExtra("qtu_id"));
        runner.close();

        // Types 22 and 23 both start FetchLaunchMediaService and pass type and content through;
        // services started during launch are cleared first so only this click's start is searched.
        for (String type : new String[]{"22", "23"}) {
            launchHome(push(type, "Watch now", "1"));
            shadowOf(app).clearStartedServices();
            clickPositive();
            Intent fetch = startedService(FetchLaunchMediaService.class);
            assertEquals(type, fetch.getStringExtra("AgmoActionType"));
            assertEquals("1", fetch.getStringExtra("AgmoActionContent"));
            runner.close();
        }

        ShadowDialog.reset();
        // An action type outside the handled numbers shows no dialog at all.
        launchHome(push("news", "Not a type", "1"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Launches the app from its launcher intent and waits for Home with its menu. */
    private HomeActivity launchHome(Intent extras) {
        runner.launch(extras);
        // Waiting for both toolbar items lets callers read the menu as soon as this returns.
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity
                && ((Toolbar) runner.current().findViewById(R.id.toolbar)).getMenu().size() == 2, 10000));
        return (HomeActivity) runner.current();
    }

    /** Starts Home and waits for its version check; a dialog ends the wait early. */
    private Activity startHomeAndWaitForVersion(long waitMs) {
        // Clearing the log makes the first wait see only this start's version request.
        ApiStub.clearRequests();
        Activity home = runner.start(new Intent(app, HomeActivity.class));
        assertTrue(runner.runUntil(() -> ApiStub.requests().toString().contains("Version/Version"), 5000));
        // The result is ignored: when the app is up to date no dialog comes and the wait simply
        // runs out.
        runner.runUntil(() -> ShadowDialog.getLatestDialog() != null, waitMs);
        return home;
    }

    /**
     * Builds the extras a push carries; content is left out when null, as for a plain message.
     */
    private static Intent push(String type, String title, String content) {
        Intent extras = new Intent();
        extras.putExtra("AgmoActionType", type);
        extras.putExtra("Title", title);
        if (content != null) {
            extras.putExtra("AgmoActionContent", content);
        }
        return extras;
    }

    private static Dialog latestShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickPositive() {
        ((AlertDialog) latestShown()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's posted handler runs before callers look for a started activity or
        // service.
        ShadowLooper.idleMainLooper();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private boolean isTinted(Toolbar toolbar, int color) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_notification);
        // A null item means the menu is not built yet, which counts as not tinted, so runUntil
        // keeps polling.
        return item != null && new PorterDuffColorFilter(app.getResources().getColor(color), PorterDuff.Mode.SRC_IN)
                .equals(item.getIcon().getColorFilter());
    }

    private static ImageButton navigationButton(Toolbar toolbar) {
        // The navigation button is found as the ImageButton whose drawable is the toolbar's
        // navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return (ImageButton) child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Runs the drawer's slide: it moves on as the window draws, frame by frame. */
    private static void animate(Activity activity) {
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // 40 steps of 20 ms run 800 ms of clock time, each followed by drawing the decor view into
        // a 1×1 bitmap.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The intent inside the chooser that a drawer row started (rows act 250 ms after the tap). */
    private Intent startedChooserTarget() {
        // 300 ms is enough to pass the rows' 250 ms delay.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Intent startedService(Class<?> type) {
        // Drains the started-service queue until a match; intents that do not match are consumed,
        // and an empty queue ends in the AssertionError.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, type).equals(intent.getComponent())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }
}
