// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.chunk;

/** A media format as a playlist declares it; -1 (or null) where it says nothing. */
public class Format {
    public final String id;
    public final String mimeType;
    public final int width;
    public final int height;
    /** Bits per second. */
    public final int bitrate;
    public final String codecs;

    public Format(String id, String mimeType, int width, int height, int bitrate, String codecs) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.codecs = codecs;
    }
}
