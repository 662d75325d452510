/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): one playable source of a media entry. */
package com.kaltura.playkit;

public class PKMediaSource {
    private String id;
    private String url;

    public String getId() { return id; }
    public PKMediaSource setId(String id) { this.id = id; return this; }
    public String getUrl() { return url; }
    public PKMediaSource setUrl(String url) { this.url = url; return this; }
}
