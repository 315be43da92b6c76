/*
 * Turns each incoming GCM message into a system notification whose tap opens the splash screen
 * with the message data, logs an analytics event, and queues a job that refreshes the
 * unread-notification count. buildIntent decides from the numeric action type whether a
 * notification is shown at all: types 0, 1, 21, 22 and 23 (or a missing type) produce one, any
 * other type produces none, and a parse failure still falls back to the splash screen.
 */
package com.norrolor.gcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.norrolor.util.AnalyticsManager;
import com.google.android.gms.gcm.GcmListenerService;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.job.GetNotificationUnreadCount;
import my.com.pelviza.asialive.service.FetchLaunchMediaService;
import my.com.pelviza.asialive.ui.SplashScreenActivity;

public class GcmIntentService extends GcmListenerService
{

    @Override
    public final void onMessageReceived(final String from, final Bundle data)
    {
        String message = data.getString("Title");

        final Intent intent = buildIntent(data);
        if (intent != null)
        {
            // A random code in 0..99999 keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
            // does not overwrite another message's extras; two messages can still share a code by
            // chance.
            final int requestCode = (int) (Math.random() * 100000.0);
            final PendingIntent pendingIntent;
            if (FetchLaunchMediaService.class.getName().equals(intent.getComponent().getClassName())) {
                pendingIntent = PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            final String label = getString(R.string.app_name);

            /** Tracking - Analytics */
            AnalyticsManager.trackUserEvent("Received Notification", message);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.stat_gcm);
            // The cast requires stat_gcm to resolve to a BitmapDrawable; any other drawable type
            // throws ClassCastException here.
            builder.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(getApplication(), R.drawable.stat_gcm)).getBitmap());
            builder.setContentTitle(label)
                    .setContentText(message);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the default
            // sound, vibration and lights.
            builder.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_ALL);

            // Post the notification; the request code is also its id, so each message keeps its own
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            final Notification notification = builder.build();
            notificationManager.notify(requestCode, notification);


            final MyApplication app = MyApplication.getInstance();
            // Runs only when a notification was posted, so action types that are ignored leave the
            // unread count untouched.
            app.jobManager.addJob(new GetNotificationUnreadCount());
        }
        // End of notification
    }

    private Intent buildIntent(final Bundle data) {
        Intent intent;
        try {
            final String actionContent = data.getString("AgmoActionContent", "");
            // A missing type defaults to "0" and is shown; a non-numeric one throws
            // NumberFormatException and lands in the catch.
            int actionType = Integer.parseInt(data.getString("AgmoActionType", "0"));
            switch(actionType) {
                case 0:
                case 1:
                case 21:
                case 22:
                case 23:
                        intent = new Intent(this, SplashScreenActivity.class);
                        intent.putExtras(data);
                        break;

                default:
                        intent = null;
            }
        } catch (final Exception e) {
                // Unlike the switch path, this fallback intent carries no message extras.
                intent = new Intent( this, SplashScreenActivity.class); // any exception just ignore and bring user to the front page
        }
        return intent;
    }

}
