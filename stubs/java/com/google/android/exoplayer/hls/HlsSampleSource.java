// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

/** Reads an HLS stream through its chunk source; preparing loads the media playlist and reports the format. */
public final class HlsSampleSource implements SampleSource {
    public interface EventListener extends ChunkSampleSource.EventListener {
    }

    private final HlsChunkSource chunkSource;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private boolean prepared;

    public HlsSampleSource(HlsChunkSource chunkSource, Handler eventHandler, EventListener eventListener) {
        this.chunkSource = chunkSource;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public synchronized void prepare() throws IOException {
        if (prepared) {
            return;
        }
        chunkSource.prepare();
        prepared = true;
        final Format format = chunkSource.getSelectedFormat();
        if (format != null && eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onDownstreamFormatChanged(0, format));
        }
    }

    @Override
    public long getDurationUs() {
        return chunkSource.getDurationUs();
    }

    @Override
    public Format getFormat() {
        return chunkSource.getSelectedFormat();
    }

    @Override
    public synchronized void release() {
        if (prepared) {
            prepared = false;
            chunkSource.reset();
        }
    }
}
