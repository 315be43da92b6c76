/*
 * Marks all of the user's notifications as read on the server and, on success, clears the local
 * "hasUnread" flag. It pairs with GetNotificationUnreadCount, since both write the same preference
 * and post OnUpdateNotificationCount afterwards. A static counter lets only the newest instance
 * send the request. Failures throw with no event and no retry.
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
    public void onRun() throws Throwable {
        if(requestNumber != requestCounter.get()) {
            return;
        }
        MyApplication app = MyApplication.getInstance();

        String url = UrlConst.getNotificationAllReadUrl(UserUtil.getToken(app));
        // Sent as PUT with an empty body; a 200 reply is an empty object.
        Response<String> response = Ion.with(app).load("PUT", url)
                .setHeader("Content-Type", "application/json")
                .setStringBody("")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {
            // Cleared before the event so listeners redrawing the badge read false.
            PrefUtil.putBoolean(app, "hasUnread", false);
            EventBus.getDefault().post(new OnUpdateNotificationCount());
        }
        else {
            // Thrown with no event, so "hasUnread" keeps whatever value it had.
            throw MyException.parse(json);
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false ends the job without another attempt.
        return false;
    }
}
