package my.com.pelviza.asialive.player;

import com.google.android.exoplayer.metadata.MetadataTrackRenderer.MetadataRenderer;

import java.util.Map;

class DemoPlayer$1 implements MetadataTrackRenderer.MetadataRenderer<Map<String, Object>> {
    /**
     * Keeps the owning DemoPlayer, set once at construction.
     */
    final DemoPlayer player;

    DemoPlayer$1(DemoPlayer player) { this.player = player; }
}
