/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of play-services-base 8.4.0,
 * which is not served (only play-services-basement 8.4.0 is). It adds nothing: the check the app
 * calls, isGooglePlayServicesAvailable(Context), is the served basement's own implementation,
 * inherited from com.google.android.gms.common.zze (which logs under the tag
 * "GooglePlayServicesUtil"). It needs the com.google.android.gms.version meta-data in the manifest.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesUtil extends zze {

    private GooglePlayServicesUtil() {
    }
}
