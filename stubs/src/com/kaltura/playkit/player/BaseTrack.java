/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a selectable track. */
package com.kaltura.playkit.player;

public class BaseTrack {
    private final String uniqueId;
    private final boolean adaptive;

    BaseTrack(String uniqueId, boolean adaptive) {
        this.uniqueId = uniqueId;
        this.adaptive = adaptive;
    }

    public String getUniqueId() { return uniqueId; }
    public boolean isAdaptive() { return adaptive; }
}
