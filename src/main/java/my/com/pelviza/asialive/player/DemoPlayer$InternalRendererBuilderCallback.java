package my.com.pelviza.asialive.player;

import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.MultiTrackChunkSource;

class DemoPlayer$InternalRendererBuilderCallback
        implements DemoPlayer$RendererBuilderCallback {
    /**
     * Once true, both callbacks return without touching the player, so results that arrive late
     * are dropped.
     */
    boolean released;
    final DemoPlayer player;

    private DemoPlayer$InternalRendererBuilderCallback(DemoPlayer player) {
        this.player = player;
    }

    // Package-visible entry point to the private constructor.
    DemoPlayer$InternalRendererBuilderCallback(DemoPlayer player, byte unused) {
        this(player);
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
                    : chunkSources[trackType].a.length];
            }
        }
        player.trackNames = trackNames;
        // Renderer fields are published before the calls below, because sendSurfaceMessage and
        // updateTrackSelection return early while they are null.
        player.rootRenderer = renderers[0];
        player.chunkSources = chunkSources;
        player.sendSurfaceMessage(false);
        player.updateTrackSelection(0);
        player.updateTrackSelection(1);
        player.updateTrackSelection(2);
        player.player.a(renderers);
        player.playbackState = 3;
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
        for (DemoPlayer$Listener listener : player.listeners) {
            listener.onError(e);
        }
        player.playbackState = 1;
        player.notifyStateChanged();
    }
}
