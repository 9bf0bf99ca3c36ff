// Stand-in (stubs/, see README) for the analytics library, which is not rebuilt here.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    /** Starts logging the app's events; the stand-in logs nothing. */
    public static void activateApp(Application application) {
    }
}
