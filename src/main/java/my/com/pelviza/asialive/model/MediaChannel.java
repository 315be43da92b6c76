/*
 * Common fields and identity rules for streamed media channels read from server JSON. Concrete
 * subclasses supply the id through getMediaId. Title and subtitle are never returned as null, and
 * IsFree is the only field a setter can change after parsing. equals and hashCode both rest on
 * getMediaId, so channels can be matched in collections.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;

public abstract class MediaChannel {

    @Expose
    private long CountryId;
    @Expose
    private String Title;
    @Expose
    private String Subtitle;
    @Expose
    private Photo Icon;
    @Expose
    private Photo Banner;
    @Expose
    private String LiveStreamLink;
    @Expose
    private String CreateDate;
    @Expose
    private boolean IsFree;

    public abstract long getMediaId();

    public long getCountryId() {
        return CountryId;
    }

    public String getTitle() {
        // A missing title reads as an empty string, so callers can use it without null checks.
        // getSubtitle does the same.
        return Title == null ? "" : Title;
    }

    public String getSubtitle() {
        return Subtitle == null ? "" : Subtitle;
    }

    public Photo getIcon() {
        return Icon;
    }

    public Photo getBanner() {
        return Banner;
    }

    public String getLiveStreamLink() {
        return LiveStreamLink;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public boolean isFree() {
        return IsFree;
    }

    public void setIsFree(boolean isFree) {
        IsFree = isFree;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            // Both objects already share one runtime class. They are compared by media id only
            // when that class is TvChannel or RadioChannel. Any other subclass is equal only to
            // itself.
            if (obj instanceof TvChannel && this instanceof TvChannel) {
                TvChannel other = (TvChannel) obj;
                if (this.getMediaId() != other.getMediaId()) {
                    result = false;
                }
            } else if (obj instanceof RadioChannel && this instanceof RadioChannel) {
                RadioChannel other = (RadioChannel) obj;
                if (this.getMediaId() != other.getMediaId()) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Casts the long id to int, keeping its low 32 bits. Equal ids always give equal hashes,
        // while ids that differ only above bit 31 share a hash.
        return (int) getMediaId();
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

}
