// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import java.io.IOException;

/** Renders one kind of track from a {@link SampleSource}. Renderers report ready once their source is prepared. */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    public static final long UNKNOWN_TIME_US = -1;

    private final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    /** Prepares the source; false when the renderer has no source and is ignored by the player. */
    boolean prepare() throws ExoPlaybackException {
        if (source == null) {
            return false;
        }
        try {
            source.prepare();
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
        onPrepared(source);
        return true;
    }

    /** Called on the internal thread once the source is prepared. */
    protected void onPrepared(SampleSource source) {
    }

    long getDurationUs() {
        return source == null ? UNKNOWN_TIME_US : source.getDurationUs();
    }

    void release() {
        if (source != null) {
            source.release();
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
