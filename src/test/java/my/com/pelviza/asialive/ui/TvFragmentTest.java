package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiStub;

import com.daimajia.slider.library.SliderLayout;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.player.ExoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TvFragmentTest {
    private final AppRunner runner = new AppRunner();
    private Activity home;
    private RecyclerView list;

    /** A signed-in user with Malaysia stored starts the app and lands on Home's TV tab. */
    @Before
    public void startOnTvTab() {
        AppRunner.storeCountry(1, "Malaysia", "ms");
        AppRunner.signIn("60111000006");
        ApiStub.clearRequests();
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity
                && ((RecyclerView) runner.current().findViewById(R.id.list)).getChildCount() > 0, 20000));
        home = runner.current();
        list = (RecyclerView) home.findViewById(R.id.list);
    }

    @After
    public void tearDown() {
        AppRunner.setOnline(true);
        runner.close();
    }

    @Test
    public void tvTabShowsTheStandInsChannelsAndPlaysAFreeHlsChannel() {
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        // getCurrentSlider() divides by the banner count: it is asked once the indicator shows a banner
        assertTrue(runner.runUntil(() -> slider.getPagerIndicator().getChildCount() > 0 && slider.getCurrentSlider() != null, 20000));
        List<String> requests = ApiStub.requests();
        assertTrue(requests.contains("GET /Api/AsiaLive/TV/List?countryId=1&take=100&skip=0"));
        assertTrue(requests.contains("GET /Api/AsiaLive/Banner2/List?countryId=1&bannerType=1&take=5&skip=0"));
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Asia Live HD", "Live news and shows (HLS)", "Drama Plus")));

        // the centred channel is the free HLS one: it plays at once
        list.getChildAt(0).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof ExoPlayerActivity, 20000));
        Activity player = runner.current();
        // the spinner shows while the playlist loads and buffers; only the ready state (4) hides it
        View spinner = player.findViewById(android.R.id.progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(runner.runUntil(() -> spinner.getVisibility() == View.GONE, 20000));
        assertFalse(player.isFinishing());
        // the master playlist and its first variant came from the stand-in
        String fetched = ApiStub.requests().toString();
        assertTrue(fetched, fetched.contains("GET /files/hls/master.m3u8") && fetched.contains("GET /files/hls/low.m3u8"));
    }

    @Test
    public void tapsOnChannelsFollowTheirKind() {
        // an off-centre channel only scrolls to the centre
        tapUntilCentred(1);
        assertTrue(runner.current() instanceof HomeActivity);

        // the paid channel asks first and plays after OK
        list.getLayoutManager().findViewByPosition(1).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(home.getString(R.string.alert_sub_required),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(runner.current() instanceof HomeActivity);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof ExoPlayerActivity, 20000));
        runner.current().finish();

        // a plain http link plays in WatchVideoActivity
        tapUntilCentred(2);
        list.getLayoutManager().findViewByPosition(2).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof WatchVideoActivity, 20000));
        runner.current().finish();

        // a channel without a link only toasts
        tapUntilCentred(3);
        list.getLayoutManager().findViewByPosition(3).performClick();
        assertEquals("No Livestream Link", ShadowToast.getTextOfLatestToast());
        runner.advance(500);
        assertTrue(runner.current() instanceof HomeActivity);

        // offline, a tap shows the network alert, once however often it is tapped
        AppRunner.setOnline(false);
        list.getLayoutManager().findViewByPosition(3).performClick();
        Dialog network = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_network),
                ((TextView) network.findViewById(android.R.id.message)).getText().toString());
        list.getLayoutManager().findViewByPosition(3).performClick();
        assertTrue(network == ShadowDialog.getLatestDialog());
    }

    /** Taps the channel at the position until it sits in the centre. */
    private void tapUntilCentred(int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertTrue(runner.runUntil(() -> {
            if (!row.isActivated()) {
                row.performClick();
            }
            return row.isActivated() && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        }, 20000));
    }
}
