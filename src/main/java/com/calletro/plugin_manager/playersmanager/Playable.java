/*
 * Read-only accessors for a playable item; extending Serializable lets implementations be passed
 * wherever Java serialization is used.
 */
package com.calletro.plugin_manager.playersmanager;

import java.io.Serializable;
import java.util.Map;

/** An item a player can play. */
public interface Playable extends Serializable {
    String getPlayableId();

    String getPlayableName();

    String getContentVideoURL();

    boolean isLive();

    Map<String, String> getAnalyticsParams();
}
