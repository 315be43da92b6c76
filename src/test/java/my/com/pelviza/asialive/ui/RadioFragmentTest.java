/*
 * Robolectric tests of the Radio tab against ApiStub: tapping a station plays its stream, raises a
 * media notification whose session and action drive pause and resume, and a second tap stops
 * playback. openRadioTab launches the app, switches to the radio tab and waits for three stations.
 * settle advances the clock around a services.deliver() call so that player state can reach the
 * notification and the list rows before assertions. Each test reads the notification from the
 * shadow NotificationManager and the playing state from the first row's Checkable state.
 */
package my.com.pelviza.asialive.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import apistub.ApiStub;

import com.google.gson.reflect.TypeToken;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.service.SessionShadows;
import my.com.pelviza.asialive.service.StartedServices;
import my.com.pelviza.asialive.util.CacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SessionShadows.Session.class, SessionShadows.Controls.class})
public class RadioFragmentTest {
    private final AppRunner runner = new AppRunner();
    private final StartedServices services = new StartedServices();

    @After
    public void tearDown() {
        runner.close();
    }

    private void settle() {
        // The split wait lets the tap's posted work run before delivery, then gives the player 500
        // ms to update the notification and rows.
        runner.advance(100);
        services.deliver();
        runner.advance(500);
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The tests take get(0) as the player's notification and treat an empty list as stopped.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void tapPlaysStationWithNotificationControlsAndSecondTapStops() throws Exception {
        RecyclerView list = openRadioTab();
        HomeActivity home = (HomeActivity) runner.current();
        assertTrue(AppRunner.visibleTexts(home).containsAll(List.of("Asia FM", "Hits all day", "Hits Radio")));
        // the radio banners are kept under their own key, beside the TV ones
        assertTrue(runner.runUntil(() -> CacheUtil.getByType("radio_banner", new TypeToken<List<Banner>>() {
        }.getType()) != null, 10000));

        // Clearing the log lets the stream request be found even if other requests came earlier.
        ApiStub.clearRequests();
        list.getChildAt(0).performClick();
        settle();
        // The stream file request shows playback actually fetched the station's audio.
        assertTrue(runner.runUntil(() -> ApiStub.requests().contains("GET /files/radio/stream.mp3"), 5000));
        assertTrue(((Checkable) list.getChildAt(0)).isChecked());
        Notification playing = notifications().get(0);
        assertEquals("Asia FM", playing.extras.getString(Notification.EXTRA_TITLE));
        AppRunner.screenshot(home, new File("target/radio-playing.png"));

        // The system's media controls pause through the notification's session.
        MediaSession.Token token = playing.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        // A MediaController built from the token in the notification extras sends pause through
        // that session, as system media controls would.
        new MediaController(home, token).getTransportControls().pause();
        settle();
        Notification paused = notifications().get(0);
        // Once paused, the notification's first action becomes Play and the row is no longer
        // checked.
        assertEquals(home.getString(R.string.action_play), paused.actions[0].title.toString());
        assertFalse(((Checkable) list.getChildAt(0)).isChecked());
        // Sending Play's PendingIntent resumes playback, which turns that first action back into
        // Stop.
        paused.actions[0].actionIntent.send();
        settle();
        assertEquals(home.getString(R.string.action_stop), notifications().get(0).actions[0].title.toString());
        assertTrue(((Checkable) list.getChildAt(0)).isChecked());

        list.getChildAt(0).performClick();
        settle();
        // A second tap on the playing row stops it, and the notification is removed.
        assertTrue(notifications().isEmpty());
        assertFalse(((Checkable) list.getChildAt(0)).isChecked());
    }

    @Test
    public void secondTapStopsWhenTheListIsLaidOutDuringTheRowsChangeAnimation() {
        RecyclerView list = openRadioTab();

        list.getChildAt(0).performClick();
        runner.advance(100);
        // While the playing row's change animation runs (the old row view fades out where the new
        // one fades in), a layout pass comes, as when a thumbnail arrives.
        boolean[] laidOut = {false};
        // The listener removes itself on the first attach, so the delayed layout is requested
        // once.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                list.removeOnChildAttachStateChangeListener(this);
                list.postDelayed(() -> {
                    // Records whether the item animator was still running when the layout was
                    // asked for; the test needs that to be true for the case to count.
                    laidOut[0] = list.getItemAnimator().isRunning();
                    list.requestLayout();
                }, 100);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Delivering the started service begins playback, which changes the row and attaches the
        // new row view, which fires the listener.
        services.deliver();
        runner.advance(500);
        assertTrue(laidOut[0]);
        assertFalse(list.getItemAnimator().isRunning());

        // After the animation, child 0 must be the current row view and must show as checked.
        View playing = list.getChildAt(0);
        assertTrue(((Checkable) playing).isChecked());
        playing.performClick();
        settle();
        assertTrue(notifications().isEmpty());
    }

    /** Starts the app on Home, taps the Radio tab and waits for its three stations. */
    private RecyclerView openRadioTab() {
        AppRunner.storeCountry(1, "Malaysia", "ms");
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 20000));
        HomeActivity home = (HomeActivity) runner.current();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = radioFragment(home).getView().findViewById(R.id.list);
        // It waits for both the three stations in the adapter and at least one laid-out row, since
        // the tests click child 0.
        assertTrue(runner.runUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 10000));
        return list;
    }

    private static RadioFragment radioFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RadioFragment) {
                return (RadioFragment) fragment;
            }
        }
        // Fails the test if Home has no RadioFragment among its fragments.
        throw new AssertionError("no radio tab");
    }
}
