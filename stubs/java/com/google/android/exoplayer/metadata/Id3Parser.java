// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.metadata;

import java.util.Map;

/** ID3 tags, as a map from frame id to value. */
public class Id3Parser implements MetadataParser<Map<String, Object>> {
}
