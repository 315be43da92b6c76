/*
 * Binds the three home-screen views to HomeActivity's fields and clears them again. inject looks
 * up each view by id in source and casts it to the field's type, and a missing id or wrong type
 * fails with an exception naming the quoted field. reset sets all three back to null.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.astuetz.PagerSlidingTabStrip;

import my.com.pelviza.asialive.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
  }

  @Override public void reset(T target) {
    target.mTabs = null;
    target.mPager = null;
    target.mBanner = null;
  }
}
