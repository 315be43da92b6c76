package com.norrolor.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Keeps the registration id in the "GCM" preferences, tagged with the app versionCode, so an app
 * update invalidates it. The static fields are shared with the AsyncTasks.
 */
public class GcmRegistrar
{

	public static void register(Context context, final String senderId)
	{
		// The body repeats only if the stored id turns empty between the two reads; otherwise the
		// stored id is re-sent to the app server.
		do
		{
			appContext = context.getApplicationContext();
			GcmRegistrar.senderId = senderId;

			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS)
			{
				// Google Play services unusable: only re-send the stored id to the server
				registrationId = getRegistrationId(appContext);
				new AsyncTask()
				{
					/**
					 * Sends the stored id to the app server off the main thread.
					 */
					@Override
					protected final Object doInBackground(Object[] params) {
						registerOnServer(registrationId);
						return null;
					}
				}.execute();
				return;
			}

			registrationId = getRegistrationId(appContext);
			if (TextUtils.isEmpty(registrationId))
			{
				new AsyncTask()
				{
					@Override
					protected final Object doInBackground(final Object[] params)
					{
						return registerDevice();
					}

					private String registerDevice()
					{
						String message;

						try
						{
							InstanceID iid = InstanceID.getInstance(appContext);
							// Token calls block, so they must not run on the main thread (there they throw
							// IOException "MAIN_THREAD"); the IOException becomes the returned message.
							// getToken uses the stored token when there is one, else requests a new one and stores it
							String token = iid.getToken(GcmRegistrar.senderId, "GCM");

							// The id is stored before the server post, so a failed post (which deletes the token)
							// clears it again and the next register() requests a new token.
							registrationId = token;

							message = "Device registered, registration ID=" + registrationId;

							storeRegistrationId(appContext, registrationId);
							registerOnServer(registrationId);
						} catch (IOException e)
						{
							message = "Error :" + e.getMessage();
						}
						return message;
					}
				}.execute();
				return;
			}

			NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Without a connection nothing is sent; the next boot, update or token refresh tries
			// again.
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
			{
				return;
			}

			appContext = context.getApplicationContext();
			GcmRegistrar.senderId = senderId;
			registrationId = getRegistrationId(appContext);
		} while (TextUtils.isEmpty(registrationId));

		// Already registered: refresh the registration on the app server
		new AsyncTask()
		{
			/**
			 * Re-sends the already stored id to the app server off the main thread.
			 */
			@Override
			protected final Object doInBackground(Object[] params) {
				registerOnServer(registrationId);
				return null;
			}
		}.execute();
	}

	/**
	 * Null clears the id: getRegistrationId then returns empty, forcing a new token.
	 */
	static void storeRegistrationId(Context context, String regId)
	{
		SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
		String storedId = prefs.getString("registration_id", "");

		if (TextUtils.isEmpty(storedId))
			return "";

		// The MIN_VALUE default makes an id without a stored version count as stale. A version
		// stored as 12 with 13 installed also returns empty.
		int storedVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);

		if (storedVersion != currentVersion)
			return "";
		return storedId;
	}

	static void registerOnServer(String regId)
	{
		if (!ServerUtil.sendRegistrationToServer(appContext, regId))
		{
			// The app server did not accept the id: delete the GCM token and forget the stored id
			try
			{
				InstanceID iid = InstanceID.getInstance(appContext);
				// Deleting the token blocks on the network, so the main thread is refused; the
				// IOException skips clearing the preferences.
				iid.deleteToken(senderId, "GCM");

				// Clearing every GCM preference makes the next register() request a new token.
				appContext.getSharedPreferences("GCM", Context.MODE_PRIVATE).edit().clear().commit();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	static String senderId;
	static Context appContext;
	static String registrationId;
}
