package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GalleryFragmentTest {
    private static final String GALLERY_REQUEST = "GET /Api/AsiaLive/AGallery/SingleByCountry?countryId=1";
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        AppRunner.setOnline(true);
        runner.close();
    }

    @Test
    public void galleryShowsTheCountrysPhotosRefreshesAndPagesThem() throws Exception {
        Activity home = openGalleryTab();
        GridView grid = (GridView) home.findViewById(android.R.id.list);
        // the country's four photos, each cell showing its loaded thumbnail
        assertTrue(runner.runUntil(() -> grid.getChildCount() == 4 && IntStream.range(0, 4)
                .allMatch(i -> ((ImageView) grid.getChildAt(i)).getDrawable() instanceof BitmapDrawable), 20000));
        assertTrue(ApiStub.requests().contains(GALLERY_REQUEST));

        // pulling the grid down loads the gallery again and shows it once
        ApiStub.clearRequests();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        drag(swipe, 160, 60, 160, 400);
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's 200 ms animation is ended here as a frame would end it
        Field spinnerAnimationListener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerAnimationListener.setAccessible(true);
        ((Animation.AnimationListener) spinnerAnimationListener.get(swipe)).onAnimationEnd(null);
        assertEquals("the photos stay while they load again", View.VISIBLE, ((View) swipe.getParent()).getVisibility());
        assertTrue(runner.runUntil(() -> ApiStub.requests().contains(GALLERY_REQUEST), 20000));
        runner.advance(500);
        assertEquals(4, grid.getAdapter().getCount());

        // a tap opens the pager on that photo, a swipe moves to the next
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(runner.runUntil(() -> runner.current() instanceof PhotoPagerActivity, 20000));
        ViewPager pager = (ViewPager) runner.current().findViewById(R.id.photo_pager);
        assertEquals(2, pager.getCurrentItem());
        drag(pager, 280, 200, 20, 200);
        assertTrue(runner.runUntil(() -> pager.getCurrentItem() == 3, 20000));
    }

    @Test
    public void offlineGalleryTellsSoAndRequestsNothing() {
        AppRunner.setOnline(false);
        Activity home = openGalleryTab();
        runner.advance(1000);
        assertTrue(AppRunner.visibleTexts(home).contains(home.getString(R.string.nointernet)));
        assertFalse(ApiStub.requests().contains(GALLERY_REQUEST));
    }

    @Test
    public void pagerOpenedWithoutItsPhotosCloses() {
        // as after the process ended, the bus (new for each test) holds no photo list from start()
        Activity pager = runner.start(new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class).putExtra("position", 2));
        assertTrue(pager.isFinishing());
    }

    /** A signed-in user with Malaysia stored starts the app and taps the gallery tab on Home. */
    private Activity openGalleryTab() {
        AppRunner.storeCountry(1, "Malaysia", "ms");
        AppRunner.signIn("60111000008");
        ApiStub.clearRequests();
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 20000));
        Activity home = runner.current();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        runner.advance(500);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        return home;
    }

    /** A finger pressed at one point, moved in steps to another and lifted. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            runner.advance(10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
