/*
 * Tells the server to end a session by POSTing an empty body to the logout URL for the given
 * token. Only the newest instance, by a static counter, makes the call. The reply is neither read
 * nor posted, and failures are dropped without retry or event.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;

public class LogoutJob extends Job {

    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    /**
     * Taken at creation rather than read from UserUtil in onRun, so the request names the token
     * held when the job was made, even if local data is cleared before it runs.
     */
    private final String accessToken;

    public LogoutJob(String accessToken) {
        super(new Params(Priority.mediumPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
        this.accessToken = accessToken;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws  InterruptedException, ExecutionException {
        // only the most recently created request is run
        if(requestNumber != requestCounter.get()) {
            return;
        }

        final MyApplication app = MyApplication.getInstance();

        String url = UrlConst.getLogoutUrl(accessToken);
        // Blocks until the reply arrives. Any status code counts as done, and only an exception
        // from get() reaches shouldReRunOnThrowable.
        Ion.with(app).load("POST", url)
                .setHeader("Content-Type", "application/json")
                .setStringBody("")
                .asString()
                .withResponse().get();

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
