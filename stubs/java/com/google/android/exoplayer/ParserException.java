// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import java.io.IOException;

/** Thrown when loaded data can't be parsed. */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
