/*
 * Holds one process-wide cookie manager and builds the user agent string for stream requests.
 */
package my.com.pelviza.asialive.player;

import android.os.Build;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class PlayerUtil {
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // Keeps only cookies from the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    public static String getUserAgent() {
        return "(Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.3.3";
    }

    public static void installCookieManager() {
        // The reference check makes repeated calls do nothing once it is installed.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }
}
