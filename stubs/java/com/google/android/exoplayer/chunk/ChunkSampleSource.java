// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.chunk;

public final class ChunkSampleSource {
    private ChunkSampleSource() {
    }

    public interface EventListener {
        /** The format of the media being read changed; sourceId tells the source apart. */
        void onDownstreamFormatChanged(int sourceId, Format format);
    }
}
