/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService from Google Play services' GCM
 * (play-services-gcm), which no served registry carries. A message reaches it as a
 * "com.google.android.c2dm.intent.RECEIVE" intent (the app's receiver forwards it with
 * startWakefulService): its extras, less "from", go to onMessageReceived(from, data); other
 * intents are not messages. The wake lock of a wakeful start is released afterwards.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class GcmListenerService extends Service {

    /** Called with the sender and the payload of each message received. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String from = data.getString("from");
                data.remove("from");
                onMessageReceived(from, data);
            }
        } finally {
            if (intent != null) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
