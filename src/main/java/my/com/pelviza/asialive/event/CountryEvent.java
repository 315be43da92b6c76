package my.com.pelviza.asialive.event;

/**
 * To handle event related to Country
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class CountryEvent {
}
