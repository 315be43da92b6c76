// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.upstream;

/** Estimates bandwidth from the transfers data sources report to it. */
public interface BandwidthMeter {
    long NO_ESTIMATE = -1;

    interface EventListener {
    }

    /** Bits per second, or {@link #NO_ESTIMATE}. */
    long getBitrateEstimate();

    void onTransferStart();

    void onBytesTransferred(int bytes);

    void onTransferEnd();
}
