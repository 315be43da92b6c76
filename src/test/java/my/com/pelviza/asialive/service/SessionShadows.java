/*
 * Robolectric shadows that let tests drive a media session as the system would. Session records
 * the callback and handler the app sets, using a new Handler on the current thread when none is
 * given, and forgets the callback on release. Controls forwards each transport call to that
 * callback by posting it on the handler, and does nothing while no callback is held.
 */
package my.com.pelviza.asialive.service;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.function.Consumer;

/** Plays the system's part: transport controls reach the session callback on its handler. */
public class SessionShadows {
    static MediaSession.Callback callback;
    static Handler handler;

    static void post(Consumer<MediaSession.Callback> call) {
        // The callback is copied before posting, so a release between the post and its run still
        // delivers to the callback seen at call time.
        if (callback != null) { MediaSession.Callback c = callback; handler.post(() -> call.accept(c)); }
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback cb, Handler h) { callback = cb; handler = h != null ? h : new Handler(); }
        @Implementation
        protected void release() { callback = null; }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation protected void play() { post(c -> c.onPlay()); }
        @Implementation protected void pause() { post(c -> c.onPause()); }
        @Implementation protected void stop() { post(c -> c.onStop()); }
        @Implementation protected void playFromMediaId(String id, Bundle extras) { post(c -> c.onPlayFromMediaId(id, extras)); }
    }
}
