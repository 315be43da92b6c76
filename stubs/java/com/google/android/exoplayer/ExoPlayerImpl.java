// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

/**
 * Work (preparing renderers, messages, the playback clock) runs on an internal thread; listeners
 * hear of it on the looper of the thread that built the player. Prepared renderers decode nothing:
 * after buffering for minBufferMs the player is ready, and the clock runs while ready and
 * playWhenReady; media of known duration ends when the clock reaches it.
 */
final class ExoPlayerImpl implements ExoPlayer {
    private final Handler eventHandler;
    private final HandlerThread internalThread;
    private final Handler internalHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final boolean[] rendererEnabled;
    private final int minBufferMs;

    // Read and written on the app's thread.
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int pendingPlayWhenReadyAcks;
    private boolean released;

    // Read and written on the internal thread.
    private TrackRenderer[] renderers;
    private int internalState = STATE_IDLE;
    private boolean internalPlayWhenReady;

    // The clock, read from either thread.
    private volatile long durationUs = TrackRenderer.UNKNOWN_TIME_US;
    private long positionMs;
    private long runningSinceMs = -1;

    private final Runnable bufferedRunnable = () -> {
        if (internalState == STATE_BUFFERING) {
            setState(STATE_READY);
            updateClock();
        }
    };
    private final Runnable endRunnable = () -> {
        synchronized (this) {
            positionMs = durationUs / 1000;
            runningSinceMs = -1;
        }
        setState(STATE_ENDED);
    };

    /**
     * minRebufferMs is ignored because this stub never rebuffers, whereas ExoPlayer 1.x uses it as
     * the data to buffer again after running out.
     */
    ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
        rendererEnabled = new boolean[rendererCount];
        Arrays.fill(rendererEnabled, true);
        this.minBufferMs = minBufferMs;
        internalThread = new HandlerThread("ExoPlayerImplInternal:Handler");
        internalThread.start();
        internalHandler = new Handler(internalThread.getLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(final TrackRenderer... renderers) {
        internalHandler.post(() -> prepareInternal(renderers));
    }

    @Override
    public void setRendererEnabled(int index, boolean enabled) {
        // The flag is stored but nothing in this stub reads it, whereas ExoPlayer 1.x enables or
        // disables the renderer.
        rendererEnabled[index] = enabled;
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        pendingPlayWhenReadyAcks++;
        internalHandler.post(() -> {
            internalPlayWhenReady = playWhenReady;
            updateClock();
            postEvent(() -> {
                if (--pendingPlayWhenReadyAcks == 0) {
                    for (Listener listener : listeners) {
                        listener.onPlayWhenReadyCommitted();
                    }
                }
            });
        });
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(final long positionMs) {
        // A seek never rebuffers here, and from ended it goes straight back to ready, whereas
        // ExoPlayer 1.x buffers again after a seek.
        internalHandler.post(() -> {
            synchronized (this) {
                ExoPlayerImpl.this.positionMs = positionMs;
                runningSinceMs = -1;
            }
            if (internalState == STATE_ENDED) {
                setState(STATE_READY);
            }
            updateClock();
        });
    }

    @Override
    public void stop() {
        internalHandler.post(() -> stopInternal());
    }

    @Override
    public void release() {
        // Nothing reaches the listeners after this.
        released = true;
        eventHandler.removeCallbacksAndMessages(null);
        internalHandler.post(() -> {
            stopInternal();
            internalThread.quit();
        });
    }

    @Override
    public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        internalHandler.post(() -> deliver(target, messageType, message));
    }

    @Override
    public void blockingSendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        final CountDownLatch handled = new CountDownLatch(1);
        boolean posted = internalHandler.post(() -> {
            deliver(target, messageType, message);
            handled.countDown();
        });
        if (!posted) {
            return;
        }
        try {
            handled.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public long getDuration() {
        long duration = durationUs;
        return duration == TrackRenderer.UNKNOWN_TIME_US ? UNKNOWN_TIME : duration / 1000;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return runningSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - runningSinceMs;
    }

    @Override
    public int getBufferedPercentage() {
        long duration = getDuration();
        // This is worked out from the playback position, not a buffered one, and gives 0 for a
        // zero or unknown duration, whereas ExoPlayer 1.x uses the buffered position and gives 100
        // for a zero duration.
        return duration <= 0 ? 0 : (int) Math.min(100, getCurrentPosition() * 100 / duration);
    }

    private void prepareInternal(TrackRenderer[] renderers) {
        stopInternal();
        this.renderers = renderers;
        synchronized (this) {
            positionMs = 0;
            runningSinceMs = -1;
        }
        setState(STATE_PREPARING);
        long duration = 0;
        try {
            for (TrackRenderer renderer : renderers) {
                if (renderer.prepare()) {
                    long rendererDuration = renderer.getDurationUs();
                    duration = duration == TrackRenderer.UNKNOWN_TIME_US || rendererDuration == TrackRenderer.UNKNOWN_TIME_US
                            ? TrackRenderer.UNKNOWN_TIME_US : Math.max(duration, rendererDuration);
                }
            }
        } catch (ExoPlaybackException e) {
            fail(e);
            return;
        }
        durationUs = duration;
        setState(STATE_BUFFERING);
        internalHandler.postDelayed(bufferedRunnable, minBufferMs);
    }

    private void stopInternal() {
        internalHandler.removeCallbacks(bufferedRunnable);
        internalHandler.removeCallbacks(endRunnable);
        if (renderers != null) {
            for (TrackRenderer renderer : renderers) {
                renderer.release();
            }
            renderers = null;
        }
        synchronized (this) {
            if (runningSinceMs >= 0) {
                positionMs += SystemClock.elapsedRealtime() - runningSinceMs;
                runningSinceMs = -1;
            }
        }
        if (internalState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            fail(e);
        }
    }

    /** The error goes to the listeners, then the player stops and becomes idle. */
    private void fail(final ExoPlaybackException e) {
        postEvent(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        });
        stopInternal();
    }

    /** Runs the clock while ready and playWhenReady, and schedules the end of media of known duration. */
    private void updateClock() {
        boolean running = internalState == STATE_READY && internalPlayWhenReady;
        long remainingMs;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (running && runningSinceMs < 0) {
                runningSinceMs = now;
            } else if (!running && runningSinceMs >= 0) {
                positionMs += now - runningSinceMs;
                runningSinceMs = -1;
            }
            remainingMs = durationUs / 1000 - getCurrentPosition();
        }
        internalHandler.removeCallbacks(endRunnable);
        if (running && durationUs != TrackRenderer.UNKNOWN_TIME_US) {
            internalHandler.postDelayed(endRunnable, Math.max(0, remainingMs));
        }
    }

    private void setState(final int state) {
        internalState = state;
        postEvent(() -> {
            playbackState = state;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }

    private void postEvent(final Runnable event) {
        eventHandler.post(() -> {
            if (!released) {
                event.run();
            }
        });
    }
}
