package my.com.pelviza.asialive.event;

/**
 * Event related to Radio API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class RadioEvent {
}
