/*
 * Binds the country row's image and text1 views into CountrySelectAdapter.ViewHolder, failing with
 * an error naming the field if either id is absent. reset sets both fields back to null.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;

import butterknife.ButterKnife;

import my.com.pelviza.asialive.R;

public class CountrySelectAdapter$ViewHolder$$ViewInjector<T extends CountrySelectAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, android.R.id.text1, "field 'text1'");
  }

  @Override public void reset(T target) {
    target.image = null;
    target.text1 = null;
  }
}
