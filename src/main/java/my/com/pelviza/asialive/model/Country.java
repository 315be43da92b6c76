/*
 * Country record read from server JSON, whose identity is its CountryId alone. fromJson and asList
 * parse one object or an array through Util's shared Gson. equals and hashCode make two instances
 * with the same id interchangeable in sets and maps, whatever their names, locales or images.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Country {

    @Expose
    private long CountryId;
    @Expose
    private String CountryName;
    @Expose
    private Photo Image;
    @Expose
    private String Locale;

    public long getCountryId() {
        return CountryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getLocale() {
        return Locale;
    }

    public Photo getImage() {
        return Image;
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

    public static Country fromJson(String json) {
        return Util.getGson().fromJson(json, Country.class);
    }

    public static List<Country> asList(String json) {
        return Util.getGson().fromJson(json, new TypeToken<ArrayList<Country>>() {}.getType());
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        // The same reference leaves result true. A null, or an object of another class, is never
        // equal. Otherwise only the ids are compared.
        if (this == obj) {

        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            Country other = (Country) obj;
            if (CountryId != other.CountryId) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, as Long.hashCode
        // does. For id 5 the result is 5.
        return (int)(CountryId ^ (CountryId >>> 32));
    }

}
