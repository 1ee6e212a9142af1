/*
 * Logs a Flurry event named after the activity class plus " started", such as "MainActivity
 * started", each time onStart is called.
 */
package com.velsavan.common.util;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class Analytics {

    /**
     * Reports that a screen has started.
     */
    public static void onStart(Activity activity) {
        FlurryAgent.logEvent(activity.getClass().getSimpleName() + " started");
    }
}
