/*
 * Turns each connectivity broadcast into an OnNetworkChanged event on the default EventBus,
 * carrying whether the network described by that broadcast is connected.
 */
package my.com.pelviza.asialive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.event.AppEvent.OnNetworkChanged;

/**
 * A receiver used to listen connectivity change events
 */

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is read from the broadcast intent itself rather than by querying the
        // current default network. When the broadcast carries none, null comes back and no event
        // is posted.
        NetworkInfo activeNetwork = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(cm, intent);
        if (activeNetwork != null) EventBus.getDefault().post(new OnNetworkChanged(activeNetwork.isConnected()));
    }
}
