// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/** Tells its listener the audio capabilities on {@link #register()} and whenever an HDMI sink is plugged or unplugged. */
public final class AudioCapabilitiesReceiver {
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = Build.VERSION.SDK_INT >= 21 ? new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    AudioCapabilitiesReceiver.this.listener.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(intent));
                }
            }
        } : null;
    }

    /** Registers for HDMI audio plug changes and tells the listener the current capabilities. */
    public void register() {
        Intent stickyIntent = receiver == null ? null
                : context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        listener.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(stickyIntent));
    }
}
