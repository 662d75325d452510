/* Stand-in for play-services-ads 20's AdManagerAdRequest (the served 19.0.1 has none): the custom targeting of a request. */
package com.google.android.gms.ads.admanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest {
    private final Map<String, List<String>> customTargeting;

    AdManagerAdRequest(Map<String, List<String>> customTargeting) {
        this.customTargeting = customTargeting;
    }

    /**
     * Gives a map of value lists; the library's request gives these targeting pairs as a Bundle.
     */
    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        private final Map<String, List<String>> targeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            List<String> values = new ArrayList<>();
            values.add(value);
            targeting.put(key, values);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            targeting.put(key, new ArrayList<>(values));
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(targeting);
        }
    }
}
