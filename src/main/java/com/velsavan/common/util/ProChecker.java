/*
 * Decides pro status by whether a companion package, named after this app with a ".pro" suffix, is
 * installed.
 */
package com.velsavan.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A user is pro when the paid key app, the app's package name + ".pro", is installed.
 */
public class ProChecker {

    public static boolean isPro(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means it is installed.
            context.getPackageManager().getPackageInfo(context.getPackageName() + ".pro", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Pro users keep the light running in the background.
     */
    public static boolean shouldKeepRunning(Context context) {
        return isPro(context);
    }
}
