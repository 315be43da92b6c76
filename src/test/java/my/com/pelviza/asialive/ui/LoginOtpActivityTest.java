/*
 * Robolectric tests of one-time-code sign-in against the stubbed API, with Malaysia stored. A new
 * user reaches sign-in from Home's reminder, requests a code, enters the code the stub last issued
 * and later signs out from the start drawer. Other tests cover the errors for a missing number and
 * a wrong code, the resend countdown, a code filled in from a broadcast SMS, and a stored token
 * the server rejects. The start drawer's row count shows the session state: three rows signed in,
 * two signed out.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LoginOtpActivityTest {
    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiStub.reset();
        AppRunner.storeCountry(1, "Malaysia", "ms");
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void newUserSignsInFromTheReminderAndSignsOut() {
        runner.launch(null);
        // This device never signed in: auto sign-in fails and Home reminds the user to sign in.
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity && reminderShowing(), 10000));
        HomeActivity home = (HomeActivity) runner.current();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing to the reminder opens sign-in; awaitLoginScreen also checks its title.
        LoginOtpActivity login = awaitLoginScreen();

        ((EditText) login.findViewById(R.id.phone_number)).setText("0123000001");
        login.findViewById(R.id.action_request_code).performClick();
        // The code field appears once the stub has answered the code request.
        assertTrue(runner.runUntil(() -> login.findViewById(R.id.code_container).isShown(), 5000));
        ((EditText) login.findViewById(R.id.verification_code)).setText(ApiStub.lastCode("0123000001"));
        // The code typed above is the one the stub issued for this number.
        login.findViewById(R.id.action_login).performClick();

        // A successful sign-in returns to the same Home instance.
        assertTrue(runner.runUntil(() -> runner.current() == home, 5000));
        String token = UserUtil.getToken(app);
        assertTrue(ApiStub.isTokenValid(token));
        assertEquals("0123000001", UserUtil.getPhoneNumber(app));
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.navigation_drawer_container);
        // Signed in, the drawer gains a third row that shows the phone number and signs out when
        // clicked.
        assertEquals(3, rows.getChildCount());
        assertEquals("0123000001", ((TextView) rows.getChildAt(2).findViewById(android.R.id.text2)).getText().toString());

        // Sign out from the start drawer: the session ends here and on the server, Home starts
        // again signed out and reminds the user to sign in.
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Cleared so reminderShowing cannot match the reminder shown before sign-in.
        ShadowDialog.reset();
        rows.getChildAt(2).performClick();
        // Home starts again, so the current activity is a new instance showing the reminder.
        assertTrue(runner.runUntil(() -> runner.current() != home && reminderShowing(), 10000));
        assertFalse(ApiStub.isTokenValid(token));
        assertNull(UserUtil.getUser(app));
        // The cleared token reads as an empty string, not null.
        assertEquals("", UserUtil.getToken(app));
        assertEquals(2, ((ViewGroup) runner.current().findViewById(R.id.navigation_drawer_container)).getChildCount());
    }

    @Test
    public void codeStepsAndTheirErrors() {
        // Started directly, without going through Home.
        LoginOtpActivity login = (LoginOtpActivity) runner.start(new Intent(app, LoginOtpActivity.class));
        EditText phone = (EditText) login.findViewById(R.id.phone_number);
        EditText code = (EditText) login.findViewById(R.id.verification_code);
        Button resend = (Button) login.findViewById(R.id.action_resend);

        // A code from an SMS before any number was given: the server's refusal shows on the number.
        receiveSms("Your code is 654321");
        assertTrue(runner.runUntil(() -> phone.getError() != null, 5000));
        assertEquals("Invalid mobile number.", phone.getError().toString());
        // Exactly one Account2/Login request so far, the one the SMS caused.
        assertEquals(1, signInRequests());

        // An empty number is refused before any request.
        phone.setError(null);
        login.findViewById(R.id.action_request_code).performClick();
        assertEquals("Invalid mobile number.", phone.getError().toString());
        runner.advance(500);
        // Still one request after 500 ms: the empty number was refused without calling the server.
        assertEquals(1, signInRequests());

        // 1003: the code field shows and the resend button counts down the minute, then resends.
        phone.setText("0123000002");
        login.findViewById(R.id.action_request_code).performClick();
        assertTrue(runner.runUntil(() -> login.findViewById(R.id.code_container).isShown(), 5000));
        // The countdown text already reads 59 seconds when the code field first shows.
        assertTrue(AppRunner.visibleTexts(login).contains("Resend code in 59 seconds"));
        assertFalse(resend.isEnabled());
        // After the full minute the button is enabled and relabelled.
        runner.advance(60000);
        assertTrue(resend.isEnabled());
        assertEquals("Resend code", resend.getText().toString());
        resend.performClick();
        // Resending disables the button again.
        assertTrue(runner.runUntil(() -> !resend.isEnabled(), 5000));

        // 1004: a wrong code shows its message and the screen stays.
        code.setText("12345");
        login.findViewById(R.id.action_login).performClick();
        assertTrue(runner.runUntil(() -> code.getError() != null, 5000));
        assertEquals("The code you entered is incorrect.", code.getError().toString());
        assertFalse(login.isFinishing());
        // No user is stored after the failed attempt.
        assertNull(UserUtil.getUser(app));
    }

    @Test
    public void codeFromAnIncomingSmsSignsIn() {
        LoginOtpActivity login = (LoginOtpActivity) runner.start(new Intent(app, LoginOtpActivity.class));
        ((EditText) login.findViewById(R.id.phone_number)).setText("0123000003");
        login.findViewById(R.id.action_request_code).performClick();
        assertTrue(runner.runUntil(() -> login.findViewById(R.id.code_container).isShown(), 5000));

        // The SMS wording differs from the earlier one; the code is still taken from the text and
        // filled in.
        receiveSms("Your Asia Live code is " + ApiStub.lastCode("0123000003") + ".");
        // The screen finishes on its own, with no login click, once the SMS code signs in.
        assertTrue(runner.runUntil(login::isFinishing, 5000));
        assertEquals(ApiStub.lastCode("0123000003"), ((EditText) login.findViewById(R.id.verification_code)).getText().toString());
        assertEquals("0123000003", UserUtil.getPhoneNumber(app));
        assertTrue(ApiStub.isTokenValid(UserUtil.getToken(app)));
    }

    @Test
    public void tokenTheServerNoLongerKnowsLeadsBackToSignIn() {
        AppRunner.signIn("0123000004");
        // Overwrites the token with one the stub never issued, so it is rejected at launch.
        UserUtil.saveToken(app, "ended-elsewhere");
        runner.launch(null);
        LoginOtpActivity login = awaitLoginScreen();
        assertNull(UserUtil.getUser(app));
        assertEquals("", UserUtil.getToken(app));
        // Closing sign-in leaves Home current, showing the two signed-out rows.
        login.finish();
        Activity home = runner.current();
        assertTrue(home instanceof HomeActivity);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.navigation_drawer_container)).getChildCount());
    }

    private LoginOtpActivity awaitLoginScreen() {
        assertTrue(runner.runUntil(() -> runner.current() instanceof LoginOtpActivity, 10000));
        LoginOtpActivity login = (LoginOtpActivity) runner.current();
        assertEquals("Sign in", login.getSupportActionBar().getTitle().toString());
        return login;
    }

    /**
     * Counts logged requests whose line contains Account2/Login.
     */
    private static long signInRequests() {
        return ApiStub.requests().stream().filter(r -> r.contains("Account2/Login")).count();
    }

    private static boolean reminderShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False until an AlertDialog is showing, so it can be polled with runUntil; the reminder
        // is then matched by its exact message.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return false;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message.getText().toString().equals("Sign in with your mobile number to enjoy more channels.");
    }

    /** Broadcasts an incoming SMS (a GSM SMS-DELIVER PDU with a UCS-2 body) as the phone would. */
    private void receiveSms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Two bytes per character of the body; the header's final entry holds this byte count.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] header = {0x00, 0x04, 0x05, (byte) 0x81, 0x06, 0x21, (byte) 0xF3, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x23, (byte) text.length};
        pdu.write(header, 0, header.length);
        pdu.write(text, 0, text.length);
        // Sent as the platform's SMS_RECEIVED broadcast with the pdus array and the 3gpp format
        // extra, the fields the platform's SMS parsing reads.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // advance(0) lets the broadcast be delivered before the caller checks its effects.
        runner.advance(0);
    }
}
