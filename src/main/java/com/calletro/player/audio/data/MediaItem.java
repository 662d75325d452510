/*
 * Holds what an audio player needs for one item: display texts, stream and image URLs, and the
 * auto-play and live flags, all fixed at construction. Only the details and share URLs can be set
 * later, and only title, stream URL and the live flag have getters here. Because it is
 * Serializable and has only String and boolean fields, it can be put in an Intent or Bundle.
 */
package com.calletro.player.audio.data;

import java.io.Serializable;

/** One audio item to play: texts, stream and image, and whether it is live. */
public class MediaItem implements Serializable {
    private final String title;
    private final String publishDate;
    private final String shortDescription;
    private final String longDescription;
    private final String streamUrl;
    private final String imageUrl;
    private final boolean autoPlay;
    private final boolean isLive;
    private String htmlDetailsUrl;
    private String shareUrl;

    public MediaItem(String title, String publishDate, String shortDescription, String longDescription, String streamUrl,
                     String imageUrl, boolean autoPlay, boolean isLive) {
        this.title = title;
        this.publishDate = publishDate;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.streamUrl = streamUrl;
        this.imageUrl = imageUrl;
        this.autoPlay = autoPlay;
        this.isLive = isLive;
    }

    public String getTitle() { return title; }

    public String getStreamUrl() { return streamUrl; }

    public boolean isLive() { return isLive; }

    public void setHtmlDetailslUrl(String htmlDetailsUrl) { this.htmlDetailsUrl = htmlDetailsUrl; }

    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
}
