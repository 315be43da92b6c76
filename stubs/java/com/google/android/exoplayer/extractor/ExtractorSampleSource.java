// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/** Reads a stream from a data source; preparing opens it (an error if it can't) and reads its first bytes. */
public class ExtractorSampleSource implements SampleSource {
    private final Uri uri;
    private final DataSource dataSource;
    private boolean prepared;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    @Override
    public synchronized void prepare() throws IOException {
        if (prepared) {
            return;
        }
        try {
            dataSource.open(new DataSpec(uri));
            dataSource.read(new byte[1024], 0, 1024);
        } finally {
            dataSource.close();
        }
        prepared = true;
    }

    @Override
    public long getDurationUs() {
        return TrackRenderer.UNKNOWN_TIME_US;
    }

    @Override
    public Format getFormat() {
        return null;
    }

    @Override
    public synchronized void release() {
        prepared = false;
    }
}
