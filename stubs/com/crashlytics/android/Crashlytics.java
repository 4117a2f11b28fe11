// Stand-in for Crashlytics: log() goes to android.util.Log instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private Crashlytics() {
    }

    /** Log.println with the same arguments; a priority below Log.VERBOSE (2) is logged as Log.DEBUG. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority < Log.VERBOSE ? Log.DEBUG : priority, tag, msg);
    }
}
