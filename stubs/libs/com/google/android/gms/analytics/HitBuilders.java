/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.HitBuilders, written from the
 * project's call sites: builds a screen-view hit as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        final Map<String, String> map = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        public AppViewBuilder() {
            map.put("&t", "appview");
        }
    }
}
