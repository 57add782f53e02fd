// Stand-in for Google Play Services analytics hit builders (the real library is not available here).
// The builders only assemble the hit's parameters; nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<String, String>();

        protected T set(String paramName, String paramValue) {
            map.put(paramName, paramValue);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
