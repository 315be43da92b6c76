/*
 * Plays a channel's live HLS stream on a video surface, with a touch-toggled MediaController over
 * it. onCreate reads the channel from the intent, asks MediaPlayerService to stop, and sets up the
 * views and the audio capabilities receiver. The player is built in onAudioCapabilitiesChanged,
 * which the receiver calls after it is registered in onResume. That method also rebuilds the
 * player when the capabilities change or when an error has left a prepare pending. Player state
 * callbacks drive the progress bar, system UI and controller, and the surface callbacks attach the
 * video surface to the player and detach it.
 */
package my.com.pelviza.asialive.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.norrolor.util.SystemUiHelper;
import com.norrolor.util.Util;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.ui.WatchVideoActivity;
import my.com.pelviza.asialive.util.UIUtils;

import org.acra.ACRA;

@TargetApi(16)
public class ExoPlayerActivity extends Activity implements SurfaceHolder.Callback,
        AudioCapabilitiesReceiver.Listener, DemoPlayer.Listener {

    private VideoSurfaceView videoSurfaceView;
    private ContentLoadingProgressBar progressBar;
    private TvChannel channel;

    private SystemUiHelper systemUiHelper;

    private DemoPlayer demoPlayer;

    private boolean pendingPrepare;

    MediaController mediaController;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private AudioCapabilities audioCapabilities;
    private Handler handler = new Handler();


    public static Intent createIntent(Context context, TvChannel channel) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        // The channel travels as its toString form under "channel_data", and onCreate parses it
        // back with TvChannel.fromJson, so the key and the format must match on both sides.
        intent.putExtra("channel_data", channel.toString());

        return intent;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        channel = TvChannel.fromJson(getIntent().getStringExtra("channel_data"));

        // Sends ACTION_STOP with no media to the service before this activity's own player is
        // created.
        MediaPlayerService.startPlayback(this, null, MediaPlayerService.ACTION_STOP);

        setContentView(R.layout.activity_exo_player);
        View root = findViewById(R.id.root_view);

        // ACTION_DOWN toggles the controller and ACTION_UP triggers a click; returning true for
        // every event consumes the DOWN, which is what makes Android deliver the matching UP here.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });

        // Created here but registered only in onResume, and that registration is what first
        // reaches onAudioCapabilitiesChanged.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getApplicationContext(), this);

        videoSurfaceView = (VideoSurfaceView) findViewById(R.id.surface_view);
        videoSurfaceView.getHolder().addCallback(this);

        progressBar = (ContentLoadingProgressBar) findViewById(android.R.id.progress);
        // Passing false leaves out the fast-forward and rewind buttons.
        mediaController = new MediaController(this, false);
        mediaController.setAnchorView(root);
        UIUtils.hideSeekBars(mediaController);


        // Installs the shared cookie manager as the process-wide default before any stream
        // request, so connections that consult CookieHandler keep cookies between the playlist and
        // segment requests.
        PlayerUtil.installCookieManager();

        systemUiHelper = new SystemUiHelper(this);
        systemUiHelper.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        // register for HDMI audio plug changes and notify the listener
        audioCapabilitiesReceiver.register();
    }

    @Override
    public void onPause() {
        // Pausing only mutes audio; the player lives until onDestroy, and the else branch of
        // onAudioCapabilitiesChanged turns audio back on.
        demoPlayer.setAudioDisabled(true);
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            }

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        // Drops every pending callback and message on the handler after the player is released.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public final void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // On the first call the stored value is null, and equals(null) is false, so this counts as
        // a change.
        boolean capabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
        // Rebuilds when there is no player, when the capabilities differ, or when onError asked
        // for a new prepare; otherwise it only re-enables audio.
        if (demoPlayer == null || capabilitiesChanged || pendingPrepare) {
            this.audioCapabilities = audioCapabilities;
            // releasePlayer always leaves demoPlayer null, so the branch below builds a fresh
            // player on every pass through here.
            releasePlayer();
            if (demoPlayer == null) {
                String userAgent = PlayerUtil.getUserAgent();

                HlsRendererBuilder rendererBuilder = new HlsRendererBuilder(this, userAgent, channel.getLiveStreamLink(), this.audioCapabilities);
                demoPlayer = new DemoPlayer(rendererBuilder);
                demoPlayer.listeners.add(this);
                pendingPrepare = true;
                mediaController.setMediaPlayer(demoPlayer.playerControl);
                mediaController.setEnabled(true);

                // Applies the current orientation straight away, placing the controller margins
                // and system UI before any real configuration change arrives.
                onConfigurationChanged(getResources().getConfiguration());
            }

            // If the state is 3 the underlying player is stopped first. Any earlier builder
            // callback is flagged as released, the old renderers and track data are cleared, and
            // the state is set to 2 and announced. Then a new callback starts an asynchronous
            // renderer build.
            if (pendingPrepare) {
                // start building the renderers again
                if (demoPlayer.rendererBuildingState == 3) {
                    demoPlayer.player.stop();
                }
                if (demoPlayer.rendererBuilderCallback != null) {
                    demoPlayer.rendererBuilderCallback.released = true;
                }
                demoPlayer.videoRenderer = null;
                demoPlayer.chunkSources = null;
                demoPlayer.trackNames = null;
                demoPlayer.rendererBuildingState = 2;
                demoPlayer.notifyStateChanged();
                demoPlayer.rendererBuilderCallback = new DemoPlayer.InternalRendererBuilderCallback(demoPlayer);
                demoPlayer.rendererBuilder.buildRenderers(demoPlayer, demoPlayer.rendererBuilderCallback);
                pendingPrepare = false;
            }
            // If the holder has no surface yet, surfaceCreated sets it again once it exists.
            demoPlayer.setSurface(videoSurfaceView.getHolder().getSurface());


            // Playback starts by itself as soon as the renderers are built and ready.
            demoPlayer.player.setPlayWhenReady(true);
        } else {
            if (demoPlayer != null) {
                demoPlayer.setAudioDisabled(false);
            }
        }
    }

    /**
     * The builder callback is flagged as released and detached before the player is released, so a
     * build that finishes afterwards carries the released flag. The state becomes 1 and the
     * surface reference is dropped.
     */
    private void releasePlayer() {
        if (demoPlayer != null) {
            if (demoPlayer.rendererBuilderCallback != null) {
                demoPlayer.rendererBuilderCallback.released = true;
                demoPlayer.rendererBuilderCallback = null;
            }
            demoPlayer.rendererBuildingState = 1;
            demoPlayer.surface = null;
            demoPlayer.player.release();
            demoPlayer = null;
        }
    }

    @Override
    public final void onStateChanged(int playbackState) {

        switch (playbackState) {
            case ExoPlayer.STATE_PREPARING:
            case ExoPlayer.STATE_BUFFERING:
                progressBar.show();
                break;

            case ExoPlayer.STATE_READY:
                progressBar.hide();
                // Hides the system UI after a delay only while it is visible in landscape, the
                // same choice onConfigurationChanged makes for landscape.
                if (systemUiHelper.impl.visible && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    systemUiHelper.hideDelayed();
                }
                break;
            case ExoPlayer.STATE_ENDED:
                mediaController.show();
                break;
        }
    }


    @Override
    public final void onError(Exception e) {
        // Setting pendingPrepare makes the next capabilities notification rebuild the player.
        // Without a network the activity stays open with the controller shown.
        pendingPrepare = true;

        mediaController.show();
        if (Util.isNetworkAvailable(this)) {
            // With a network, a silent report carrying the error message and stream link is sent,
            // the channel opens in WatchVideoActivity, and this activity finishes with no
            // transition animation.
            String message = "ACME_EXO_MSG=" + e.getMessage() + ", url = " + channel.getLiveStreamLink();
            ExoPlaybackException exception = new ExoPlaybackException(message, e.getCause());

            ACRA.getErrorReporter().handleSilentException(exception);
            // fall back to WatchVideoActivity
            WatchVideoActivity.start(this, channel);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    // DemoPlayer.Listener implementation

    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // Display aspect ratio: 1280 by 720 with a pixel ratio of 1 gives 1280 × 1 / 720 ≈ 1.78. A
        // height of 0 falls back to 1, so there is no division by zero.
        float videoWidthHeightRatio = height == 0 ? 1 : width * pixelWidthHeightRatio / height;
        videoSurfaceView.setVideoWidthHeightRatio(videoWidthHeightRatio);
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (demoPlayer != null) {
            // The player may not exist yet; onAudioCapabilitiesChanged attaches the surface when
            // it builds one.
            demoPlayer.setSurface(holder.getSurface());
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (demoPlayer != null) {
            demoPlayer.clearSurface();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the system UI hides after a delay, and the controller's right margin equals
        // the navigation bar height. In portrait the UI is shown and the bottom margin gets that
        // height instead. Any other orientation leaves both margins at 0.
        int mediaControllerRightMargin = 0;
        int mediaControllerBottomMargin = 0;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                systemUiHelper.hideDelayed();
                mediaControllerRightMargin = UIUtils.getNavigationBarHeight(this);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                systemUiHelper.show();
                mediaControllerBottomMargin = UIUtils.getNavigationBarHeight(this);
                break;
        }

        // The cast requires the controller's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaController.getLayoutParams();
        layoutParams.rightMargin = mediaControllerRightMargin;
        layoutParams.bottomMargin = mediaControllerBottomMargin;
        mediaController.setLayoutParams(layoutParams);

    }
}
