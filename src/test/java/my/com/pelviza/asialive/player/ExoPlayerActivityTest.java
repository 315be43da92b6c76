package my.com.pelviza.asialive.player;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.VideoView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.ui.WatchVideoActivity;

import org.acra.ACRAConstants;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ExoPlayerActivityTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void missingPlaylistFallsBackToVideoViewWhichShowsTheError() {
        String link = ApiStub.baseUrl().replace("/Api/", "/files/hls/missing.m3u8");
        TvChannel channel = TvChannel.fromJson("{\"TVId\":109,\"Title\":\"Broken\",\"LiveStreamLink\":\"" + link + "\"}");
        Activity player = runner.start(ExoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), channel));

        // the playlist load fails: the channel is handed to WatchVideoActivity and the player closes
        assertTrue(runner.runUntil(() -> runner.current() instanceof WatchVideoActivity, 30000));
        assertTrue(player.isFinishing());

        // the VideoView fails as well: the user is told and OK closes the screen
        Activity watch = runner.current();
        VideoView video = (VideoView) watch.findViewById(R.id.videoview);
        assertEquals(link, shadowOf(video).getVideoURIString());
        // Robolectric's VideoView plays nothing, so the failure is raised by calling the listener
        // the view registered, with an unknown error and an I/O extra.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(watch.getString(R.string.error_unable_to_watch_tv),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The effect of the OK click shows only after the main looper has run.
        runner.advance(100);
        assertTrue(watch.isFinishing());
        // both failures went to the stand-in as silent ACRA reports, which it accepted: ACRA keeps none unsent
        assertTrue(runner.runUntil(() -> reported("ExoPlaybackException") && reported("VideoViewException"), 30000));
        assertTrue(runner.runUntil(() -> unsentReports().length == 0, 10000));
    }

    @Test
    public void playerThatFailedOfflineIsBuiltAgainWhenTheScreenResumes() {
        String link = ApiStub.baseUrl().replace("/Api/", "/files/hls/missing.m3u8");
        TvChannel channel = TvChannel.fromJson("{\"TVId\":109,\"Title\":\"Broken\",\"LiveStreamLink\":\"" + link + "\"}");
        AppRunner.setOnline(false);
        // The screen is built outside the runner, so its started activities are not followed and
        // tearDown does not close it; the test destroys it itself at the end.
        ActivityController<ExoPlayerActivity> screen = Robolectric.buildActivity(ExoPlayerActivity.class,
                ExoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), channel)).setup();

        // offline, the failed load leaves the screen open with its controls
        assertTrue(runner.runUntil(() -> screen.get().mediaController.isShowing(), 30000));
        assertFalse(screen.get().isFinishing());

        // back online, the screen comes to the front again and builds its player anew: the
        // playlist is loaded again, fails, and the channel goes to WatchVideoActivity
        AppRunner.setOnline(true);
        // Pause then resume brings the screen to the front again, as Android would once the
        // network is back.
        screen.pause().resume();
        assertTrue(runner.runUntil(() -> screen.get().isFinishing(), 30000));
        // The next started intent is read from the shadow, because this screen's starts are never
        // delivered.
        assertEquals(WatchVideoActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    private static String[] unsentReports() {
        return RuntimeEnvironment.getApplication().getFilesDir().list((dir, name) -> name.endsWith(ACRAConstants.REPORTFILE_EXTENSION));
    }

    private static boolean reported(String exception) {
        // A request counts only if it is a POST to the ACRA report path and names both the
        // exception and the missing playlist, so other reports are not matched.
        return ApiStub.requests().stream()
                .anyMatch(r -> r.startsWith("POST /Api/AsiaLive/Acra/Report") && r.contains(exception) && r.contains("missing.m3u8"));
    }
}
