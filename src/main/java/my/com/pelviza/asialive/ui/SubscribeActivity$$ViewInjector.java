/*
 * Binds the views of a SubscribeActivity's layout to its annotated fields and wires its subscribe
 * button. ButterKnife.inject calls inject after the content view is set, and ButterKnife.reset
 * calls reset to drop the references. Each field is looked up with findRequiredView and then cast
 * to the field's type with castView. The quoted text passed with each id names the field or method
 * in the message that is raised when a view is missing.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.norrolor.widget.DrawShadowFrameLayout;

import my.com.pelviza.asialive.R;

public class SubscribeActivity$$ViewInjector<T extends SubscribeActivity> implements Injector<T> {
  /**
   * Runs the lookups one after another, so the first missing id stops binding and leaves the later
   * fields unset; the button gets a listener but no field.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.draw_shadow_frame, "field 'mDrawShadowFramelayout'");
    target.mDrawShadowFramelayout = finder.castView(view, R.id.draw_shadow_frame, "field 'mDrawShadowFramelayout'");
    view = finder.findRequiredView(source, R.id.freedom_offer_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.freedom_offer_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'mProgressContainer'");
    target.mProgressContainer = finder.castView(view, R.id.progress_container, "field 'mProgressContainer'");
    view = finder.findRequiredView(source, R.id.package_name, "field 'mPackageName'");
    target.mPackageName = finder.castView(view, R.id.package_name, "field 'mPackageName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.tnc, "field 'mTnC'");
    target.mTnC = finder.castView(view, R.id.tnc, "field 'mTnC'");
    view = finder.findRequiredView(source, R.id.action_subscribe, "method 'onSubscribe'");
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled, which keeps a double tap from queuing two subscription jobs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubscribe();
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listener stays on the button view, which goes
   * away with the activity.
   */
  @Override public void reset(T target) {
    target.mDrawShadowFramelayout = null;
    target.mListContainer = null;
    target.mProgressContainer = null;
    target.mPackageName = null;
    target.mDescription = null;
    target.mPrice = null;
    target.mTnC = null;
  }
}
