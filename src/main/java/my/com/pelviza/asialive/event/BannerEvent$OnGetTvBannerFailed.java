package my.com.pelviza.asialive.event;

/**
 * Carries no data; GetBannerList builds it for type 1 failures.
 */
public class BannerEvent$OnGetTvBannerFailed {

    }
