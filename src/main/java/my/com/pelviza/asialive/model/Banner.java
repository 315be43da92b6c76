/*
 * Banner record filled from server JSON by Util's shared Gson, and sortable by its Sequence value.
 * asList reads a JSON array into an ArrayList of banners, and toString writes a banner back out as
 * JSON.
 */
package my.com.pelviza.asialive.model;

import android.support.annotation.NonNull;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Banner implements Comparable<Banner> {

    @Expose
    private long BannerId;
    @Expose
    private String Title;
    @Expose
    private String Subtitle;
    @Expose
    private Photo Image;
    @Expose
    private int Sequence;
    @Expose
    private int ActionType;
    @Expose
    private String ActionContent;

    public long getBannerId() {
        return BannerId;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    /**
     * Widens the int Sequence to long. compareTo still compares the int field directly.
     */
    public long getSequence() {
        return Sequence;
    }

    public int getActionType() {
        return ActionType;
    }

    public String getActionContent() {
        return ActionContent;
    }

    public Photo getImage() {
        return Image;
    }

    @Override
    public int compareTo(@NonNull Banner another) {
        // Sorts ascending by Sequence using explicit comparisons rather than subtraction, so
        // extreme values cannot overflow. Example: sequences 3 and 1 return 1, so the banner with
        // 1 comes first. Equal sequences return 0.
        return Sequence < another.Sequence ? -1 : Sequence == another.Sequence ? 0 : 1;
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

    public static List<Banner> asList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type for Gson. Empty input
        // gives null, not an empty list.
        return Util.getGson().fromJson(json, new TypeToken<ArrayList<Banner>>() {}.getType());
    }

}
