package com.calletro.plugins.advertisement;

/** A screen whose ad unit ids are cached under its screen id. */
public interface CachedContext {
    String getScreenId();
}
