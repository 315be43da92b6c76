package my.com.pelviza.asialive.event;

/**
 * Event related to Notification API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class NotificationEvent {
}
