// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/** Reads media at a uri the way the platform would: like ExtractorSampleSource over the default data source. */
public final class FrameworkSampleSource extends ExtractorSampleSource {

    public FrameworkSampleSource(Context context, Uri uri) {
        super(uri, new DefaultUriDataSource(context, null));
    }
}
