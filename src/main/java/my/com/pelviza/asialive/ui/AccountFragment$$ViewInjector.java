package my.com.pelviza.asialive.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class AccountFragment$$ViewInjector<T extends my.com.pelviza.asialive.ui.AccountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The layout must contain this view, because findRequiredView fails when the id is absent.
    view = (View) finder.findRequiredView(source, 2131689594, "field 'mContainerFreedom'");
    target.mContainerFreedom = finder.castView(view, 2131689594, "field 'mContainerFreedom'");
  }

  /**
   * Dropping the reference stops the fragment holding the view after reset.
   */
  @Override public void reset(T target) {
    target.mContainerFreedom = null;
  }
}
