/*
 * Radio-channel model that the shared Gson instance from Util fills from JSON, either as one
 * object or as a whole array. Its RadioId is also what getMediaId reports, and it joins the
 * inherited state in equality and hashing.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RadioChannel extends MediaChannel {
    @Expose
    private long RadioId;

    public long getRadioId() {
        return RadioId;
    }

    @Override
    public long getMediaId() {
        return RadioId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Compares the inherited state first, so two radios with the same RadioId are still
        // unequal if the superclass says they differ.
        if (!super.equals(o)) return false;

        RadioChannel that = (RadioChannel) o;

        if (RadioId != that.RadioId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, so ids differing
        // only above bit 31 still change the hash; e.g. RadioId 1L<<32 becomes 0x1_0000_0001,
        // whose int cast is 1.
        result = 31 * result + (int) (RadioId ^ (RadioId >>> 32));
        return result;
    }

    public static RadioChannel fromJson(String json) {
        return Util.getGson().fromJson(json, RadioChannel.class);
    }

    public static List<RadioChannel> asList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds RadioChannel elements rather than plain maps.
        return Util.getGson().fromJson(json, new TypeToken<ArrayList<RadioChannel>>() {
        }.getType());
    }
}
