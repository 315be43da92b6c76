/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService from Google Play services'
 * GCM/Instance ID (play-services-gcm), which no served registry carries. Started with the action
 * "com.google.android.gms.iid.InstanceID" (the push service's token-refresh signal), it calls
 * onTokenRefresh() and stops.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when the tokens must be requested again. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.android.gms.iid.InstanceID".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
