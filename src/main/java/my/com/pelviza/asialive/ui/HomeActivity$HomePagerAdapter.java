package my.com.pelviza.asialive.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip$IconTabProvider;

import my.com.pelviza.asialive.R;

/**
 * Supplies the home tabs. The icons array fixes both the page count and the tab order: TV, radio,
 * gallery.
 */
class HomeActivity$HomePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip$IconTabProvider {

    public HomeActivity$HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private final int[] icons;

    {
        icons = new int[]{
                R.drawable.ic_tv_selector,
                R.drawable.ic_radio_selector,
                R.drawable.ic_gallery_selector
        };
    }

    @Override
    public final CharSequence e() {
        return "";
    }

    @Override
    public final int getCount() {
        return icons.length;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 yields the gallery, so position 2 is the gallery page.
        switch (position) {
            default: {
                fragment = GalleryFragment.newInstance();
                break;
            }
            case 0: {
                fragment = TvFragment.newInstance();
                break;
            }
            case 1: {
                fragment = RadioFragment.newInstance();
                break;
            }
        }
        return fragment;
    }

    @Override
    public final int getPageIconResId(int position) {
        // Position must be 0 to 2, or the array lookup throws.
        return icons[position];
    }
}
