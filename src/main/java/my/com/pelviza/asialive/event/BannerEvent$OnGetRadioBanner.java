package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.Banner;

/**
 * Radio banners from GetBannerList type 2; the list is kept by reference.
 */
public class BannerEvent$OnGetRadioBanner {

        public final List<Banner> banners;

        @SuppressWarnings("unused")
        public BannerEvent$OnGetRadioBanner(List<Banner> banners) {
            this.banners = banners;
        }
    }
