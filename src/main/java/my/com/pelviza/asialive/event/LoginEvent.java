package my.com.pelviza.asialive.event;

/**
 * Event related to Login API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class LoginEvent {
}
