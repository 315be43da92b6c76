package com.norrolor.gcm;

import android.os.AsyncTask;

/**
 * Re-sends the already stored id to the app server off the main thread.
 */
final class GcmRegistrar$2 extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object[] p1) {
        GcmRegistrar.registerOnServer(GcmRegistrar.registrationId);
        return null;
    }
}
