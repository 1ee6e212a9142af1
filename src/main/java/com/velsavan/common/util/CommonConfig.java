/*
 * Static ad state shared across the app, plus control of a fullscreen ad layer in the activity
 * layout. init must run first, because every other method uses the container it looks up.
 * startSession drops the previous ad, loadFullscreenAd adds a new one and loads it behind a
 * progress wheel, and showFullscreenAd makes the layer visible until a tap hides it.
 */
package com.velsavan.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velsavan.flashlight9.R;

/**
 * The app's ad state, and the fullscreen ad shown over the activity in its
 * fullscreen_load_ad_view.
 */
public class CommonConfig {

    /**
     * Public flags that other code reads and writes; within this class only adShowing is set.
     */
    public static boolean appVisible = false;
    public static boolean adShowing = false;
    public static boolean adFree = false;
    private static ViewGroup fullscreenView;
    private static AdView fullscreenAd;

    public static void init(Activity activity) {
        fullscreenView = activity.findViewById(R.id.fullscreen_load_ad_view);
        // A tap closes the fullscreen ad.
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreenView.setVisibility(View.GONE);
                adShowing = false;
            }
        });
    }

    /**
     * A new session gets a new fullscreen ad: the last one is dropped.
     */
    public static void startSession() {
        if (fullscreenAd != null) {
            // Detaching the old AdView from the container lets the next loadFullscreenAd add a
            // fresh one.
            fullscreenView.removeView(fullscreenAd);
            fullscreenAd = null;
        }
    }

    public static void loadFullscreenAd(Activity activity) {
        final View progressWheel = activity.findViewById(R.id.adProgressWheel);
        // The wheel stays visible until the ad reports that it has loaded.
        progressWheel.setVisibility(View.VISIBLE);
        fullscreenAd = new AdView(activity);
        fullscreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                progressWheel.setVisibility(View.GONE);
            }
        });
        // Index 0 puts the ad beneath the container's other children in drawing order.
        fullscreenView.addView(fullscreenAd, 0);
        fullscreenAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showFullscreenAd() {
        adShowing = true;
        fullscreenView.setVisibility(View.VISIBLE);
    }
}
