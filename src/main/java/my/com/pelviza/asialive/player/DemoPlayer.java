package my.com.pelviza.asialive.player;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.MultiTrackChunkSource;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer.DummyTrackRenderer;
/**
 * Relays player and renderer events to DemoPlayer.Listener instances. Renderer fields stay null
 * until the builder callback fills them.
 */
public class DemoPlayer implements ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener,
    MediaCodecVideoTrackRenderer.EventListener, ChunkSampleSource.EventListener,
    StreamingDrmSessionManager.EventListener,
    HlsSampleSource.EventListener, TextRenderer, BandwidthMeter.EventListener {

    final PlayerControl playerControl;
    final Handler handler;
    /**
     * Copy-on-write, so listeners may be added or removed while an event is being delivered.
     */
    final CopyOnWriteArrayList<Listener> listeners;
    final ExoPlayer player;
    final RendererBuilder rendererBuilder;

    private int lastPlaybackState;
    /**
     * Package-visible because the builder callback writes 3 on success and 1 on error.
     * notifyStateChanged reads it before asking the player.
     */
    int rendererBuildingState;

    private boolean lastPlayWhenReady;

    InternalRendererBuilderCallback rendererBuilderCallback;
    Surface surface;
    String[][] trackNames;
    Format videoFormat;

    /**
     * cache track index for enabling and disabling audio
     */
    private int savedTrackIndex;
    private boolean audioDisabled;
    TrackRenderer videoRenderer;
    MultiTrackChunkSource[] chunkSources;
    private int[] selectedTrackIndexes;
    private InfoListener infoListener;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(5, 1000, 5000);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<Listener>();
        // Both start equal, so the first notification fires only once a value differs from these.
        this.lastPlaybackState = ExoPlayer.STATE_IDLE;
        this.rendererBuildingState = 1;
        // One slot per track type, 0 to 4. Slot 2 starts at -1, which updateTrackSelection treats
        // as no track. The other slots start at track 0.
        selectedTrackIndexes = new int[5];
        selectedTrackIndexes[2] = -1;
    }

    public final void setSurface(Surface surface) {
        this.surface = surface;
        sendSurfaceMessage(false);
    }

    public final void clearSurface() {
        this.surface = null;
        // Clearing passes blocking=true, while setSurface passes false.
        sendSurfaceMessage(true);
    }

    private void setSelectedTrack(int trackIndex) {
        // No-op when unchanged, so the reselection sequence in updateTrackSelection runs only on a
        // real change.
        if (selectedTrackIndexes[0] == trackIndex) {
            return;
        }
        selectedTrackIndexes[0] = trackIndex;
        updateTrackSelection(0);
    }

    public final void setAudioDisabled(boolean disabled) {
        // Returns early on a repeated value. Without this, a second disable would overwrite the
        // saved index with -1.
        if (audioDisabled == disabled) {
            return;
        }
        audioDisabled = disabled;
        if (disabled) {
            savedTrackIndex = selectedTrackIndexes[0];
            setSelectedTrack(-1);
            clearSurface();
        } else {
            setSelectedTrack(savedTrackIndex);
        }
    }

    /**
     * The renderer HlsRendererBuilder gives the ID3 metadata track.
     */
    final MetadataTrackRenderer.MetadataRenderer<Map<String, Object>> getId3MetadataRenderer() {
        return new MetadataTrackRenderer.MetadataRenderer<Map<String, Object>>() {
        };
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        notifyStateChanged();
    }

    @Override
    public final void onPlayerError(ExoPlaybackException e) {
        // Reset before listeners run, so any state query they make sees 1.
        rendererBuildingState = 1;
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int trackType, Format format) {
        // videoFormat is kept only for track type 0, and only while an infoListener is set.
        if (this.infoListener != null && trackType == 0) {
            this.videoFormat = format;
        }
    }

    @Override
    public final void onPlayWhenReadyCommitted() {

    }

    final void notifyStateChanged() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState;
        // Reports 2 while rendererBuildingState holds 2, whatever the player says.
        if (this.rendererBuildingState == 2) {
            playbackState = ExoPlayer.STATE_PREPARING;
        } else {
            playbackState = player.getPlaybackState();
            if (this.rendererBuildingState == 3 && playbackState == ExoPlayer.STATE_IDLE) {
                // Renderers are built but the player is still idle: report state 2 as while building.
                playbackState = ExoPlayer.STATE_PREPARING;
            }
        }
        // Listeners hear only a change in the (playWhenReady, state) pair. For example, last
        // (true, 2) followed by (true, 2) notifies nobody.
        if (this.lastPlayWhenReady != playWhenReady || this.lastPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playbackState);
            }
            this.lastPlayWhenReady = playWhenReady;
            this.lastPlaybackState = playbackState;
        }
    }

    final void sendSurfaceMessage(boolean blocking) {
        // Does nothing before videoRenderer exists. The builder callback calls this again at that
        // point, so a surface set earlier is still delivered.
        if (videoRenderer != null) {
            if (blocking) {
                player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
            } else {
                player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
            }
        }
    }

    final void updateTrackSelection(int type) {
        // The builder callback reruns this for types 0 to 2 once chunkSources is set.
        if (chunkSources == null) {
            // Renderers not ready yet.
            return;
        }

        int trackIndex = selectedTrackIndexes[type];
        if (trackIndex == -1) {
            player.setRendererEnabled(type, false);
        } else {
            if (chunkSources[type] == null) {
                player.setRendererEnabled(type, true);
            } else {
                // Saves the value read here, passes false for the swap, then restores it, so the
                // caller's setting survives a track change.
                boolean playWhenReady = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
                player.setRendererEnabled(type, false);
                player.sendMessage(this.chunkSources[type], MultiTrackChunkSource.MSG_SELECT_TRACK, trackIndex);
                player.setRendererEnabled(type, true);
                player.setPlayWhenReady(playWhenReady);
            }
        }
    }

    /**
     * A builder for playback renderers.
     */
    public interface RendererBuilder {
        /**
         * Builds renderers for playback.
         *
         * @param player   The player for which renderers are being built.
         * @param callback Notified once the renderers have been built, or if building fails.
         */
        void buildRenderers(DemoPlayer player, RendererBuilderCallback callback);
    }

    /**
     * Declares no methods, so implementing it requires nothing.
     */
    public interface InternalErrorListener {
    }

    /**
     * The internal implementation ignores both methods once released is set, and it expects renderers
     * indexed 0 to 4.
     */
    public interface RendererBuilderCallback {
        /**
         * Invoked with the results from a {@link DemoPlayer.RendererBuilder}.
         *
         * @param renderers      Renderers indexed by track type. An individual
         *                       element may be null if there do not exist tracks of the corresponding type.
         */
        void onRenderersBuilt(TrackRenderer[] renderers);

        /**
         * Invoked if a {@link DemoPlayer.RendererBuilder} encounters an error.
         *
         * @param e Describes the error.
         */
        void onRenderersError(Exception e);
    }

    /**
     * Declares no methods, so implementing it requires nothing.
     */
    public interface InfoListener {
    }

    static class InternalRendererBuilderCallback
            implements RendererBuilderCallback {
        /**
         * Once true, both callbacks return without touching the player, so results that arrive late
         * are dropped.
         */
        boolean released;
        final DemoPlayer player;

        InternalRendererBuilderCallback(DemoPlayer player) {
            this.player = player;
        }

        @Override
        public final void onRenderersBuilt(TrackRenderer[] renderers) {
            if (released) {
                return;
            }
            DemoPlayer player = this.player;
            // Cleared first, so the player no longer points at a callback that has finished.
            player.rendererBuilderCallback = null;

            // Normalize the results.
            String[][] trackNames = new String[5][];
            MultiTrackChunkSource[] chunkSources = new MultiTrackChunkSource[5];
            for (int trackType = 0; trackType < 5; trackType++) {
                if (renderers[trackType] == null) {
                    // Convert a missing renderer to a dummy renderer.
                    renderers[trackType] = new DummyTrackRenderer();
                } else if (trackNames[trackType] == null) {
                    // We have a renderer so we must have at least one track, but the names are not set.
                    // Build some default names.
                    trackNames[trackType] = new String[chunkSources[trackType] == null ? 1
                        : chunkSources[trackType].getTrackCount()];
                }
            }
            player.trackNames = trackNames;
            // Renderer fields are published before the calls below, because sendSurfaceMessage and
            // updateTrackSelection return early while they are null.
            player.videoRenderer = renderers[0];
            player.chunkSources = chunkSources;
            player.sendSurfaceMessage(false);
            player.updateTrackSelection(0);
            player.updateTrackSelection(1);
            player.updateTrackSelection(2);
            player.player.prepare(renderers);
            player.rendererBuildingState = 3;
        }

        @Override
        public final void onRenderersError(Exception e) {
            if (released) {
                return;
            }
            DemoPlayer player = this.player;
            player.rendererBuilderCallback = null;
            // Listeners get the error first; the state of 1 is then announced through
            // notifyStateChanged.
            for (Listener listener : player.listeners) {
                listener.onError(e);
            }
            player.rendererBuildingState = 1;
            player.notifyStateChanged();
        }
    }

    /**
     * Declares no methods, so implementing it requires nothing.
     */
    public interface Id3MetadataListener {
    }

    /**
     * A listener for core events.
     */
    public interface Listener {
        /**
         * Receives the state that notifyStateChanged reports, which may differ from the player's own
         * state.
         */
        void onStateChanged(int playbackState);
        void onError(Exception e);
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    /**
     * Declares no methods, so implementing it requires nothing.
     */
    public interface TextListener {
    }
}
