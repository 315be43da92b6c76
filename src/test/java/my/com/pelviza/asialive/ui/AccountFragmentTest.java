/*
 * Robolectric tests of the account panel in Home's start drawer. Each test signs a fresh phone
 * number in against the stubbed API, launches the app until Home is current, and then presses the
 * panel's manage button through its confirmation dialog. The first test checks three things: the
 * package list is fetched only when the drawer opens online, it is kept in default preferences,
 * and manage opens a Custom Tabs view of the top-up link. The second test registers a launcher
 * activity for the carrier's package, and manage then starts that app instead. The user field is
 * set by signedInHome before any assertion reads its token.
 */
package my.com.pelviza.asialive.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AccountFragmentTest {
    /**
     * One runner per test instance, closed in tearDown after every test.
     */
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signedInHome; the first test uses its access token to match the exact MyPackages
     * request line.
     */
    private User user;

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void openingTheDrawerLoadsMyPackagesAndManageOpensTheTopUpPage() {
        HomeActivity home = signedInHome("0123000020");
        ViewGroup panel = (ViewGroup) home.findViewById(R.id.container_freedom);
        // The panel's first child before loading; the wait below takes its replacement as the sign
        // that the packages were shown.
        View before = panel.getChildAt(0);

        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The drawer is opened and closed with the connection off before the online opening, so an
        // offline request would show up in the count below.
        AppRunner.setOnline(false);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        AppRunner.setOnline(true);
        // This second opening, now online, is the one expected to fetch.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(runner.runUntil(() -> panel.getChildAt(0) != before, 5000));
        assertTrue(AppRunner.visibleTexts(home).contains("Asia Live Freedom"));
        // Once: opened offline, the drawer asked for nothing.
        assertEquals(1, ApiStub.requests().stream().filter(r -> r.contains("Qtu/MyPackages")).count());
        assertTrue(ApiStub.requests().contains("GET /Api/AsiaLive/Qtu/MyPackages?accessToken=" + user.getAccessToken()));
        // The fetched list is kept under the my_package key; the empty default makes the check
        // fail, not throw, when nothing was stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("my_package", "").contains("Basic Internet"));
        // One child only: the loaded view replaced the earlier one rather than being added beside
        // it.
        assertEquals(1, panel.getChildCount());

        Intent opened = manage(panel);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://carrier.example/topup", opened.getDataString());
        // With no carrier app registered, manage opens the link in a Custom Tabs session, marked
        // by this extra.
        assertTrue(opened.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void manageOpensTheCarrierAppWhenInstalled() {
        ComponentName carrier = new ComponentName("com.digi.portal.mobdev.android", "com.digi.portal.Main");
        // Registering the activity with a MAIN/LAUNCHER filter makes the package manager report
        // the carrier app as installed and launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carrier);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carrier, launcher);
        HomeActivity home = signedInHome("0123000021");

        assertEquals(carrier, manage((ViewGroup) home.findViewById(R.id.container_freedom)).getComponent());
    }

    /**
     * Resets the stub, stores Malaysia (id 1, language ms), signs in the given number, launches
     * the app, waits up to 10000 ms for Home and then runs 1000 ms more so its first loads settle.
     */
    private HomeActivity signedInHome(String phone) {
        ApiStub.reset();
        AppRunner.storeCountry(1, "Malaysia", "ms");
        user = AppRunner.signIn(phone);
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 10000));
        runner.advance(1000);
        return (HomeActivity) runner.current();
    }

    /** Taps the manage button, agrees in the dialog, and returns what was opened. */
    private Intent manage(ViewGroup panel) {
        // The manage button inside the panel carries the platform id button1.
        panel.findViewById(android.R.id.button1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You will be taken to your carrier to manage your Freedom package.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the positive button's posted work runs and the activity start
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric returns null when nothing was started, so a missed start surfaces as a
        // NullPointerException in the caller.
        return shadowOf(app).getNextStartedActivity();
    }
}
