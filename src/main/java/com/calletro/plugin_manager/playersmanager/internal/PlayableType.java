package com.calletro.plugin_manager.playersmanager.internal;

/** What a URL playable points at. */
public enum PlayableType {
    Default, Youtube
}
