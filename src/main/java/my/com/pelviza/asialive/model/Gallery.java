/*
 * Photo gallery with a title and subtitle, parsed from server JSON by fromJson.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Gallery {

    @Expose
    private String Title;
    @Expose
    private String SubTitle;
    @Expose
    private List<Photo> GalleryImage;

    /**
     * Starting with an empty list means a gallery built here, or parsed from JSON without a
     * GalleryImage key, returns an empty list rather than null.
     */
    public Gallery() {
        GalleryImage = new ArrayList<Photo>();
    }

    public String getTitle() {
        return Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public List<Photo> getGalleryImage() {
        return GalleryImage;
    }

    /**
     * Empty input returns null instead of a Gallery.
     */
    public static Gallery fromJson(String json) {
        return Util.getGson().fromJson(json, Gallery.class);
    }

}
