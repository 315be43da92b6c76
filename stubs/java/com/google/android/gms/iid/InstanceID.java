/*
 * Stand-in for com.google.android.gms.iid.InstanceID from Google Play services' GCM/Instance ID
 * (play-services-gcm), which no served registry carries. A plain local push service: getToken makes
 * a random token per sender and scope and keeps it in the app's SharedPreferences; deleteToken
 * forgets it. Like the real calls, both refuse the main thread with IOException("MAIN_THREAD").
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** The kept token for this sender and scope, or a new random one, kept from now on. */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        checkNotMainThread();
        synchronized (InstanceID.class) {
            String token = prefs.getString(key(authorizedEntity, scope), null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key(authorizedEntity, scope), token).commit();
            }
            return token;
        }
    }

    /** Forgets the token of this sender and scope; the next getToken makes a new one. */
    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        checkNotMainThread();
        synchronized (InstanceID.class) {
            prefs.edit().remove(key(authorizedEntity, scope)).commit();
        }
    }

    private static String key(String authorizedEntity, String scope) {
        return "token|" + authorizedEntity + "|" + scope;
    }

    private static void checkNotMainThread() throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IOException("MAIN_THREAD");
        }
    }
}
