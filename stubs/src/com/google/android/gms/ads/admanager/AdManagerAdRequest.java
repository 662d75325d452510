/* Stand-in for play-services-ads 20's AdManagerAdRequest: builds the served 19.0.1 PublisherAdRequest. */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.List;

public class AdManagerAdRequest {
    final PublisherAdRequest request;

    AdManagerAdRequest(PublisherAdRequest request) {
        this.request = request;
    }

    public static class Builder {
        private final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        public Builder addCustomTargeting(String key, String value) {
            builder.addCustomTargeting(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            builder.addCustomTargeting(key, values);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(builder.build());
        }
    }
}
