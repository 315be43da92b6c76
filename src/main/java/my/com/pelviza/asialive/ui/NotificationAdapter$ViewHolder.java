package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import my.com.pelviza.asialive.R;

/**
 * Caches one row's text views so recycled rows skip view lookups.
 */
class NotificationAdapter$ViewHolder {
    @InjectView(R.id.tx_notification_user)
    TextView mUser;
    @InjectView(R.id.tx_notification_message)
    TextView mMessage;
    @InjectView(R.id.tx_notification_date)
    TextView mTime;

    /**
     * Binds against the row view rather than an activity.
     */
    NotificationAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
