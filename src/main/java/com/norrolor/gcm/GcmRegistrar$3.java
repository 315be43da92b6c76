package com.norrolor.gcm;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

final class GcmRegistrar$3 extends AsyncTask
{
    @Override
    protected final Object doInBackground(final Object[] p1)
    {
        return registerDevice();
    }

    private static String registerDevice()
    {
        String message;

        try
        {
            InstanceID iid = InstanceID.getInstance(GcmRegistrar.appContext);
            String senderId = GcmRegistrar.senderId;
            // Token calls block, so they must not run on the main thread; the IOException becomes
            // the returned message.
            if (Looper.getMainLooper() == Looper.myLooper())
            {
                throw new IOException("MAIN_THREAD");
            }

            // Use the stored token when allowed, else request a new one and store it
            String token;
            if (InstanceID.d())
            {
                token = null;
            } else
            {
                token = InstanceID.c.a(iid.f, senderId, "GCM");
            }
            if (token == null)
            {
                token = iid.a(senderId, "GCM", new Bundle());
                if (token != null)
                {
                    InstanceID.c.a(iid.f, senderId, "GCM", token, InstanceID.h);
                }
            }

            // The server post runs before the id is stored. A failed post clears the preferences,
            // and storeRegistrationId then writes the id back.
            GcmRegistrar.registrationId = token;

            message = "Device registered, registration ID=" + GcmRegistrar.registrationId;

            GcmRegistrar.registerOnServer(GcmRegistrar.registrationId);
            GcmRegistrar.storeRegistrationId(GcmRegistrar.appContext, GcmRegistrar.registrationId);
        } catch (IOException e)
        {
            message = "Error :" + e.getMessage();
        }
        return message;
    }
}
