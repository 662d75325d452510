package com.calletro.util.facebook.model;

/** A Facebook Graph object. */
public class FBModel {
    protected String id;

    public String getId() {
        return id;
    }
}
