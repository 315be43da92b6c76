/*
 * Builds server endpoint URLs as strings from one base address. Each method starts from BASE_URL
 * and adds a controller path. Most then add an action segment and query parameters through
 * Android's Uri.Builder, which percent-encodes the values. Callers pass the resulting string
 * straight to the HTTP layer, as SubscribePackage does.
 */
package my.com.pelviza.asialive.job;

import android.net.Uri;

public class UrlConst {
    /**
     * Read once when the class loads, so setting the property later has no effect. The default
     * ends in a slash, so the controller paths below are appended without a leading one.
     */
    public static final String BASE_URL = System.getProperty("asialive.baseUrl", "https://media-api.example/Api/");

    public static String getRegisterUrl() {
        // Built by plain concatenation, with no action segment or query: BASE_URL followed by
        // AsiaLive/Device2/Register.
        return BASE_URL + "AsiaLive/Device2/Register";
    }

    public static String getLoginUrl() {
        // appendPath adds one segment after the parsed base, giving .../AsiaLive/Account2/Login.
        // AutoLogin and Logout follow the same pattern.
        return Uri.parse(BASE_URL + "AsiaLive/Account2").buildUpon()
                .appendPath("Login")
                .toString();
    }

    public static String getAutoLoginUrl() {
        return Uri.parse(BASE_URL + "AsiaLive/Account2").buildUpon()
                .appendPath("AutoLogin")
                .toString();
    }

    /**
     * The token is sent as an accessToken query parameter. The notification, package and subscribe
     * builders below carry it the same way.
     */
    public static String getLogoutUrl(String accessToken) {
        return Uri.parse(BASE_URL + "AsiaLive/Account2").buildUpon()
                .appendPath("Logout")
                .appendQueryParameter("accessToken", accessToken)
                .toString();
    }

    public static String getCountryListUrl(int skip) {
        // take is fixed at 100 and only skip varies. Example: skip 200 gives
        // .../AsiaLive/Country/List?take=100&skip=200.
        return Uri.parse(BASE_URL + "AsiaLive/Country").buildUpon()
                .appendPath("List")
                .appendQueryParameter("take", "100")
                .appendQueryParameter("skip", String.valueOf(skip))
                .toString();
    }

    public static String getTvSingleUrl(String tvId) {
        // The id parameter is spelled TVId here and RadioId in the radio variant, and these exact
        // names go on the wire.
        return Uri.parse(BASE_URL + "AsiaLive/TV").buildUpon()
                .appendPath("Single")
                .appendQueryParameter("TVId", tvId)
                .toString();
    }

    /**
     * Numeric ids and paging values become decimal text through String.valueOf before encoding.
     * The radio list builds the same shape under AsiaLive/Radio.
     */
    public static String getTvListUrl(long countryId, int take, int skip) {
        return Uri.parse(BASE_URL + "AsiaLive/TV").buildUpon()
                .appendPath("List")
                .appendQueryParameter("countryId", String.valueOf(countryId))
                .appendQueryParameter("take", String.valueOf(take))
                .appendQueryParameter("skip", String.valueOf(skip))
                .toString();
    }

    public static String getRadioSingleUrl(String radioId) {
        return Uri.parse(BASE_URL + "AsiaLive/Radio").buildUpon()
                .appendPath("Single")
                .appendQueryParameter("RadioId", radioId)
                .toString();
    }

    public static String getRadioListUrl(long countryId, int take, int skip) {
        return Uri.parse(BASE_URL + "AsiaLive/Radio").buildUpon()
                .appendPath("List")
                .appendQueryParameter("countryId", String.valueOf(countryId))
                .appendQueryParameter("take", String.valueOf(take))
                .appendQueryParameter("skip", String.valueOf(skip))
                .toString();
    }

    public static String getNotificationListUrl(String accessToken, int take, int skip) {
        return Uri.parse(BASE_URL + "AsiaLive/Notification2").buildUpon()
                .appendPath("List")
                .appendQueryParameter("accessToken", accessToken)
                .appendQueryParameter("take", String.valueOf(take))
                .appendQueryParameter("skip", String.valueOf(skip))
                .toString();
    }

    public static String getNotificationUnreadCountUrl(String accessToken) {
        return Uri.parse(BASE_URL + "AsiaLive/Notification2").buildUpon()
                .appendPath("UnreadCount")
                .appendQueryParameter("accessToken", accessToken)
                .toString();
    }

    public static String getNotificationAllReadUrl(String accessToken) {
        return Uri.parse(BASE_URL + "AsiaLive/Notification2").buildUpon()
                .appendPath("AllRead")
                .appendQueryParameter("accessToken", accessToken)
                .toString();
    }

    public static String getGallerySingleByCountryUrl(long countryId) {
        return Uri.parse(BASE_URL + "AsiaLive/AGallery").buildUpon()
                .appendPath("SingleByCountry")
                .appendQueryParameter("countryId", String.valueOf(countryId))
                .toString();
    }

    /**
     * Parameters are appended in the order countryId, bannerType, take, skip.
     */
    public static String getBannerListUrl(long countryId, int bannerType, int take, int skip) {
        return Uri.parse(BASE_URL + "AsiaLive/Banner2").buildUpon()
                .appendPath("List")
                .appendQueryParameter("countryId", String.valueOf(countryId))
                .appendQueryParameter("bannerType", String.valueOf(bannerType))
                .appendQueryParameter("take", String.valueOf(take))
                .appendQueryParameter("skip", String.valueOf(skip))
                .toString();
    }

    public static String getMyPackagesUrl(String accessToken) {
        return Uri.parse(BASE_URL + "AsiaLive/Qtu").buildUpon()
                .appendPath("MyPackages")
                .appendQueryParameter("accessToken", accessToken)
                .toString();
    }

    public static String getTopUpPackageUrl(String accessToken) {
        return Uri.parse(BASE_URL + "AsiaLive/Qtu").buildUpon()
                .appendPath("TopUpPackage")
                .appendQueryParameter("accessToken", accessToken)
                .toString();
    }

    public static String getPackageUrl(String accessToken, String offerId) {
        return Uri.parse(BASE_URL + "AsiaLive/Qtu").buildUpon()
                .appendPath("Package")
                .appendQueryParameter("accessToken", accessToken)
                .appendQueryParameter("offerId", offerId)
                .toString();
    }

    /**
     * Example: token t, order o1, offer f2 and name Day Pass produce
     * .../AsiaLive/Qtu/Subscribe?accessToken=t&orderId=o1&offerId=f2&offerName=Day%20Pass, with
     * the builder encoding the space.
     */
    public static String getSubscribeUrl(String accessToken, String orderId, String offerId, String offerName) {
        return Uri.parse(BASE_URL + "AsiaLive/Qtu").buildUpon()
                .appendPath("Subscribe")
                .appendQueryParameter("accessToken", accessToken)
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("offerId", offerId)
                .appendQueryParameter("offerName", offerName)
                .toString();
    }

    public static String getVersionUrl(String versionNo, String deviceType) {
        // Controller and action are both named Version, so the path ends in
        // AsiaLive/Version/Version.
        return Uri.parse(BASE_URL + "AsiaLive/Version").buildUpon()
                .appendPath("Version")
                .appendQueryParameter("versionNo", versionNo)
                .appendQueryParameter("deviceType", deviceType)
                .toString();
    }

}
