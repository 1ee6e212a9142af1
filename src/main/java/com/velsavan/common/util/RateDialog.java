/*
 * Builds and shows a three-button rating dialog. "Rate now" and "no thanks" both store
 * dont_show_again as true, and "rate now" also opens the store page for this package. "Later" only
 * closes the dialog and stores nothing. show never reads the flag itself, so the caller decides
 * whether the dialog appears.
 */
package com.velsavan.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velsavan.flashlight9.R;

/**
 * Asks the user to rate the app; its choice is kept in the "apprater" preferences.
 */
public class RateDialog {

    public static void show(final Activity activity) {
        // A private preferences file, shared with whatever other code reads dont_show_again or
        // keeps its own keys there.
        final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the flag is stored before the store
                        // activity starts.
                        prefs.edit().putBoolean("dont_show_again", true).commit();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dont_show_again", true).commit();
                    }
                })
                .show();
    }
}
