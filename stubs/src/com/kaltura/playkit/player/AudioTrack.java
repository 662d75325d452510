/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): an audio track. */
package com.kaltura.playkit.player;

public class AudioTrack extends BaseTrack {
    private final String language;
    private final String label;
    private final long bitrate;

    AudioTrack(String uniqueId, String language, String label, long bitrate, boolean adaptive) {
        super(uniqueId, adaptive);
        this.language = language;
        this.label = label;
        this.bitrate = bitrate;
    }

    public String getLanguage() { return language; }
    public String getLabel() { return label; }
    public long getBitrate() { return bitrate; }
}
