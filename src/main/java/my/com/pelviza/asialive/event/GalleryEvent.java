package my.com.pelviza.asialive.event;

/**
 * Event related to Gallery
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class GalleryEvent {
}
