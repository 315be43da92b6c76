package com.norrolor.gcm;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;
import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ServerUtilTest {
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void registrationRetriesWithDoublingBackOffUntilTheServerTakesIt() {
        String deviceId = DeviceInfo.getDeviceId(app);
        assertTrue(runner.runUntil(() -> ApiStub.devices().containsKey(deviceId), 10000));
        ApiStub.clearRequests();
        ApiStub.failNext("Device2/Register", 2);

        // A reboot registers again; the server is down for the first two tries. The times at
        // which each try reaches the server are noted as they come.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<Long> tries = new ArrayList<>();
        assertTrue(runner.runUntil(() -> {
            long n = ApiStub.requests().stream().filter(r -> r.contains("Device2/Register") && r.contains(deviceId)).count();
            while (tries.size() < n) {
                tries.add(System.currentTimeMillis());
            }
            return n == 3;
        }, 20000));
        long first = tries.get(1) - tries.get(0), second = tries.get(2) - tries.get(1);
        // The first wait is 2 to 3 s, the next one twice as long.
        assertTrue("first wait " + first, first >= 2000 && first < 3600);
        assertEquals(2.0, (double) second / first, 0.3);
    }
}
