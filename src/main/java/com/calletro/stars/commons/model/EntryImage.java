/*
 * Pairs a feed entry's thumbnail and full-size image URLs, set only in the constructor;
 * FeedUtil.attachImage shares the default_image one.
 */
package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A feed entry's image: its thumbnail and full-size URLs. */
public class EntryImage implements Serializable {
    private String thumb;
    private String default_image;

    public EntryImage(String thumb, String defaultImage) {
        this.thumb = thumb;
        this.default_image = defaultImage;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDefault_image() {
        return default_image;
    }
}
