/*
 * Fills the fragment's freedom container field from its view by the container_freedom id, failing
 * when that view is missing, and clears the field again on reset.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import my.com.pelviza.asialive.R;

public class AccountFragment$$ViewInjector<T extends AccountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_freedom, "field 'mContainerFreedom'");
    target.mContainerFreedom = finder.castView(view, R.id.container_freedom, "field 'mContainerFreedom'");
  }

  @Override public void reset(T target) {
    target.mContainerFreedom = null;
  }
}
