/*
 * Posts this device's GCM registration id, device id and app version, plus the country id when a
 * country is saved, as a JSON body to the app server's register URL. sendRegistrationToServer
 * makes up to five attempts, sleeping between failures with a doubling backoff, and returns true
 * only on an HTTP 200 reply.
 */
package com.norrolor.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import my.com.pelviza.asialive.job.UrlConst;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.util.PrefUtil;

import org.json.JSONObject;

public final class ServerUtil
{
  private static final Random random = new Random();

  public static boolean sendRegistrationToServer(final Context context, final String regId)
  {
      String TAG = "GCM";
	  String serverUrl = UrlConst.getRegisterUrl();
	  Map<String, Object> params = new HashMap<String, Object>();
	  params.put("DeviceType" , 2);
	  params.put("RegistrationId" ,regId);
	  params.put("DeviceId" , DeviceInfo.getDeviceId(context));
	  params.put("GuiVersion" , getAppVersion(context));
	  Country country = PrefUtil.getCountry(context);
	  if (country != null)
		  params.put("CountryId", country.getCountryId());
      // The first delay is 2000 to 2999 ms and doubles after each wait; for a 2500 start the four
      // waits are 2500, 5000, 10000 and 20000 ms, about 37.5 s before the fifth attempt.
      long backoff = 2000 + random.nextInt(1000);
      // Once GCM returns a registration id, we need to register on our server
      // As the server might be down, we will retry it a couple
      // times.
      for (int i = 1; i <= 5; i++)
      {
          HttpURLConnection conn = null;
          try
          {
			  conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			  conn.setRequestMethod("POST");
			  conn.setRequestProperty("Cache-Control","no-cache");
			  conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			  conn.setRequestProperty("Accept-Encoding","gzip,deflate");
			  conn.setRequestProperty("Accept", "*/*");
			  conn.setDoOutput(true);

			  // The body is rebuilt on each attempt from the same params map, so every retry sends
			  // identical JSON.
			  String data = new JSONObject(params).toString();


			  conn.setFixedLengthStreamingMode(data.length());

			  {
				  OutputStream os = null;
				  try
				  {
					  os = conn.getOutputStream();
					  os.write(data.getBytes("UTF-8"));
				  } finally {
					  // A failed write goes to the retry path below with the stream closed.
					  if (os != null) os.close();
				  }
			  }
			  // getResponseCode sends the request and blocks until the reply arrives, so this
			  // method must run off the main thread.
			  int status = conn.getResponseCode();
			  String responseMessage = conn.getResponseMessage();
			  conn.disconnect();

			  if (status != 200) 
			  {
				  Log.wtf(TAG, responseMessage);
				  // Non-200 replies are thrown so that they share the catch block's retry path.
				  throw new IOException("Post failed with error code " + status);
			  } 

              return true;

          } catch (Exception e)
          {
              e.printStackTrace();
              if (conn != null) conn.disconnect();

              // Here we are simplifying and retrying on any error.
              if (i == 5) 
              {
                  break;
              }
              try
              {
                  Thread.sleep(backoff);
              } catch (InterruptedException e1)
              {
                  // Interrupted - give up.
                  Thread.currentThread().interrupt();
                  // An interrupt restores the thread's interrupt flag and ends the method without
                  // further attempts.
                  return false;
              }
              // increase backoff exponentially
              backoff *= 2;
          }
      }
	  return false;
  }

	/**
	 * Unlike GcmRegistrar's private version, a package that cannot be found yields -1 here instead
	 * of a RuntimeException.
	 */
	public static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{

			return -1;
		}
	}

  
}
