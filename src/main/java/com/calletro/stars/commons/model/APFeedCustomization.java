/*
 * Holds a timeline's look as loaded by FeedCustomizationsLoader: colour and image maps keyed by
 * area, icon URLs and a banner. isEmpty tells whether any of the colours, images or icons arrived.
 * isDefault is a plain flag set through setDefault.
 */
package com.calletro.stars.commons.model;

import java.io.Serializable;
import java.util.Map;

/** A timeline's feed look: colours by area, background images, the action icons and the inline banner. */
public class APFeedCustomization implements Serializable {
    /**
     * Keyed by area name, with colour strings as values; null when none are given.
     */
    private Map<String, String> colors;
    private Map<String, String> images;
    private Icons icons;
    private APStarsBanner inline_banner;
    /**
     * A primitive, false until setDefault(true) is called.
     */
    private boolean isDefault;

    /** URLs of the feed's action icons. */
    public static class Icons implements Serializable {
        /**
         * Each icon is null when it isn't given.
         */
        private String like, comment, retweet, share, write_a_post, live;

        public String getLike() {
            return like;
        }

        public String getComment() {
            return comment;
        }

        public String getRetweet() {
            return retweet;
        }

        public String getShare() {
            return share;
        }

        public String getWrite_a_post() {
            return write_a_post;
        }

        public String getLive() {
            return live;
        }
    }

    public Map<String, String> getColors() {
        return colors;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public Icons getIcons() {
        return icons;
    }

    public APStarsBanner getInline_banner() {
        return inline_banner;
    }

    /**
     * The banner is not checked, so a customization with only inline_banner still counts as empty.
     */
    public boolean isEmpty() {
        return colors == null && images == null && icons == null;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
