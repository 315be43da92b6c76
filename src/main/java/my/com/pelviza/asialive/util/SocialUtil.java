/*
 * Launches support contact screens: a chooser for an email prefilled with the device model,
 * Android release and app version, and a dialer opened on the support number taken from resources.
 */
package my.com.pelviza.asialive.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ShareCompat;

import java.util.Locale;

import my.com.pelviza.asialive.R;

public class SocialUtil {

    public static void sendFeedbackEmail(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This prefix check is case-sensitive. A model that already starts with the manufacturer
        // is only upper-cased; otherwise the upper-cased manufacturer is prepended, so "Google"
        // and "Pixel 3" give "GOOGLE Pixel 3".
        if (model.startsWith(manufacturer)) {
            model = model.toUpperCase(Locale.US);
        } else if ("HTC".equalsIgnoreCase(manufacturer)) {
            model = "HTC " + model;
        } else {
            model = manufacturer.toUpperCase(Locale.US) + " " + model;
        }

        String osVersion = Build.VERSION.RELEASE;
        // Stays empty if the package lookup fails, so the body then shows a blank version.
        String appVersion = "";
        try {
            PackageInfo info = activity.getPackageManager().
                    getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String addr = activity.getString(R.string.email_support);

        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setType("rfc/822");
        builder.addEmailTo(addr);
        builder.setSubject("Example Streaming");
        // Leading blank lines leave space for the user's message above the device details.
        final String body = "\n\n\n" +
            String.format("Device: %s\nOS Version: Android %s\nVersion: %s",
                          model,
                          osVersion,
                          appVersion);
        builder.setText(body);

        activity.startActivity(builder.createChooserIntent());
    }

    public static void dialSupport(Activity activity) {
        String phoneNumber = activity.getString(R.string.phone_number_customer_support);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
