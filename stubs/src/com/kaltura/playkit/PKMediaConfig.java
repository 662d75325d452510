/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): what to prepare, and where to start (seconds). */
package com.kaltura.playkit;

public class PKMediaConfig {
    private PKMediaEntry mediaEntry;
    private Long startPosition;

    public PKMediaEntry getMediaEntry() { return mediaEntry; }
    public PKMediaConfig setMediaEntry(PKMediaEntry mediaEntry) { this.mediaEntry = mediaEntry; return this; }
    public Long getStartPosition() { return startPosition; }
    public PKMediaConfig setStartPosition(Long startPosition) { this.startPosition = startPosition; return this; }
}
