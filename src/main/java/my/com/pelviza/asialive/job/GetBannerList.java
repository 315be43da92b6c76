/*
 * Background job that loads up to five banners for the stored country, either TV (type 1) or radio
 * (type 2). On success it caches the parsed list under a per-type key and posts the matching
 * BannerEvent. When no country is stored, or when onRun throws, it posts that type's failed event
 * instead. TV and radio each have their own static counter, so only the newest job of each type
 * runs. A newer TV job therefore never makes a pending radio job stale.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.BannerEvent;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;

public class GetBannerList extends Job {


    // 1 = TV banner, 2 = radio banner
    private int type;
    private final int limit;
    private final int offset;
    /**
     * Separate counters mean creating TV jobs never changes which radio job is current.
     */
    private final static AtomicInteger tvCounter = new AtomicInteger(0);
    private final static AtomicInteger radioCounter = new AtomicInteger(0);
    private final int tvJobId;
    private final int radioJobId;

    public GetBannerList(int type) {
        super(new Params(Priority.highPriority).requireNetwork());
        this.type = type;
        // Every job asks for the first page of five, because no constructor sets other values.
        this.limit = 5;
        this.offset = 0;

        switch (type) {
            case 1:
                tvJobId = tvCounter.incrementAndGet();
                radioJobId = 0;
                break;
            case 2:
                radioJobId = radioCounter.incrementAndGet();
                tvJobId = 0;
                break;
            default:
                radioJobId = 0;
                tvJobId = 0;
        }

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        AtomicInteger counter = null;
        int jobId = 0;
        switch (type) {
            case 1:
                counter = tvCounter;
                jobId = tvJobId;

                break;
            case 2:
                counter = radioCounter;
                jobId = radioJobId;
                break;

            default:

        }

        // counter stays null only for a type other than 1 or 2. Such a job always runs, but the
        // type switches below neither cache nor post any banner event for it.
        if (counter == null || jobId == counter.get()) {

            MyApplication app = MyApplication.getInstance();
            Country country = PrefUtil.getCountry(app);
            // Without a country id no request can be built, so the failed event is posted directly
            // and the job ends normally.
            if (country == null) {
                switch (type) {
                    case 1:
                        EventBus.getDefault().post(new BannerEvent.OnGetTvBannerFailed());
                        break;
                    case 2:
                        EventBus.getDefault().post(new BannerEvent.OnGetRadioBannerFailed());
                        break;
                }
            } else {
                // With limit 5 and offset 0, this asks for the first five banners of the given
                // type for that country.
                String url = UrlConst.getBannerListUrl(country.getCountryId(), type, limit, offset);
                Response<String> response = Ion.with(app)
                        .load(url)
                        .setHeader("Content-Type", "application/json")
                        .asString().withResponse().get();

                String result = response.getResult();
                if (response.getHeaders().code() != 200) {
                    MyException exception = MyException.parse(result);
                    EventBus.getDefault().post(new ExceptionEvent(exception));
                    // The throw reaches shouldReRunOnThrowable, which also posts the type's failed
                    // event, so subscribers receive both an ExceptionEvent and a failed event.
                    throw exception;
                } else {
                    List<Banner> banners = Banner.asList(result);
                    switch (type) {
                        case 1:
                            // The cache keys differ per type, so TV and radio results never
                            // overwrite each other.
                            CacheUtil.put("tv_banner", banners);
                            EventBus.getDefault().post(new BannerEvent.OnGetTvBanner(banners));
                            break;
                        case 2:
                            CacheUtil.put("radio_banner", banners);
                            EventBus.getDefault().post(new BannerEvent.OnGetRadioBanner(banners));
                            break;
                    }
                }
            }

        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        switch (type) {
            case 1:
                EventBus.getDefault().post(new BannerEvent.OnGetTvBannerFailed());
                break;
            case 2:
                EventBus.getDefault().post(new BannerEvent.OnGetRadioBannerFailed());
                break;
        }
        // The job is dropped rather than retried.
        return false;
    }
}
