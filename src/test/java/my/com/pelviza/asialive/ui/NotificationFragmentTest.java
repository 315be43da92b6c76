/*
 * Robolectric tests of the notification drawer on HomeActivity, run against the ApiStub HTTP
 * server and checked through both the UI and the server's request log. Before each test,
 * signedInOnHome resets the server, stores a country, signs a user in, launches the app and waits
 * for the drawer list's first page of 15 rows. The tests then use shared helpers: runDrawing runs
 * the app while rendering frames, tap scrolls to a row and returns the dialog its click shows, and
 * menuTint is compared with tint to read the unread state from the toolbar icon. tearDown closes
 * the runner after each test.
 */
package my.com.pelviza.asialive.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.RadioEvent;
import my.com.pelviza.asialive.model.Notification;
import my.com.pelviza.asialive.player.ExoPlayerActivity;
import my.com.pelviza.asialive.service.SessionShadows;
import my.com.pelviza.asialive.service.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives runDrawing a real canvas to render the decor view into, and the Config
 * applies the two SessionShadows shadows to every test in the class.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SessionShadows.Session.class, SessionShadows.Controls.class})
public class NotificationFragmentTest {
    private static final String USER = "60123456789"; // 20 notifications on the stand-in
    // JUnit builds a new instance for each test, so every test gets its own runner and services.
    private final AppRunner runner = new AppRunner();
    // runDrawing calls deliver() on every frame, so whatever the app has started is passed on
    // while a condition is being polled.
    private final StartedServices services = new StartedServices();
    private HomeActivity home;
    private ListView list;

    @Before
    public void signedInOnHome() {
        // Resetting first clears read marks and the request log, so the unread tint and request
        // indexes in each test do not depend on earlier tests.
        ApiStub.reset();
        AppRunner.storeCountry(1, "Malaysia", "ms");
        AppRunner.signIn(USER);
        runner.launch(null);
        // The app can pass through other activities before Home, so this waits up to 20000 ms
        // rather than checking once.
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 20000));
        home = (HomeActivity) runner.current();
        list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer).getView()
                .findViewById(android.R.id.list);
        // The first page request takes 15, so a count of exactly 15 shows that page has arrived;
        // the paging assertions later count from here.
        assertTrue(runner.runUntil(() -> list.getCount() == 15, 10000));
    }

    @After
    public void tearDown() {
        runner.close();
    }

    /** Runs the app, drawing the window as the screen does on each frame (the drawer slides while drawn). */
    private boolean runDrawing(BooleanSupplier condition) {
        View root = home.getWindow().getDecorView();
        // The bitmap is sized from the decor view once and reused for every frame; createBitmap
        // rejects a zero size, so this needs a window that has already been laid out.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        return runner.runUntil(() -> {
            root.draw(new Canvas(frame));
            services.deliver();
            // The condition is read after the frame is drawn and services are delivered, so it
            // sees what that frame caused.
            return condition.getAsBoolean();
        }, 10000);
    }

    private SwipeRefreshLayout swipeRefresh() {
        return (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh);
    }

    private ColorFilter menuTint() {
        // The tint is read from the notification menu item's icon and compared with tint(...) by
        // equals, which matches on both color and mode.
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_notification).getIcon().getColorFilter();
    }

    private PorterDuffColorFilter tint(int color) {
        // The color is resolved through the activity's resources and SRC_IN is used, so the filter
        // equals the icon's filter only when both its color and mode match.
        return new PorterDuffColorFilter(home.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
    }

    /** Taps the row at the position and returns the dialog it shows. */
    private AlertDialog tap(int position) {
        list.setSelection(position);
        // Waits 100 ms so the list lays out the rows around the new selection before a child is
        // looked up.
        runner.advance(100);
        // ListView keeps child views only for visible rows, so the position is offset by the first
        // visible one; for example, position 14 with row 10 at the top is child 4.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void drawerClearsUnreadListsPagesAndPlaysTvAndRadioItems() throws Exception {
        // Before the drawer opens, the icon carries the theme color, which the test treats as the
        // unread state.
        assertEquals(tint(R.color.app_theme_color), menuTint());

        // Clearing the log makes the read request index 0 and the reload index 1.
        ApiStub.clearRequests();
        home.findViewById(R.id.menu_notification).performClick();
        assertTrue(runDrawing(() -> tint(R.color.white).equals(menuTint())));
        assertTrue(ApiStub.requests().get(0).startsWith("PUT /Api/AsiaLive/Notification2/AllRead"));
        // Marked read, the list loads again from the top.
        assertTrue(runDrawing(() -> ApiStub.requests().size() == 2 && !swipeRefresh().isRefreshing()));
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.containsAll(List.of("On the radio #20", "Tune in to Asia FM", "Live now #19")));
        assertTrue(texts.get(texts.indexOf("Tune in to Asia FM") + 1).matches("\\d\\d/01/25"));
        AppRunner.screenshot(home, new File("target/notifications-drawer.png"));

        list.setSelection(14);
        assertTrue(runDrawing(() -> list.getCount() == 20));
        // Index 2 follows the PUT and the reload, and skip=15 shows the next page starts where the
        // first full page ended.
        assertTrue(ApiStub.requests().get(2).endsWith("take=15&skip=15"));
        // The newest item (#20) is at the top and the twentieth row holds #1, so the two pages
        // together cover all 20 in order.
        assertEquals("Welcome #1", ((Notification) list.getItemAtPosition(19)).getTitle());

        AlertDialog radio = tap(0); // type 23, radio 501
        assertEquals("Tune in to Asia FM", message(radio));
        // The positive button should start playback; the sticky status event is polled because it
        // arrives after the click, once playback reports status 1 for Asia FM.
        radio.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runDrawing(() -> {
            RadioEvent.OnPlayRadioStatusChanged status = EventBus.getDefault().getStickyEvent(RadioEvent.OnPlayRadioStatusChanged.class);
            return status != null && status.status == 1 && status.channel.getTitle().equals("Asia FM");
        }));

        tap(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // type 22, TV 101
        assertTrue(runDrawing(() -> runner.current() instanceof ExoPlayerActivity));
        // The player gets the channel as JSON in the channel_data extra; the TVId there must be
        // the notification's TV id.
        assertTrue(runner.current().getIntent().getStringExtra("channel_data").contains("\"TVId\":101"));
    }

    @Test
    public void itemTypesShowTextOpenLinkOrSubscribe() {
        AlertDialog subscribe = tap(2); // type 21, package AL-MONTH-30
        assertEquals("Monthly pass, RM 30.50", message(subscribe));
        subscribe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());
        // The package id from the notification reaches SubscribeActivity through the qtu_id extra.
        assertEquals("AL-MONTH-30", started.getStringExtra("qtu_id"));

        AlertDialog link = tap(3); // type 1
        assertEquals("Open our news page", message(link));
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // A type-1 item opens its link with a VIEW intent, not inside the app.
        assertTrue(started.getDataString().endsWith("/files/info.html"));

        AlertDialog text = tap(4); // type 0
        assertEquals("Thanks for watching Asia Live", message(text));
        // A plain text item hides the negative button and shows only OK.
        assertEquals(View.GONE, text.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on a text item starts nothing and only closes the dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(text.isShowing());
    }

    @Test
    public void loadsMoreOnlyAfterFullPagesAndRefreshReplacesTheList() {
        list.setSelection(14);
        // Selecting the last row of the first page asks for a second page, and its 5 items bring
        // the count to 20.
        assertTrue(runDrawing(() -> list.getCount() == 20));

        ApiStub.clearRequests();
        list.setSelection(0);
        runner.advance(100);
        list.setSelection(19); // the page of 5 was the last
        runner.advance(1000);
        // A page shorter than 15 ends paging, so scrolling to the end again sends no request.
        assertTrue(ApiStub.requests().isEmpty());

        // What the pull-to-refresh listener runs (Robolectric ends the pull's animation without telling the layout).
        ((NotificationFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer)).refresh();
        assertTrue(runDrawing(() -> !ApiStub.requests().isEmpty() && !swipeRefresh().isRefreshing()));
        // A refresh starts again from skip=0 instead of continuing after the rows already shown.
        assertTrue(ApiStub.requests().get(0).endsWith("take=15&skip=0"));
        // The reply replaces the list rather than being added to it, so the count drops from 20
        // back to 15.
        assertEquals(15, list.getCount());

        // two reloads at once (a pull and a new unread count): the second reply replaces the first
        ApiStub.clearRequests();
        NotificationFragment drawer = (NotificationFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        drawer.refresh();
        drawer.refresh();
        // Both reloads reach the server, and the wait lasts until the spinner stops after them.
        assertTrue(runDrawing(() -> ApiStub.requests().size() == 2 && !swipeRefresh().isRefreshing()));
        runner.advance(500);
        // After an extra 500 ms the list still holds one page, so the second reply replaced the
        // first rather than adding to it.
        assertEquals(15, list.getCount());
    }
}
