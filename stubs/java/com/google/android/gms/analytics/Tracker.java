// Stand-in for Google Play Services analytics Tracker (the real library is not available here).
// It keeps the screen name and the last hit it is given and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        // Stored only here as lastHit, unlike the real Tracker, which dispatches the hit.
        lastHit = hit;
    }
}
