package my.com.pelviza.asialive.job;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiStub;

import com.norrolor.gcm.DeviceInfo;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.ui.HomeActivity;
import my.com.pelviza.asialive.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AutoLoginJobTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void deviceThatSignedInBeforeIsSignedInAgainAtStart() {
        Context app = RuntimeEnvironment.getApplication();
        ApiStub.reset();
        AppRunner.storeCountry(1, "Malaysia", "ms");
        // The device signed in before; this install holds no session.
        ApiStub.signIn("0123000005", DeviceInfo.getDeviceId(app));
        // launch(null) starts the manifest's launcher activity with no extras, as a tap on the app
        // icon would.
        runner.launch(null);
        assertTrue(runner.runUntil(() -> UserUtil.getUser(app) != null, 10000));

        assertEquals("0123000005", UserUtil.getPhoneNumber(app));
        assertTrue(ApiStub.isTokenValid(UserUtil.getToken(app)));
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 5000));
        runner.advance(500);
        ViewGroup rows = (ViewGroup) runner.current().findViewById(R.id.navigation_drawer_container);
        assertEquals(3, rows.getChildCount());
        assertEquals("0123000005", ((TextView) rows.getChildAt(2).findViewById(android.R.id.text2)).getText().toString());
        // No sign-in reminder for a user signed in again.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
