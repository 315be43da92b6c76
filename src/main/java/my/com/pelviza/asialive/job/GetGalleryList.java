/*
 * Fetches the gallery for the country stored in preferences, caches it under "gallery" and
 * announces it on the default EventBus. The job queue runs onRun only when a network is available,
 * and the Ion call blocks the job thread until the reply arrives. A 200 reply is parsed and posted
 * as OnGetGallery, while any other status is parsed as a MyException. Error code 5 still ends in
 * OnGetGallery. Every other error posts ExceptionEvent and then throws, so that
 * shouldReRunOnThrowable posts OnGetGalleryFailed.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.GalleryEvent.OnGetGallery;
import my.com.pelviza.asialive.event.GalleryEvent.OnGetGalleryFailed;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.Gallery;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;

/**
 * Retrieves the gallery of the selected country and posts it
 */
public class GetGalleryList extends Job {

    public GetGalleryList() {
        super(new Params(Priority.highPriority).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        MyApplication app = MyApplication.getInstance();

        Country country = PrefUtil.getCountry(app);
        // With no country saved the job ends here without posting any event, so listeners get
        // neither a gallery nor a failure.
        if(country == null) {
            return;
        }

        String url = UrlConst.getGallerySingleByCountryUrl(country.getCountryId());
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {
            Gallery gallery = Gallery.fromJson(json);
            CacheUtil.put("gallery", gallery);
            EventBus.getDefault().post(new OnGetGallery(gallery));
        }
        else {
            MyException ex = MyException.parse(json);
            // error code 5 is answered with an empty gallery
            if (ex.getError() != null && ex.getError().getErrorCode() == 5) {
                EventBus.getDefault().post(new OnGetGallery(new Gallery()));
            } else {
                EventBus.getDefault().post(new ExceptionEvent(ex));
                throw ex;
            }
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Runs after any throwable from onRun, including network and parse failures; returning
        // false means the queue does not run the job again.
        EventBus.getDefault().post(new OnGetGalleryFailed());
        return false;
    }
}
