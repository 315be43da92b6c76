// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.ExoPlayer;

import java.util.List;

/** Offers several tracks, one selected at a time through {@link #MSG_SELECT_TRACK}. */
public class MultiTrackChunkSource implements ExoPlayer.ExoPlayerComponent {
    /** Message type for the {@link Integer} index of the track to select. */
    public static final int MSG_SELECT_TRACK = 1;

    private final List<? extends FormatWrapper> tracks;
    private volatile int selectedTrack;

    public MultiTrackChunkSource(List<? extends FormatWrapper> tracks) {
        this.tracks = tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SELECT_TRACK) {
            selectedTrack = (Integer) message;
        }
    }
}
