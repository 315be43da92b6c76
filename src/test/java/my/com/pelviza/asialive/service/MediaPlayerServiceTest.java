package my.com.pelviza.asialive.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import apistub.ApiStub;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.RadioEvent;
import my.com.pelviza.asialive.model.RadioChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(shadows = {SessionShadows.Session.class, SessionShadows.Controls.class})
public class MediaPlayerServiceTest {
    private final AppRunner runner = new AppRunner();
    private final StartedServices services = new StartedServices();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        runner.close();
    }

    private static RadioChannel channel(String file) {
        String base = ApiStub.baseUrl().replace("Api/", "files/radio/");
        return RadioChannel.fromJson("{\"RadioId\":501,\"Title\":\"Asia FM\",\"LiveStreamLink\":\"" + base + file
                + "\",\"IsFree\":true}");
    }

    private int status() {
        RadioEvent.OnPlayRadioStatusChanged event =
                EventBus.getDefault().getStickyEvent(RadioEvent.OnPlayRadioStatusChanged.class);
        return event == null ? 0 : event.status;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String buttonAction() {
        // The button's action is read from the intent saved in its PendingIntent.
        return shadowOf(notifications().get(0).actions[0].actionIntent).getSavedIntent().getAction();
    }

    @Test
    public void audioFocusPausesResumesAndStopsPlayback() {
        MediaPlayerService.startPlayback(app, channel("stream.mp3"), MediaPlayerService.ACTION_PLAY_URI);
        // In Robolectric, startService only queues the intent; deliver creates the service and
        // runs onStartCommand.
        services.deliver();
        MediaPlayerService service = services.get(MediaPlayerService.class);
        assertTrue(runner.runUntil(() -> service.player.isPlaying(), 5000));
        assertEquals(1, status());
        assertEquals("Asia FM", EventBus.getDefault().getStickyEvent(RadioEvent.OnPlayRadioStatusChanged.class).channel.getTitle());
        assertEquals(MediaPlayerService.ACTION_STOP, buttonAction());
        assertTrue(service.wifiLock.isHeld());

        // Transient loss pauses: the wifi lock is released and set to null, and the button turns
        // to play.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        runner.advance(100);
        assertEquals(2, status());
        assertFalse(service.player.isPlaying());
        assertNull(service.wifiLock);
        assertEquals(MediaPlayerService.ACTION_PLAY, buttonAction());

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(runner.runUntil(() -> service.player.isPlaying(), 5000));
        assertEquals(1, status());
        assertTrue(service.wifiLock.isHeld());

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        runner.advance(100);
        // On permanent loss the service asks to be stopped; deliver carries out that stop, so the
        // service is destroyed and drops out of the running list.
        services.deliver();
        assertEquals(3, status());
        assertNull(service.player);
        assertTrue(notifications().isEmpty());
        assertNull("service stopped", services.get(MediaPlayerService.class));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The service itself must be the listener whose audio focus was abandoned, showing that it
        // gave focus back.
        assertSame(service, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void streamErrorStopsPlaybackAndToasts() {
        MediaPlayerService.startPlayback(app, channel("missing.mp3"), MediaPlayerService.ACTION_PLAY_URI);
        services.deliver();
        assertTrue(runner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        // A second deliver carries out the stop that the stream error caused.
        services.deliver();
        assertEquals(app.getString(R.string.invalid_radio_channel), ShadowToast.getTextOfLatestToast());
        assertEquals(3, status());
        assertTrue(notifications().isEmpty());
        assertNull(services.get(MediaPlayerService.class));
    }
}
