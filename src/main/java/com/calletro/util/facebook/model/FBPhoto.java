package com.calletro.util.facebook.model;

/** A Facebook photo: its image source URL. */
public class FBPhoto extends FBModel {
    private String source;

    public String getSource() {
        return source;
    }
}
