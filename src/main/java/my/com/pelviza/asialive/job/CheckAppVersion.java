/*
 * Background job that asks the server whether the installed app version needs an update. It reads
 * versionName from the package manager and falls back to "1.0". It then sends that version in the
 * version URL and posts AppEvent.OnAppVersionUpdate with the returned Status unless that status is
 * 3. A static counter lets only the most recently created job run the check, and a failed job is
 * not retried.
 */
package my.com.pelviza.asialive.job;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.model.MyException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppVersion extends Job {

    /**
     * Shared by all instances: constructors number jobs 1, 2, 3, and so on, and onRun proceeds
     * only while its own number still equals the counter.
     */
    private final static AtomicInteger jobCounter = new AtomicInteger(0);
    private final int jobId;

    public CheckAppVersion() {
        super(new Params(Priority.lowPriority).requireNetwork());
        jobId = jobCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws InterruptedException, ExecutionException, MyException, JSONException {
        if (jobId == jobCounter.get()) {
            Context app = MyApplication.getInstance();
            // Sent instead when the package lookup fails.
            String versionName = "1.0";
            try {
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String url = UrlConst.getVersionUrl(versionName,"2");
            Response<String> response = Ion.with(app)
                            .load(url)
                            .setHeader("Content-Type", "application/json")
                            .asString().withResponse().get();


            String result = response.getResult();
            // A non-200 reply is turned into a MyException and thrown, so no event is posted for
            // it.
            if (response.getHeaders().code() != 200) {
                throw MyException.parse(result);
            } else {

                JSONObject json = new JSONObject(result);
                // getInt throws JSONException when Status is missing or not numeric, which ends
                // the job without posting an event.
                int status = json.getInt("Status");
                // status 3 means no update is needed
                if (status != 3) {
                    EventBus.getDefault().post(new AppEvent.OnAppVersionUpdate(status));
                }
            }

        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried, and nothing is posted here, so subscribers hear nothing when the check
        // fails.
        return false;
    }
}
