package my.com.pelviza.asialive.event;

/**
 * Event related to Banner API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class BannerEvent {
}
