package com.calletro.util.facebook.model;

/** The signed-in user's profile picture (Graph "me/picture", redirect=false). */
public class FBProfilePic extends FBModel {
    private Data data;

    static class Data {
        String url;
    }

    public String getUrl() {
        return data == null ? null : data.url;
    }
}
