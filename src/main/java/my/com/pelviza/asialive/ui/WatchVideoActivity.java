/*
 * Plays a TV channel's live stream full screen in a VideoView. The channel is passed as a string
 * in the intent and parsed back with TvChannel.fromJson, and its live stream link becomes the
 * video URI. A spinner shows until onPrepared fires. onPause and onResume pause and resume
 * playback through wasPlaying, and onConfigurationChanged hides or shows the system bars and moves
 * the media controller away from the navigation bar. Playback errors are reported silently through
 * ACRA, and the user gets a dialog that closes the screen.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrolor.util.SystemUiHelper;
import com.norrolor.util.Util;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.model.VideoViewException;
import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.util.CodecCapabilitiesReader;
import my.com.pelviza.asialive.util.UIUtils;

import org.acra.ACRA;

public class WatchVideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    @InjectView(R.id.videoview)
    VideoView mVideoview;

    @InjectView(android.R.id.progress)
    ContentLoadingProgressBar mProgress;

    /**
     * Hides the system bars in landscape and shows them in portrait.
     */
    private SystemUiHelper systemUiHelper;
    MediaChannel mediaChannel;
    private Handler handler = new Handler();
    private MediaController mediaController;
    /**
     * Records whether video was playing at pause time, so onResume restarts only a stream that was
     * actually running.
     */
    private boolean wasPlaying;

    public static void start(Activity activity, TvChannel channel) {
        ActivityCompat.startActivity(activity, createIntent(activity, channel), null);
    }

    /**
     * The channel travels as its toString() text, which onCreate reads back with
     * TvChannel.fromJson, so both must agree on the same format.
     */
    public static Intent createIntent(Context context, TvChannel channel) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra("channel_data", channel.toString());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        ButterKnife.inject(this);

        // Stops any audio that MediaPlayerService is playing before the video starts.
        MediaPlayerService.startPlayback(this, null, MediaPlayerService.ACTION_STOP);

        mediaChannel = TvChannel.fromJson(getIntent().getStringExtra("channel_data"));
        Uri video = Uri.parse(mediaChannel.getLiveStreamLink());
        mediaController = new MediaController(this, false);
        // Hides the seek bars, since a live stream has no position to seek to.
        UIUtils.hideSeekBars(mediaController);

        mVideoview.setMediaController(mediaController);
        mVideoview.setVideoURI(video);
        mVideoview.start();
        mVideoview.setOnPreparedListener(this);
        mVideoview.setOnErrorListener(this);

        mProgress.show();

        systemUiHelper = new SystemUiHelper(this);
        systemUiHelper.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applies the starting orientation once the view is set up, because onConfigurationChanged
        // is otherwise called only on later changes; it needs the media controller created in
        // onCreate.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlaying) {
            mVideoview.start();
        }
    }

    @Override
    protected void onPause() {
        // The state is read before pausing, since isPlaying returns false afterwards.
        wasPlaying = mVideoview.isPlaying();
        if(wasPlaying) { mVideoview.pause(); }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mVideoview.stopPlayback();
        ButterKnife.reset(this);
        // Drops any pending callbacks before the handler is released.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Registers the destroyed activity with the application's reference watcher.
        MyApplication.getRefWatcher(this).watch(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both margins start at 0, so an orientation that is neither landscape nor portrait clears
        // them.
        int rightMargin = 0;
        int bottomMargin = 0;

        // Keep the media controller clear of the navigation bar
        switch (newConfig.orientation) {
            // In landscape the navigation bar sits on the right, so a 48 px bar gives rightMargin
            // 48 and bottomMargin 0; portrait gives the reverse.
            case Configuration.ORIENTATION_LANDSCAPE:
                systemUiHelper.hide();

                rightMargin = UIUtils.getNavigationBarHeight(this);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                systemUiHelper.show();
                bottomMargin = UIUtils.getNavigationBarHeight(this);
            default:
                break;
        }

        // The cast assumes the controller is laid out inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaController.getLayoutParams();
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        mediaController.setLayoutParams(params);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgress.hide();
        mediaController.show();
        // The system bars are hidden again here because they may have been shown while the stream
        // was loading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemUiHelper.hide();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mProgress.hide();
        // When there is no network the error is not reported, and returning false lets the
        // VideoView apply its own error handling.
        if (!Util.isNetworkAvailable(this)) {
            return false;
        }

        StringBuilder builder = new StringBuilder();
        // Builds a message such as "MEDIA_ERROR_SERVER_DIED (100), MEDIA_ERROR_TIMED_OUT (-110),
        // url …"; any unrecognised what code is labelled MEDIA_ERROR_UNKNOWN.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                builder.append("MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            default:
                builder.append("MEDIA_ERROR_UNKNOWN");
                break;
        }
        builder.append(" (").append(what).append("), ");

        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                builder.append("MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                builder.append("MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                builder.append("MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                builder.append("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                builder.append("MEDIA_ERROR_UNSUPPORTED");
                break;
            // Integer.MIN_VALUE is matched on its own and labelled GENERIC_UNKNOWN_ERROR; any
            // other unlisted extra value is labelled EXTRA_UNKNOWN.
            case Integer.MIN_VALUE:
                builder.append("GENERIC_UNKNOWN_ERROR");
                break;
            default:
                builder.append("EXTRA_UNKNOWN");
                break;
        }
        builder.append(" (").append(extra).append(")");

        builder.append(", url ").append(mediaChannel.getLiveStreamLink());

        String errorMessage = builder.toString();
        // The codec description is attached as custom data before the silent report, so it travels
        // with that report.
        ACRA.getErrorReporter().putCustomData("codec", CodecCapabilitiesReader.describeCodecs());
        ACRA.getErrorReporter().handleSilentException(new VideoViewException(errorMessage));

        new AlertDialog.Builder(this)
                .setMessage(R.string.error_unable_to_watch_tv)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
        // Returning true marks the error as handled, so the VideoView shows no dialog of its own
        // on top of this one.
        return true;
    }
}
