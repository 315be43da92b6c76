package my.com.pelviza.asialive.event;

/**
 * To handle event related to Tv List API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class TvEvent {
}
