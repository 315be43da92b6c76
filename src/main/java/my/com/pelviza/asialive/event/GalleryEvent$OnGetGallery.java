package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.Gallery;

/**
 * Holds the given Gallery by reference; final after construction.
 */
public class GalleryEvent$OnGetGallery {

        public final Gallery gallery;

        public GalleryEvent$OnGetGallery(Gallery gallery) {
            this.gallery = gallery;
        }
    }
