package com.calletro.util.facebook.share.model;

/** What a Facebook share carries: a name, a text, a link and an image. */
public class FBShare {
    public final String name, text, url, imageUrl;

    public FBShare(String name, String text, String url, String imageUrl) {
        this.name = name;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
