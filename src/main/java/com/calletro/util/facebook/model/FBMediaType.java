package com.calletro.util.facebook.model;

/** Kinds of media a Facebook post carries. */
public enum FBMediaType {
    link, video
}
