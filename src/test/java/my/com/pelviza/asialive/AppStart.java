package my.com.pelviza.asialive;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): launches the app from its launcher intent under Robolectric
 * against the API stand-in, lets it run for a few seconds, then prints the activity that shows
 * and its visible texts and saves a PNG of its window under target/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch(null);
        long seconds = Long.getLong("seconds", 6);
        runner.runUntil(() -> false, seconds * 1000);
        Activity shown = runner.current();
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : AppRunner.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
        File png = AppRunner.screenshot(shown, new File("target/screen.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
