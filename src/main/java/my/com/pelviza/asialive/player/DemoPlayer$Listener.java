package my.com.pelviza.asialive.player;

/**
 * A listener for core events.
 */
public interface DemoPlayer$Listener {
    /**
     * Receives the state that notifyStateChanged reports, which may differ from the player's own
     * state.
     */
    void onStateChanged(int playbackState);
    void onError(Exception e);
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
