/*
 * Lazily creates one process-wide wrapper around a private preferences file and keeps every value
 * as text. getInstance must first run with a non-null Context, which it reduces to the application
 * context so no activity is held. After that, the Context argument is ignored. Reads go through
 * getValue, which getBooleanValue builds on, and writes and removals commit at once.
 */
package com.rr.androidbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Single access point to the application's preferences file. Every value is stored as a String.
 * <p>
 * The first call needs a Context; later calls may pass null.
 */
public class SharedPreferencesManager {

    private static final String PREFS_NAME = "RRCPreferences";

    private static SharedPreferencesManager instance;

    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("SharedPreferencesManager used before it was given a Context");
            }
            instance = new SharedPreferencesManager(context);
        }
        return instance;
    }

    /**
     * @return the stored value, or null when the key is absent
     */
    public String getValue(String key) {
        // Reading through getAll accepts a value of any stored type, and String.valueOf turns it
        // into text, so an int 5 written by other code comes back as "5".
        Map<String, ?> all = preferences.getAll();
        Object value = all.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void setValue(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * @return true only when the stored value is "true" (ignoring case)
     */
    public boolean getBooleanValue(String key) {
        // An absent key gives null, which parseBoolean reads as false; "TRUE" gives true and "yes"
        // gives false.
        return Boolean.parseBoolean(getValue(key));
    }

    public void removekey(String key) {
        preferences.edit().remove(key).commit();
    }

    public void removerAllKeys() {
        preferences.edit().clear().commit();
    }
}
