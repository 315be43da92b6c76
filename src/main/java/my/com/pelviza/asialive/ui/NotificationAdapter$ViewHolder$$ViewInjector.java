package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the three text views of one notification row. Each is required, so item_notification must
 * define all three ids.
 */
public class NotificationAdapter$ViewHolder$$ViewInjector<T extends my.com.pelviza.asialive.ui.NotificationAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689604, "field 'mUser'");
    target.mUser = finder.castView(view, 2131689604, "field 'mUser'");
    view = finder.findRequiredView(source, 2131689605, "field 'mMessage'");
    target.mMessage = finder.castView(view, 2131689605, "field 'mMessage'");
    view = finder.findRequiredView(source, 2131689606, "field 'mTime'");
    target.mTime = finder.castView(view, 2131689606, "field 'mTime'");
  }

  /**
   * Clears the row's view references.
   */
  @Override public void reset(T target) {
    target.mUser = null;
    target.mMessage = null;
    target.mTime = null;
  }
}
