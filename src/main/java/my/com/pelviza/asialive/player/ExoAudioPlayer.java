package my.com.pelviza.asialive.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.support.annotation.IntDef;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.FrameworkSampleSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.PlayerControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

/**
 * Audio Player using ExoPlayer. Use together with a {@link MediaController} to have a basic player.
 *
 *
 * using WakeLock
 *
 * need to add this to manifest <uses-permission android:name="android.permission.WAKE_LOCK" />
 */
public class ExoAudioPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener,
        MediaController.MediaPlayerControl, ExoPlayer.Listener {

    /**
     * Used to send the pause broadcast, obtain the power service and build the non-HLS sample
     * source.
     */
    private Context context;

    /**
     * <code>null</code> before {@link #play(android.net.Uri)} is executed
     */
    private ExoPlayer exoPlayer = null;
    private PlayerControl playerControl;
    private TrackRenderer audioRenderer;

    private MediaController mediaController;
    private Uri mediaUri;

    /**
     * Set when {@link #start()} is called before the player is prepared
     */
    private boolean playAfterPrepare;

    /**
     * Set only by the prepared callback and reset by each play(). Getters that read playerControl
     * check it and return -1, 0 or false until then.
     */
    private boolean prepared;
    private int bufferPercentage;
    /**
     * In milliseconds. Each play() resets it to 0, so a new file starts from the beginning.
     */
    private int pendingSeekPosition;

    /**
     * A set, so adding the same listener twice registers it once. Iteration order is unspecified.
     */
    public final HashSet<MediaPlayer.OnErrorListener> errorListeners = new HashSet<MediaPlayer.OnErrorListener>();

    private final HashSet<MediaPlayer.OnPreparedListener> preparedListeners = new HashSet<MediaPlayer.OnPreparedListener>();
    private final HashSet<MediaPlayer.OnCompletionListener> completionListeners = new HashSet<MediaPlayer.OnCompletionListener>();

    private PowerManager.WakeLock wakeLock = null;

    /**
     * Creates neither the player nor the wake lock. Both first appear on a play() with a non-null
     * uri.
     */
    public ExoAudioPlayer(Context context) {
        this.context = context;

    }

    /**
     * Plays a new audio file. If a player already exists, it is released first.
     *
     * @param uri another audio to play
     */
    public final void play(Uri uri) {

        //new audio file is played from the beginning
        this.mediaUri = uri;
        // A start() that was waiting on the previous file must not carry over to the new one.
        this.playAfterPrepare = false;
        pendingSeekPosition = 0;

        if (mediaUri != null) {

            //send notification to pause android default music service
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            // Sent on every play() with a uri, including when this player replaces its own
            // previous file.
            context.sendBroadcast(intent);

            // release() frees the wake lock, so whether it was held is read first
            boolean wasHeld = wakeLock != null && wakeLock.isHeld();
            if (exoPlayer != null) {
                release();
            }


            exoPlayer = ExoPlayer.Factory.newInstance(1);
            playerControl = new PlayerControl(exoPlayer);
            exoPlayer.addListener(this);
            // Stays false until the prepared callback, so the controller below is bound to this
            // player but left disabled.
            prepared = false;
            bufferPercentage = 0;

            // recreate the wake lock, keeping its held state
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    wasHeld = true;
                }
                wakeLock = null;
            }
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ExoPlayer");
            // Not reference counted: one release() frees it however many times acquire() ran. This
            // matches the isHeld() checks in setWakeLockHeld().
            wakeLock.setReferenceCounted(false);
            if (wasHeld) {
                wakeLock.acquire();
            }


            // Plain substring match on the whole URL. Matching streams go through an ADTS
            // extractor over a URI data source, and all others through the framework source.
            if (mediaUri.toString().contains("astro") || mediaUri.toString().contains("rastream.com")) {

                DefaultUriDataSource dataSource = new DefaultUriDataSource(context, "(Linux;Android)");
                audioRenderer = new MediaCodecAudioTrackRenderer(
                        new ExtractorSampleSource(mediaUri, dataSource,
                                new AdtsExtractor())
                );

            } else {
                SampleSource sampleSource = new FrameworkSampleSource(context, mediaUri);
                audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
            }

            exoPlayer.prepare(new TrackRenderer[]{audioRenderer});
            exoPlayer.setPlayWhenReady(true);


            if (exoPlayer != null && mediaController != null) {
                mediaController.setMediaPlayer(this);
                mediaController.setEnabled(prepared);

            }
        }
    }


    /**
     * Releases the exoPlayer and the wake lock
     */
    public final void release() {
        if (exoPlayer != null) {
            if (playerControl.isPlaying()) {

                exoPlayer.stop();
            }

            exoPlayer.removeListener(this);
            exoPlayer.release();
            audioRenderer = null;
            exoPlayer = null;
            playerControl = null;
        }
        setWakeLockHeld(false);

    }

    /**
     * This is automatically called by {@link MediaController} when the play button is pressed.
     * If the player is not prepared yet, playback starts once it is.
     */
    public void start() {

        // Without a prepared player the request is remembered and honoured by the prepared
        // callback.
        if (exoPlayer != null && prepared) {
            exoPlayer.setPlayWhenReady(true);
            playAfterPrepare = false;

        } else {
            // start once prepared
            playAfterPrepare = true;
        }

        // Held even while waiting for preparation, so the CPU stays awake until playback can
        // begin.
        setWakeLockHeld(true);


    }

    /**
     * This is automatically called by {@link MediaController} when the player pause button is pressed
     */
    public void pause() {
        if (playerControl != null && prepared && playerControl.isPlaying()) {
            playerControl.pause();
        }
        // Cancels a start() that is still waiting for preparation.
        playAfterPrepare = false;

        setWakeLockHeld(false);

    }

    /**
     * @return {@code -1} if the file is not prepared, otherwise, the file duration
     */
    public int getDuration() {
        return playerControl != null && prepared ? playerControl.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return playerControl != null && prepared ? playerControl.getCurrentPosition() : 0;
    }

    /**
     * If the player is not prepared, the position is stored in {@link #pendingSeekPosition} and
     * applied once it is.
     *
     * @param pos in milliseconds
     */
    public void seekTo(int pos) {
        if (playerControl != null && prepared) {
            playerControl.seekTo(pos);
        } else {
            pendingSeekPosition = pos;
        }
    }

    public boolean isPlaying() {
        return playerControl != null && prepared && playerControl.isPlaying();
    }

    public int getBufferPercentage() {
        // Unlike the other getters this does not wait for preparation. It returns 0 only when
        // there is no player.
        return exoPlayer != null ? exoPlayer.getBufferedPercentage() : 0;
    }

    public int getAudioSessionId() {
        return playerControl != null && prepared ? playerControl.getAudioSessionId() : 0;
    }


    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }


    @Override
    public void onAudioFocusChange(int state) {
        // 1f is full volume and .1f is one tenth. Ducking applies only while playing, restoring
        // whenever a player exists. Every other focus change, including full loss, leaves playback
        // as it is.
        switch (state) {
            case AudioManager.AUDIOFOCUS_GAIN://restore the volume.
                if (exoPlayer != null) {
                    exoPlayer.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://lowered the volume.

                // playerControl is non-null whenever exoPlayer is, because both are set in play()
                // and cleared in release().
                if (exoPlayer != null && playerControl.isPlaying()) {
                    exoPlayer.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, .1f);
                }
                break;
        }

    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                if (mediaController != null) {
                    mediaController.hide();
                }

                for (MediaPlayer.OnCompletionListener onCompletionListener : completionListeners) {
                    onCompletionListener.onCompletion(null);
                }
                setWakeLockHeld(false);
                break;
            case ExoPlayer.STATE_BUFFERING:
                bufferPercentage = exoPlayer.getBufferedPercentage();
                break;
            default:
                break;
        }

    }

    /**
     * Marks the player as prepared and notifies the listeners.
     */
    @Override
    public final void onPlayWhenReadyCommitted() {
        prepared = true;
        if (pendingSeekPosition != 0) {
            playerControl.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }

        for (MediaPlayer.OnPreparedListener onPreparedListener : preparedListeners) {
            onPreparedListener.onPrepared(null);
        }

        if (mediaController != null) {
            mediaController.setEnabled(true);
        }


        if (playAfterPrepare) {
            playerControl.start();
        }

    }

    @Override
    public final void onPlayerError(ExoPlaybackException playbackException) {
        playbackException.printStackTrace();
        setWakeLockHeld(false);
        onError(null, 0, 0);
    }

    /**
     * Acquires or releases the wake lock, if one exists.
     */
    private void setWakeLockHeld(boolean held) {
        // The isHeld() checks make repeated calls harmless. Before the first play() there is no
        // lock and this does nothing.
        if (wakeLock != null) {
            if (held && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!held && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (mediaController != null) {
            mediaController.hide();
        }

        boolean isErrorHandled = false;
        for (MediaPlayer.OnErrorListener onErrorListener : errorListeners) {
            isErrorHandled = onErrorListener.onError(player, what, extra) || isErrorHandled;
        }

        return isErrorHandled;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef
    public @interface PlayerState {
    }
}
