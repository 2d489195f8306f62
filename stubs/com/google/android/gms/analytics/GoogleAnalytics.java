// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, Google's Maven
// repo, not served here): hands out trackers. It sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource id (an xml tracker configuration) is not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
