// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.chunk;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecUtil;

import java.util.Arrays;
import java.util.List;

public final class VideoFormatSelectorUtil {
    private VideoFormatSelectorUtil() {
    }

    /**
     * Indices of the formats to play on this device's display: those whose container is allowed
     * (null allows all), without formats of 1280x720 or more when filterHdFormats is set.
     */
    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<? extends FormatWrapper> formatWrappers,
            String[] allowedContainerMimeTypes, boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        int[] selected = new int[formatWrappers.size()];
        int count = 0;
        for (int i = 0; i < formatWrappers.size(); i++) {
            Format format = formatWrappers.get(i).getFormat();
            if (allowedContainerMimeTypes != null && !Arrays.asList(allowedContainerMimeTypes).contains(format.mimeType)) {
                continue;
            }
            if (filterHdFormats && (format.width >= 1280 || format.height >= 720)) {
                continue;
            }
            selected[count++] = i;
        }
        return Arrays.copyOf(selected, count);
    }
}
