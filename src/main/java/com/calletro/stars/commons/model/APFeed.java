/*
 * Holds a feed read only through getters, since no field has a setter here. image starts as an
 * empty FeedImage, so getImage returns a non-null value unless the field is replaced with null.
 */
package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A feed (social timeline) of the account: its name, tag, welcome text and image. */
public class APFeed implements Serializable {

    /** The feed's image in its sizes. */
    public static class FeedImage implements Serializable {
        /**
         * Both sizes start null.
         */
        protected String thumb;
        protected String large;

        public String getThumb() {
            return thumb;
        }

        public String getLarge() {
            return large;
        }
    }

    protected String id;
    protected String name;
    protected String description;
    protected String tag;
    protected String welcome_text;
    /**
     * A primitive, so it is false when not set.
     */
    protected boolean is_public;
    protected long last_message_recieved_timestamp;
    /**
     * Starts empty, so getImage().getThumb() gives null instead of throwing.
     */
    protected FeedImage image = new FeedImage();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    public boolean isPublic() {
        return is_public;
    }

    public long getLastMessageRecievedTimeStamp() {
        return last_message_recieved_timestamp;
    }

    public FeedImage getImage() {
        return image;
    }
}
