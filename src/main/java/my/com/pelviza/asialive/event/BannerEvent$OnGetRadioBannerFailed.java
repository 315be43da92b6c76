package my.com.pelviza.asialive.event;

/**
 * Carries no data; GetBannerList builds it for type 2 failures.
 */
public class BannerEvent$OnGetRadioBannerFailed {

    }
