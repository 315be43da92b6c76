/*
 * TV-channel model that the shared Gson instance fills from JSON, either as one object or as a
 * whole list. Its TVId is what getMediaId reports; unlike RadioChannel, equality and hashing are
 * not overridden, so they stay the inherited ones.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TvChannel extends MediaChannel {
    @Expose
    private long TVId;

    public long getTVId() {
        return TVId;
    }

    @Override
    public long getMediaId() {
        return TVId;
    }

    public static TvChannel fromJson(String json) {
        return Util.getGson().fromJson(json, TvChannel.class);
    }

    public static List<TvChannel> asList(String json) {
        // The TypeToken subclass carries the element type at runtime, so every list entry comes
        // back as a TvChannel.
        return Util.getGson().fromJson(json, new TypeToken<ArrayList<TvChannel>>() {
        }.getType());
    }
}
