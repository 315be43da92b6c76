/*
 * Wraps an Android MediaPlayer that plays a radio stream and exposes it as a
 * MediaController.MediaPlayerControl. MediaPlayer callbacks set the prepared flag, record the
 * buffering percent and relay to registered listener sets. Control calls reach the MediaPlayer
 * only once it exists and is prepared; otherwise a start is remembered and carried out in
 * onPrepared. Errors are sent to ACRA as silent reports with codec details while the network is
 * up, then offered to the error listeners, and audio-focus changes lower or restore the volume.
 */
package my.com.pelviza.asialive.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;

import com.norrolor.util.Util;

import java.util.HashSet;

import my.com.pelviza.asialive.model.AudioException;
import my.com.pelviza.asialive.util.CodecCapabilitiesReader;

import org.acra.ACRA;

import android.support.annotation.IntDef;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
/**
 * An audio player for playing radio.
 *
 */
public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl {

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private Context context;
    private MediaController mediaController;

    /**
     * Last value from onBufferingUpdate, from 0 to 100; getBufferPercentage returns it whenever a
     * MediaPlayer exists.
     */
    private int bufferPercentage;
    /**
     * Set by start before preparation and cleared by pause, so a pause during preparation cancels
     * the deferred start.
     */
    private boolean startWhenPrepared;
    /**
     * Position that seekTo stores when the player is not yet prepared.
     */
    private int pendingSeekPosition;
    /**
     * Set in onPrepared; each control method that touches mediaPlayer checks it first.
     */
    private boolean prepared;

    /**
     * HashSets ignore a listener added twice and iterate in no fixed order, so listeners must not
     * rely on being notified in sequence.
     */
    private HashSet<MediaPlayer.OnPreparedListener> preparedListeners = new HashSet<MediaPlayer.OnPreparedListener>();
    private HashSet<MediaPlayer.OnErrorListener> errorListeners = new HashSet<MediaPlayer.OnErrorListener>();
    private HashSet<MediaPlayer.OnCompletionListener> completionListeners = new HashSet<MediaPlayer.OnCompletionListener>();

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marked prepared before listeners run, so a listener that calls start or getDuration from
        // its callback acts on the live player.
        this.prepared = true;
        for (MediaPlayer.OnPreparedListener l : this.preparedListeners) {
            l.onPrepared(mp);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        // Runs the start that start() only recorded because the player was not prepared yet.
        if (startWhenPrepared) {
            this.mediaPlayer.start();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaController != null) {
            mediaController.hide();
        }
        for (MediaPlayer.OnCompletionListener l : this.completionListeners) {
            l.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mediaController != null) {
            mediaController.hide();
        }

        // only report the error while the network is available
        if (Util.isNetworkAvailable(context)) {
            // Builds e.g. "MEDIA_ERROR_SERVER_DIED (100), MEDIA_ERROR_IO (-1004), Connected: true,
            // url …", with the raw codes kept beside their names.
            StringBuilder sb = new StringBuilder();
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    sb.append("MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // Any other what code is labeled MEDIA_ERROR_UNKNOWN, while its raw number still
                // follows in parentheses.
                default:
                    sb.append("MEDIA_ERROR_UNKNOWN");
                    break;
            }
            sb.append(" (").append(what).append("), ");
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    sb.append("MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    sb.append("MEDIA_ERROR_MALFORMED");
                    break;
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    sb.append("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    sb.append("MEDIA_ERROR_TIMED_OUT");
                    break;
                case Integer.MIN_VALUE:
                    sb.append("GENERIC_UNKNOWN_ERROR");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    sb.append("MEDIA_ERROR_UNSUPPORTED");
                    break;
                default:
                    sb.append("EXTRA_UNKNOWN");
                    break;
            }
            sb.append(" (").append(extra).append(")");
            sb.append(", Connected: ").append(Util.isNetworkAvailable(context));
            sb.append(", url ").append(this.uri.toString());
            String errorMessage = sb.toString();

            // Attached before sending, so the report carries the device's codec capabilities.
            ACRA.getErrorReporter().putCustomData("codec", CodecCapabilitiesReader.describeCodecs());
            // Sends a report without showing anything to the user or stopping the app.
            ACRA.getErrorReporter().handleSilentException(new AudioException(errorMessage));
        }

        // stops asking further listeners once one has handled the error
        boolean handled = false;
        for (final MediaPlayer.OnErrorListener l : this.errorListeners) {
            handled = handled || l.onError(mediaPlayer, what, extra);
        }
        // False, also when no listener is registered, tells MediaPlayer the error is unhandled,
        // and it then calls onCompletion.
        return handled;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only gain and can-duck loss are handled; other focus losses leave playback and volume as
        // they are.
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                // restore full volume
                if (mediaPlayer != null) mediaPlayer.setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }

    }


    @Override
    public void start() {
        // Starts at once on a prepared player and drops any earlier deferral.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
        }

    }

    @Override
    public void pause() {
        // Pauses only a player that is really playing; the flag below is cleared in every case, so
        // a pending start is dropped too.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        startWhenPrepared = false;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }
        return -1; // unknown
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(pos);
        } else {
            pendingSeekPosition = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Unlike the other getters, this does not require prepared and returns the last stored
        // percent.
        if (mediaPlayer != null) return bufferPercentage;
        return 0;
    }

    /**
     * A MediaController disables its pause and seek buttons from these three answers.
     */
    @Override
    public boolean canPause() {
        return false; // we don't support this
    }

    @Override
    public boolean canSeekBackward() {
        return false; // we don't support this
    }

    @Override
    public boolean canSeekForward() {
        return false; // we don't support this
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 until the player is prepared.
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @IntDef
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }
}
