// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/** Reads media at a uri the way the platform would; preparing opens it (an error if it can't) and reads its first bytes. */
public final class FrameworkSampleSource implements SampleSource {
    private final Context context;
    private final Uri uri;
    private boolean prepared;

    public FrameworkSampleSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public synchronized void prepare() throws IOException {
        if (prepared) {
            return;
        }
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null);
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
