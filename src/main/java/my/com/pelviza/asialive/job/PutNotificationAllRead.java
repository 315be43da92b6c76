package my.com.pelviza.asialive.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.concurrent.atomic.AtomicInteger;

public class PutNotificationAllRead extends Job {

    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    public PutNotificationAllRead() {
        super(new Params(Priority.lowPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // The static counter is bumped on each construction, so only the most recently created
        // instance passes this check.
        if(requestNumber != requestCounter.get()) {
            return;
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
