/*
 * Binds GalleryFragment's photo grid, empty text, list and progress containers and swipe-refresh
 * layout to its fields, and sends grid item clicks to onItemClick. inject finds each view by id in
 * source, casts it to the field type and stores it on the target. reset nulls the five fields. The
 * fragment calls inject in onViewCreated and reset in onDestroy.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import my.com.pelviza.asialive.R;

public class GalleryFragment$$ViewInjector<T extends GalleryFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so if the view is absent the
    // lookup fails with a message naming them.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mGrid' and method 'onItemClick'");
    target.mGrid = finder.castView(view, android.R.id.list, "field 'mGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position reaches the target. It indexes the adapter's photo list.
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.listContainer, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.listContainer, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'mProgressContainer'");
    target.mProgressContainer = finder.castView(view, R.id.progressContainer, "field 'mProgressContainer'");
    // The swipe layout must also be present; the fragment sets its refresh listener right after
    // injection.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
  }

  /**
   * Clears all five fields set by inject.
   */
  @Override public void reset(T target) {
    target.mGrid = null;
    target.mEmpty = null;
    target.mListContainer = null;
    target.mProgressContainer = null;
    target.mSwipeContainer = null;
  }
}
