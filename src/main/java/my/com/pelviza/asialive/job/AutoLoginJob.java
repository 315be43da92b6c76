/*
 * Background job that signs a stored device in again. It posts the device as JSON to the
 * auto-login endpoint, and when the reply contains AccessToken it saves the token and user, logs
 * an analytics event and posts a sticky LoginEvent.OnSuccess. Each failure path posts
 * LoginEvent.OnAutoLoginFailed, and the job is never retried. A static counter shared by all
 * instances lets only the newest AutoLoginJob send the request.
 */
package my.com.pelviza.asialive.job;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.LoginEvent;
import my.com.pelviza.asialive.model.Device;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.User;
import my.com.pelviza.asialive.util.UserUtil;

import org.json.JSONObject;

public class AutoLoginJob extends Job {

    private Device device;
    /**
     * Each constructor takes the next value: after jobs A (1) and B (2) are created, only B finds
     * its id equal to the counter in onRun.
     */
    private final static AtomicInteger jobCounter = new AtomicInteger(0);
    private int jobId;

    /**
     * Signs the given stored device in again. Only the most recently created job runs.
     */
    public AutoLoginJob(Device device) {
        // Low priority, and the queue holds the job until a network is available.
        super(new Params(Priority.lowPriority).requireNetwork());
        this.device = device;
        jobId = jobCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        // A stale job skips the request entirely and finishes without posting any event.
        if (jobId == jobCounter.get()) {
            String url = UrlConst.getAutoLoginUrl();
            MyApplication app = MyApplication.getInstance();
            // The device's toString output is parsed as JSON to form the request body.
            JsonObject json = Util.getGson()
                    .fromJson(device.toString(), JsonElement.class)
                    .getAsJsonObject();

            // Blocks the job thread until the response arrives.
            Response<String> resp = Ion.with(app)
                    .load(url)
                    .setJsonObjectBody(json)
                    .asString().withResponse().get();
            String result = resp.getResult();
            if (resp.getHeaders().code() != 200) {
                MyException exception = MyException.parse(result);
                EventBus.getDefault().post(new LoginEvent.OnAutoLoginFailed(exception));
                // Throwing also reaches shouldReRunOnThrowable, which posts a second
                // OnAutoLoginFailed for this same failure.
                throw exception;

            } else {
                JSONObject jobj;
                try {
                    jobj = new JSONObject(result);
                } catch (JsonSyntaxException e) {
                    MyException exception = MyException.parse(result);
                    EventBus.getDefault().post(new LoginEvent.OnAutoLoginFailed(exception));

                    throw e;
                }

                // A 200 reply counts as a login only when it has an AccessToken field; otherwise
                // its body is parsed as an error.
                if (jobj.has("AccessToken")) {

                    User user = User.fromJson(result);
                    // Token and user are stored before LoginEvent.OnSuccess is built, so both are
                    // in place before success is signalled.
                    UserUtil.saveToken(app, user.getAccessToken());
                    UserUtil.saveUser(app, user);
                    AnalyticsManager.trackUserEvent("Login Success", "Auto");
                    // Sticky, so a subscriber that registers after this post still receives the
                    // success.
                    EventBus.getDefault().postSticky(new LoginEvent.OnSuccess());

                } else {
                    // Nothing is thrown here, so shouldReRunOnThrowable is not reached and the
                    // failure is posted once.
                    MyException exception = MyException.parse(result);
                    EventBus.getDefault().post(new LoginEvent.OnAutoLoginFailed(exception));
                }

            }

        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false makes the queue drop the job instead of retrying it.
        EventBus.getDefault().post(new LoginEvent.OnAutoLoginFailed(new MyException(throwable.getMessage())));
        return false;
    }
}
