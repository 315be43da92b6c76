/*
 * On each broadcast, discards the stored registration id and calls register() again with the
 * resource sender id, so a new token is requested.
 */
package com.norrolor.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import my.com.pelviza.asialive.R;

public class UpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		GcmRegistrar.storeRegistrationId(context, null);
		GcmRegistrar.register(context, context.getString(R.string.gcm_sender_id));
	}
}
