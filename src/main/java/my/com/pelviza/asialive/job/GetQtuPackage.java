/*
 * Loads the top-up package for a given code with the user's token and posts it as OnGetTopUp. It
 * logs view, success and failure events to analytics with the code. A static counter lets only the
 * newest instance send its request. It shares the OnGetTopUp and OnGetTopUpFailed events with
 * GetTopUpPackage, but each class keeps its own counter, so one does not cancel the other. Non-200
 * replies post ExceptionEvent, then throw, and shouldReRunOnThrowable posts OnGetTopUpFailed
 * without retrying.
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

public class GetQtuPackage extends Job {

    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;
    /**
     * Set once in the constructor and used both in the URL and in each analytics label.
     */
    private String qtuCode;

    public GetQtuPackage(String qtuCode) {
        super(new Params(Priority.highPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
        this.qtuCode = qtuCode;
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

        String url = UrlConst.getPackageUrl(UserUtil.getToken(app), qtuCode);
        // Tracked before the request, so a view is counted even when the call later fails.
        AnalyticsManager.trackUserEvent("View QTU", this.qtuCode);
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {

            TopUp topUp = TopUp.fromJson(json);
            AnalyticsManager.trackUserEvent("Success View QTU", this.qtuCode);
            EventBus.getDefault().post(new OnGetTopUp(topUp));
        }
        else {

            MyException ex = MyException.parse(json);

            // Any exception from getErrorMessage or the tracker is swallowed so that
            // ExceptionEvent is still posted and ex still thrown.
            try{
                AnalyticsManager.trackUserEvent("Failed View QTU", this.qtuCode + ": " + ex.getErrorMessage());
            }catch(Exception e)
            {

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
