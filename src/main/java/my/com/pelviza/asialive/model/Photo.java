/*
 * Image reference used by banners, countries, galleries and channels. It holds an id, full-size
 * and thumbnail URLs, and a caption, all filled from JSON and read through getters.
 */
package my.com.pelviza.asialive.model;

import com.google.gson.annotations.Expose;

public class Photo {

    @Expose
    private long ImageId;
    @Expose
    private String ImageUrl;
    @Expose
    private String ThumbnailUrl;
    @Expose
    private String Caption;

    public long getImageId() {
        return ImageId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public String getCaption() {
        return Caption;
    }

}
