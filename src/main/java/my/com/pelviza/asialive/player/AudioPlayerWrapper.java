/*
 * Presents one MediaController.MediaPlayerControl over two possible backends, an AudioPlayer and
 * an ExoAudioPlayer. Each control call is forwarded unchanged to whichever object playerControl
 * holds, so that field has to be set before any control method runs. Audio-focus changes instead
 * go to each backend that is non-null, so both can receive the same change.
 */
package my.com.pelviza.asialive.player;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.widget.MediaController;

public class AudioPlayerWrapper implements AudioManager.OnAudioFocusChangeListener, MediaController.MediaPlayerControl {
    private AudioPlayer audioPlayer;
    private ExoAudioPlayer exoAudioPlayer;

    private MediaController.MediaPlayerControl playerControl;

    @Override
    public void start() {
        playerControl.start();
    }

    @Override
    public void pause() {
        playerControl.pause();
    }

    @Override
    public int getDuration() {
        return playerControl.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return playerControl.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        playerControl.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return playerControl.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return playerControl.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return playerControl.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return playerControl.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return playerControl.canSeekForward();
    }

    @Override
    @TargetApi(18)
    public int getAudioSessionId() {
        return playerControl.getAudioSessionId();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The ExoAudioPlayer is told first, then the AudioPlayer, whichever of them playerControl
        // points to.
        if (exoAudioPlayer != null) exoAudioPlayer.onAudioFocusChange(focusChange);
        if (audioPlayer != null) audioPlayer.onAudioFocusChange(focusChange);
    }
}
