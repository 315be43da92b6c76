/*
 * Reruns registration with the resource sender id when Instance ID signals a token refresh,
 * without clearing the stored id.
 */
package com.norrolor.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

import my.com.pelviza.asialive.R;

public class GCMInstanceIDListenerService extends InstanceIDListenerService
{
    @Override
    public final void onTokenRefresh()
    {
        GcmRegistrar.register(this, getString(R.string.gcm_sender_id));
    }
}
