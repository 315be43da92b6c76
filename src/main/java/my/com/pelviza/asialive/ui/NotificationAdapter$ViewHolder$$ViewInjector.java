/*
 * Fills a notification row holder's three text views from a row view and clears them again. Each
 * view is looked up by id in source, and a missing or mistyped view fails under the quoted field
 * name. The view with the date id is stored in mTime.
 */
package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import my.com.pelviza.asialive.R;

public class NotificationAdapter$ViewHolder$$ViewInjector<T extends NotificationAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_notification_user, "field 'mUser'");
    target.mUser = finder.castView(view, R.id.tx_notification_user, "field 'mUser'");
    view = finder.findRequiredView(source, R.id.tx_notification_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.tx_notification_message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.tx_notification_date, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tx_notification_date, "field 'mTime'");
  }

  @Override public void reset(T target) {
    target.mUser = null;
    target.mMessage = null;
    target.mTime = null;
  }
}
