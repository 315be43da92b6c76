/*
 * Binds the video view and the framework progress bar of a WatchVideoActivity to its fields, and
 * clears both references again in reset.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import my.com.pelviza.asialive.R;

public class WatchVideoActivity$$ViewInjector<T extends WatchVideoActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoview, "field 'mVideoview'");
    target.mVideoview = finder.castView(view, R.id.videoview, "field 'mVideoview'");
    // Uses the platform id android.R.id.progress rather than an id of the app's own.
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, android.R.id.progress, "field 'mProgress'");
  }

  @Override public void reset(T target) {
    target.mVideoview = null;
    target.mProgress = null;
  }
}
