/*
 * Background job that downloads the full country list page by page and posts it as one
 * CountryEvent.OnGetCountryList. A static counter shared by all instances lets only the most
 * recently created job run. A non-200 page posts an ExceptionEvent and aborts the whole download.
 * The job then posts OnGetCountryListFailed and is not retried.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.CountryEvent;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.MyException;

public class GetCountryList extends Job {

    private final static AtomicInteger jobCounter = new AtomicInteger(0);
    private final int jobId;

    public GetCountryList() {
        super(new Params(Priority.highPriority).requireNetwork());
        jobId = jobCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (jobId == jobCounter.get()) {
            MyApplication app = MyApplication.getInstance();
            List<Country> countries = new ArrayList<>();
            List<Country> page;
            // keep fetching pages while a full page of 100 comes back
            do {
                // The number of countries already collected serves as the next offset: after two
                // pages of 100, the third request starts at 200.
                String url = UrlConst.getCountryListUrl(countries.size());
                Response<String> resp = Ion.with(app)
                        .load(url)
                        .setHeader("Content-Type", "application/json")
                        .asString().withResponse().get();

                String result = resp.getResult();
                if (resp.getHeaders().code() != 200) {
                    MyException exception = MyException.parse(result);
                    EventBus.getDefault().post(new ExceptionEvent(exception));
                    throw exception;
                }

                // A page shorter than 100 ends the loop. When the total is an exact multiple of
                // 100, one extra request is made, and it returns an empty last page.
                page = Country.asList(result);
                countries.addAll(page);
            } while(page.size() >= 100);


            // Reached only after every page succeeded, so a partial list is never posted.
            EventBus.getDefault().post(new CountryEvent.OnGetCountryList(countries));

        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new CountryEvent.OnGetCountryListFailed());
        return false;
    }
}
