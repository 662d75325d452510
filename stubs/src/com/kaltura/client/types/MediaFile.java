/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a playable file of an asset. */
package com.kaltura.client.types;

public class MediaFile extends ObjectBase {
    private Integer id;
    private String type;
    private String url;
    private Long duration;

    public Integer getId() { return id; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public Long getDuration() { return duration; }
}
