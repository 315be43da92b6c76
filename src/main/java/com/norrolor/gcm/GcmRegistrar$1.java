package com.norrolor.gcm;

import android.os.AsyncTask;

/**
 * Sends the current in-memory id to the app server off the main thread.
 */
final class GcmRegistrar$1 extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object[] p1) {
        GcmRegistrar.registerOnServer(GcmRegistrar.registrationId);
        return null;
    }
}
