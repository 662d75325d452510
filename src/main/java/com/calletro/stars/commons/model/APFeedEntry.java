/*
 * Holds one timeline entry. The type is stored as raw text and mapped to EntryType only on read,
 * so an unknown type text is kept. Many fields have a setter but no getter in this class.
 */
package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.io.Serializable;

/** An entry of a feed timeline (message, image, video, link, welcome or question widget). */
public class APFeedEntry implements Serializable {
    /**
     * Names are matched exactly against the type text, so these lowercase spellings must stay as
     * they are.
     */
    public enum EntryType { image, link, message, video, welcome, widgets_question }

    /**
     * Stored as an enum itself, unlike type.
     */
    public enum Template { poll, trivia, video_poll, video_trivia }

    private String id;
    /**
     * Raw type text; an unknown value is kept, but getType returns null for it.
     */
    private String type;
    private String feed_id;
    private String text;
    private long timestamp;
    private String video;
    private String audio;
    private EntryImage image;
    /**
     * Set through setImageSize, whose name differs from the field's.
     */
    private ImageSize image_size;
    private String question;
    private PromotionLink promotion_link;
    private APLink link;
    private APWidgetQuestion widgets_question;
    private Template template;
    /**
     * Set through setMaxScore.
     */
    private long max_score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The entry's type, or null when its type text is none of EntryType's. */
    public EntryType getType() {
        // A linear, case-sensitive scan: "video" gives video, while "Video" or null gives null.
        for (EntryType t : EntryType.values()) if (t.name().equals(type)) return t;
        return null;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType(EntryType type) {
        // Stores the enum's name, so setType(EntryType.welcome) makes getType return welcome; a
        // null argument throws.
        this.type = type.name();
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public EntryImage getImage() {
        return image;
    }

    public void setImage(EntryImage image) {
        this.image = image;
    }

    public void setImageSize(ImageSize imageSize) {
        this.image_size = imageSize;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setPromotion_link(PromotionLink promotion_link) {
        this.promotion_link = promotion_link;
    }

    public APLink getLink() {
        return link;
    }

    public void setLink(APLink link) {
        this.link = link;
    }

    public APWidgetQuestion getWidgets_question() {
        return widgets_question;
    }

    public void setWidgets_question(APWidgetQuestion widgets_question) {
        this.widgets_question = widgets_question;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setMaxScore(long maxScore) {
        this.max_score = maxScore;
    }
}
