package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.Banner;

/**
 * TV banners from GetBannerList type 1; the list is kept by reference.
 */
public class BannerEvent$OnGetTvBanner {

        public final List<Banner> banners;

        @SuppressWarnings("unused")
        public BannerEvent$OnGetTvBanner(List<Banner> banners) {
            this.banners = banners;
        }
    }
