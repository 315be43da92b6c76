// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

/** A renderer with nothing to render, which the player ignores. */
public class DummyTrackRenderer extends TrackRenderer {
    public DummyTrackRenderer() {
        super(null);
    }
}
