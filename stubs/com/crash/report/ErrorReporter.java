// Stand-in for the crash report library, which no registry serves: exceptions go to the log.
package com.crash.report;

import android.util.Log;

public class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();
    public final Core core = new Core();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public static class Core {
        public void logException(Throwable throwable) {
            Log.e("ErrorReporter", "caught exception", throwable);
        }
    }
}
