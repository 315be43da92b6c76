package com.norrolor.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id this device is known by on the app server: ANDROID_ID, or where the system gives none a
 * random UUID made once and kept in the "DeviceInfo" preferences. Synchronized: the first calls can
 * come at once from the main thread and from background registration and jobs, and must not make
 * two ids.
 */
public class DeviceInfo
{
	public static synchronized String getDeviceId(Context context)
	{
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(deviceId))
		{
			SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
			deviceId = prefs.getString("device_id", null);
			if (deviceId == null)
			{
				deviceId = UUID.randomUUID().toString();
				prefs.edit().putString("device_id", deviceId).commit();
			}
		}
		return deviceId;
	}
}
