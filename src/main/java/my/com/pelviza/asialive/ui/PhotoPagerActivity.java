/*
 * Shows a list of photos full-screen in a swipeable pager, starting at a given index. The list
 * does not travel in the intent: start posts it as a sticky event-bus event and passes only the
 * position, and onCreate reads that event back. Each page the user moves to logs the photo's image
 * URL to analytics.
 */
package my.com.pelviza.asialive.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.DepthPageTransformer;
import com.norrolor.widget.HackyViewPager;

import de.greenrobot.event.EventBus;

import java.util.List;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.GalleryEvent;
import my.com.pelviza.asialive.model.Photo;

public class PhotoPagerActivity extends BaseActivity {
    @SuppressWarnings("unused")
    public static void start(Context context, List<Photo> photos, int position) {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra("position", position);
        // Posted before startActivity so the sticky event is there when onCreate runs; a later
        // call replaces it, because a sticky event is kept per event class.
        EventBus.getDefault().postSticky(new GalleryEvent.OnViewPhotoPager(photos));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.photo_pager);
        // Reads back the list posted by start. Without it (opened otherwise, or recreated after the
        // process ended) there is nothing to show, and the screen closes.
        GalleryEvent.OnViewPhotoPager event = EventBus.getDefault().getStickyEvent(GalleryEvent.OnViewPhotoPager.class);
        if (event == null) {
            finish();
            return;
        }
        final List<Photo> photos = event.photos;
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, photos);

        getDelegate().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0x66FEDB00));
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager.setAdapter(adapter);

        DepthPageTransformer transformer = new DepthPageTransformer();
        viewPager.setPageTransformer(true, transformer);

        // Falls back to the first page when no position extra was given; ViewPager clamps a
        // position past the end of the list.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        // Set after setCurrentItem, so the opening page is not logged; only pages the user moves
        // to are.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                AnalyticsManager.trackUserEvent("View Photo", photos.get(position).getImageUrl());
            }
        });
    }
}
