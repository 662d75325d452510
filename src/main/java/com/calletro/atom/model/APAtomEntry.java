/*
 * Holds one Atom entry as mutable fields that setters fill and getters read, plus the small
 * serializable value types it is built from. The entry type is kept as the raw string and only
 * turned into a Type when read, so unknown values survive. Media sources are found two ways:
 * getMediaUrl(identifier) scans media groups and their items in list order for a key, and
 * getMediaUrl() prefers the content's source over the link's href. APAtomEntryPlayable wraps the
 * entry so the player layer reads its id, title, media URL, live flag and analytics parameters
 * from it.
 */
package com.calletro.atom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An entry of an Atom feed: text, link, content, media groups, extensions and ad unit ids. */
public class APAtomEntry implements Serializable {

    /**
     * Constant names are lowercase so Type.valueOf matches the feed's string exactly: "video"
     * gives video, but "Video" matches nothing and getType returns null.
     */
    public enum Type { video, link, article, image, audio, channel, program, feed, category }

    /**
     * key is what getMediaUrl(identifier) compares against; src is what it returns on a match.
     */
    public static class MediaItem implements Serializable {
        public String form;
        public String key;
        public String src;
        private String scale;

        public void setScale(String scale) { this.scale = scale; }
        public String getScale() { return scale; }
    }

    /**
     * mediaItems starts empty and keeps insertion order, which decides the winner when two items
     * in a group share a key.
     */
    public static class MediaGroup implements Serializable {
        public String type;
        public List<MediaItem> mediaItems = new ArrayList<>();

        public void addMediaItem(MediaItem item) { mediaItems.add(item); }
    }

    /**
     * src is the first source getMediaUrl() tries.
     */
    public static class Content implements Serializable {
        public String type;
        public String src;
        public String content;
    }

    /** The ad units an article screen shows, per device class. */
    public static class Advertisement implements Serializable {
        private String tabletBannerUnitId, smartPhoneBannerUnitId, tabletInterstitialUnitId, smartPhoneInterstitialUnitId;

        public String getTabletBannerUnitId() { return tabletBannerUnitId; }
        public void setTabletBannerUnitId(String id) { tabletBannerUnitId = id; }
        public String getSmartPhoneBannerUnitId() { return smartPhoneBannerUnitId; }
        public void setSmartPhoneBannerUnitId(String id) { smartPhoneBannerUnitId = id; }
        public String getTabletInterstitialUnitId() { return tabletInterstitialUnitId; }
        public void setTabletInterstitialUnitId(String id) { tabletInterstitialUnitId = id; }
        public String getSmartPhoneInterstitialUnitId() { return smartPhoneInterstitialUnitId; }
        public void setSmartPhoneInterstitialUnitId(String id) { smartPhoneInterstitialUnitId = id; }
    }

    /** An entry as a playable item (its content source). */
    public static class APAtomEntryPlayable implements com.calletro.plugin_manager.playersmanager.Playable {
        /**
         * Held by reference, so later changes to the entry show through the playable.
         */
        private final APAtomEntry entry;

        public APAtomEntryPlayable(APAtomEntry entry) { this.entry = entry; }
        public APAtomEntry getEntry() { return entry; }
        @Override public String getPlayableId() { return entry.getId(); }
        @Override public String getPlayableName() { return entry.getTitle(); }
        @Override public String getContentVideoURL() { return entry.getMediaUrl(); }
        /**
         * A missing extension becomes the string "null", which parseBoolean reads as false; a
         * Boolean true or the text "true" in any case gives true.
         */
        @Override public boolean isLive() { return Boolean.parseBoolean(String.valueOf(entry.getExtension("live"))); }

        @Override
        public Map<String, String> getAnalyticsParams() {
            // A new map on each call, so callers may change it; an unset id or title is stored as
            // a null value, which HashMap allows.
            Map<String, String> params = new HashMap<>();
            params.put("Item ID", entry.getId());
            params.put("Item Name", entry.getTitle());
            return params;
        }
    }

    private String id, title, summary, published, updated, author, atomFeedName;
    /**
     * Kept as the raw string; getType does the conversion.
     */
    private String type;
    private APAtomLink link;
    private Content content;
    /**
     * These three are created with the entry and never replaced; their getters return the live
     * objects, so callers change the entry by changing them.
     */
    private final List<MediaGroup> mediaGroups = new ArrayList<>();
    private final Map<String, Object> extensions = new HashMap<>();
    private final Advertisement advertisement = new Advertisement();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getPublished() { return published; }
    public void setPublished(String published) { this.published = published; }
    public String getUpdated() { return updated; }
    public void setUpdated(String updated) { this.updated = updated; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAtomFeedName() { return atomFeedName; }
    public void setAtomFeedName(String atomFeedName) { this.atomFeedName = atomFeedName; }

    /** The entry type; null when the feed gives none or an unknown one. */
    public Type getType() {
        try {
            // valueOf throws IllegalArgumentException for a name with no matching constant, which
            // the catch below turns into null.
            return type == null ? null : Type.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setType(String type) { this.type = type; }
    public APAtomLink getLink() { return link; }
    public void setLink(APAtomLink link) { this.link = link; }
    public Content getContent() { return content; }
    public void setContent(Content content) { this.content = content; }
    public List<MediaGroup> getMediaGroups() { return mediaGroups; }
    /**
     * Null groups are dropped here, so the scan in getMediaUrl(identifier) never meets one.
     */
    public void addMediaGroup(MediaGroup group) { if (group != null) mediaGroups.add(group); }
    public Object getExtension(String key) { return extensions.get(key); }
    /**
     * Throws ClassCastException if the stored value is not of the given type; a missing key gives
     * null.
     */
    public <T> T getExtension(String key, Class<T> type) { return type.cast(extensions.get(key)); }
    /**
     * A new wrapper on each call.
     */
    public APAtomEntryPlayable getPlayable() { return new APAtomEntryPlayable(this); }
    public void setExtension(String key, Object value) { extensions.put(key, value); }
    public Map<String, Object> getExtensions() { return extensions; }
    public Advertisement getAdvertisement() { return advertisement; }

    /** The name the entry is promoted under (extension "promotion_name"), if any. */
    public String getPromotionName() {
        Object name = extensions.get("promotion_name");
        // toString gives non-string values, such as a number, as text.
        return name != null ? name.toString() : null;
    }

    /** The source of the media item the identifier names, or null when the entry has none. */
    public String getMediaUrl(com.calletro.atom.helpers.MediaItemIdentifier identifier) {
        for (MediaGroup group : mediaGroups) {
            // A null group type matches every group: identifier (null, "image_tv") returns the
            // first item keyed "image_tv" in any group.
            if (identifier.getGroupType() == null || identifier.getGroupType().equals(group.type)) {
                for (MediaItem item : group.mediaItems) {
                    // A null key matches no item, so the method returns null; otherwise the first
                    // match in group order, then item order, is returned.
                    if (identifier.getKey() != null && identifier.getKey().equals(item.key)) return item.src;
                }
            }
        }
        return null;
    }

    /** The content's source, else the link's href. */
    public String getMediaUrl() {
        // Reads the content field directly, not getContent(), so a subclass overriding getContent
        // does not change this result; content with a null src falls through to the link.
        if (content != null && content.src != null) return content.src;
        return link != null ? link.getHref() : null;
    }
}
