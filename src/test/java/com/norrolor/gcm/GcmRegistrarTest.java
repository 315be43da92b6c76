package com.norrolor.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apistub.ApiStub;
import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.ui.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GcmRegistrarTest {
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String deviceId = DeviceInfo.getDeviceId(app);

    @After
    public void tearDown() {
        runner.close();
    }

    /** Register requests that the stand-in received for this test's device. */
    private int registrations(String with) {
        return (int) ApiStub.requests().stream().filter(r -> r.startsWith("POST /Api/AsiaLive/Device2/Register")
                && r.contains(deviceId) && r.contains(with)).count();
    }

    @Test
    public void deviceRegistersAndAPushOpensHomeWithItsDialog() throws Exception {
        AppRunner.storeCountry(1, "Malaysia", "ms");
        AppRunner.signIn("60123000012");
        // MyApplication registered at start. Without Play services (as here) GcmRegistrar requests
        // no token and re-sends the id it has stored, none yet.
        assertTrue(runner.runUntil(() -> ApiStub.devices().containsKey(deviceId), 10000));
        assertTrue(ApiStub.devices().get(deviceId).contains("\"RegistrationId\":\"\""));

        // A message arrives as the push service delivers it; the receiver hands it to the service.
        ApiStub.clearRequests();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("from", "sender")
                .putExtra("AgmoActionType", "0").putExtra("Title", "Big match tonight"));
        runner.advance(100);
        Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Big match tonight", shadowOf(notification).getBigText().toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(runner.runUntil(() -> ApiStub.requests().stream().anyMatch(r -> r.contains("Notification2/UnreadCount")), 10000));

        // Tapping it opens the app with the message, and Home shows it.
        notification.contentIntent.send();
        runner.start(shadowOf(app).getNextStartedActivity());
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Big match tonight", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // After a reboot the device registers again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(runner.runUntil(() -> registrations("\"CountryId\":1") == 1, 10000));
    }

    @Test
    public void storedIdHoldsOnlyForTheAppVersionItWasStoredWith() {
        assertTrue(runner.runUntil(() -> ApiStub.devices().containsKey(deviceId), 10000));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("registration_id", "reg-1"));
        runner.advance(100);
        assertEquals("reg-1", GcmRegistrar.getRegistrationId(app));
        // a token refresh re-sends the stored id
        Robolectric.buildService(GCMInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertTrue(runner.runUntil(() -> registrations("\"RegistrationId\":\"reg-1\"") == 1, 10000));

        // An update to version 2: the id stored under version 1 no longer counts, and the update
        // broadcast forgets it and registers the device again under the new version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        assertEquals("", GcmRegistrar.getRegistrationId(app));
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        assertTrue(runner.runUntil(() -> registrations("\"GuiVersion\":2") == 1, 10000));
        assertEquals(null, app.getSharedPreferences("GCM", 0).getString("registration_id", null));
        assertEquals(2, app.getSharedPreferences("GCM", 0).getInt("appVersion", 0));
    }
}
