/* Stand-in for the content-recommendation SDK's publisher info (vendor AAR, not served). */
package com.cyratra.android;

public class TBLPublisherInfo {
    private final String publisherName;

    public TBLPublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherName() {
        return publisherName;
    }
}
