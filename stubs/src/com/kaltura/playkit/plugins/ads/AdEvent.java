/* Stand-in for the PlayKit ads plugin API (com.kaltura.playkit.plugins.ads, not served): ad events (no ads are served here). */
package com.kaltura.playkit.plugins.ads;

import com.kaltura.playkit.PKEvent;

public class AdEvent implements PKEvent {
    public enum Type { LOADED }

    public static final Class<AdLoadedEvent> loaded = AdLoadedEvent.class;

    @Override
    public Enum eventType() { return Type.LOADED; }

    public static class AdLoadedEvent extends AdEvent {
    }
}
