package my.com.pelviza.asialive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.SimpleDateFormat;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Notification;

/**
 * Notification list adapter. It passes no backing list and resource 0, so items are added later
 * and getView inflates its own row layout.
 */
public class NotificationAdapter extends ArrayAdapter<Notification> {

    private LayoutInflater inflater;

    public NotificationAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationAdapter$ViewHolder holder;
        // Reuses recycled rows. The holder tag is set only on inflate, so every convertView must
        // come from this adapter.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification, parent, false);
            holder = new NotificationAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationAdapter$ViewHolder) convertView.getTag();
        }

        final Notification notification = getItem(position);
        holder.mUser.setText(notification.getTitle());
        holder.mMessage.setText(notification.getSubTitle());

        //Format datetime
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
        // Shows two-digit day, month and year in the device's default time zone. A null create
        // date would throw here.
        holder.mTime.setText(format.format(notification.getCreateDate().toDate()));

        return convertView;
    }
}
