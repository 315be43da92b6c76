/*
 * Resolves a launch action into a screen or playback on the IntentService worker thread. newIntent
 * packs a numeric type code and a content id as string extras, and onHandleIntent parses them.
 * Code 22 fetches a single TV channel and opens the video player. Code 23 fetches a single radio
 * channel and hands it to MediaPlayerService with ACTION_PLAY_URI. Any other code opens the app's
 * launcher activity. Both fetches go through fetchResult, which blocks on an HTTP request and
 * returns the body only on status 200.
 */
package my.com.pelviza.asialive.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.concurrent.ExecutionException;

import my.com.pelviza.asialive.job.UrlConst;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.util.VideoUtil;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchLaunchMediaService extends IntentService {

    private static final String ACTION_TYPE_CONTENT = "AgmoActionType";
    private static final String ACTION_CONTENT_URL = "AgmoActionContent";
    /**
     * A missing type extra falls back to "0", which parses to a code that reaches the default
     * branch and just opens the app.
     */
    private static final String DEFAULT_TYPE_CONTENT = "0"; //launch app
    private static final String DEFAULT_CONTENT_URL = "";

    public FetchLaunchMediaService() {
        super("FetchLaunchMediaService");
    }

    public static Intent newIntent(Context context, String actionType, String actionContent) {
        Intent intent = new Intent(context, FetchLaunchMediaService.class);
        intent.putExtra(ACTION_TYPE_CONTENT, actionType);
        intent.putExtra(ACTION_CONTENT_URL, actionContent);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MediaChannel mc = null;
        Bundle b = intent.getExtras();
        // A missing content id becomes an empty string, which is still passed to the URL builder.
        String contentId = b.getString(ACTION_CONTENT_URL, DEFAULT_CONTENT_URL);
        String typeString = b.getString(ACTION_TYPE_CONTENT, DEFAULT_TYPE_CONTENT);

        int type = Integer.parseInt(typeString);

        // The channel is kept as a TvChannel because createVideoIntent takes that type, while mc
        // only records that parsing succeeded.
        TvChannel tc = null;
        switch (type) {
            case 22://TV
                String tvResult = fetchResult(UrlConst.getTvSingleUrl(contentId));
                if (!TextUtils.isEmpty(tvResult)) {
                    tc = TvChannel.fromJson(tvResult);
                    mc = tc;
                }
                if (null != mc) {
                    Intent videoPlayerIntent = VideoUtil.createVideoIntent(this, tc);
                    if (null != videoPlayerIntent) {
                        // NEW_TASK is needed because the activity is started from a service
                        // context that has no task of its own.
                        videoPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(videoPlayerIntent);
                    }
                }
                break;
            case 23: //Radio
                String rdResult = fetchResult(UrlConst.getRadioSingleUrl(contentId));
                if (!TextUtils.isEmpty(rdResult)) {
                    mc = RadioChannel.fromJson(rdResult);
                }
                if (null != mc) {
                    // Playback is delegated to the long-running player service, because this
                    // IntentService stops once onHandleIntent returns.
                    MediaPlayerService.startPlayback(this, mc, MediaPlayerService.ACTION_PLAY_URI);
                }
                break;
            default://others or null
                // Opens the app's own launcher entry, as if the user had tapped its icon.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launchIntent);
                break;
        }
    }

    @Nullable
    private String fetchResult(String url) {
        String result = null;
        Response<String> response = null;
        try {
            // get() blocks until the response arrives, which is acceptable only because
            // onHandleIntent runs on a worker thread.
            response = Ion.with(this)
                    .load(url)
                    .setHeader("Content-Type", "application/json")
                    .asString()
                    .withResponse()
                    .get();
            result = response.getResult();
            // For any status other than 200, the body is parsed as an error and its message is
            // shown. Result is then cleared so both callers skip their channel parsing.
            if (response.getHeaders().code() != 200) {
                MyException err = MyException.parse(result);
                Toast.makeText(this.getApplicationContext(), err.getErrorMessage(), Toast.LENGTH_LONG).show();
                result = null; //reset it
            }
        } catch (InterruptedException | ExecutionException e) {
            // On interrupt or request failure, result stays null, so the caller takes no action
            // for TV or radio.
            e.printStackTrace();
        }
        return result;
    }

}
