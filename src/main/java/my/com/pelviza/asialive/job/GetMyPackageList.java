/*
 * Loads the signed-in user's packages with the stored token, saves the raw reply and posts the
 * parsed list. A static counter shared by every instance lets a newer job make older queued ones
 * return without a request. A 200 reply becomes OnGetMyPackagesList. Any other status posts
 * ExceptionEvent and throws, after which shouldReRunOnThrowable adds OnGetMyPackagesListFailed and
 * stops retries.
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
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.FreedomEvent.OnGetMyPackagesList;
import my.com.pelviza.asialive.event.FreedomEvent.OnGetMyPackagesListFailed;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.PackageUsage;
import my.com.pelviza.asialive.util.UserUtil;

public class GetMyPackageList extends Job {

    /**
     * Shared by all instances; each constructor takes the next number, so the value is always the
     * number of the newest job.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    public GetMyPackageList() {
        super(new Params(Priority.highPriority).requireNetwork());
        // Example: jobs A and B are created in turn and get 1 and 2; when A runs the counter reads
        // 2, so A returns at once and only B fetches.
        requestNumber = requestCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // only the most recently created request is run
        if(requestNumber != requestCounter.get()) {
            return;
        }
        MyApplication app = MyApplication.getInstance();

        String url = UrlConst.getMyPackagesUrl(UserUtil.getToken(app));
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {
            List<PackageUsage> list = PackageUsage.asList(json);
            // Saved only after asList returns, so if parsing throws, the stored copy is left
            // unchanged.
            UserUtil.saveMyPackage(app, json);
            EventBus.getDefault().post(new OnGetMyPackagesList(list));
        }
        else {
            MyException ex = MyException.parse(json);
            EventBus.getDefault().post(new ExceptionEvent(ex));
            throw ex;
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new OnGetMyPackagesListFailed());
        return false;
    }
}
