package my.com.pelviza.asialive.player;

/**
 * A builder for playback renderers.
 */
public interface DemoPlayer$RendererBuilder {
    /**
     * Builds renderers for playback.
     *
     * @param player   The player for which renderers are being built.
     * @param callback Notified once the renderers have been built, or if building fails.
     */
    void buildRenderers(DemoPlayer player, DemoPlayer$RendererBuilderCallback callback);
}
