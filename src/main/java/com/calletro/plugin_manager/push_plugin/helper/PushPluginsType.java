package com.calletro.plugin_manager.push_plugin.helper;

/** The push providers a bridge command names. */
public enum PushPluginsType {
    firebase, onesignal, calletro;

    /** The provider named (any case); the platform's own tag registry when unknown. */
    public static PushPluginsType getType(String name) {
        for (PushPluginsType type : values()) {
            if (type.name().equalsIgnoreCase(name == null ? "" : name.trim())) return type;
        }
        return calletro;
    }
}
