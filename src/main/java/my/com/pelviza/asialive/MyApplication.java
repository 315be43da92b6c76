package my.com.pelviza.asialive;

import android.app.Application;
import android.content.Context;

import com.iainconnor.objectcache.CacheManager;
import com.norrolor.gcm.GcmRegistrar;
import com.norrolor.util.AnalyticsManager;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;

import my.com.pelviza.asialive.job.UrlConst;

/**
 * The application: holds the job queue and the object cache, and sets going at start the crash
 * reports, analytics, push registration and leak watching that the screens rely on.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public JobManager jobManager;
    public CacheManager cacheManager;
    private RefWatcher refWatcher;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Queues the job on the application's job manager without blocking the caller.
     */
    public static void addJob(Job job) {
        instance.jobManager.addJobInBackground(job);
    }

    /**
     * The watcher that screens hand themselves to when they are destroyed.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((MyApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Crash and silent reports go to the API's report endpoint.
        ACRAConfiguration config = ACRA.getNewDefaultConfig(this);
        config.setFormUri(UrlConst.BASE_URL + "AsiaLive/Acra/Report");
        ACRA.init(this, config);

        refWatcher = LeakCanary.install(this);

        jobManager = new JobManager(this);
        cacheManager = new CacheManager(this);

        AnalyticsManager.initialize(this);
        GcmRegistrar.register(this, getString(R.string.gcm_sender_id));
    }
}
