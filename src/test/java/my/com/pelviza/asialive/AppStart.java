package my.com.pelviza.asialive;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): launches the app from its launcher intent under Robolectric
 * against the API stand-in, prints the first activity that shows and its visible texts, lets the
 * app run for a few seconds, prints the activity that shows then and saves a PNG of its window
 * under target/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        Activity splash = runner.launch(null);
        show(splash);
        long seconds = Long.getLong("seconds", 6);
        runner.runUntil(() -> runner.current() != splash, seconds * 1000);
        runner.runUntil(() -> false, seconds * 1000);
        Activity shown = runner.current();
        show(shown);
        File png = AppRunner.screenshot(shown, new File("target/screen.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void show(Activity activity) {
        System.out.println("Showing: " + activity.getClass().getName());
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
