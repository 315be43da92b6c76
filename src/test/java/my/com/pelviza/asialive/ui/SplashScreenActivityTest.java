/*
 * Checks that a new user stays on the splash screen for just under two seconds and then reaches
 * CountrySelectActivity, using an advance of 1900 ms followed by 200 ms.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SplashScreenActivityTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void newUserSeesCountryPickerAfterTheHold() {
        Activity splash = runner.launch(null);
        assertTrue(splash instanceof SplashScreenActivity);
        runner.advance(1900);
        assertTrue("still on splash before 2 s", runner.current() == splash);
        runner.advance(200);
        assertTrue(runner.runUntil(() -> runner.current() instanceof CountrySelectActivity, 10000));
    }
}
