/*
 * Plays a radio channel and shows its icon while the stream buffers. onCreate reads the channel
 * from the JSON in the channel_data extra, asks MediaPlayerService to play it and shows a spinner.
 * The service is bound in onStart and unbound in onStop. When the player reports it is prepared,
 * the spinner gives way to a media controller and playback starts. On a player error, a dialog
 * says the channel is invalid and closes the screen.
 */
package my.com.pelviza.asialive.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.MediaController;

import butterknife.ButterKnife;
import butterknife.InjectView;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.util.UIUtils;

public class ListenRadioActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    @InjectView(R.id.image)
    ImageView mImageView;
    @InjectView(android.R.id.progress)
    ContentLoadingProgressBar mProgress;

    MediaPlayerService service;
    private MediaController controller;
    private RadioChannel channel;
    /**
     * True while a binding made in onStart is held. onStop checks it so it unbinds at most once
     * per start.
     */
    boolean bound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_radio);
        ButterKnife.inject(this);

        channel = RadioChannel.fromJson(getIntent().getStringExtra("channel_data"));

        MediaPlayerService.startPlayback(this, channel, MediaPlayerService.ACTION_PLAY_URI);
        // false leaves out the rewind and fast-forward buttons. The controller is anchored to the
        // channel image.
        controller = new MediaController(this, false);
        controller.setAnchorView(mImageView);

        UIUtils.loadPhotoImage(this, mImageView, channel.getIcon());
        // ContentLoadingProgressBar delays its appearance briefly, so a quick prepare never
        // flashes the spinner.
        mProgress.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, MediaPlayerService.class);
        // Bound on every start and unbound in onStop. The bound flag is set as soon as the
        // binding is made, so a stop before the connection callback still unbinds.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        // Hiding here keeps the controller's popup from staying on screen once the activity is no
        // longer in front.
        controller.hide();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (bound) {
            unbindService(connection);
            // Clearing the flag stops a later onStop from unbinding a connection that is already
            // released, which the platform rejects.
            bound = false;
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgress.hide();
        controller.show();
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mProgress.hide();
        new AlertDialog.Builder(this)
                .setMessage(R.string.invalid_radio_channel)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
        // Returning true marks the error as handled, so the player does not go on to report
        // completion.
        return true;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MediaPlayerService.MusicPlayerBinder binder = (MediaPlayerService.MusicPlayerBinder) service;
            ListenRadioActivity.this.service = binder.service;
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg) {
            bound = false;
        }
    };
}
