/*
 * Receives GCM intents: a registration broadcast carrying a non-empty id has that id stored, then
 * every intent is passed on to GcmIntentService while a wake lock is held.
 */
package com.norrolor.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String registrationId = intent.getStringExtra("registration_id");

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()) && !TextUtils.isEmpty(registrationId))
        {
            GcmRegistrar.storeRegistrationId(context, registrationId);
        }

        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());

        // setComponent retargets this same intent, extras included, so the service gets the
        // original message data.
        startWakefulService(context, intent.setComponent(comp));

        setResultCode(Activity.RESULT_OK);
    }
}
