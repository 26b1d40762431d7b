// Stand-in for Crashlytics: a caught exception is written to the log instead of a crash-report server.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        // This stub only logs; Crashlytics records a non-fatal report.
        Log.e("Crashlytics", "caught", throwable);
    }
}
