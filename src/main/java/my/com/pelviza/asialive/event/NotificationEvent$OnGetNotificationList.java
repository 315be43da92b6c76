package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.Notification;

/**
 * Notification list kept by reference; final after construction.
 */
public class NotificationEvent$OnGetNotificationList {

        public final List<Notification> notifications;

        public NotificationEvent$OnGetNotificationList(List<Notification> notifications) {
            this.notifications = notifications;
        }
    }
