// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

/** Renders audio; nothing is decoded, the volume set through {@link #MSG_SET_VOLUME} is kept. */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    /** Message type for a {@link Float} volume from 0 to 1. */
    public static final int MSG_SET_VOLUME = 1;

    public interface EventListener {
    }

    private volatile float volume = 1f;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        }
    }
}
