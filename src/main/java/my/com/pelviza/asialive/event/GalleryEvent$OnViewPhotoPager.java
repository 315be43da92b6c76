package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.Photo;

/**
 * Photo list for the pager, kept by reference rather than copied.
 */
public class GalleryEvent$OnViewPhotoPager {

        public final List<Photo> photos;

        public GalleryEvent$OnViewPhotoPager(List<Photo> photos) {
            this.photos = photos;
        }
    }
