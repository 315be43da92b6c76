/*
 * Binds ListenRadioActivity's image and progress views and clears them again. inject finds each
 * view by id in source, casts it to the field type and fails under the quoted field name if the
 * view is absent. The progress bar uses the platform id android.R.id.progress.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import my.com.pelviza.asialive.R;

public class ListenRadioActivity$$ViewInjector<T extends ListenRadioActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, android.R.id.progress, "field 'mProgress'");
  }

  @Override public void reset(T target) {
    target.mImageView = null;
    target.mProgress = null;
  }
}
