/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the playback position of an asset. */
package com.kaltura.client.types;

public class Bookmark extends ObjectBase {
    private String id;
    private Integer position;
    private Boolean finishedWatching;

    public String getId() { return id; }
    public Integer getPosition() { return position; }
    public Boolean getFinishedWatching() { return finishedWatching; }
}
