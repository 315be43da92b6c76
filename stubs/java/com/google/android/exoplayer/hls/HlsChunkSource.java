// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a variant of a playlist by the bandwidth estimate and loads its media playlist. Segments
 * are listed, not loaded.
 */
public class HlsChunkSource {
    private final DataSource dataSource;
    private final BandwidthMeter bandwidthMeter;
    private final List<Variant> variants;
    private final boolean givenMediaPlaylist;
    private Variant selectedVariant;
    private HlsMediaPlaylist mediaPlaylist;

    /**
     * @param variantIndices the master playlist's variants to choose from; null for all of them
     */
    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist, BandwidthMeter bandwidthMeter,
            int[] variantIndices, AudioCapabilities audioCapabilities) {
        this.dataSource = dataSource;
        this.bandwidthMeter = bandwidthMeter;
        this.givenMediaPlaylist = playlist instanceof HlsMediaPlaylist;
        variants = new ArrayList<>();
        if (givenMediaPlaylist) {
            selectedVariant = new Variant(playlistUrl, null);
            variants.add(selectedVariant);
            mediaPlaylist = (HlsMediaPlaylist) playlist;
        } else {
            List<Variant> all = ((HlsMasterPlaylist) playlist).variants;
            for (int i = 0; i < (variantIndices == null ? all.size() : variantIndices.length); i++) {
                Variant variant = all.get(variantIndices == null ? i : variantIndices[i]);
                variants.add(new Variant(URI.create(playlistUrl).resolve(variant.url).toString(), variant.format));
            }
        }
    }

    /** Loads the selected variant's media playlist (blocking), unless the source was given one. */
    public synchronized void prepare() throws IOException {
        if (mediaPlaylist != null) {
            return;
        }
        if (variants.isEmpty()) {
            throw new ParserException("No variant to play");
        }
        selectedVariant = selectVariant();
        UriLoadable<HlsPlaylist> loadable = new UriLoadable<>(selectedVariant.url, dataSource, new HlsPlaylistParser());
        loadable.load();
        if (!(loadable.getResult() instanceof HlsMediaPlaylist)) {
            throw new ParserException("Not a media playlist: " + selectedVariant.url);
        }
        mediaPlaylist = (HlsMediaPlaylist) loadable.getResult();
    }

    /** The variant with the highest bitrate within 3/4 of the estimate; the first one while there is no estimate. */
    private Variant selectVariant() {
        long estimate = bandwidthMeter == null ? BandwidthMeter.NO_ESTIMATE : bandwidthMeter.getBitrateEstimate();
        if (estimate == BandwidthMeter.NO_ESTIMATE) {
            return variants.get(0);
        }
        Variant best = null;
        Variant lowest = variants.get(0);
        for (Variant variant : variants) {
            if (variant.format.bitrate <= estimate * 3 / 4 && (best == null || variant.format.bitrate > best.format.bitrate)) {
                best = variant;
            }
            if (variant.format.bitrate < lowest.format.bitrate) {
                lowest = variant;
            }
        }
        return best != null ? best : lowest;
    }

    public synchronized Format getSelectedFormat() {
        return selectedVariant == null ? null : selectedVariant.format;
    }

    /** Unknown while the media playlist is live. */
    public synchronized long getDurationUs() {
        return mediaPlaylist == null || mediaPlaylist.live ? TrackRenderer.UNKNOWN_TIME_US : mediaPlaylist.durationUs;
    }

    /** Forgets a loaded media playlist so that the next prepare loads it again. */
    synchronized void reset() {
        if (!givenMediaPlaylist) {
            mediaPlaylist = null;
        }
    }
}
