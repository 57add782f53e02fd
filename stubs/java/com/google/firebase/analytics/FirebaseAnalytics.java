// Stand-in for Firebase Analytics (the real library is not available here).
// It keeps the last event it is given and sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private String lastEventName;
    private Bundle lastEventParams;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Keeps only the last event, unlike Firebase, which queues each for upload.
        lastEventName = name;
        lastEventParams = params == null ? null : new Bundle(params);
    }
}
