// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.chunk.Format;

/**
 * Renders video to the surface given through {@link #MSG_SET_SURFACE}; nothing is decoded. Once
 * prepared it reports the source format's declared size to its listener on the event handler.
 */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    /** Message type for the {@link Surface} to render to (null to clear it). */
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private volatile Surface surface;

    public MediaCodecVideoTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        super(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected void onPrepared(SampleSource source) {
        final Format format = source.getFormat();
        if (format != null && format.width > 0 && format.height > 0 && eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onVideoSizeChanged(format.width, format.height, 1f);
                }
            });
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
