/*
 * Reads and writes flags, a temporary phone number and the selected country in the default shared
 * preferences. The country is stored as its string form and parsed back with Country.fromJson.
 * setCountry then calls LangUtil.applyLocale, which reads the value back through getCountry, so
 * the commit has to come first. Some setters use commit, which writes synchronously, and others
 * use apply, which writes asynchronously.
 */
package my.com.pelviza.asialive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import my.com.pelviza.asialive.model.Country;

public class PrefUtil {

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never written reads as false.
        return sp.getBoolean(key, false);
    }

    public static void setTermsAccepted(Context context, boolean accepted) {
        String key = "tac";
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, accepted)
                .commit();
    }

    public static boolean isTermsAccepted(Context context) {
        String key = "tac";
        return getBoolean(context, key);
    }

    public static void setPhoneNumberTemp(Context context, String phoneNumber) {
        String key = "phone_number_temp";
        putString(context, key, phoneNumber);
    }

    @Nullable
    public static Country getCountry(Context context) {
        final String key = "country";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String countryJson = sp.getString(key, null);
        // A missing or empty value returns null without calling Country.fromJson.
        return !TextUtils.isEmpty(countryJson) ? Country.fromJson(countryJson) : null;
    }

    public static void setCountry(Context context, @Nullable Country country) {
        String key = "country";
        // Storing null removes the key, so a later getCountry returns null.
        String value = country == null ? null : country.toString();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(key, value).commit();
        LangUtil.applyLocale(context);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getPhoneNumberTemp(Context context) {
        String key = "phone_number_temp";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null if nothing was stored.
        return sp.getString(key, null);
    }
}
