/*
 * Switches the default locale and the app resources' configuration to the language of the country
 * saved through PrefUtil, and changes nothing when no country or an empty locale is stored.
 */
package my.com.pelviza.asialive.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import my.com.pelviza.asialive.model.Country;

public class LangUtil {
    public static void applyLocale(Context context) {
        Context appContext = context.getApplicationContext();
        Country country = PrefUtil.getCountry(appContext);
        if (country != null && !TextUtils.isEmpty(country.getLocale())) {
            // Lower-casing with Locale.US keeps the result independent of the current default
            // locale.
            Locale locale = new Locale(country.getLocale().toLowerCase(Locale.US), "");
            Locale.setDefault(locale);
            Configuration config = appContext.getResources().getConfiguration();
            config.locale = locale;
            appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
        }
    }
}
