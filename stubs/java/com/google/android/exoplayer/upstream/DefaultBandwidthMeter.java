// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.upstream;

import android.os.SystemClock;

/** Estimates from all bytes and all transfer time seen so far. */
public class DefaultBandwidthMeter implements BandwidthMeter {
    private long totalBytes;
    private long totalMs;
    private long transferStartMs;
    private int openTransfers;

    @Override
    public synchronized long getBitrateEstimate() {
        return totalMs <= 0 ? NO_ESTIMATE : totalBytes * 8000 / totalMs;
    }

    @Override
    public synchronized void onTransferStart() {
        if (openTransfers++ == 0) {
            transferStartMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(int bytes) {
        totalBytes += bytes;
    }

    @Override
    public synchronized void onTransferEnd() {
        if (--openTransfers == 0) {
            totalMs += SystemClock.elapsedRealtime() - transferStartMs;
        }
    }
}
