/*
 * Holds one episode in snake_case fields. Most fields are read-only, and the id, name, external
 * link, Facebook page and the three hashtag and query lists can also be set. Times are kept as
 * epoch seconds and converted to milliseconds on read. An episode counts as audio-synced only when
 * its audio_sync object is present, and the class is Serializable along with its nested AudioSync.
 */
package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.io.Serializable;
import java.util.List;

/** An episode of a feed timeline. */
public class APEpisode implements Serializable {
    protected String id;
    protected String name;
    /**
     * Seconds, not milliseconds, so use getStartsInMilli before comparing with
     * System.currentTimeMillis.
     */
    protected long starts_at;
    /**
     * Same unit as starts_at.
     */
    protected long ends_at;
    /**
     * Null means the episode is not audio-synced.
     */
    protected AudioSync audio_sync;
    protected APLink external_link;
    protected String facebook_page;
    protected boolean fb_post_enabled;
    protected String welcome_text;
    protected String end_text;
    protected EntryImage image;
    /**
     * The image size is kept apart from image and read through getImageWidth and getImageHeight;
     * it is 0 until set.
     */
    protected int image_width;
    protected int image_height;
    /**
     * The setters store the given lists and the getters return those same lists, so a caller's
     * edits show in the episode.
     */
    protected List<String> hashtags;
    protected List<String> facebook_hashtags;
    protected List<String> twitter_pull_query;
    /**
     * Free text that goes with twitter_pull_query.
     */
    protected String twitter_pull_query_type;

    /** The episode's audio-sync (watermark) settings: the listening screen's images and the content id. */
    public static class AudioSync implements Serializable {
        private String landscape_image;
        private String protrait_image;
        private String data;

        public String getLandscape_image() {
            return landscape_image;
        }

        public String getProtrait_image() {
            return protrait_image;
        }

        public String getData() {
            return data;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The start in epoch seconds. */
    public long getStarts() {
        return starts_at;
    }

    /**
     * Also epoch seconds; use getEndsInMilli for millisecond clocks.
     */
    public long getEnds() {
        return ends_at;
    }

    /** The start as epoch milliseconds (the API gives seconds). */
    public long getStartsInMilli() {
        // The multiplication is done in long, so 1500 seconds gives 1500000 ms and large values
        // don't overflow an int.
        return starts_at * 1000;
    }

    public long getEndsInMilli() {
        // Same conversion for the end: 3600 seconds gives 3600000 ms.
        return ends_at * 1000;
    }

    public boolean isAudioSynced() {
        // True whenever the object is present, whatever its fields hold.
        return audio_sync != null;
    }

    public AudioSync getAudio_sync() {
        return audio_sync;
    }

    public APLink getExternal_link() {
        return external_link;
    }

    public void setExternal_link(APLink external_link) {
        this.external_link = external_link;
    }

    public String getFacebook_page() {
        return facebook_page;
    }

    public void setFacebook_page(String facebook_page) {
        this.facebook_page = facebook_page;
    }

    public boolean isFbPostEnabled() {
        // A primitive, so it is false when not set and never null.
        return fb_post_enabled;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    public String getEnd_text() {
        return end_text;
    }

    public EntryImage getImage() {
        return image;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    public List<String> getFacebook_hashtags() {
        return facebook_hashtags;
    }

    public void setFacebook_hashtags(List<String> facebook_hashtags) {
        this.facebook_hashtags = facebook_hashtags;
    }

    public List<String> getTwitter_pull_query() {
        return twitter_pull_query;
    }

    public void setTwitter_pull_query(List<String> twitter_pull_query) {
        this.twitter_pull_query = twitter_pull_query;
    }

    public String getTwitter_pull_query_type() {
        return twitter_pull_query_type;
    }

    public int getImageHeight() {
        // Read from image_height, not from the EntryImage.
        return image_height;
    }

    public int getImageWidth() {
        // Read from image_width, not from the EntryImage.
        return image_width;
    }
}
