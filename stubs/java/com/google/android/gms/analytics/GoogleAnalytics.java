// Stand-in for Google Play Services analytics' GoogleAnalytics (the real library is not available here).
// It only hands out trackers; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        // In this stub the tracker sends nothing, unlike Analytics, which dispatches hits.
        return new Tracker(trackingId);
    }
}
