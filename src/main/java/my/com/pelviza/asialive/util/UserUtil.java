/*
 * Keeps the signed-in user, the session token and a package string in the default shared
 * preferences, and also holds the user in a static field. getUser and getPhoneNumber lazily load
 * that field from stored JSON, saveUser updates it, and clearSession empties both the field and
 * the stored keys.
 */
package my.com.pelviza.asialive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import my.com.pelviza.asialive.model.User;

public class UserUtil {
    private static User cachedUser;

    public static User getUser(Context context) {

        // With no stored user the field stays null, so preferences are read again on every call.
        if (cachedUser == null) {
            cachedUser = loadUserFromPrefs(context);
        }
        return cachedUser;
    }

    public static void saveUser(Context context, User user) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as the user's string form, which loadUserFromPrefs parses with User.fromJson.
        sp.edit().putString("user", user.toString()).commit();
        cachedUser = user;
    }

    public static boolean saveToken(Context context, String token) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("token", token)
                .commit();
    }

    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("token", "");
    }

    public static void clearSession(Context context) {
        // Resetting the field makes the next getUser reload from preferences.
        cachedUser = null;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("user")
                .remove("token")
                .remove("my_package")
                .commit();
    }

    private static User loadUserFromPrefs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String usrJson = sp.getString("user", null);
        return !TextUtils.isEmpty(usrJson) ? User.fromJson(usrJson) : null;
    }

    public static void saveMyPackage(Context context, String myPackage) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("my_package", myPackage)
                .commit();
    }

    public static String getPhoneNumber(Context context) {
        if (cachedUser == null) {
            cachedUser = loadUserFromPrefs(context);
        }
        // Returns an empty string when no user is stored.
        return cachedUser == null ? "" : cachedUser.getPhoneNumber();
    }
}
