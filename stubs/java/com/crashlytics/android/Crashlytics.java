// Stand-in for the Crashlytics crash-reporting kit (the real SDK is not available here).
// It keeps the user identifier it is given and sends nothing anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stored only here; Crashlytics sends it with crash reports.
 */
public class Crashlytics extends Kit {
    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
