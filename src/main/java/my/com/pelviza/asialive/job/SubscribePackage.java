/*
 * Sends one package-subscription request as a queued background job and reports the result through
 * EventBus. onRun builds the subscribe URL from UrlConst and the user's token, calls the server
 * synchronously through Ion, logs analytics, then posts OnPackageSubscribed or
 * OnPackageSubscribedFailed. A static counter shared by all instances lets only the newest job do
 * this work. shouldReRunOnThrowable turns any thrown error into a failure event and never retries.
 */
package my.com.pelviza.asialive.job;

import com.norrolor.util.AnalyticsManager;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.FreedomEvent.OnPackageSubscribed;
import my.com.pelviza.asialive.event.FreedomEvent.OnPackageSubscribedFailed;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.SubscribePackageException;
import my.com.pelviza.asialive.util.UserUtil;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribePackage extends Job {

    private final String orderId;
    private final String offerId;
    private final String offerName;

    public SubscribePackage(String orderId, String offerId, String offerName) {
        // requireNetwork keeps the queue from running the job until a connection is available.
        super(new Params(Priority.lowPriority).requireNetwork());
        this.orderId = orderId;
        this.offerId = offerId;
        this.offerName = offerName;
    }

    @Override
    public void onAdded() {
    }

    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * The id is taken when the job is constructed, not when it runs. Example: with jobs 1, 2 and 3
     * created, job 1 finds the counter at 3 when it runs and returns without doing anything.
     */
    private final int jobId = jobCounter.incrementAndGet();

    @Override
    public void onRun() throws InterruptedException, ExecutionException, JSONException {

        // Only the most recently created subscribe job sends the request
        if (jobId == jobCounter.get()) {
            final MyApplication app = MyApplication.getInstance();
            final String accessToken = UserUtil.getToken(app);
            final String endpointUrl = UrlConst.getSubscribeUrl(accessToken, orderId, offerId, offerName);

            AnalyticsManager.trackUserEvent("Click Subscribe QTU", offerName);
            // get() blocks the job thread until the reply arrives. A transport failure surfaces as
            // ExecutionException and ends in shouldReRunOnThrowable.
            final Response<String> response = Ion.with(app)
                    .load(endpointUrl)
                    .setHeader("Content-Type", "application/json")
                    .asString().withResponse().get();
            final String result = response.getResult();

            if (response.getHeaders().code() != 200) {
                final MyException myException = MyException.parse(result);
                // getError() is null when the error body is empty, so this analytics call is
                // guarded and any exception it throws is ignored.
                try {
                    AnalyticsManager.trackUserEvent("Failed Subscribe QTU", offerName + ": " + myException.getError().getErrorMessage());
                } catch (Exception e) {
                }

                EventBus.getDefault().post(new OnPackageSubscribedFailed(myException));
                ACRA.getErrorReporter().handleSilentException(new SubscribePackageException(endpointUrl + " " + result));
            } else {
                final JSONObject json = new JSONObject(result);
                // A 200 reply counts as success only if it has a true Result field. A missing or
                // false field takes the failure branch with a null exception.
                if (json.has("Result") && json.getBoolean("Result")) {
                    try {
                        // Waits five seconds before reporting success. If interrupted, it restores
                        // the interrupt flag and still reports success.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }

                    AnalyticsManager.trackUserEvent("Success Subscribe QTU", offerName);
                    EventBus.getDefault().post(new OnPackageSubscribed());
                } else {
                    AnalyticsManager.trackUserEvent("Failed Subscribe QTU", offerName + ": Unknown");
                    EventBus.getDefault().post(new OnPackageSubscribedFailed(null));
                }
            }
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable from onRun posts a failure event with no detail. Returning false tells the
        // queue not to run this job again.
        EventBus.getDefault().post(new OnPackageSubscribedFailed(null));
        return false;
    }

}
