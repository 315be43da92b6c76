/*
 * Robolectric tests of the country picker shown when no country is stored. The first test waits
 * for the four countries and their flags from the stubbed API, then picks Thailand. It checks what
 * the pick changes: the stored country, the default and resource locale, the cleared TV list
 * cache, and the flag saved as a PNG scaled to 48 wide. It also checks that Home opens with the
 * country name and with the flag as its toolbar icon, and that a relaunch goes straight to Home.
 * The second test launches offline and expects a no-internet message and no country-list request.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;

import apistub.ApiStub;

import my.com.pelviza.asialive.AppRunner;
import my.com.pelviza.asialive.AppTestRunner;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CountrySelectActivityTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.close();
        // The online setting is static, so it is switched back here so that later tests start
        // online even after the offline test.
        AppRunner.setOnline(true);
    }

    @Test
    public void pickingACountryStoresItAndOpensHomeOnEveryLaunch() throws Exception {
        ApiStub.reset();
        // Seeds a cached TV list so the test can show that picking a country drops it.
        CacheUtil.put("tv_list", "cached for the old country");
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof CountrySelectActivity, 10000));
        Activity picker = runner.current();
        GridView grid = (GridView) picker.findViewById(android.R.id.list);
        // Four grid cells; visibleTexts also returns the title, giving five strings.
        assertTrue(runner.runUntil(() -> grid.getChildCount() == 4, 10000));
        assertEquals(Arrays.asList("Select your country", "Malaysia", "Thailand", "Indonesia", "Singapore"),
                AppRunner.visibleTexts(picker));
        // Index 1 is Thailand; its flag must have loaded before the click, because the test later
        // reads the saved flag file.
        ImageView thaiFlag = (ImageView) grid.getChildAt(1).findViewById(R.id.image);
        assertTrue(runner.runUntil(() -> thaiFlag.getDrawable() instanceof BitmapDrawable, 5000));

        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertEquals("Thailand", ShadowToast.getTextOfLatestToast());
        Country country = PrefUtil.getCountry(picker);
        // Thailand's country id is 2, not its grid position 1.
        assertEquals(2, country.getCountryId());
        assertEquals("th", Locale.getDefault().getLanguage());
        assertEquals("th", picker.getResources().getConfiguration().locale.getLanguage());
        // Null: the pick dropped the cache entry seeded above.
        assertNull(CacheUtil.getByClass("tv_list", String.class));
        File flag = UIUtils.getFlagFile(picker);
        byte[] png = Files.readAllBytes(flag.toPath());
        // 0x89 followed by P, N, G is the fixed start of every PNG file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap saved = BitmapFactory.decodeFile(flag.getPath());
        assertEquals("the 32x24 flag fitted into 48 dp", 48, saved.getWidth());
        // Aspect ratio kept: 24 × 48 / 32 = 36.
        assertEquals(36, saved.getHeight());

        assertTrue(runner.runUntil(() -> runner.current() instanceof HomeActivity, 10000));
        HomeActivity home = (HomeActivity) runner.current();
        assertEquals("Thailand", home.getIntent().getStringExtra("Select Country"));
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // Both menu items must exist before the language item's icon can be read.
        assertTrue(runner.runUntil(() -> toolbar.getMenu().size() == 2, 5000));
        assertTrue("the saved flag is the country item",
                toolbar.getMenu().findItem(R.id.menu_language).getIcon() instanceof InsetDrawable);

        runner.close();
        // Clearing the recorded starts means the next started activity below can only come from
        // the relaunch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        runner.launch(null);
        // 2100 ms of main-looper time is run so any delayed start from the launch has happened.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("a relaunch skips the picker", HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlinePickerShowsNoInternetAndRequestsNothing() {
        // Only the request log is cleared, since this test only checks that no country list was
        // asked for.
        ApiStub.clearRequests();
        AppRunner.setOnline(false);
        runner.launch(null);
        assertTrue(runner.runUntil(() -> runner.current() instanceof CountrySelectActivity, 10000));
        // Gives the offline message time to appear before the texts are read.
        runner.advance(1000);
        assertEquals(Arrays.asList("Select your country", "No internet connection"),
                AppRunner.visibleTexts(runner.current()));
        assertFalse(ApiStub.requests().toString().contains("Country/List"));
    }
}
