// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

/** A source of media that renderers read from; shared sources prepare once. Nothing is decoded. */
public interface SampleSource {
    /** Loads what is needed to know the media (blocking); called on the player's internal thread. */
    void prepare() throws IOException;

    /** In microseconds, or {@link TrackRenderer#UNKNOWN_TIME_US} (live streams). */
    long getDurationUs();

    /** The format being read, or null when the source doesn't know it. */
    Format getFormat();

    void release();
}
