package my.com.pelviza.asialive.event;

/**
 * Event related to App or UI Event only
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class AppEvent {
}
