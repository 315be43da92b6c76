/*
 * On each broadcast, clears the stored registration id, then reruns registration with the resource
 * sender id, so register() finds no stored id.
 */
package com.norrolor.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import my.com.pelviza.asialive.R;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		GcmRegistrar.storeRegistrationId(context, null);
		GcmRegistrar.register(context, context.getString(R.string.gcm_sender_id));
	}
}
