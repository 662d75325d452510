/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a plugin and its factory. */
package com.kaltura.playkit;

public interface PKPlugin {
    interface Factory {
        String getName();
    }

    /** A factory that only names its plugin (the analytics and ad plugins are plain stand-ins). */
    static Factory named(String name) {
        return () -> name;
    }
}
