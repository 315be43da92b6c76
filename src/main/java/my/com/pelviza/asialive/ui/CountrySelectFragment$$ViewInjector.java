/*
 * Binds CountrySelectFragment's grid, empty text and two containers to its fields, and sends grid
 * item clicks to onCountrySelected. inject looks up each view by id in source, casts it to the
 * field's type and stores it on the target. reset clears the same four fields. The fragment calls
 * inject in onViewCreated and reset in onDestroyView.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import my.com.pelviza.asialive.R;

public class CountrySelectFragment$$ViewInjector<T extends CountrySelectFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so if this view is missing the
    // lookup fails with a message naming them.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList' and method 'onCountrySelected'");
    target.mList = finder.castView(view, android.R.id.list, "field 'mList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the clicked item view and its position are passed on. The parent and row id are
          // dropped, so the target must map the position to its adapter itself.
          target.onCountrySelected(itemView, position);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.listContainer, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.listContainer, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'mProgressContainer'");
    target.mProgressContainer = finder.castView(view, R.id.progressContainer, "field 'mProgressContainer'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to views that are gone.
   */
  @Override public void reset(T target) {
    target.mList = null;
    target.mEmpty = null;
    target.mListContainer = null;
    target.mProgressContainer = null;
  }
}
