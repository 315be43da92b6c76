package my.com.pelviza.asialive.player;

import com.google.android.exoplayer.TrackRenderer;

/**
 * The internal implementation ignores both methods once released is set, and it expects renderers
 * indexed 0 to 4.
 */
public interface DemoPlayer$RendererBuilderCallback {
    /**
     * Invoked with the results from a {@link DemoPlayer$RendererBuilder}.
     *
     * @param renderers      Renderers indexed by track type. An individual
     *                       element may be null if there do not exist tracks of the corresponding type.
     */
    void onRenderersBuilt(TrackRenderer[] renderers);

    /**
     * Invoked if a {@link DemoPlayer$RendererBuilder} encounters an error.
     *
     * @param e Describes the error.
     */
    void onRenderersError(Exception e);
}
