/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served). Writes the
 * exception to logcat instead of sending a report.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        // Only logged locally, while the real logException records the throwable as a non-fatal
        // event that the SDK uploads later.
        Log.e("Crashlytics", "logException", throwable);
    }
}
