package my.com.pelviza.asialive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.norrolor.gcm.DeviceInfo;

import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.User;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UserUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests and the start command (AppTestRunner starts the API
 * stand-in): launches the manifest's MAIN/LAUNCHER activity and each activity that the app starts
 * after it, and runs the main looper while the app's background jobs work.
 */
public final class AppRunner {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * Starts signed out with a new event bus: the preferences are new for each test, but UserUtil's
     * cached user and the default EventBus (which may still wait on an event that the last test's
     * main looper dropped) live on in the sandbox.
     */
    public AppRunner() {
        UserUtil.clearSession(RuntimeEnvironment.getApplication());
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the phone number in on the stand-in and stores the session as LoginOtpJob does. */
    public static User signIn(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        String token = ApiStub.signIn(phone, DeviceInfo.getDeviceId(app));
        User user = User.fromJson("{\"PhoneNumber\":\"" + phone + "\",\"AccessToken\":\"" + token + "\"}");
        UserUtil.saveToken(app, token);
        UserUtil.saveUser(app, user);
        return user;
    }

    /** Stores a country as the picker does, so that the app starts on Home. */
    public static void storeCountry(long id, String name, String locale) {
        PrefUtil.setCountry(RuntimeEnvironment.getApplication(), Country.fromJson("{\"CountryId\":" + id
                + ",\"CountryName\":\"" + name + "\",\"Locale\":\"" + locale + "\"}"));
    }

    /** Turns the device's network on or off, as the connectivity service reports it. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Destroys the activities started, newest first, so that none stays registered on the bus. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                end(controllers.get(i));
            }
        }
        controllers.clear();
    }

    /** Launches the activity that the launcher intent resolves to, with the given extras. */
    public Activity launch(Intent extras) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(pkg);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public Activity start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last one started that has not finished. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (the clock moving on by the given step) until the condition holds,
     * starting each activity that the app asks for; false after the timeout in real milliseconds.
     */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followStartedActivities();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Moves the main looper's clock on by the given milliseconds, then starts what was asked for. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        followStartedActivities();
    }

    private void followStartedActivities() {
        for (int i = 0; i < controllers.size(); i++) {
            Intent next = shadowOf(controllers.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && isOwnActivity(next.getComponent())) {
                start(next);
            }
        }
        // As Android does, an activity that has finished is stopped and destroyed.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                end(controller);
            }
        }
    }

    private static void end(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already paused or stopped by the app itself
        }
    }

    private static boolean isOwnActivity(ComponentName component) {
        return component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The texts of the visible TextViews in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
