/*
 * Binds the notification fragment's view fields from a root view. Each id is looked up as a
 * required view, cast to the field's type and stored on the target. Item clicks on the list are
 * forwarded to the fragment's onItemClick with only the position. reset nulls the same five fields
 * so the fragment keeps no views once its view is torn down.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import my.com.pelviza.asialive.R;

public class NotificationFragment$$ViewInjector<T extends NotificationFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.shadow_frame_layout, "field 'mShadowFrameLayout'");
    target.mShadowFrameLayout = finder.castView(view, R.id.shadow_frame_layout, "field 'mShadowFrameLayout'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList' and method 'onItemClick'");
    target.mList = finder.castView(view, android.R.id.list, "field 'mList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.container, "field 'mListContainer'");
    // Stored without a cast because the field is declared as a plain View.
    target.mListContainer = view;
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'mProgressContainer'");
    target.mProgressContainer = finder.castView(view, R.id.progressContainer, "field 'mProgressContainer'");
  }

  @Override public void reset(T target) {
    target.mShadowFrameLayout = null;
    target.mList = null;
    target.mEmpty = null;
    target.mListContainer = null;
    target.mProgressContainer = null;
  }
}
