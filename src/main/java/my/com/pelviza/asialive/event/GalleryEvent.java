/*
 * Event types for gallery results: OnGetGallery and OnGetGalleryFailed report a gallery load, and
 * OnViewPhotoPager carries a list of photos under an event type of its own.
 */
package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.Gallery;
import java.util.List;
import my.com.pelviza.asialive.model.Photo;
/**
 * Event related to Gallery
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class GalleryEvent {

    public static class OnGetGallery {

            public final Gallery gallery;

            public OnGetGallery(Gallery gallery) {
                this.gallery = gallery;
            }
        }

    public static class OnViewPhotoPager {

            public final List<Photo> photos;

            public OnViewPhotoPager(List<Photo> photos) {
                this.photos = photos;
            }
        }

    public static class OnGetGalleryFailed {

        }
}
