/*
 * Fetches one page of the user's notifications, fifteen per page starting at the given offset, and
 * posts it with that offset attached. Unlike the package and count jobs it keeps no request
 * counter, so several pages can be requested and each one posts its own event. Non-200 replies
 * post ExceptionEvent and throw. shouldReRunOnThrowable then posts OnGetNotificationListFailed
 * without retrying.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.NotificationEvent.OnGetNotificationList;
import my.com.pelviza.asialive.event.NotificationEvent.OnGetNotificationListFailed;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.Notification;
import my.com.pelviza.asialive.util.UserUtil;

public class GetNotificationList extends Job {

    private final int pageSize;
    private final int offset;

    public GetNotificationList(int offset) {
        super(new Params(Priority.highPriority).requireNetwork());
        // Fixed at 15 for every instance; only the offset varies between jobs.
        this.pageSize = 15;
        // offset goes into the URL unchanged, with no range check here.
        this.offset = offset;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        MyApplication app = MyApplication.getInstance();

        String url = UrlConst.getNotificationListUrl(UserUtil.getToken(app), pageSize, offset);
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {

            List<Notification> list = Notification.asList(json);
            OnGetNotificationList event = new OnGetNotificationList(list);
            // The offset is copied onto the event so a subscriber can tell which page the list
            // answers without keeping a reference to the job.
            event.offset = offset;
            EventBus.getDefault().post(event);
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
        EventBus.getDefault().post(new OnGetNotificationListFailed());
        return false;
    }
}
