package com.norrolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TreeTypeAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson.Preconditions;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class Util {

    private static Gson gson = null;

    /**
     * Built on the first call and reused afterwards.
     */
    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            DateTimeConverter dateTimeConverter = new DateTimeConverter();
            $Gson.Preconditions.checkArgument(true);
            // The converter implements neither InstanceCreator nor TypeAdapter, so only the tree
            // adapter registration applies.
            if(dateTimeConverter instanceof InstanceCreator) {
                builder.d.put(DateTime.class, (InstanceCreator)dateTimeConverter);
            }

            TypeToken dateTypeToken = TypeToken.get(DateTime.class);
            builder.e.add(TreeTypeAdapter.b(dateTypeToken, dateTimeConverter));
            if(((Object) dateTimeConverter) instanceof TypeAdapter) {
                builder.e.add(TypeAdapters.newFactory(TypeToken.get(DateTime.class), (TypeAdapter)(Object)dateTimeConverter));
            }


            List factories = new ArrayList();
            factories.addAll(builder.e);
            // Reversed so that the latest registration is consulted first; Gson uses the first
            // factory that matches. The remaining factories follow after.
            Collections.reverse(factories);
            factories.addAll(builder.f);
            GsonBuilder.a(builder.h, builder.i, builder.j, factories);
            gson = new Gson(builder.a, builder.c, builder.d, builder.g, builder.k, builder.o, builder.m, builder.n, builder.l, builder.b, factories);
        }

        return gson;
    }
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, for example in airplane mode.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int dpToPx(Context activity, float dp) {
        float factor = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which is 5 px. Negative values round toward zero instead.
        return (int) (dp * factor + 0.5f);
    }

    public static void hideKeyboard(Context c, View v){
        // Returns quietly when either argument is null.
        if(c==null || v == null){
            return;
        }
        ((InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void switchViews(View v1, View v2, boolean v1Shown, boolean animate) {
        // Does nothing when v1 already matches, so repeat calls do not replay the fades. Only v1's
        // visibility is checked.
        if ((v1.getVisibility() == View.VISIBLE) != v1Shown) {
            Context c = v1.getContext();
            if (v1Shown) {
                if (animate) {
                    v2.startAnimation(AnimationUtils.loadAnimation(c, android.R.anim.fade_out));
                    v1.startAnimation(AnimationUtils.loadAnimation(c, android.R.anim.fade_in));
                } else {
                    // Stops any running fade so that the visibility change shows at once.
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
