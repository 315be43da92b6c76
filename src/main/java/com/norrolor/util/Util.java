/*
 * Collects static helpers: a lazily built Gson that uses DateTimeConverter for Joda DateTime
 * fields, a network connectivity check, dp-to-pixel conversion, keyboard hiding and swapping which
 * of two views is shown. Each helper stands alone and works from a Context or View passed by the
 * caller.
 */
package com.norrolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class Util {

    private static Gson gson = null;

    public static Gson getGson() {
        // Built on the first call and cached in the static field for later calls.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            DateTimeConverter dateTimeConverter = new DateTimeConverter();
            builder.registerTypeAdapter(DateTime.class, dateTimeConverter);
            gson = builder.create();
        }

        return gson;
    }
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection; a present one must also report connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        float factor = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5 px rather than a truncated 4.
        return (int) (dp * factor + 0.5f);
    }

    public static void hideKeyboard(Context c, View v){
        // A null context or view makes this return without doing anything.
        if(c==null || v == null){
            return;
        }
        ((InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void switchViews(View v1, View v2, boolean v1Shown, boolean animate) {
        // Nothing happens when v1's visibility already matches v1Shown, so repeated calls do not
        // restart fades; v2 is not checked and is always set opposite to v1.
        if ((v1.getVisibility() == View.VISIBLE) != v1Shown) {
            Context c = v1.getContext();
            if (v1Shown) {
                if (animate) {
                    // The outgoing view fades out while the incoming one fades in; visibility is
                    // switched right after, so the fades play over the new state.
                    v2.startAnimation(AnimationUtils.loadAnimation(c, android.R.anim.fade_out));
                    v1.startAnimation(AnimationUtils.loadAnimation(c, android.R.anim.fade_in));
                } else {
                    // Clearing any running fade keeps an earlier animation from playing on after
                    // the instant switch.
                    v2.clearAnimation();
                    v1.clearAnimation();
                }
                v2.setVisibility(View.GONE);
                v1.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                    v2.startAnimation(AnimationUtils
                            .loadAnimation(c, android.R.anim.fade_in));
                    v1.startAnimation(AnimationUtils.loadAnimation(c,
                            android.R.anim.fade_out));
                } else {
                    v2.clearAnimation();
                    v1.clearAnimation();
                }
                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
            }
        }
    }

}
