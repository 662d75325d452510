/*
 * A plain mutable bean for one TV cell: setters fill the display text, two image URLs, start and
 * end times, a duration string, the backing entry and an optional target screen id, and presenters
 * read them back. Nothing is validated or derived on set; getType works the kind out from
 * targetScreenId on each call, so setting or clearing that id is what switches a card between
 * opening a screen and playing.
 */
package com.calletro.genericapp.androidTv.models;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.util.StringUtil;

import java.util.Date;

/**
 * One cell of a TV row: what it shows and the entry behind it. A card whose component names a target screen
 * opens that screen; any other card plays its entry.
 */
public class Card {
    public enum Type {
        PLAYER, ZAPP_SCREEN
    }

    private String title;
    private String description;
    private String imageUrl;
    /**
     * APDetailsPresenter shows this image in place of imageUrl whenever it is not null or empty.
     */
    private String complementaryImageUrl;
    private Date startTime;
    private Date endTime;
    /**
     * Kept as ready-made text; nothing here parses it or checks it against startTime and endTime.
     */
    private String duration;
    private APAtomEntry entry;
    private String targetScreenId;

    public Type getType() {
        // StringUtil.isNotEmpty decides, so a never-set id gives PLAYER and an id such as "home"
        // gives ZAPP_SCREEN.
        return StringUtil.isNotEmpty(targetScreenId) ? Type.ZAPP_SCREEN : Type.PLAYER;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComplementaryImageUrl() {
        return complementaryImageUrl;
    }

    public void setComplementaryImageUrl(String complementaryImageUrl) {
        this.complementaryImageUrl = complementaryImageUrl;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public APAtomEntry getEntry() {
        return entry;
    }

    public void setEntry(APAtomEntry entry) {
        this.entry = entry;
    }

    public String getTargetScreenId() {
        return targetScreenId;
    }

    public void setTargetScreenId(String targetScreenId) {
        this.targetScreenId = targetScreenId;
    }

    @Override
    public String toString() {
        // A null title prints as "Card null".
        return "Card " + title;
    }
}
