/*
 * Asks the server how many notifications are unread and stores only whether that count is above
 * zero, under the "hasUnread" preference. It runs at low priority and, through a static counter,
 * only the newest instance sends a request. After storing the flag it posts
 * OnUpdateNotificationCount so listeners reread it. Failures throw with no event and are not
 * retried.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.NotificationEvent.OnUpdateNotificationCount;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UserUtil;

import org.json.JSONObject;

public class GetNotificationUnreadCount extends Job {

    /**
     * Shared by every instance; a job whose number is not the latest returns without a request, so
     * jobs created before the first one runs collapse into a single call.
     */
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
        if(requestNumber != requestCounter.get()) {
            return;
        }
        MyApplication app = MyApplication.getInstance();

        String url = UrlConst.getNotificationUnreadCountUrl(UserUtil.getToken(app));
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {
            // The flag is stored before the event, so the menu redrawn in response reads it.
            int count = new JSONObject(json).getInt("Count");
            PrefUtil.putBoolean(app, "hasUnread", count > 0);
            EventBus.getDefault().post(new OnUpdateNotificationCount());
        }
        else {
            // No event on failure: this runs at launch and on each push, signed in or not.
            throw MyException.parse(json);
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false without posting anything keeps failures silent, and the stored flag
        // keeps its previous value.
        return false;
    }
}
