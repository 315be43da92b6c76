/*
 * Shows Notification items as list rows with a title, a subtitle and a short date. getView reuses
 * a recycled row when one is given and keeps its ViewHolder in the row's tag, so ids are looked up
 * only once per inflated row. ButterKnife fills the holder's fields in its constructor.
 */
package my.com.pelviza.asialive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.SimpleDateFormat;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Notification;

import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.InjectView;
public class NotificationAdapter extends ArrayAdapter<Notification> {

    private LayoutInflater inflater;

    public NotificationAdapter(Context context) {
        // Resource id 0 is passed because getView inflates item_notification itself instead of
        // letting ArrayAdapter inflate a layout.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Notification notification = getItem(position);
        holder.mUser.setText(notification.getTitle());
        holder.mMessage.setText(notification.getSubTitle());

        //Format datetime
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
        holder.mTime.setText(format.format(notification.getCreateDate().toDate()));

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tx_notification_user)
        TextView mUser;
        @InjectView(R.id.tx_notification_message)
        TextView mMessage;
        @InjectView(R.id.tx_notification_date)
        TextView mTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
