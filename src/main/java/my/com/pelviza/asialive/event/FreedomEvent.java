package my.com.pelviza.asialive.event;

/**
 * To handle event related to Package Subscription
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class FreedomEvent {
}
