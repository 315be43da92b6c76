package my.com.pelviza.asialive.event;

/**
 * Carries no data; the event type alone signals the failure.
 */
public class GalleryEvent$OnGetGalleryFailed {

    }
