/*
 * Binds BaseMediaFragment's slider, channel list, empty text, list container and progress
 * container from the fragment layout, and reset sets all five back to null. findRequiredView fails
 * with an error naming the field when an id is absent. The two containers stay plain View, so only
 * the first three go through castView.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;

import butterknife.ButterKnife;

import my.com.pelviza.asialive.R;

public class BaseMediaFragment$$ViewInjector<T extends BaseMediaFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'mSliderLayout'");
    target.mSliderLayout = finder.castView(view, R.id.slider, "field 'mSliderLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, android.R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.listContainer, "field 'mListContainer'");
    target.mListContainer = view;
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'mProgressContainer'");
    target.mProgressContainer = view;
  }

  @Override public void reset(T target) {
    target.mSliderLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mListContainer = null;
    target.mProgressContainer = null;
  }
}
