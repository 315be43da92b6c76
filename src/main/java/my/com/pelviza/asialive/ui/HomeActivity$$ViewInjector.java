package my.com.pelviza.asialive.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Binds the three views of HomeActivity. Each is required, so activity_home must define all three
 * ids or injection fails.
 */
public class HomeActivity$$ViewInjector<T extends my.com.pelviza.asialive.ui.HomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689577, "field 'mTabs'");
    target.mTabs = finder.castView(view, 2131689577, "field 'mTabs'");
    view = finder.findRequiredView(source, 2131689578, "field 'mPager'");
    target.mPager = finder.castView(view, 2131689578, "field 'mPager'");
    view = finder.findRequiredView(source, 2131689592, "field 'mBanner'");
    target.mBanner = finder.castView(view, 2131689592, "field 'mBanner'");
  }

  /**
   * Called through ButterKnife.reset in onDestroy so the destroyed activity no longer holds its
   * views.
   */
  @Override public void reset(T target) {
    target.mTabs = null;
    target.mPager = null;
    target.mBanner = null;
  }
}
