package my.com.pelviza.asialive.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.concurrent.atomic.AtomicInteger;

public class GetNotificationUnreadCount extends Job {

    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    public GetNotificationUnreadCount() {
        super(new Params(Priority.lowPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The counter is static and bumped on each construction, so only the newest instance gets
        // past this check. Older ones return at once.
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
