/*
 * Robolectric tests of SubscribeActivity against ApiStub, covering failure, success, price display
 * and an empty package list. setUp resets the server, stores a country and signs in a fixed phone
 * number, and keeps the access token so the Subscribe request's query can be checked. Screens open
 * either from the Home drawer or through SubscribeActivity.createIntent with an offer id.
 * awaitPackage waits until the offer container is shown, and message reads the latest dialog's
 * text.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SubscribeActivityTest {
    private static final String TERMS = "Terms and conditions apply. The package renews automatically until you cancel it.";
    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();
    private String token;

    @Before
    public void setUp() {
        ApiStub.reset();
        AppRunner.storeCountry(1, "Malaysia", "ms");
        token = AppRunner.signIn("0123000030").getAccessToken();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void topUpFromTheDrawerPanelIsRefusedWhileUnpaid() {
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 10000));
        Activity home = runner.current();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.action_subscribe).performClick();
        Activity screen = awaitPackage();
        assertTrue(AppRunner.visibleTexts(screen).containsAll(Arrays.asList("Asia Live Top-Up",
                "7 days of Asia Live streaming", "RM 5.00", TERMS, "Subscribe")));

        screen.findViewById(R.id.action_subscribe).performClick();
        // The first dialog after the tap is the waiting one; the result AlertDialog replaces it
        // later.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // waiting
        assertTrue(runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        // This order was never paid, so the server refuses the subscription and the activity
        // reports failure.
        assertEquals("Subscription to Asia Live Top-Up failed. Please try again.", message());
        // The query carries the signed-in token, the order id the server just issued, and the
        // offer name URL-encoded (a space becomes %20).
        assertTrue(ApiStub.requests().contains("GET /Api/AsiaLive/Qtu/Subscribe?accessToken=" + token + "&orderId="
                + ApiStub.lastOrderId() + "&offerId=AL-TOPUP-5&offerName=Asia%20Live%20Top-Up"));
        // After a failure the screen stays open so the user can try again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidOrderIsSubscribedAndReturnsHome() {
        // The order issued for this screen is already paid, so Subscribe succeeds.
        ApiStub.payNextOrder();
        Activity screen = runner.start(SubscribeActivity.createIntent(app, "AL-MONTH-30"));
        awaitPackage();
        screen.findViewById(R.id.action_subscribe).performClick();
        assertTrue(runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000));
        assertEquals("You have subscribed to Asia Live Monthly.", message());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 5000));
        // Home is reopened with forceFreedomSubcriber set to true, and the subscribe screen
        // finishes.
        assertTrue(runner.current().getIntent().getBooleanExtra("forceFreedomSubcriber", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void priceIsFreeAtZeroElseFromTheFeeRecordOrTheRecurringCharge() {
        List<String> monthly = AppRunner.visibleTexts(open("AL-MONTH-30"));
        assertTrue(monthly.containsAll(Arrays.asList("Asia Live Monthly", "30 days of all channels", "RM 30.50")));
        // The terms text shows only for the top-up package, not for the monthly one.
        assertFalse("T&C only for top-up", monthly.contains(TERMS));
        // Both free offers must show the word Free instead of an amount.
        assertEquals("Free", price(open("AL-FREE-TRIAL")));
        assertEquals("Free", price(open("AL-WEEK-FREE")));
    }

    @Test
    public void emptyPackageListShowsTheErrorThatClosesTheScreen() {
        // An unknown offer id gives an empty package list, which leads to the error dialog instead
        // of the offer.
        Activity screen = runner.start(SubscribeActivity.createIntent(app, "NO-SUCH-OFFER"));
        assertTrue(runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        assertEquals("No package is available right now. Please try again later.", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on that error finishes the screen.
        assertTrue(runner.runUntil(screen::isFinishing, 2000));
    }

    private Activity open(String offerId) {
        runner.start(SubscribeActivity.createIntent(app, offerId));
        return awaitPackage();
    }

    private Activity awaitPackage() {
        // isShown is true only when the container and all its ancestors are visible, so this waits
        // for the package to load, not just for the activity.
        assertTrue(runner.runUntil(() -> runner.current() instanceof SubscribeActivity
                && runner.current().findViewById(R.id.freedom_offer_container).isShown(), 10000));
        return runner.current();
    }

    private static String price(Activity screen) {
        return ((TextView) screen.findViewById(R.id.price)).getText().toString();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
