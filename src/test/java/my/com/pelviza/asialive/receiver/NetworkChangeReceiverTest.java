/*
 * Checks how the app reacts to connectivity broadcasts while Home is showing. The wifi helper sets
 * the active network and records a Wi-Fi NetworkInfo. It then sends CONNECTIVITY_ACTION carrying
 * that info and runs 100 ms of looper time so receivers act. The test starts Home offline, sends
 * two down broadcasts and expects a single network dialog. Then it clears queued jobs and recorded
 * requests, brings Wi-Fi up, and waits until Home shows a TV and a radio title and both lists were
 * requested again.
 */
package my.com.pelviza.asialive.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import apistub.ApiStub;
import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.ui.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NetworkChangeReceiverTest {
    private final AppRunner runner = new AppRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        runner.close();
    }

    /** The device's Wi-Fi goes up or down, and the system broadcasts the change as Android does. */
    private void wifi(boolean up) {
        AppRunner.setOnline(up);
        // The same NetworkInfo goes both to the connectivity service and into the broadcast extra,
        // so a receiver sees one state whichever it reads.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // EXTRA_NO_CONNECTIVITY is true only for the down broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        runner.advance(100);
    }

    private long requests(String endpoint) {
        // Counts GET requests whose path starts with the endpoint under /Api/AsiaLive/, so
        // "TV/List" also matches a query string after it.
        return ApiStub.requests().stream().filter(r -> r.startsWith("GET /Api/AsiaLive/" + endpoint)).count();
    }

    private long networkDialogs() {
        String message = app.getString(R.string.dialog_network_msg);
        // Counts every dialog shown so far whose message view holds the network message; dialogs
        // without a message view are skipped.
        return ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(android.R.id.message))
                .filter(t -> t != null && message.contentEquals(t.getText())).count();
    }

    @Test
    public void offlineShowsOneDialogAndBackOnlineTheEmptyTabsReload() {
        AppRunner.storeCountry(1, "Malaysia", "ms");
        AppRunner.signIn("60123000013");
        AppRunner.setOnline(false);
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 10000));
        HomeActivity home = (HomeActivity) runner.current();

        wifi(false);
        // The down broadcast is sent twice to check that a second one does not stack another
        // dialog.
        wifi(false);
        assertEquals(1, networkDialogs());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The jobs queued while offline race the broadcast on the job threads and may fill a tab
        // before it hears of the network; without them, only the empty tabs' reload can.
        MyApplication.getInstance().jobManager.clear();
        // Requests are cleared so the counts below see only those made after Wi-Fi comes back.
        ApiStub.clearRequests();
        wifi(true);
        boolean reloaded = runner.runUntil(() -> AppRunner.visibleTexts(home).containsAll(List.of("Drama Plus", "Hits Radio"))
                && requests("TV/List") >= 1 && requests("Radio/List") >= 1, 20000);
        // On failure, the message lists the requests made and what Home shows.
        assertTrue("requests: " + ApiStub.requests() + "; Home shows: " + AppRunner.visibleTexts(home), reloaded);
    }
}
