/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a subtitle track. */
package com.kaltura.playkit.player;

public class TextTrack extends BaseTrack {
    private final String language;
    private final String label;

    TextTrack(String uniqueId, String language, String label) {
        super(uniqueId, false);
        this.language = language;
        this.label = label;
    }

    public String getLanguage() { return language; }
    public String getLabel() { return label; }
}
