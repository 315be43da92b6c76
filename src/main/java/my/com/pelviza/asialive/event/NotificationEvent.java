package my.com.pelviza.asialive.event;

import java.util.List;
import my.com.pelviza.asialive.model.Notification;
/**
 * Event related to Notification API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class NotificationEvent {

    /**
     * Notification list kept by reference; final after construction.
     */
    public static class OnGetNotificationList {

            public final List<Notification> notifications;
            /** The offset the page was requested from; 0 for a reload. */
            public int offset;

            public OnGetNotificationList(List<Notification> notifications) {
                this.notifications = notifications;
            }
        }

    /**
     * Carries no data; the event type alone signals the failure.
     */
    public static class OnGetNotificationListFailed {

        }

    /**
     * Carries no data; receivers act on the event type alone.
     */
    public static class OnUpdateNotificationCount {

        }
}
