package com.norrolor.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.User;
import my.com.pelviza.asialive.util.UserUtil;

/**
 * Analytics Manager for ease of calling google analytics
 */
public class AnalyticsManager
{
	private static Context appContext = null;
	private static Tracker tracker;

	private static void sendHit(String category, String action,String label)
	{
		// Until initialize() has run, hits are dropped silently rather than failing.
		boolean trackingAllowed = (appContext != null) && (tracker != null);
		if(trackingAllowed)
		{
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(0L).build());

		}
	}

	public static void trackEvent(String category, String action, String label) {
		sendHit(category,action,label);
	}

	public static void trackUserEvent(String category,String action) {
		// The label is the stored user's id, not the phone number, so no personal data leaves
		// the app; empty while no user is stored.
		User user = UserUtil.getUser(MyApplication.getInstance());
		sendHit(category,action, user == null ? "" : String.valueOf(user.getUserId()));
	}



	/**
	 * Synchronized so that concurrent first calls create only one tracker. Later calls only
	 * refresh appContext and leave the existing tracker in place.
	 */
	public static synchronized void initialize(Context context) {
		appContext = context.getApplicationContext();
		if(tracker == null){
			tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
			tracker.enableAdvertisingIdCollection(true);
			GoogleAnalytics.getInstance(context).enableAutoActivityReports(MyApplication.getInstance());
		}



	}
}
