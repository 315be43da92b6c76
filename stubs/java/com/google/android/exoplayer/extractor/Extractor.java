// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.extractor;

/** Marks the container format an {@link ExtractorSampleSource} reads; nothing is extracted here. */
public interface Extractor {
}
