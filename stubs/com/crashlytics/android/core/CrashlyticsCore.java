// Stand-in for the Crashlytics crash reporter's core: caught exceptions go to the log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
        // Unlike the real core, this records no non-fatal report.
        Log.e("Crashlytics", "caught exception", throwable);
    }
}
