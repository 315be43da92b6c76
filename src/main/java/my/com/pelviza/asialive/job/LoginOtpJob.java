/*
 * Sends the phone login request, with or without a verification code, and turns the reply into
 * login events. The request body is the LoginOtp's string form read as JSON, minus an empty
 * VerificationCode. A reply holding AccessToken saves the token and user and posts a sticky
 * OnSuccess. A reply holding ErrorCode posts a TAC request, an invalid-TAC notice or OnFailed,
 * depending on the code. Any throwable out of onRun reaches shouldReRunOnThrowable, which posts
 * OnFailed with its message and stops retries. Only the newest instance, by a static counter,
 * sends a request.
 */
package my.com.pelviza.asialive.job;

import android.text.TextUtils;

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

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.LoginEvent;
import my.com.pelviza.asialive.event.LoginEvent.OnFailed;
import my.com.pelviza.asialive.event.LoginEvent.OnInvalidTac;
import my.com.pelviza.asialive.event.LoginEvent.OnSuccess;
import my.com.pelviza.asialive.model.LoginOtp;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.User;
import my.com.pelviza.asialive.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOtpJob extends Job {

    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    private final int requestNumber;

    private final LoginOtp loginOtp;

    public LoginOtpJob(LoginOtp loginOtp) {
        super(new Params(Priority.lowPriority).requireNetwork());
        this.requestNumber = requestCounter.incrementAndGet();
        this.loginOtp = loginOtp;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws  InterruptedException, ExecutionException, JSONException {
        // only the most recently created request is run
        if(requestNumber != requestCounter.get()) {
            return;
        }
        String url = UrlConst.getLoginUrl();
        MyApplication app = MyApplication.getInstance();

        // Relies on loginOtp.toString() producing a JSON object. Gson parses it into a tree so
        // that single fields can be dropped before sending.
        JsonObject jsonObject = Util.getGson().fromJson(loginOtp.toString(), JsonElement.class).getAsJsonObject();
        // TextUtils.isEmpty treats both null and "" as empty, so either case sends the body
        // without that key.
        if(TextUtils.isEmpty(loginOtp.getVerificationCode()))
        {
            jsonObject.remove("VerificationCode");
        }

        Response<String> response = Ion.with(app).load(url)
                .setJsonObjectBody(jsonObject)
                .asString()
                .withResponse().get();

        String json = response.getResult();

        try {
            JSONObject jsonResponse = new JSONObject(json);
            // Success is decided by the presence of AccessToken, not the HTTP status; a reply with
            // neither key posts nothing and ends normally.
            if (jsonResponse.has("AccessToken")) {
                User user = User.fromJson(json);
                user.setPhoneNumber(loginOtp.getPhoneNumber());
                // Token and user are stored before OnSuccess is posted, so its handlers can read
                // them at once.
                UserUtil.saveToken(app, user.getAccessToken());
                UserUtil.saveUser(app, user);
                AnalyticsManager.trackUserEvent("Login Success", "Tac");
                // Sticky, so a subscriber that registers after the job finishes still receives the
                // success.
                EventBus.getDefault().postSticky(new OnSuccess());
            } else if (jsonResponse.has("ErrorCode")) { //login fail

                MyException ex = MyException.parse(json);
                // Codes 1003 and 1004 are logged to analytics before their events, while any other
                // code posts OnFailed without tracking.
                if (1003 == ex.getError().getErrorCode() ) {
                    AnalyticsManager.trackUserEvent("Login", "Request Tac");
                    EventBus.getDefault().post(new LoginEvent.OnRequireTac());
                } else if (1004 == ex.getError().getErrorCode() ) {
                    AnalyticsManager.trackUserEvent("Login Failed", "Entered Invalid Tac");
                    EventBus.getDefault().post(new OnInvalidTac(ex));
                } else {
                    EventBus.getDefault().post(new LoginEvent.OnFailed(ex));
                }
            }
        }catch(JsonSyntaxException e) {
            MyException ex = MyException.parse(json);

            EventBus.getDefault().post(new ExceptionEvent(ex));
            // Rethrown so shouldReRunOnThrowable still posts OnFailed after the ExceptionEvent.
            throw e;
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Wraps the throwable's message in a new MyException so listeners get the same OnFailed
        // type for thrown errors as for server error codes.
        EventBus.getDefault().post(new OnFailed(new MyException(throwable.getMessage())));
        return false;
    }
}
