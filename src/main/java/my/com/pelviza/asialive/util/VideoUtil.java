/*
 * Picks the player activity for a TV channel from the API level and the stream link, and starts it
 * unless no intent was produced.
 */
package my.com.pelviza.asialive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.webkit.URLUtil;
import android.widget.Toast;

import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.player.ExoPlayerActivity;
import my.com.pelviza.asialive.ui.WatchVideoActivity;

public class VideoUtil {

    public static void startVideo(Activity activity, TvChannel channel) {

        final Intent intent = createVideoIntent(activity, channel);
        if (intent != null) {
            ActivityCompat.startActivity(activity, intent, null);
        }
    }

    @Nullable
    public static Intent createVideoIntent(Context context, TvChannel channel) {
        final Intent intent;
        // Below HONEYCOMB a toast is shown and null is returned, so startVideo launches nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Toast.makeText(context, "Unsupported Device", Toast.LENGTH_SHORT).show();
            intent = null;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final String videoUrl = channel.getLiveStreamLink().trim();
                if (URLUtil.isHttpUrl(videoUrl) || URLUtil.isHttpsUrl(videoUrl)) {
                    // The match is a substring test, so ".m3u8" anywhere in the link counts.
                    return videoUrl.contains(".m3u8") ? 
                        ExoPlayerActivity.createIntent(context, channel) :
                        WatchVideoActivity.createIntent(context, channel);
                }
            }
            intent = WatchVideoActivity.createIntent(context, channel);
        }
        return intent;
    }
}
