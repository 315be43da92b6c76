/*
 * Event payloads for banner loading: GetBannerList posts OnGetTvBanner or OnGetRadioBanner with
 * the parsed list. It posts the matching failed event when no country is stored or when its onRun
 * throws.
 */
package my.com.pelviza.asialive.event;

import java.util.List;
import my.com.pelviza.asialive.model.Banner;
/**
 * Event related to Banner API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class BannerEvent {

    public static class OnGetTvBannerFailed {

        }

    public static class OnGetRadioBanner {

            /**
             * The constructor keeps the list reference it is given, which is the same list
             * GetBannerList puts in its cache.
             */
            public final List<Banner> banners;

            @SuppressWarnings("unused")
            public OnGetRadioBanner(List<Banner> banners) {
                this.banners = banners;
            }
        }

    public static class OnGetRadioBannerFailed {

        }

    public static class OnGetTvBanner {

            public final List<Banner> banners;

            @SuppressWarnings("unused")
            public OnGetTvBanner(List<Banner> banners) {
                this.banners = banners;
            }
        }
}
