/*
 * Loads the top-up package for the signed-in user and posts it as OnGetTopUp. It logs analytics
 * view, success and failure events under the fixed label "Asia Live". A static counter lets only
 * the newest instance make the request. It posts the same events as GetQtuPackage, which differs
 * in taking a package code, and the two classes count requests separately. Non-200 replies post
 * ExceptionEvent and throw, and shouldReRunOnThrowable then posts OnGetTopUpFailed without
 * retrying.
 */
package my.com.pelviza.asialive.job;

import com.norrolor.util.AnalyticsManager;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.FreedomEvent.OnGetTopUp;
import my.com.pelviza.asialive.event.FreedomEvent.OnGetTopUpFailed;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.TopUp;
import my.com.pelviza.asialive.util.UserUtil;

public class GetTopUpPackage extends Job {

    /**
     * Shared by every GetTopUpPackage; each constructor bumps it, so only a job holding the
     * current value gets past the check in onRun.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    public GetTopUpPackage() {
        super(new Params(Priority.highPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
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

        String url = UrlConst.getTopUpPackageUrl(UserUtil.getToken(app));
        // Logged before the request, so views are counted whether or not the call succeeds.
        AnalyticsManager.trackUserEvent("View QTU", "Asia Live");
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {

            TopUp topUp = TopUp.fromJson(json);
            AnalyticsManager.trackUserEvent("Success View QTU", "Asia Live");
            EventBus.getDefault().post(new OnGetTopUp(topUp));
        }
        else {

            MyException ex = MyException.parse(json);

            // Swallows any exception from building or sending the failure event so the error still
            // reaches ExceptionEvent and the throw below.
            try {
                AnalyticsManager.trackUserEvent("Failed View QTU", "Asia Live: " + ex.getErrorMessage());
            } catch (Exception e) {

            }

            EventBus.getDefault().post(new ExceptionEvent(ex));
            throw ex;
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new OnGetTopUpFailed());
        return false;
    }
}
