/*
 * Runs radio playback as a started service. Callers go through startPlayback, which sends an
 * intent carrying the action, the stream URI and the channel's string form. On first start,
 * onStartCommand builds the ExoAudioPlayer, requests audio focus and creates a MediaSessionCompat
 * with a controller. Every action then goes through the controller's transport controls into the
 * session callback. The callback drives the player, posts sticky OnPlayRadioStatusChanged events
 * (1 on play, 2 on pause, 3 on stop), holds a wifi lock while playing and keeps a foreground
 * notification whose single button sends the opposite action. Audio focus changes and player
 * errors feed back through the same transport controls. onStop releases and nulls the player and
 * session, so the next start rebuilds them.
 */
package my.com.pelviza.asialive.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.RadioEvent.OnPlayRadioStatusChanged;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.player.ExoAudioPlayer;
import my.com.pelviza.asialive.ui.SplashScreenActivity;

/**
 * A service that runs on a background to control the playback {@link ExoAudioPlayer}.
 */
public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener {

    /**
     * Start play a {@link MediaChannel}
     */
    public static final String ACTION_PLAY_URI = "action_play_uri";
    /**
     * Resume play, if it's current stopped
     */
    public static final String ACTION_PLAY = "action_play";
    /**
     * Pause play, if it's current playing
     */
    public static final String ACTION_PAUSE = "action_pause";
    /**
     * Stop the playback, and terminate service
     */
    public static final String ACTION_STOP = "action_stop";

    /**
     * The same id is passed to every startForeground call, so each state change replaces the one
     * notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;

    /**
     * Null until the first onStartCommand and again after onStop. Its null state is what makes
     * onStartCommand rebuild the player, the focus request and the session.
     */
    ExoAudioPlayer player;
    private MediaControllerCompat mediaController;
    /**
     * Set from the "radio_data" extra on ACTION_PLAY_URI and cleared on stop. It supplies the
     * title in status events and the notification.
     */
    RadioChannel currentRadio;
    MediaSessionCompat mediaSession;
    /**
     * Non-null only between acquireWifiLock and the next release, because releaseWifiLock always
     * nulls it.
     */
    WifiManager.WifiLock wifiLock = null;

    /**
     * Start this service with the given playback action
     * @param context the context in which it launched this service
     * @param data     the media channel. Can be {@code null} if not performing {@link #ACTION_PLAY_URI}
     * @param action   the action to be perform: {@link #ACTION_PLAY_URI},
     *                 {@link #ACTION_PLAY}, {@link #ACTION_PAUSE}, {@link #ACTION_STOP}
     */
    public static void startPlayback(@NonNull Context context, @Nullable MediaChannel data, String action) {
        // Only ACTION_PLAY_URI needs a channel. The other actions act on whatever the service is
        // already playing.
        if (ACTION_PLAY_URI.equals(action) && data == null)
            throw new IllegalArgumentException("ACTION_PLAY_URI cannot have null MediaChannel");
        Intent intent = new Intent(context, MediaPlayerService.class);

        intent.setAction(action);
        if (data != null) {
            // The stream link travels as intent data and comes back out in onStartCommand as the
            // media id passed to playFromMediaId.
            intent.setData(Uri.parse(data.getLiveStreamLink()));
            // The service side parses this string with RadioChannel.fromJson, so toString and
            // fromJson must agree on the format.
            intent.putExtra("radio_data", data.toString());
        }
        // startService delivers every action to onStartCommand, whether or not the service is
        // already running.
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Local clients get the service instance itself through the binder.
        return new MusicPlayerBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            // Load media so we can play something
            try {
                player = new ExoAudioPlayer(getApplicationContext());
                // Registering here routes player failures to onError, which stops playback.
                player.errorListeners.add(this);
                // Request audio focus
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested once for each newly built player and given up again in
                // onDestroy.
                audioManager.requestAudioFocus(this,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
                Intent mediaButtonIntent = new Intent(this, MediaPlayerService.class);
                ComponentName component = mediaButtonIntent.getComponent();
                // The session's media button component is this service, so button intents come
                // back to onStartCommand.
                mediaSession = new MediaSessionCompat(getApplicationContext(), "AsiaLivePlayer", component, null);
                // The controller shares the session's token, so transport control calls made in
                // onStartCommand, onError and onAudioFocusChange reach the callback below.
                mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());
                this.mediaSession.setCallback(new MediaSessionCompat.Callback() {

                    // The last started stream, kept so onPlay can reload it. It lives inside this
                    // callback, so it is lost when a new session is built after a stop.
                    String currentUri = null;

                    // Start playing the given stream uri
                    @Override
                    public final void onPlayFromMediaId(String uri, Bundle extras) {
                        // The event is sticky, so subscribers that register later still receive
                        // the latest status.
                        EventBus.getDefault().postSticky(new OnPlayRadioStatusChanged(currentRadio, 1));
                        currentUri = uri;

                        if (null != player) {
                            player.play(Uri.parse(uri));
                            player.start();
                        }
                        // Only a new stream passes true, so the ticker shows the channel title
                        // when a channel starts, not on resume.
                        startForegroundNotification(android.R.drawable.ic_media_pause, getString(R.string.action_stop),
                                ACTION_STOP, true);
                        acquireWifiLock();
                    }

                    // Resume playing the last stream uri
                    @Override
                    public final void onPlay() {
                        EventBus.getDefault().postSticky(new OnPlayRadioStatusChanged(currentRadio, 1));
                        startForegroundNotification(android.R.drawable.ic_media_pause, getString(R.string.action_stop),
                                ACTION_STOP, false);

                        if (null != player) {
                            // Resume reloads the stored stream URI rather than continuing from a
                            // paused position.
                            player.play(Uri.parse(currentUri));
                            player.start();
                        }
                        acquireWifiLock();
                    }

                    // Pause the playback
                    @Override
                    public final void onPause() {
                        EventBus.getDefault().postSticky(new OnPlayRadioStatusChanged(currentRadio, 2));
                        // The notification is swapped to a play button that sends ACTION_PLAY, and
                        // the service stays in the foreground while paused.
                        startForegroundNotification(android.R.drawable.ic_media_play, getString(R.string.action_play),
                                ACTION_PLAY, false);

                        if (null != player)
                            player.pause();

                        // The wifi lock is not held while paused and is taken again on the next
                        // play.
                        releaseWifiLock();
                    }

                    // Stop the playback and terminate the service
                    @Override
                    public final void onStop() {
                        EventBus.getDefault().postSticky(new OnPlayRadioStatusChanged(currentRadio, 3));
                        if (null != player) {
                            // The player and session are nulled after release so the next
                            // onStartCommand builds fresh ones.
                            player.release();
                            player = null;
                        }
                        if (null != mediaSession) {
                            mediaSession.release();
                            mediaSession = null;
                        }

                        releaseWifiLock();
                        currentRadio = null;
                        // Passing true also removes the playback notification.
                        stopForeground(true);
                        Intent playerIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
                        // Stopping the service leads to onDestroy, which gives up audio focus.
                        stopService(playerIntent);
                    }
                }, new Handler());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // After a sticky restart the intent is null, so only initialisation runs and no action is
        // taken.
        if (intent != null && intent.getAction() != null) {
            @PlayerActions String action = intent.getAction();
            // Actions not listed here are ignored.
            switch (action) {
                case ACTION_PLAY_URI:
                    mediaController.getTransportControls().playFromMediaId(intent.getDataString(), null);
                    currentRadio = RadioChannel.fromJson(intent.getStringExtra("radio_data"));
                    break;
                case ACTION_PLAY:
                    mediaController.getTransportControls().play();
                    break;
                case ACTION_PAUSE:
                    mediaController.getTransportControls().pause();
                    break;
                case ACTION_STOP:
                    mediaController.getTransportControls().stop();
                    break;
            }
        }
        // The base Service implementation returns START_STICKY, which is why a null intent has to
        // be handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
        super.onDestroy();
    }

    /**
     * Any exception from release is printed. The finally block always clears the field, so the
     * next acquire creates a new lock.
     */
    final void releaseWifiLock()  {
        try {
            if ( wifiLock != null && wifiLock.isHeld() ) {
                wifiLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wifiLock = null;
        }
    }

    /**
     * Put the service in the foreground with a playback notification holding a single action button
     */
    private void startForegroundNotification(int icon, String title, String intentAction, boolean showContentTitle) {
        Intent actionIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
        actionIntent.setAction(intentAction);
        // Request codes 10, 55 and 7 keep the action, delete and content pending intents apart.
        // FLAG_UPDATE_CURRENT updates an existing one with the same code to the new action.
        PendingIntent actionPendingIntent = PendingIntent.getService(getApplicationContext(), 10, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action notiBtn = new NotificationCompat.Action.Builder(icon, title, actionPendingIntent).build();
        // Stop the service when the notification is swiped away
        Intent stopIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
        stopIntent.setAction(ACTION_STOP);
        PendingIntent delete = PendingIntent.getService(getApplicationContext(), 55, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Compact view index 0 is the single action button added below.
        android.support.v7.app.NotificationCompat.MediaStyle styles = new android.support.v7.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(0)
                // Add a cancel button
                .setShowCancelButton(true)
                .setCancelButtonIntent(delete);
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
        Bitmap img = drawable.getBitmap();

        // The title is read from currentRadio, so this method needs a channel to have been set.
        final NotificationCompat.Builder builder = new android.support.v7.app.NotificationCompat.Builder(this)
                .setLargeIcon(img)
                .setSmallIcon(R.drawable.ic_stat_headphones)
                .setContentTitle(currentRadio.getTitle())
                .setContentText(getString(R.string.now_playing));
        // Add a launch app intent to open activity when notification is clicked
        Intent launchAppIntent = new Intent(this, SplashScreenActivity.class);
        ComponentName cn = launchAppIntent.getComponent();
        // makeRestartActivityTask opens the splash screen as the root of a fresh task.
        builder.setContentIntent(PendingIntent.getActivity(this,
                7, Intent.makeRestartActivityTask(cn),
                PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setDeleteIntent(delete);
        // The notification is ongoing, so the media-style cancel button and the delete intent are
        // the ways it sends ACTION_STOP.
        builder.setOngoing(true);
        builder.setColor(getResources().getColor(R.color.app_theme_color));
        builder.setStyle(styles);
        if (showContentTitle) {
            builder.setTicker(currentRadio.getTitle());
        }
        builder.addAction(notiBtn);
        // Calling startForeground again with the same id replaces the shown notification.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * Replace any held wifi lock with a newly acquired one
     */
    private void acquireWifiLock() {
        try {
            // Releasing first means at most one lock is held. Since release always nulls the
            // field, a new lock is created each time.
            releaseWifiLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ( wifiLock == null ) {
            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // WIFI_MODE_FULL keeps the wifi radio active while the stream plays.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        }
        if ( wifiLock != null )
            wifiLock.acquire();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Errors are routed through the normal stop path, so the player, session and service are
        // torn down before the toast appears.
        mediaController.getTransportControls().stop();
        Toast.makeText(getApplicationContext(), R.string.invalid_radio_channel, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes that arrive after onStop has nulled the player are ignored.
        if (null == player) return;
        // Every focus change is passed to the player first. Values not matched below, such as a
        // duckable transient loss, go only to the player.
        player.onAudioFocusChange(focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Your app has been granted audio focus again
                // Restart playback if necessary
                if (!player.isPlaying()) {
                    // After a regain of focus, playback resumes only if the player is not already
                    // playing.
                    mediaController.getTransportControls().play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Temporary loss of audio focus
                mediaController.getTransportControls().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss of audio focus
                mediaController.getTransportControls().stop();
                break;
        }
    }

    /**
     * Gives bound clients direct access to the running service instance.
     */
    public static class MusicPlayerBinder extends Binder {
        @NonNull
        public final MediaPlayerService service;

        public MusicPlayerBinder(@NonNull MediaPlayerService service) {
            this.service = service;
        }
    }

    /**
     * A source-only marker for action strings. It lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef
    public @interface  PlayerActions {}
}
