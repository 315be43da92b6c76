// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.text;

/** Receives subtitle text. */
public interface TextRenderer {
}
