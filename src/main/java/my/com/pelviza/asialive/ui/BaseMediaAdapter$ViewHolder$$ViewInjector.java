/*
 * Binds the three row views of BaseMediaAdapter.ViewHolder: inject looks up each required view by
 * id in the source and casts it into the holder's field, and reset sets all three fields back to
 * null.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;

import butterknife.ButterKnife;

import my.com.pelviza.asialive.R;

public class BaseMediaAdapter$ViewHolder$$ViewInjector<T extends BaseMediaAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so every row
    // layout must contain image, text1 and text2.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mText1'");
    target.mText1 = finder.castView(view, android.R.id.text1, "field 'mText1'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mText2'");
    target.mText2 = finder.castView(view, android.R.id.text2, "field 'mText2'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
    target.mText1 = null;
    target.mText2 = null;
  }
}
