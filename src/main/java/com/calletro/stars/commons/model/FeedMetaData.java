/*
 * Gathers the episode data the feed screen reads. The constructor fixes the timeline id, name,
 * Facebook page, start and end times, audio sync, Facebook posting flag and external link. Setters
 * fill the episode id, messages, welcome image, hashtags, Twitter pull settings, image size and
 * poll policy afterwards. Fields set only through setters stay null, or 0 for the image size,
 * until a caller sets them.
 */
package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.io.Serializable;
import java.util.ArrayList;

/** What the feed screen needs of the current episode: ids, texts, social sources and the poll policy. */
public class FeedMetaData implements Serializable {
    private String timelineId;
    private String name;
    private String facebookPageId;
    private String startsAt;
    private String endsAt;
    /**
     * Only its presence is used here: isAudioSynced reports whether the constructor received a
     * non-null value.
     */
    private APEpisode.AudioSync audioSync;
    private boolean facebookPostEnable;
    private APLink externalLink;
    private String episodeId;
    private String welcomeMessage;
    private String endMessage;
    private String welcomeImage;
    private ArrayList<String> twitterHashtags;
    private ArrayList<String> facebookHashtags;
    private ArrayList<String> twitterPullList;
    private String twitterPullType;
    private int imageHeight;
    private int imageWidth;
    /**
     * Stored by reference, so it is the timeline's own policy object; its getters turn the API's
     * seconds into milliseconds.
     */
    private APTimeline.PollPolicy pollPolicy;

    public FeedMetaData(String timelineId, String name, String facebookPageId, String startsAt, String endsAt,
                        APEpisode.AudioSync audioSync, boolean facebookPostEnable, APLink externalLink) {
        this.timelineId = timelineId;
        this.name = name;
        this.facebookPageId = facebookPageId;
        this.startsAt = startsAt;
        this.endsAt = endsAt;
        this.audioSync = audioSync;
        this.facebookPostEnable = facebookPostEnable;
        this.externalLink = externalLink;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public String getName() {
        return name;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    /**
     * Null until set, since the constructor does not take an episode id.
     */
    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getEndMessage() {
        return endMessage;
    }

    public void setEndMessage(String endMessage) {
        this.endMessage = endMessage;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    public String getFacebookPageId() {
        return facebookPageId;
    }

    /**
     * Returns the stored list itself, so a caller's changes are seen by every holder; null until
     * setTwitterHashtags runs.
     */
    public ArrayList<String> getTwitterHashtags() {
        return twitterHashtags;
    }

    public void setTwitterHashtags(ArrayList<String> twitterHashtags) {
        this.twitterHashtags = twitterHashtags;
    }

    public ArrayList<String> getFacebookHashtags() {
        return facebookHashtags;
    }

    public void setFacebookHashtags(ArrayList<String> facebookHashtags) {
        this.facebookHashtags = facebookHashtags;
    }

    public ArrayList<String> getTwitterPullList() {
        return twitterPullList;
    }

    public void setTwitterPullList(ArrayList<String> twitterPullList) {
        this.twitterPullList = twitterPullList;
    }

    public void setTwitterPullType(String twitterPullType) {
        this.twitterPullType = twitterPullType;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public APTimeline.PollPolicy getPollPolicy() {
        return pollPolicy;
    }

    public void setPollPolicy(APTimeline.PollPolicy pollPolicy) {
        this.pollPolicy = pollPolicy;
    }

    public APLink getExternalLink() {
        return externalLink;
    }

    public boolean isFacebookPostEnable() {
        return facebookPostEnable;
    }

    /**
     * Derived rather than stored: true exactly when audioSync is non-null.
     */
    public boolean isAudioSynced() {
        return audioSync != null;
    }

    /** The episode's end in epoch seconds. */
    public String getEventsEndTime() {
        // Returns the raw endsAt string given to the constructor, unparsed; callers that need a
        // number must convert it.
        return endsAt;
    }
}
