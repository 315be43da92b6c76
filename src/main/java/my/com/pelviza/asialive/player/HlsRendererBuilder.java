/*
 * Builds the track renderers for an HLS stream. buildRenderers stores the player and callback,
 * then loads the playlist once on the player's handler looper. The result comes back in
 * onSingleManifest or onSingleManifestError. onSingleManifest chooses the playable variants of a
 * master playlist and creates one HlsSampleSource. It feeds that source to the video, audio,
 * caption and ID3 renderers and passes the array to the callback. Any failure reaches the callback
 * as an error instead.
 */
package my.com.pelviza.asialive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.Id3Parser;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

public class HlsRendererBuilder implements DemoPlayer.RendererBuilder, ManifestFetcher.ManifestCallback<HlsPlaylist> {

    private final Context context;
    private final String userAgent;
    private final String manifestUrl;
    private final TextView textView;
    private final AudioCapabilities audioCapabilities;

    /**
     * Set by buildRenderers and read by the manifest callbacks, so buildRenderers must run first.
     * A second call replaces both before the first load returns.
     */
    private DemoPlayer player;
    private DemoPlayer.RendererBuilderCallback callback;

    public HlsRendererBuilder(Context context, String userAgent, String url, AudioCapabilities audioCapabilities) {
        this.context = context;
        this.userAgent = userAgent;
        this.manifestUrl = url;
        this.textView = null;
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    public final void onSingleManifest(HlsPlaylist hlsPlaylist) {
        DemoPlayer player = this.player;

        Handler mainHandler = player.handler;
        // The same meter goes to the data source and the chunk source, so the measured download
        // speed can steer which variant is loaded.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // Stays null for a media playlist, which has no variants to choose from. For a master
        // playlist, a decoder query failure is reported through the callback and no renderers are
        // built.
        int[] variantIndices = null;
        if (hlsPlaylist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) hlsPlaylist;
            try {
                variantIndices = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(context, masterPlaylist.variants, null, false);
            } catch (MediaCodecUtil.DecoderQueryException e) {
                callback.onRenderersError(e);
                return;
            }
        }

        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        HlsChunkSource chunkSource = new HlsChunkSource(dataSource, manifestUrl, hlsPlaylist, bandwidthMeter, variantIndices, audioCapabilities);
        // The one sample source is shared by all four renderers, and the player receives their
        // events on the handler's thread.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, mainHandler, player);
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource, mainHandler, player);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
        TrackRenderer textRenderer = new Eia608TrackRenderer(sampleSource, player, mainHandler.getLooper());
        // Caption and ID3 output are delivered on the handler's looper.
        MetadataTrackRenderer id3Renderer = new MetadataTrackRenderer<>(sampleSource, new Id3Parser(), player.getId3MetadataRenderer(), mainHandler.getLooper());

        // video, audio, text, metadata; the last slot stays empty
        TrackRenderer[] renderers = new TrackRenderer[5];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;
        renderers[3] = id3Renderer;
        renderers[4] = null;

        callback.onRenderersBuilt(renderers);

    }

    @Override
    public final void buildRenderers(DemoPlayer player, DemoPlayer.RendererBuilderCallback callback) {

        this.player = player;
        this.callback = callback;

        // Uses its own data source, which has no bandwidth meter, and parses the playlist with
        // HlsPlaylistParser.
        ManifestFetcher<HlsPlaylist> hlsPlaylistFetcher = new ManifestFetcher<>(manifestUrl, new DefaultUriDataSource(context, userAgent), new HlsPlaylistParser());
        // fetch the playlist once
        Looper looper = player.handler.getLooper();
        // The manifest callbacks run on the player handler's looper.
        hlsPlaylistFetcher.singleLoad(looper, this);
    }

    @Override
    public final void onSingleManifestError(IOException e) {
        this.callback.onRenderersError(e);
    }
}
