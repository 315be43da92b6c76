package my.com.pelviza.asialive.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.service.MediaPlayerService.MusicPlayerBinder;

/**
 * Keeps the activity's service reference and bound flag in step with the binding state.
 */
class ListenRadioActivity$2 implements ServiceConnection {
    final ListenRadioActivity activity;

    ListenRadioActivity$2(ListenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        MediaPlayerService.MusicPlayerBinder binder = (MediaPlayerService.MusicPlayerBinder) service;
        activity.service = binder.mediaService;
        activity.bound = true;
        MediaPlayerService mp = activity.service;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg) {
        // Android calls this when the service is lost unexpectedly, not after unbindService.
        // Clearing the flag stops onStop from unbinding.
        activity.bound = false;
    }
}
